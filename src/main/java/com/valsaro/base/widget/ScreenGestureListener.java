/*
 * Turns gestures on the screen view into callbacks on its gesture listener, fired only while
 * mCanGesture is set. onDown records the press point and resets the direction. onScroll locks a
 * direction on the first clear move and reports the offset from the press point along that axis. A
 * single tap also clicks the screen container.
 */
package com.valsaro.base.widget;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.valsaro.base.log.LogManager;

class ScreenGestureListener extends GestureDetector.SimpleOnGestureListener {

	// 滑动屏幕的类型
	public int gestureType = -1;
	// 横向移动的距离
	private float deltaX = 0;
	// 纵向移动的距离
	private float deltaY = 0;
	// 手指按下时的x和y坐标
	private float downX = 0.0f;
	private float downY = 0.0f;
	
	final SohuScreenView screenView;
	ScreenGestureListener(SohuScreenView screenView) {
		super();
		this.screenView = screenView;
	}
	
	@Override
	public boolean onDown(MotionEvent e) {
		deltaX = 0;
		deltaY = 0;
		downX = e.getX();
		downY = e.getY();
		// 还原状态
		gestureType = -1;

		if (screenView.mSouScreenGestureListener != null && screenView.mCanGesture) {
			screenView.mSouScreenGestureListener.onPressedDown(e);
		}
		LogManager.d("SohuScreenView", "onDown");
		return true;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		LogManager.d("SohuScreenView", "onScroll");
		deltaX = e2.getX() - downX;
		// Y is flipped so that an upward drag gives a positive deltaY.
		deltaY = downY - e2.getY();

		// The direction is locked once per press, by a move of more than 10 along the dominant
		// axis. For example, deltaX 15 and deltaY 4 gives horizontal (1), and later moves keep
		// reporting horizontally even if they turn vertical.
		if (gestureType == -1) {// 首次判定滑动方向：2 纵向，1 横向
			if (Math.abs(deltaY) > 10 && (Math.abs(deltaY) > Math.abs(deltaX))) {
				gestureType = 2;
			} else if (Math.abs(deltaX) > 10
					&& (Math.abs(deltaX) > Math.abs(deltaY))) {
				gestureType = 1;
			}

		}
		LogManager.d("SohuScreenView", "myDistanceY " + deltaY + " gestureType "
				+ gestureType);
		if (gestureType == 1) {
			if (screenView.mSouScreenGestureListener != null && screenView.mCanGesture) {
				screenView.mSouScreenGestureListener.onHorizontalScrolled(deltaX);
			}
		} else if (gestureType == 2) {
			if (screenView.mSouScreenGestureListener != null && screenView.mCanGesture) {
				screenView.mSouScreenGestureListener.onVerticalScrolled(deltaY);
			}
		}

		return true;
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		screenView.screenContainer.performClick();
		if (screenView.mSouScreenGestureListener != null && screenView.mCanGesture) {
			screenView.mSouScreenGestureListener.onSingleTapUp(e);
		}
		return true;
	}

}
