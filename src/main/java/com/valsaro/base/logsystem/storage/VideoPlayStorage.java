/*
 * Stores video play log items in ".vp" files, using the caching and writing logic of Storage. It
 * reads a saved file back as VideoPlayLogItem objects.
 */
package com.valsaro.base.logsystem.storage;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valsaro.base.logsystem.bean.LogItem;
import com.valsaro.base.logsystem.bean.VideoPlayLogItem;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.List;

public class VideoPlayStorage extends Storage {

	public VideoPlayStorage(int maxCacheCount) {
		
		super(maxCacheCount);
	}
	
	@Override
	public List<LogItem> readLogItemsFromFile(File file) throws IOException {
		Gson gson = new Gson();
		FileReader fr = new FileReader(file);
		try {
			// The TypeToken makes Gson build VideoPlayLogItem instances from the JSON array. The
			// finally block closes the reader even when parsing fails.
			List<LogItem> list = gson.fromJson(fr,  new TypeToken<List<VideoPlayLogItem>>(){}.getType());
			return list;
		} finally {
			fr.close();
		}
	}
	
	@Override
	public String getFileSuffix() {
		// Storage.generateSaveFile adds this suffix to each timestamped file name it creates.
		return VIDEO_PLAY_FILE_SUFFIX;
	}
}
