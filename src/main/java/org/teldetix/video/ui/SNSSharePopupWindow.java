/*
 * Builds the share popup once per instance, on the first show. It is a vertical list with one
 * button per SNSBIND_TYPE constant, each labelled with the constant's name. A click sends
 * EVENT_SHARE to ExchangeController with the player's current eObj, the caller's handler and the
 * constant's ordinal, then closes the popup. Later show calls reuse the same window and buttons.
 */
package org.teldetix.video.ui;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import org.teldetix.video.constants.PlayerLogicControlEventId;
import org.teldetix.video.controller.ExchangeController;
import org.teldetix.video.player.VideoPlayer;
import org.velreren.android.corejar.model.SNSType.SNSBIND_TYPE;

/**
 * 分享浮层：每个可绑定的分享平台一个按钮，点击后把当前视频交给逻辑层分享(EVENT_SHARE)。
 */
public class SNSSharePopupWindow {
	private final Activity mActivity;
	private final Handler mHandler;
	private PopupWindow mPopupWindow;

	public SNSSharePopupWindow(Activity activity, Handler handler) {
		mActivity = activity;
		mHandler = handler;
	}

	public void show(View anchor) {
		// The buttons are built only once, so they reflect SNSBIND_TYPE as it was at the first
		// show.
		if (mPopupWindow == null) {
			LinearLayout root = new LinearLayout(mActivity);
			root.setOrientation(LinearLayout.VERTICAL);
			for (final SNSBIND_TYPE type : SNSBIND_TYPE.values()) {
				Button button = new Button(mActivity);
				button.setText(type.name());
				button.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The platform travels as its ordinal, so reordering the SNSBIND_TYPE
						// constants changes which platform the logic layer receives.
						ExchangeController.getInstance().doEvent(PlayerLogicControlEventId.EVENT_SHARE,
								VideoPlayer.getInstance().eObj, mHandler, type.ordinal());
						// mPopupWindow is already assigned whenever this runs, because the buttons
						// are only reachable inside it.
						mPopupWindow.dismiss();
					}
				});
				root.addView(button);
			}
			mPopupWindow = new PopupWindow(root, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
			mPopupWindow.setOutsideTouchable(true);
			mPopupWindow.setBackgroundDrawable(new ColorDrawable(0xe0202020));
		}
		mPopupWindow.showAtLocation(anchor, Gravity.CENTER, 0, 0);
	}
}
