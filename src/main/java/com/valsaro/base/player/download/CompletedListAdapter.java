/*
 * Binds rows of the completed-download list from mDownloadList: title, sid text and formatted
 * total size. In edit mode the row shows a checkbox and hides channel_title; otherwise the
 * reverse. The checkbox state comes from mCheckStateMap by task id, and a CheckedChangeListener
 * bound to that row's DownloadInfo records changes back.
 */
package com.valsaro.base.player.download;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;

import com.oppo.video.R;
import com.valsaro.sdk.download.DownloadInfo;

public class CompletedListAdapter extends BaseDownloadAdapter {

	public CompletedListAdapter(Context context) {
		super(context);
	}

	@Override
	public void bindView(View view, int position) {
		// Returns without binding when there is no list to read from.
		if (mDownloadList == null || position > mDownloadList.size()) {
			return;
		}

		final DownloadInfo info = mDownloadList.get(position);

		setTextForView(view, R.id.albumScore, info.getTitle());

		setTextForView(view, R.id.channelGridView,
				" sid:" + String.valueOf(info.getSid()));

		setTextForView(view, R.id.keyword,
				getSizeText(info.getTotalFileSize()));
		
		if (mShowEdit) {
			setVisibility(view, R.id.buffer_tip, View.VISIBLE);
			setVisibility(view, R.id.channel_title, View.GONE);
			CheckBox checkBox = (CheckBox) view.findViewById(R.id.buffer_tip);
			// Detached first, because setChecked fires the listener on a state change, and a
			// recycled view would otherwise report the restore to the previous row's listener.
			checkBox.setOnCheckedChangeListener(null);
			Boolean value = mCheckStateMap.get(info.getTaskId());
			// A task missing from the map, or mapped to false, shows unchecked.
			if (value != null && value) {
				checkBox.setChecked(value);
			} else {
				checkBox.setChecked(false);
			}
			checkBox.setOnCheckedChangeListener(new CheckedChangeListener(this, info));
		} else {
			setVisibility(view, R.id.buffer_tip, View.GONE);
			setVisibility(view, R.id.channel_title, View.VISIBLE);

		}
	}

	@Override
	int getResourceLayoutId() {
		return R.layout.second_download_completed_item;
	}
}
