package com.valsaro.base.utils;

public interface ScreenStateListener {
	/**
	 * Called when the screen state changes.
	 */
    public void onScreenStateNotify(int state);
    
}
