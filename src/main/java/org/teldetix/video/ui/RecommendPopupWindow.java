/*
 * Landscape recommendation popup with no behavior of its own; everything comes from the portrait
 * class, built with the same activity and panel controller.
 */
package org.teldetix.video.ui;

import android.app.Activity;

/**
 * 横屏播放结束后的相关推荐浮层：与竖屏的 RecommendPopupWindowPortrait 同一流程。
 */
public class RecommendPopupWindow extends RecommendPopupWindowPortrait {

	public RecommendPopupWindow(Activity activity, PanelControllerAbstract panelController) {
		super(activity, panelController);
	}
}
