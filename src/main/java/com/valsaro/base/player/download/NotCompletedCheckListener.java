/*
 * One listener is made for each row and task. A checked box stores true under the task id in the
 * adapter's check map, and an unchecked box removes the entry, so this path leaves only checked
 * tasks in the map.
 */
package com.valsaro.base.player.download;

import android.widget.CompoundButton;

import com.valsaro.sdk.download.DownloadInfo;

/**
 * 监听check状态
 */

class NotCompletedCheckListener implements CompoundButton.OnCheckedChangeListener {

    final NotCompletedListAdapter adapter;
    final DownloadInfo info;

    NotCompletedCheckListener(NotCompletedListAdapter adapter, DownloadInfo info) {
        this.adapter = adapter;
        this.info = info;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            adapter.mCheckStateMap.put(info.getTaskId(), isChecked);
        } else {
            adapter.mCheckStateMap.remove(info.getTaskId());
        }
    }

}
