/*
 * Maps each PersistenceOperationType to a case number by ordinal: CREATE to 1, DELETE to 2, UPDATE
 * to 3. Every other ordinal stays 0, and because the array is sized from values(), any constant's
 * ordinal indexes in bounds.
 */
package com.iqiyi.video.download;

/*
 * 持久化操作类型到 switch 分支序号的映射
 */
class PersistenceOpSwitchMap {
	static final int[] $SwitchMap$com$iqiyi$video$download$BaseQiyiDownloader$PersistenceOperationType = new int[BaseQiyiDownloader.PersistenceOperationType.values().length];

	static {
		// Each entry is guarded on its own, so if one constant is absent from the enum at run time
		// its NoSuchFieldError is swallowed and only that slot stays 0.
		try {
			$SwitchMap$com$iqiyi$video$download$BaseQiyiDownloader$PersistenceOperationType[BaseQiyiDownloader.PersistenceOperationType.CREATE.ordinal()] = 1;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$com$iqiyi$video$download$BaseQiyiDownloader$PersistenceOperationType[BaseQiyiDownloader.PersistenceOperationType.DELETE.ordinal()] = 2;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$com$iqiyi$video$download$BaseQiyiDownloader$PersistenceOperationType[BaseQiyiDownloader.PersistenceOperationType.UPDATE.ordinal()] = 3;
		} catch (NoSuchFieldError e) {
		}
	}
}
