/*
 * Takes each album row's view from RecommendAdapter and adds a click that switches playback to
 * that album. The click stops the current video, clears the old episode and next-play data on the
 * player's eObj, and posts message 4102/4186 with the row's position to the controller handler.
 * The optional RecommendPopupWindowPortrait and list popup are told about the switch. destory
 * marks the window finished and then releases the adapter.
 */
package org.teldetix.video.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import hessian.ViewObject;
import hessian._A;

import java.util.List;

import org.teldetix.video.player.VideoPlayer;
import org.teldetix.video.ui.PanelControllerAbstract;
import org.teldetix.video.ui.RecommendPopupWindowPortrait;

/**
 * 竖屏相关推荐列表：RecommendAdapter 的专辑条目，数据为 ViewObject.rec_albums 或直接给出的专辑列表。
 */
public class RecommendListPortraitAdapter extends RecommendAdapter {
	private int mIndex;
	private boolean mHiddenFavor;
	private RecommendPopupWindowPortrait mWindow;
	private PopupWindow mListPopupWindow;

	/**
	 * Used in a tab: no cache, no recommendation window and no popup to dismiss.
	 */
	public RecommendListPortraitAdapter(PanelControllerAbstract controller) {
		this(controller, 0, null, null);
	}

	/**
	 * cacheCapacity and popupWindow go on to RecommendAdapter; the popup is also kept here so a
	 * click can dismiss it.
	 */
	public RecommendListPortraitAdapter(PanelControllerAbstract controller, int cacheCapacity,
			RecommendPopupWindowPortrait window, PopupWindow popupWindow) {
		super(VideoPlayer.getInstance().getActivity(), null, cacheCapacity, controller, popupWindow, null);
		mWindow = window;
		mListPopupWindow = popupWindow;
	}

	/** RecommendAdapter's choice of another album; this list may stand in a tab without a popup */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		final _A album = getItem(position);
		if (album != null) {
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					VideoPlayer player = VideoPlayer.getInstance();
					// The click is ignored when nothing is loaded or when the row's album has the
					// same _id as the album playing now.
					if (player.eObj == null || album._id.equals(player.eObj.getA()._id))
						return;
					player.isShowPastries = false;
					mPanelController.initLoadingInfo();
					mPanelController.panelOnPause();
					player.onDestroyVideo(true);
					// Drops the old album's current and next episode data and next play address,
					// leaving the album object on eObj.
					player.eObj.setT(null);
					player.eObj.setNextT(null);
					player.eObj.setNextD(null);
					player.eObj.setNextPlayAddr(null);
					// arg1 carries 4186 and arg2 the row position, so the receiver must read the
					// album index from arg2.
					player.mControllerHandler.obtainMessage(4102, 4186, position).sendToTarget();
					if (mWindow != null)
						mWindow.setFinish(false);
					player.setCanPlayerOnResume(true);
					if (mListPopupWindow != null)
						mListPopupWindow.dismiss();
				}
			});
		}
		return view;
	}

	public void setData(ViewObject viewObject, int index) {
		mIndex = index;
		setData(viewObject);
	}

	/**
	 * Wraps a bare album list in a new ViewObject's rec_albums so it goes through the same setData
	 * path.
	 */
	public void setData(List<_A> albums, int index) {
		ViewObject viewObject = new ViewObject();
		viewObject.rec_albums = albums;
		setData(viewObject, index);
	}

	public void setHiddenFavor(boolean hiddenFavor) {
		mHiddenFavor = hiddenFavor;
	}

	public void destory() {
		// The window is marked finished before the reference is dropped, then RecommendAdapter's
		// ondestroy releases its own state.
		if (mWindow != null)
			mWindow.setFinish(true);
		mWindow = null;
		ondestroy();
	}
}
