/*
 * Feeds touch events to the screen view's gesture detector and reports a lift or cancel to the
 * gesture listener. With gestures disabled it returns false, so the event is not consumed.
 */
package com.valsaro.base.widget;

import android.view.MotionEvent;
import android.view.View;

class ScreenTouchListener implements View.OnTouchListener {

	final SohuScreenView screenView;
	
	ScreenTouchListener(SohuScreenView sohuScreenView) {
		super();
		screenView = sohuScreenView;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (!screenView.mCanGesture) {
			return false;
		}
		screenView.mGestureDetector.onTouchEvent(event);
		boolean isMoveEnd = (event.getAction() == MotionEvent.ACTION_CANCEL || event
				.getAction() == MotionEvent.ACTION_UP);
		if (isMoveEnd && screenView.mSouScreenGestureListener != null && screenView.mCanGesture) {
			screenView.mSouScreenGestureListener.onPressedUp(event);
		}
		return true;
	}
	

}
