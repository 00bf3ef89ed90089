/*
 * Lists the storage roots this app can use: the primary volume, then the roots of secondary
 * volumes found through the app's external files directories. It also reports free and total bytes
 * for a path, with 0 when StatFs fails.
 */
package org.velreren.android.corejar.utils;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The device's storage volumes and their sizes. */
public class SdCardUtils {

	/** The mounted, writable volumes: the device's own first, then removable cards. */
	public static List<SdCardItem> getSdCardItems(Context context) {
		List<SdCardItem> items = new ArrayList<SdCardItem>();
		// The primary volume is listed only when it is mounted and writable.
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			File primary = Environment.getExternalStorageDirectory();
			if (primary != null && primary.canWrite()) {
				items.add(new SdCardItem(primary.getAbsolutePath(), SdCardItem.TYPE_INTERNAL));
			}
		}
		File[] appDirs = context.getExternalFilesDirs(null);
		// Index 0 is skipped because getExternalFilesDirs puts the primary volume first, which is
		// already handled above. Entries for volumes that are unavailable come back as null.
		for (int i = 1; appDirs != null && i < appDirs.length; i++) {
			if (appDirs[i] == null) {
				continue;
			}
			String path = appDirs[i].getAbsolutePath();
			// The app-specific tail is cut off to get the volume root, e.g.
			// "/storage/ABCD-1234/Android/data/pkg/files" becomes "/storage/ABCD-1234". A path
			// without "/Android/" is kept whole.
			int cut = path.indexOf("/Android/");
			items.add(new SdCardItem(cut > 0 ? path.substring(0, cut) : path, SdCardItem.TYPE_EXTERNAL));
		}
		return items;
	}

	/**
	 * Any StatFs failure, such as a bad path, gives 0, so 0 can mean either full or unreadable.
	 */
	public static long getAvailableSize(String path) {
		try {
			StatFs stat = new StatFs(path);
			return stat.getAvailableBytes();
		} catch (Exception e) {
			return 0;
		}
	}

	public static long getTotalSize(String path) {
		try {
			StatFs stat = new StatFs(path);
			return stat.getTotalBytes();
		} catch (Exception e) {
			return 0;
		}
	}
}
