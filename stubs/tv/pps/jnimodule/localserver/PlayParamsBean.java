/*
 * Collects play parameters through setters only; no field is ever read back, and the stub
 * EmsVodInterface ignores the bean it is given.
 */
package tv.pps.jnimodule.localserver;

/**
 * Stand-in for the parameters handed to the native EMS local play server (see EmsVodInterface).
 */
public class PlayParamsBean {
	private String localFileName;
	private String localFilePath;
	private int start_secs;
	private String f4vKey;
	private F4vSectionContent f4vSectionContent;
	private String pps_url;
	private int timeOut;

	public void setLocalFileName(String localFileName) {
		this.localFileName = localFileName;
	}

	public void setLocalFilePath(String localFilePath) {
		this.localFilePath = localFilePath;
	}

	public void setStart_secs(int start_secs) {
		this.start_secs = start_secs;
	}

	public void setF4vKey(String f4vKey) {
		this.f4vKey = f4vKey;
	}

	public void setF4vSectionContent(F4vSectionContent f4vSectionContent) {
		this.f4vSectionContent = f4vSectionContent;
	}

	public void setPps_url(String pps_url) {
		this.pps_url = pps_url;
	}

	public void setTimeOut(int timeOut) {
		this.timeOut = timeOut;
	}
}
