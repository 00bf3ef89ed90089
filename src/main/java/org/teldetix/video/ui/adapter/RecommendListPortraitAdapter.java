package org.teldetix.video.ui.adapter;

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

	public RecommendListPortraitAdapter(PanelControllerAbstract controller) {
		this(controller, 0, null, null);
	}

	public RecommendListPortraitAdapter(PanelControllerAbstract controller, int cacheCapacity,
			RecommendPopupWindowPortrait window, PopupWindow popupWindow) {
		super(VideoPlayer.getInstance().getActivity(), null, cacheCapacity, controller, popupWindow, null);
		mWindow = window;
	}

	public void setData(ViewObject viewObject, int index) {
		mIndex = index;
		setData(viewObject);
	}

	public void setData(List<_A> albums, int index) {
		ViewObject viewObject = new ViewObject();
		viewObject.rec_albums = albums;
		setData(viewObject, index);
	}

	public void setHiddenFavor(boolean hiddenFavor) {
		mHiddenFavor = hiddenFavor;
	}

	public void destory() {
		if (mWindow != null)
			mWindow.setFinish(true);
		mWindow = null;
		ondestroy();
	}
}
