package com.oppo.video.tv;

public class OnLineTVVideosInfo {
	public String videosname;// tv play videos name
	public String startDate;// tv play videos play time
	public String id;
	public String souhu_tvid;
}
