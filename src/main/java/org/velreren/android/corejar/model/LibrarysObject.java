package org.velreren.android.corejar.model;

/** One zip of the playback kernel's libraries that initApp names. */
public class LibrarysObject {
	public String kernelId;
	public String zipId;
	public String downloadUrl;
	public String crcValue;
	public int fileSize;
	public String version;
}
