/*
 * Reads and writes single integer values in Java properties files through one shared Properties
 * object, which each call clears before loading or storing. getInstance returns the one instance
 * that CRCVerfiyConfigHolder creates.
 */
package com.iqiyi.video.download.crc;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

import org.velreren.android.corejar.log.AppLog;

public class CRCVerfiyConfig {
	private static final String TAG = "CRCVerfiyConfig";

	private Properties mProperties = null;

	CRCVerfiyConfig() {
		mProperties = new Properties();
	}

	public static CRCVerfiyConfig getInstance() {
		return CRCVerfiyConfigHolder.instance;
	}

	/**
	 * 根据配置文件获取对应的值；如果没有该属性则返回0
	 * 
	 * @param file
	 *            配置文件
	 * @param key
	 *            获取值的KEY
	 */
	public int getIntValues(File file, String key) {
		// Returns 0 when the file is null, cannot be opened or read, or lacks the key.
		int value = 0;
		if (file == null) {
			return value;
		}
		FileInputStream in = null;
		try {
			in = new FileInputStream(file);
			mProperties.clear();
			mProperties.load(in);
			value = Integer.valueOf(mProperties.getProperty(key, "0"));
		} catch (FileNotFoundException e) {
			AppLog.log(TAG, "FileNotFoundException->" + e.getMessage());
		} catch (IOException e) {
			AppLog.log(TAG, "IOException->" + e.getMessage());
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					AppLog.log(TAG, "IOException->" + e.getMessage());
				}
			}
		}
		return value;
	}

	/**
	 * 根据配置文件设置对应的值。如果配置文件不存在则创建
	 * 
	 * @param file
	 *            配置文件
	 * @param key
	 *            设置值的KEY
	 * @param value
	 *            设置的值
	 */
	public void putIntValues(File file, String key, int value) {
		try {
			// file must be non-null; a missing file is created first.
			if (!file.exists()) {
				if (file.createNewFile()) {
					AppLog.log(TAG, "file->" + file.getAbsolutePath() + "创建成功！");
				}
			}
			FileOutputStream out = new FileOutputStream(file);
			// The output stream truncates the file, and clearing the properties first means the
			// stored file holds only this one key.
			mProperties.clear();
			mProperties.setProperty(key, value + "");
			mProperties.store(out, "");
			out.close();
			AppLog.log(TAG, "Properties store success");
		} catch (IOException e) {
			AppLog.log(TAG, "Properties store success");
		}
	}
}
