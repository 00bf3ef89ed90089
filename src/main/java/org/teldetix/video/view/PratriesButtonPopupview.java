/*
 * Shows a popup holding one image. Tapping the image closes the popup and clears
 * RecommendFragmentView.pastriesIsShow. It then either posts message 557 to the caller's handler,
 * when RecommendFragmentView.pastriesDataIsHas is set, or calls clearPastries and asks
 * RecommendController for a recommend list for the player's current eObj, passing that handler
 * along. The popup is built once in the constructor and shown through showLocation.
 */
package org.teldetix.video.view;

import android.app.Activity;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;

import org.teldetix.video.datacontroller.RecommendController;
import org.teldetix.video.player.VideoPlayer;
import org.velreren.android.corejar.utils.ResourcesTool;

public class PratriesButtonPopupview {
	private PopupWindow mPopupWindow;
	private Activity mActivity;
	private Handler mHandler;

	public PratriesButtonPopupview(Activity activity, Handler pHandler) {
		mActivity = activity;
		mHandler = pHandler;
		initView();
	}

	private void initView() {
		View view = LayoutInflater.from(mActivity).inflate(
				ResourcesTool
						.getResourceIdForLayout("pastries_button_window"), null);
		ImageView pastries = (ImageView) view.findViewById(ResourcesTool
				.getResourceIdForID("popupview_pastries"));
		pastries.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mPopupWindow.dismiss();
				RecommendFragmentView.pastriesIsShow = false;
				if (RecommendFragmentView.pastriesDataIsHas) {

					mHandler.sendEmptyMessage(557);
				} else {
					RecommendController.getInstanse().clearPastries();
					RecommendController.getInstanse().getRecommendList(
							VideoPlayer.getInstance().eObj, mHandler,
							4111,
							0,
							4194);
				}
			}
		});

		// Both sizes are WRAP_CONTENT, so the popup takes the size of the inflated layout. It is
		// created in the constructor, before the click listener or showLocation can use it.
		mPopupWindow = new PopupWindow(view,
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	
	}

	public void showLocation( View parent, int gravity, int x, int y) {
		mPopupWindow.showAtLocation(parent,gravity, x, y);
	}

}
