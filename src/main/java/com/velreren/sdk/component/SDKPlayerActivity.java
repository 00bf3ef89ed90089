/*
 * Player page of the SDK: it starts the SDK controller, lets the base page build an SDKVideoPlayer
 * through the createVideoPlayer hook, and watches the accelerometer to turn a page not yet in
 * landscape sideways once playback has begun; the sensor listener lives from onCreate to
 * onDestroy.
 */
package com.velreren.sdk.component;

import android.content.pm.ActivityInfo;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;

import com.velreren.sdk.control.SDKController;
import com.velreren.sdk.delegate.SDKVideoPlayer;

import org.teldetix.video.activity.PlayerActivity;
import org.teldetix.video.player.PlayerStatusChangeListener.PlayerStatus;
import org.teldetix.video.player.VideoPlayer;

/**
 * SDK 播放页（SDKController.callPlayerPage 启动）：播放器为 SDKVideoPlayer，数据由 SDKPlayerAgent 准备（代理注册时以
 * EVENT_INIT_SERVICE_FACTORY 建立下载列表）；
 * 竖屏时按重力方向转到横屏，点返回回到竖屏时由面板注销 mListener。
 */
public class SDKPlayerActivity extends PlayerActivity {
	public SensorManager mSensorManager;
	public SensorEventListener mListener;

	@Override
	protected VideoPlayer createVideoPlayer() {
		return new SDKVideoPlayer();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// the SDK's controllers (database, request queues, play logic) and its play agent serve the page
		SDKController.getInstance().start(getApplicationContext());
		// Started first because the base onCreate creates and initializes the video player, so the
		// controller is running before that happens.
		super.onCreate(savedInstanceState);
		mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
		mListener = new SensorEventListener() {
			@Override
			public void onSensorChanged(SensorEvent event) {
				// Tilt counts as sideways when |x| is more than twice |y|: x=8, y=3 turns (8 > 6),
				// but x=5, y=3 does not (5 < 6). A page already in landscape, or a status earlier
				// than PLAYING_ADS in enum order, is also skipped.
				float x = event.values[0], y = event.values[1];
				// the land panel is built for a loaded video: turn only once it plays
				if (Math.abs(x) > Math.abs(y) * 2 && getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
						&& mVideoPlayer.getPlayerStatus().ordinal() >= PlayerStatus.PLAYING_ADS.ordinal())
					mVideoPlayer.setScreen(1);
			}

			@Override
			public void onAccuracyChanged(Sensor sensor, int accuracy) {
			}
		};
		// Registered only when there is both a sensor service and an accelerometer; otherwise this
		// listener never fires.
		Sensor sensor = mSensorManager == null ? null : mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		if (sensor != null)
			mSensorManager.registerListener(mListener, sensor, SensorManager.SENSOR_DELAY_NORMAL);
	}

	@Override
	protected void onDestroy() {
		if (mSensorManager != null)
			mSensorManager.unregisterListener(mListener);
		super.onDestroy();
	}
}
