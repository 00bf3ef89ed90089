/*
 * Deletes a download task's records and files on a background thread, then reports the result
 * through helper.sendMessage with message 1 and the {taskKey, ids} array. The last argument is 1
 * only when at least one row was deleted; an empty path lookup or a zero delete count sends 2.
 */
package com.valsaro.base.download;

import com.valsaro.base.utils.StorageUtil;

import java.io.File;
import java.util.List;

class DeleteTaskRunnable implements Runnable {
	final DownloadHelper helper;
	final String taskKey;
	final List ids;

	DeleteTaskRunnable(DownloadHelper helper, String taskKey, List ids) {
        this.helper = helper;
        this.taskKey = taskKey;
        this.ids = ids;
	}

	@Override
	public void run() {
		//首先停止
        final List<String> paths = this.helper.mDownloadAccess.getSavePaths(taskKey, ids);
		//再删除
        final List<Long> list = helper.mDownloadAccess.getVids(taskKey, ids);
		if( paths == null || paths.size() == 0){
			helper.sendMessage(1, new Object[]{taskKey, ids}, 2);
			return;
		}
		// Files are removed only after at least one row is gone, so a failed database delete
		// leaves every file on disk.
		int count = helper.mDownloadAccess.deleteByIds(ids);
		if(count > 0) {
			for (String path : paths) {
				StorageUtil.deleteRecursively(new File(path));
			}
			
			// Segment directories are looked up from the vids before SegmentDao.deleteByVids runs,
			// then each is removed recursively.
			List<String> listDirPaths = SegmentDao.getSavePaths(list);
			SegmentDao.deleteByVids(list);
			for(String dirPath : listDirPaths){
				StorageUtil.deleteRecursively(new File(dirPath));
			}
			helper.sendMessage(1, new Object[]{taskKey, ids}, 1);
		
		}else{
			helper.sendMessage(1, new Object[]{taskKey, ids}, 2);
		}
	}
}
