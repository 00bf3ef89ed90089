/*
 * Records one row's check box in the adapter's shared mCheckStateMap: checking stores the task id
 * with true and unchecking removes the entry, so the map only ever holds checked task ids.
 */
package com.valsaro.base.player.download;

import android.widget.CompoundButton;

import com.valsaro.sdk.download.DownloadInfo;

class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
	final CompletedListAdapter adapter;
	final DownloadInfo info;

	CheckedChangeListener(CompletedListAdapter adapter, DownloadInfo info) {
		this.adapter = adapter;
		this.info = info;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			adapter.mCheckStateMap.put(info.getTaskId(), isChecked);
		} else {
			adapter.mCheckStateMap.remove(Long.valueOf(info.getTaskId()));
		}
	}
}
