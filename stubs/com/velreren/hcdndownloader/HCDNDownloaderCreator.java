package com.velreren.hcdndownloader;

/**
 * Stand-in for the HCDN downloader SDK, a native library (libHCDNDownloader) that cannot be
 * loaded here. The download center only builds it after System.load of that library succeeded,
 * so here it is never built; if it were, it would create no tasks.
 */
public class HCDNDownloaderCreator {

	public boolean InitHCDNDownloaderCreator(int appPlatform, int appId, int subId, String hcdnPath,
			String keyPath, String curlPath) {
		return false;
	}

	public String GetVersion() {
		return "";
	}

	public HCDNDownloaderTask CreateTask(String albumId, String tvId, String vid, String filePath, String uuid,
			String passportId, String cookie, String qypid, boolean isVip) {
		return null;
	}

	public void DestroryTask(HCDNDownloaderTask task) {
	}

	public void DestroyHCDNDownloaderCreator() {
	}
}
