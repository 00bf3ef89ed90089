/*
 * Public-field record holding a type code, start and end values and a JSON string, all filled in
 * by its single constructor.
 */
package org.teldetix.video.ui.model;

/**
 * 单片头尾数据
 */
public class TrySeeData {
	
	public TrySeeData(int state, int start,int end,String trysee_json) {
		this.trysee_type = state;
		this.trysee_startime = start;
		this.trysee_endtime = end;
		this.trysee_json = trysee_json;
	}

	//片头 片尾 New_Member
	public int trysee_type;
	//开始时间
	public int trysee_startime ;
	//结束时间
	public int trysee_endtime;
	
	public String trysee_json;
}
