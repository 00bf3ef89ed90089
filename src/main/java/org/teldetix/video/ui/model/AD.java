/*
 * Plain data holder for an ad entry with a fake address, a real address, an id and a duration, set
 * through the constructors or setters.
 */
package org.teldetix.video.ui.model;

public class AD {
	/**
	 * With these defaults of 0 and empty strings, an AD made with no arguments never returns null
	 * from its getters.
	 */
	private int mCurrenid = 0;
	private int duration = 0;
	private String fakeAddr = "";
	private String realAddr="";
	
	public AD(){}
	
	/**
	 * This constructor leaves realAddr as the empty string, not null.
	 */
	public AD(String fakeaddr,int currenid,int duration){
		this.fakeAddr = fakeaddr;
		this.mCurrenid = currenid;
		this.duration = duration;
	}
	
	public AD(String fakeaddr,int currenid,int duration,String addr){
		this.fakeAddr = fakeaddr;
		this.mCurrenid = currenid;
		this.duration = duration;
		this.realAddr = addr;
	}
	
	public int getCurrenid() {
		return mCurrenid;
	}
	
	public int getDuration(){
		return duration;
	}
	
	public String getFakeAddr(){
		return this.fakeAddr;
	}
	
	public String getRealAddr(){
		return this.realAddr;
	}
	
	public void setCurrenid(int currenid) {
		this.mCurrenid = currenid;
	}
	
	public void setDuration(int duration){
		this.duration = duration;
	}
	
	public void setFakeAddr(String addr){
		this.fakeAddr = addr;
	}
	
	public void setRealAddr(String addr){
		this.realAddr = addr;
	}
}
