/*
 * Keeps one append-only log file with a fixed name inside a directory, so that lines can be
 * appended, read back whole and deleted. The first call to getInstance creates the shared instance
 * and sets the static file from its path. Later calls return that same instance, whatever path
 * they pass. Every I/O failure is logged and never thrown.
 */
package org.teldetix.video.vvstat;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.velreren.android.corejar.debug.DebugLog;

public class VVFileOperator {
	private final static String TAG = VVFileOperator.class.getSimpleName();
	private final static String VV_NAME = "QIYI_VV_FAIL";
	private final static String SPLIT = "/";

	private static File vvFile;
	private static VVFileOperator vvFileOperator;
	private static String abstractPath;

	private VVFileOperator(String path) {
		VVFileOperator.vvFile = new File(path + SPLIT + VV_NAME);
	}

	/**
	 * Only the first call's path counts, because the instance is created once and then reused. For
	 * example, getInstance("/a") followed by getInstance("/b") both use /a.
	 */
	public static VVFileOperator getInstance(String path) {
		if (vvFileOperator == null) {
			vvFileOperator = new VVFileOperator(path);
		}
		return vvFileOperator;
	}

	public String readVVFile() {
		String vv = "";
		if (!existsVVFile()) {
			return vv;
		}

		FileInputStream fis = null;
		try {
			fis = new FileInputStream(vvFile);
			byte[] data = null;
			int av = fis.available();
			// Content shorter than 100 available bytes is returned as "". For example, a 60-byte
			// file yields "" while a 150-byte file is read whole.
			if (av < 100) {
				return vv;
			}
			data = new byte[av];
			// Reads once into a buffer sized from available() and decodes the bytes as UTF-8.
			fis.read(data);
			fis.close();
			vv = new String(data, "UTF-8");
		} catch (FileNotFoundException e) {
			DebugLog.log(TAG, e.toString());
		} catch (UnsupportedEncodingException e) {
			DebugLog.log(TAG, e.toString());
		} catch (IOException e) {
			DebugLog.log(TAG, e.toString());
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
					DebugLog.log(TAG, e.toString());
				}
			}
		}
		return vv;
	}

	/**
	 * Creates the file if it is absent, then opens it in append mode and adds the given text plus
	 * a newline, so each call adds one line.
	 */
	public void creatVVFile(String vvStat) {
		FileOutputStream fos = null;
		try {
			if (!existsVVFile())vvFile.createNewFile();
			fos = new FileOutputStream(vvFile, true);
			fos.write((vvStat + "\n").getBytes());
			fos.close();
		} catch (Exception e) {
			DebugLog.log(TAG + "create", e.getMessage());
		} finally {
			if(fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					DebugLog.log(TAG, e.toString());
				}
			}
		}
	}

	private boolean existsVVFile() {
		if (vvFile == null) {
			vvFile = new File(abstractPath + SPLIT + VV_NAME);
		}
		return vvFile.exists();
	}

	public boolean deleteVVFile() {
		// Returns false when there is no file, otherwise the result of File.delete.
		return existsVVFile() ? vvFile.delete() : false;
	}
}
