/*
 * Stores play quality log items in files with the ".pq" suffix, using the caching and writing
 * logic of Storage. It reads a saved file back into a list of items.
 */
package com.valsaro.base.logsystem.storage;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valsaro.base.logsystem.bean.LogItem;
import com.valsaro.base.logsystem.bean.PlayQualityLogItem;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.List;

public class PlayQualityStorage extends Storage {

	public PlayQualityStorage(int maxCacheCount) {
        super(maxCacheCount);		
	}

	@Override
	public List<LogItem> readLogItemsFromFile(File file) throws IOException {
		Gson gson = new Gson();
		FileReader fr = new FileReader(file);
		try {
			// The TypeToken makes Gson build PlayQualityLogItem objects, so each entry keeps its
			// subclass. The finally block closes the reader even when parsing throws.
			List<LogItem> list = gson.fromJson(fr,  new TypeToken<List<PlayQualityLogItem>>(){}.getType());
			return list;
		} finally {
			fr.close();
		}
	}
	
	@Override
	public String getFileSuffix() {
		// The suffix returned here is added to each timestamped file name that
		// Storage.generateSaveFile creates.
		return PLAY_QUALITY_FILE_SUFFIX;
	}

}
