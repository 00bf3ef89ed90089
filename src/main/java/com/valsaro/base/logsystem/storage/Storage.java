/*
 * Buffers log items in memory and writes them as a JSON array to a new file under a base directory
 * once enough items have built up. store adds one item, and when the cache reaches its limit
 * flushCacheToFile copies and clears the cache, converts it to JSON and writes it to a uniquely
 * named file. Subclasses supply the file suffix and the Gson element type used to read the files
 * back. One listener is told about successful cache flushes, and the other about successful writes
 * through saveLogItemsToFile. setBaseDir must be called before the first flush or before saving.
 */
package com.valsaro.base.logsystem.storage;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.valsaro.base.log.LogManager;
import com.valsaro.base.logsystem.bean.LogItem;
import com.valsaro.base.logsystem.bean.Logable;
import com.valsaro.base.utils.StorageUtil;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.List;
import java.util.Vector;

/**
 * 存储的消息
 */
public abstract class  Storage {

	private static final String TAG = "Storage";

	protected static final String USER_ACTION_FILE_SUFFIX = ".ua";
	protected static final String SERVERAD_ACTION_FILE_SUFFIX = ".sc";
	protected static final String VIDEO_PLAY_FILE_SUFFIX = ".vp";
	protected static final String PLAY_QUALITY_FILE_SUFFIX = ".pq";
	
	/**
	 * 缓存的消息项达到该数量时保存到文件
	 */
	protected int mMaxCacheCount = 0;

	
	/**
	 * 基本目录
	 */
	protected String mBaseDir;

	/**
	 * 数据保存到文件后的回调
	 */
	OnLogSavedListener mOnLogSavedListener;

	/**
	 * 当上传失败时的回调
	 */
	OnFailLogSavedListener mOnFailLogSavedListener;


	
	
	/**
	 * 将items暂时保存到文件，
	 */
	protected Vector<Logable> mItems = new Vector<Logable>();

	/**
	 * A limit of 0 or 1 makes every store call flush at once. With a limit of 20, the 20th stored
	 * item triggers a file holding all 20 items.
	 */
	public Storage(int maxCacheCount) {
        mMaxCacheCount = maxCacheCount;
	}
	
	public abstract String getFileSuffix();
	
	/**
	 * 从文件读取日志项复本
	 * @param file
	 * @return
	 * @throws IOException
	 */
	public abstract List<LogItem> readLogItemsFromFile(File file) throws IOException ;

	/**
	 * 添加一个存储对象
	 * 
	 * @param item
	 */
	public synchronized void store(Logable item) {
		// store is synchronized, so adding, the size check and the copy-and-clear in
		// flushCacheToFile happen as one step for each instance.
		mItems.add(item);
		if (mItems.size() >= mMaxCacheCount) {
			flushCacheToFile();
		}
	}
	
	private void flushCacheToFile() {
		// The cache is copied and then cleared before the JSON conversion and the file write, so
		// items stored during the write start a new batch.
		List<Logable> cache = new Vector<Logable>();
		cache.addAll(mItems);
		mItems.clear();
		
		final String content = convertToJson(cache);
		// An empty JSON string skips the file step completely. Gson turns a non-empty list into a
		// non-empty array.
		if (!TextUtils.isEmpty(content)) {
			File file = null;
			try {
				// Directory failures raise a RuntimeException, which this catch logs. The file
				// then stays null and nothing is written.
				file = generateSaveFile();
			} catch (Exception e) {
				LogManager.e(TAG, "can not generate save file");
			}
			
			if (file != null) {
				saveToFile(content, file, new OnSaveResultListener() {
					@Override
					public void onSave(boolean saveResult) {
						// Only a successful write notifies mOnLogSavedListener, and no listener is
						// called on failure.
						if (mOnLogSavedListener != null && saveResult) {
							mOnLogSavedListener.onSaved();
						}
					}});
			}
		}
	}
	
	/**
	 * 生成将要保存的文件
	 * 
	 * @return
	 * @throws IOException 
	 */
	File generateSaveFile() throws IOException {
        final String fileSuffix = getFileSuffix();
		
		// The base directory is created when missing. If it cannot be made, an exception is thrown
		// instead of returning null.
		boolean result = StorageUtil.mkdirsIfAbsent(new File(mBaseDir));
		if (!result) {
			throw new RuntimeException("Parent dir isnot exist");
		}
		long time = System.currentTimeMillis();
		// Names come from the current milliseconds plus the suffix. If "T.ua" already exists,
		// "T+1.ua" is tried next, and so on until a free name is found.
		File file = new File(mBaseDir + File.separator + time + fileSuffix);
		while (file.exists()) {
			time++;
			file = new File(mBaseDir + File.separator + time + fileSuffix);
		}
		// Returns null if the file cannot be created, and the flush then writes nothing.
		if (!file.exists()) {
			if (! StorageUtil.createNewFileIfAbsent(file)) {
				return null;
			}
		}
		
		return file;
	}
	


	/**
	 * 转保存的路径保存到文件
	 * 
	 * @param content
	 * @param file
	 */
	private void saveToFile(String content, File file, OnSaveResultListener listener) {
		BufferedWriter writer = null;
			
		boolean isSuccess = true;
		
		LogManager.d("saveLog, content:" + content);
		LogManager.d("saveLog, file:" + file.getAbsolutePath());
		try {
			// FileOutputStream opens the file from the start, so any earlier content is replaced
			// by this JSON.
			StorageUtil.createNewFileIfAbsent(file);
			writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file)));
			writer.write(content);
		}catch (Exception e) {
			isSuccess = false;
			LogManager.e(TAG, e.toString());
			// When writing fails, the writer is closed and the file is deleted, so no partly
			// written file stays for later reading.
			try {
				if (writer != null) {
					writer.close();
				}
				file.delete();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		}
		finally {
			if (writer != null) {
				try {
					writer.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		
		// The listener gets the result only after the writer has been closed by the finally block.
		if (listener != null) {
			listener.onSave(isSuccess);
		}
	}


	/**
	 * 把行为/视频数据项转换为json
	 * 
	 * @param list
	 * @return
	 */
	private String convertToJson(List<Logable> list) {
		Gson gson = new Gson();
		// Gson serializes the runtime fields of each item, which the subclasses'
		// readLogItemsFromFile later map back by element type.
		String ret = gson.toJson(list);
		LogManager.d(TAG, "ret:" + ret);
		return ret;
	}
	
	/**
	 * 设置日志保存到文件时的回调。
	 * 
	 * @param listener
	 */
	public void setOnLogSavedListener(OnLogSavedListener listener) {
		mOnLogSavedListener = listener;
	}

	/**
	 * 设置上传失败保存到文件时的回调。
	 * 
	 * @param listener
	 */
	public void setOnFailLogSavedListener(OnFailLogSavedListener listener) {
		this.mOnFailLogSavedListener = listener;
	}
	
	public void setBaseDir(String baseDir) {
		this.mBaseDir = baseDir;
	}

	/**
	 * Writes a given list to a caller-chosen file without touching the cache, and notifies
	 * mOnFailLogSavedListener only when the write succeeds.
	 */
	public void saveLogItemsToFile(List<Logable> items, File file) {
		String content = convertToJson(items);
		saveToFile(content, file, new OnSaveResultListener() {

			@Override
			public void onSave(boolean result) {
				if (mOnFailLogSavedListener != null && result){
					mOnFailLogSavedListener.onFailLogSaved();
				}
			}});
	}

	public interface OnFailLogSavedListener {
		public void onFailLogSaved();
	}

	public interface OnLogSavedListener {
		public void onSaved();
	}

	/**
	 * A package-private callback that passes the write result from saveToFile to the listener
	 * chosen by each caller.
	 */
	interface OnSaveResultListener {
		
		public void onSave(boolean result);

	}

}
