package org.velreren.android.corejar.deliver.utils;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.HashMap;

import org.velreren.android.corejar.utils.StorageCheckor;
import org.velreren.basecore.utils.FileRecorderHelper;

/**
 * Small files of the statistics and download code: the install's "first start" mark, and the
 * error records and traces appended to text files.
 */
public class FileUtils {
	private static final String ONLY_SIGN_FILE = "only_sign";

	/** The stored mark ({"isnew": value}), or null before one was stored. */
	public static HashMap<String, String> getOnlySign(Context context) {
		File file = new File(context.getFilesDir(), ONLY_SIGN_FILE);
		if (!file.exists()) {
			return null;
		}
		String value = FileRecorderHelper.file2String(file, "UTF-8");
		HashMap<String, String> sign = new HashMap<String, String>();
		sign.put("isnew", value == null ? "" : value.trim());
		return sign;
	}

	public static void storeOnlySign2File(Context context, String isNew) {
		write(new File(context.getFilesDir(), ONLY_SIGN_FILE), isNew, false);
	}

	/** A file in the download folder's "error" directory (made when missing). */
	public static String getDownloadVideoErrorCodePath(Context context, String fileName) {
		String root = StorageCheckor.getExternalMemoryPath();
		File dir = root == null || root.length() == 0 ? new File(context.getFilesDir(), "error")
				: new File(root, "QIYIVideo/error");
		dir.mkdirs();
		return new File(dir, fileName).getAbsolutePath();
	}

	/** Appends one error record to the file. */
	public static void errorCodeToAccessFile(String path, String content) {
		write(new File(path), content, true);
	}

	/** Appends a trace line to a file of that name in the storage root. */
	public static void stringToAccessFile(String fileName, String content) {
		write(new File(StorageCheckor.getExternalMemoryPath(), fileName), content + "\n", true);
	}

	/** Writes the text as the whole content of a file beside the error records. */
	public static void stringToFile(Context context, String fileName, String content) {
		write(new File(getDownloadVideoErrorCodePath(context, fileName)), content, false);
	}

	private static void write(File file, String content, boolean append) {
		OutputStreamWriter out = null;
		try {
			if (file.getParentFile() != null) {
				file.getParentFile().mkdirs();
			}
			out = new OutputStreamWriter(new FileOutputStream(file, append), "UTF-8");
			out.write(content == null ? "" : content);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					// closing only
				}
			}
		}
	}
}
