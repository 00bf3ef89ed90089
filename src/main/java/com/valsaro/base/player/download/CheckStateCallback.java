package com.valsaro.base.player.download;

/**
 * 选择删除项的回调
 */
interface CheckStateCallback {
	/**
	 * 回调方法
	 * 
	 * @param taskId
	 * @param state
	 */
	void notifyChecked(long taskId, boolean state);
}
