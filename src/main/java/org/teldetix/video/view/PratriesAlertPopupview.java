/*
 * Pop-up hint for recommendations that closes itself after three seconds and then opens a
 * PratriesButtonPopupview in its place. showLocation shows the window, keeps the parent view and
 * starts a thread that sleeps 3000 ms before messaging mHandler. The handler dismisses the window
 * if it is still showing and the activity is not finishing. The dismiss listener creates the
 * button pop-up at the parent's bottom-right corner and passes on the play control handler.
 */
package org.teldetix.video.view;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import org.velreren.android.corejar.utils.ResourcesTool;

/**
 * 
 * 提示  推荐
 * 
 */
public class PratriesAlertPopupview {

	private Activity mActivity;

	private PopupWindow mPopupWindow;

	private Handler mPlayControlHandler;
	
	private View parentView;

	private static final int SHOW_PASTRIES_VIEW = 1;

	/**
	 * Bound to the looper of the thread that constructs this object, so the dismissal runs there
	 * rather than on the sleeping worker thread.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SHOW_PASTRIES_VIEW:
				if (!mActivity.isFinishing() && mPopupWindow.isShowing()) {
					mPopupWindow.dismiss();
				}
				break;
			default:
				break;
			}
		}
	};

	public PratriesAlertPopupview(Activity context, Handler handler) {
		mActivity = context;
		mPlayControlHandler = handler;
		initView();
	}

	private void initView() {
		LayoutInflater factor = LayoutInflater.from(mActivity);
		View view = factor.inflate(ResourcesTool.getResourceIdForLayout("pastries_alert_window"), null);

		mPopupWindow = new PopupWindow(view, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
		mPopupWindow.setOnDismissListener(onDismissListener);
	}

	public void showLocation(View parent, int gravity, int x, int y) {
		mPopupWindow.showAtLocation(parent, gravity, x, y);
		// The dismiss listener needs parentView to place the follow-up pop-up.
		parentView = parent;
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					Thread.sleep(3000);
					mHandler.sendEmptyMessage(SHOW_PASTRIES_VIEW);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	private android.widget.PopupWindow.OnDismissListener onDismissListener = new PopupWindow.OnDismissListener() {

		@Override
		public void onDismiss() {
			// Skips the follow-up once the activity is finishing or the parent has no window
			// token, that is, it is no longer attached to a window.
			if (mActivity.isFinishing() || parentView.getWindowToken() == null) {
				return;
			}
			PratriesButtonPopupview mPratriesButtonPopupview = new PratriesButtonPopupview(mActivity, mPlayControlHandler);
			// Placed 10 px from the right edge and raised by half the parent's height from the
			// bottom.
			mPratriesButtonPopupview.showLocation(parentView, Gravity.BOTTOM|Gravity.RIGHT,10,parentView.getHeight() / 2);
		}

	};

}
