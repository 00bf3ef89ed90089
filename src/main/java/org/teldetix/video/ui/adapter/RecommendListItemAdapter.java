/*
 * Thin RecommendAdapter built on the player singleton's activity, with a cache capacity of 0 and
 * no popup. setData(viewObject, index) ignores the index and forwards only the view object.
 */
package org.teldetix.video.ui.adapter;

import hessian.ViewObject;

import org.teldetix.video.player.VideoPlayer;
import org.teldetix.video.ui.PanelControllerAbstract;

/**
 * 贴片(Pastries)推荐列表：RecommendAdapter 的专辑条目。
 */
public class RecommendListItemAdapter extends RecommendAdapter {

	public RecommendListItemAdapter(PanelControllerAbstract controller) {
		super(VideoPlayer.getInstance().getActivity(), null, 0, controller, null, null);
	}

	/**
	 * The index parameter exists so callers can use the same signature as the portrait adapter.
	 */
	public void setData(ViewObject viewObject, int index) {
		setData(viewObject);
	}
}
