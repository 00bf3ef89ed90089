/*
 * Holds one download task's state: whoever creates or advances the task sets the fields, and
 * readers get them back through the getters. params carries any extra facts as a key-to-object
 * map. clone returns a copy with its own params map, and toString prints id, name, status and
 * progress for logs.
 */
package org.velreren.android.corejar.model;

import java.io.Serializable;
import java.util.HashMap;

/**
 * One download task of the download engine: what to fetch, where it goes, how far it got, and
 * the video's facts in its params (album_id, tv_id, episode, res_type ...).
 */
public class DownloadBean implements XTaskBean, Serializable {
	/**
	 * Fixed at 1 so a serialized task still reads back after compatible changes to the class;
	 * changing it makes earlier saved tasks unreadable.
	 */
	private static final long serialVersionUID = 1L;

	private String id;
	private String name;
	private String url;
	private String saveDir;
	private String saveFile;
	private long totalSize;
	private long completeSize;
	/**
	 * Starts at STATUS_DEFAULT from XTaskBean, so a new task has a defined status before any
	 * setter runs.
	 */
	private int status = STATUS_DEFAULT;
	private int type;
	private int downloadWay;
	private int downloadSource;
	/**
	 * Starts as "" rather than null, so a task with no error can be printed or compared without a
	 * null check.
	 */
	private String errorCode = "";
	private long speed;
	private int needdel;
	/**
	 * Each bean starts with its own empty map. Values are plain Objects, so readers must cast what
	 * getParams returns.
	 */
	private HashMap<String, Object> params = new HashMap<String, Object>();

	@SuppressWarnings("unchecked")
	@Override
	public Object clone() throws CloneNotSupportedException {
		// super.clone copies every field by reference, so without the next line the copy and the
		// original would share one params map.
		DownloadBean copy = (DownloadBean) super.clone();
		// HashMap.clone makes a new map holding the same entries, so puts on either bean stay
		// apart. The value objects themselves are still shared.
		copy.params = (HashMap<String, Object>) params.clone();
		return copy;
	}

	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	/** The file's name in the save folder; the task's name until one is set. */
	public String getSaveFile() { return saveFile != null ? saveFile : name; }
	public void setSaveFile(String saveFile) { this.saveFile = saveFile; }
	public String getUrl() { return url; }
	public void setUrl(String url) { this.url = url; }
	public String getSaveDir() { return saveDir; }
	public void setSaveDir(String saveDir) { this.saveDir = saveDir; }
	public long getTotalSize() { return totalSize; }
	public void setTotalSize(long totalSize) { this.totalSize = totalSize; }
	public long getCompleteSize() { return completeSize; }
	public void setCompleteSize(long completeSize) { this.completeSize = completeSize; }
	public int getStatus() { return status; }
	public void setStatus(int status) { this.status = status; }
	public int getType() { return type; }
	public void setType(int type) { this.type = type; }
	public int getDownloadWay() { return downloadWay; }
	public void setDownloadWay(int downloadWay) { this.downloadWay = downloadWay; }
	public int getDownloadSource() { return downloadSource; }
	public void setDownloadSource(int downloadSource) { this.downloadSource = downloadSource; }
	public String getErrorCode() { return errorCode; }
	public void setErrorCode(String errorCode) { this.errorCode = errorCode; }
	public long getSpeed() { return speed; }
	public void setSpeed(long speed) { this.speed = speed; }
	public int getNeeddel() { return needdel; }
	public void setNeeddel(int needdel) { this.needdel = needdel; }
	public Object getParams(String key) { return params.get(key); }
	public void setParams(String key, Object value) { params.put(key, value); }
	public HashMap<String, Object> getParamsMap() { return params; }
	/**
	 * Keeps the caller's map itself rather than copying it, so later changes to that map show in
	 * this bean. Passing null makes getParams and setParams throw a NullPointerException.
	 */
	public void setParamsMap(HashMap<String, Object> params) { this.params = params; }

	@Override
	public String toString() {
		// Example: id "a1", name "ep1", status 2, completeSize 300 and totalSize 1000 print
		// DownloadBean <id:a1,name:ep1,status:2,complete:300/1000>.
		return "DownloadBean <id:" + id + ",name:" + name + ",status:" + status + ",complete:" + completeSize + "/"
				+ totalSize + ">";
	}
}
