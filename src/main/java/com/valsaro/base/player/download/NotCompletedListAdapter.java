/*
 * Binds each unfinished task to a row showing its title (or a placeholder when the title is
 * empty), a progress bar that spins while the task waits, downloaded and total sizes, a
 * percentage, the sid and a status string. In edit mode each row shows a check box tied to the
 * inherited mCheckStateMap; otherwise it shows a state icon. The base adapter supplies the list,
 * the check map, the edit flag and the text and visibility helpers.
 */
package com.valsaro.base.player.download;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ProgressBar;

import com.oppo.video.R;
import com.valsaro.base.log.LogManager;
import com.valsaro.sdk.download.DownloadInfo;

/**
 * 未下载完成的adapter, 需要显示进度条
 */
public class NotCompletedListAdapter extends BaseDownloadAdapter {

	private static final String TAG = "NotCompletedListAdapter";

	public NotCompletedListAdapter(Context context) {
		super(context);
	}

	@Override
	public void bindView(View view, int position) {

		if (view instanceof DownloadItem && mDownloadList != null && position <= mDownloadList.size()) {

			DownloadInfo info = mDownloadList.get(position);
			long taskId = info.getTaskId();
			// 设置DownloadItem的ID
			((DownloadItem) view).setDownloadId(taskId);
			String name = info.getTitle();

			long totalSize = info.getTotalFileSize();
			long loadedSize = info.getDownloadedSize();

			setTextForView(view, R.id.child_item, name.length() == 0 ? "未知" : name);

			getProgressValue(totalSize, loadedSize);
			boolean waiting = info.isWaitting();
            ProgressBar pb = (ProgressBar) view.findViewById(R.id.video_mark);
			// While the task waits, the bar is indeterminate and its progress is left alone;
			// otherwise the fractional progress is scaled to 0–100, so 0.375 gives 37.
			pb.setIndeterminate(waiting);
			if (!waiting) {
				pb.setProgress((int) (info.getmProgress() * 100));
			}
			LogManager.e(TAG, "下载进度：" + info.getmProgress());
			setTextForView(view, R.id.keyword, getSizeText(loadedSize) + "/" + getSizeText(totalSize));
			setTextForView(view, R.id.phoneRemoveMenu, "(" + (int) (info.getmProgress() * 100) + "%)");			
			setTextForView(view, R.id.title_view, " sid:" + String.valueOf(info.getSid()));
			setTextForView(view, R.id.phoneMenuLayout, mContext.getResources().getString(getStatusStringId(info)));
			if (mShowEdit) {
				setVisibility(view, R.id.buffer_tip, View.VISIBLE);
				setVisibility(view, R.id.channel_title, View.GONE);
				CheckBox checkBox = (CheckBox) view.findViewById(R.id.buffer_tip);
				// Detaching the old listener first keeps setChecked from firing a listener still
				// bound to the task this recycled row showed before.
				checkBox.setOnCheckedChangeListener(null);

				// A missing map entry counts as unchecked.
				Boolean isChecked = mCheckStateMap.get(info.getTaskId());
				if (isChecked != null && isChecked) {
					checkBox.setChecked(isChecked);
				} else {
					checkBox.setChecked(false);
				}
		        checkBox.setOnCheckedChangeListener(new NotCompletedCheckListener(this, info));
			} else {
				setVisibility(view, R.id.buffer_tip, View.GONE);
				setVisibility(view, R.id.channel_title, View.VISIBLE);
				setImageForView(view, R.id.channel_title, setStateImage(info));
			}
		}
	}

	private int setStateImage(DownloadInfo info) {
		int imageId;
		if (info.isRunning()) {
			imageId = R.drawable.category_icon_documentary_pressed;
		} else if (info.isWaitting()) {
			imageId = R.drawable.category_icon_education_normal;
		} else {
			imageId = R.drawable.category_icon_education;
		}
		return imageId;
	}

	
	/**
	 * The checks run in order, so a failed task reads as failed even if other flags are set;
	 * stopped and auto-stopped both read as paused, and anything else reads as waiting.
	 */
	private int getStatusStringId(DownloadInfo info) {
		int id;
		if (info.isFailed()) {
			id = R.string.second_download_state_failed;
		} else if (info.isCompleted()) {
			id = R.string.second_download_state_completed;
		} else if (info.isRunning()) {
			id = R.string.second_download_state_running;
		} else if (info.isStopped() || info.isAutoStopped()) {
			id = R.string.second_download_state_paused;
		} else {
			id = R.string.second_download_state_waiting;
		}
		return id;
	}
	/**
	 * 获取进度
	 * 
	 * @param totalSize
	 * @param loadedSize
	 */
	public int getProgressValue(long totalSize, long loadedSize) {
		// A zero or negative total gives 0 rather than dividing by zero; otherwise the result is
		// an integer percent, with the multiply done first, so 50 of 200 bytes gives 25.
		if (totalSize <= 0) {
			return 0;
		}
		return (int) ((100 * loadedSize) / totalSize);
	}

	@Override
	int getResourceLayoutId() {
		return R.layout.second_download_item;
	}
}
