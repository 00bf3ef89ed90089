/*
 * Ties the SystemPlayer to the life cycle of its display surface. When the surface is created and
 * a start is pending, playback begins through startWithSurface. When the surface is destroyed, the
 * current position is saved and the pending flag is cleared.
 */
package com.valsaro.base.player;

import android.view.SurfaceHolder;

import com.valsaro.base.log.LogManager;

/**
 * <code>SurfaceStateCallback</code> 监听<code>Surface</code>状态的变化。
 * 
 */
class SurfaceStateCallback implements SurfaceHolder.Callback {
	
	final SystemPlayer player;
	
	SurfaceStateCallback(SystemPlayer player) {
		this.player = player;
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		// 当Surface的大小发生变化时被调用
		LogManager.d("SystemPlayer","surfaceChanged, width:"+width+", height:"+height);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// 当Surface第一次创建后调用
		LogManager.d("SystemPlayer","surfaceCreated");
		
		if(player.surfaceStartPending){
			player.startWithSurface();
		}
		
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// 当Surface不可见时被调用
		LogManager.d("SystemPlayer", "surfaceDestroyed");
		// Captured here, while the player can still report where playback stands.
		player.savedPosition = player.getPlayPosition();
		player.surfaceStartPending = false;
	}

}
