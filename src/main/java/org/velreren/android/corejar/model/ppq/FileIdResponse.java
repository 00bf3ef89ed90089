/*
 * Serializable pair of a file id and an upload URL, both null until set.
 */
package org.velreren.android.corejar.model.ppq;

import java.io.Serializable;

public class FileIdResponse implements Serializable {

	private static final long serialVersionUID = -9081558116928557856L;

	private String fileId;
	
	private String uploadUrl;
	
	public String getFileId() {
		return fileId;
	}
	
	public String getUploadUrl() {
		return uploadUrl;
	}
	
	public void setFileId(String fileId) {
		this.fileId = fileId;
	}
	
	public void setUploadUrl(String uploadUrl) {
		this.uploadUrl = uploadUrl;
	}
}
