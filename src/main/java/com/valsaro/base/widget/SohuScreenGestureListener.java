/*
 * Callback contract for screen gestures: scroll distances on each axis, and the down, up and
 * single-tap touch events.
 */
package com.valsaro.base.widget;

import android.view.MotionEvent;

public interface SohuScreenGestureListener {
	public void onHorizontalScrolled(float distance);

	public void onVerticalScrolled(float distance);

	public void onPressedDown(MotionEvent e);
	
	public void onPressedUp(MotionEvent e);

	public void onSingleTapUp(MotionEvent e);
}
