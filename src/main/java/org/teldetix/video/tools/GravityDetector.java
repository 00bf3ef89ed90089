/*
 * Turns accelerometer readings into a screen orientation and asks the VideoPlayer to switch to it.
 * initGravityDetector finds the sensor manager and accelerometer. enableGravityDetector and
 * disableGravityDetector then register and unregister myListener, and mEnabled stops a double
 * registration. Each event goes to calculateOrientation, which classifies the reading and calls
 * setScreen only after the same orientation repeats over several samples. When
 * QYVedioLib.getOEMIdentifer() returns 1, the player's screen lock and the system auto-rotate
 * setting can block changes.
 */
package org.teldetix.video.tools;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.provider.Settings;

import org.teldetix.video.player.VideoPlayer;
import org.velreren.android.corejar.QYVedioLib;

public class GravityDetector {
	private static final String TAG = "sensor";

	// 传感器管理器
	private SensorManager mSM;

	// 方向传感器原始值
	float[] oritationValues = new float[3];
	// 加速度传感器原始值
	float[] accelerometerValues = new float[3];
	float[] magneticFieldValues = new float[3];
	// 是否可用
	private boolean mEnabled = false;

	private Activity mActivity;

	// 方向传感器与加速度传感器
	private Sensor oSensor, aSensor;

	private Context mContext;

	public GravityDetector(Activity act, Context ctx) {
		mActivity = act;
		mContext = ctx;
	}

	private VideoPlayer mVideoPlayer;

	/**
	 * Must run before enableGravityDetector, which registers nothing while mSM is null. Returns
	 * false if the sensor service or a default accelerometer is missing. oSensor is cleared here,
	 * so enableGravityDetector registers only aSensor.
	 */
	public boolean initGravityDetector(VideoPlayer vplayer) {
		mVideoPlayer = vplayer;

		mSM = (SensorManager) mActivity
				.getSystemService(Context.SENSOR_SERVICE);
		if (mSM == null)
			return false;

		// 不使用方向传感器，只使用加速度传感器
		oSensor = null;
		if (oSensor == null)
		{
			aSensor = mSM.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
			if (aSensor == null)
				return false;
		}
		return true;
	}

	/**
	 * 撤销传感器的监听
	 */
	public void disableGravityDetector() {
		if (mEnabled == true && null != mSM) {
			mSM.unregisterListener(myListener);
			mEnabled = false;
		}
	}

	/**
	 * 激活传感器的监听
	 */
	public void enableGravityDetector() {
		if (mEnabled == false && null != mSM) {
			// 注册传感器的监听器
			if(oSensor != null)
			mSM.registerListener(myListener, oSensor,
					SensorManager.SENSOR_DELAY_NORMAL);
			if(aSensor != null)
			mSM.registerListener(myListener, aSensor,
					SensorManager.SENSOR_DELAY_NORMAL);
			
			mEnabled = true;
		}
	}

	SensorEventListener myListener = new SensorEventListener() {

		public void onAccuracyChanged(Sensor sensor, int accuracy) {

		}

		public void onSensorChanged(SensorEvent event) {
			calculateOrientation(event);
		}
	};
	// 连续检测到相同方向的次数
	private int mCount = 0;
	// 当前方向，-1 表示未识别
	private int mCurrentModel = -1;
	// 上一次的方向
	private int mLastModel = -1;
	// 竖屏
	public final int GRAVITY_MODEL_PORTRAIT = 0;
	// 反向横屏
	public final int GRAVITY_MODEL_LANDSCAPE1 = 1;
	// 横屏
	public final int GRAVITY_MODEL_LANDSCAPE2 = 2;

	/**
	 * These equal the GRAVITY_MODEL_* values (0, 1, 2), so mCurrentModel goes straight to
	 * setScreen: vertical maps to portrait, right to LANDSCAPE1 and left to LANDSCAPE2.
	 */
	private static final int A880_ORIENTATION_VERTICAL = 0;
	private static final int A880_ORIENTATION_RIGHT = 1;
	private static final int A880_ORIENTATION_LEFT = 2;

	/**
	 * 根据传感器数据计算方向，并调转屏幕方向
	 * 
	 * @param event
	 */
	private void calculateOrientation(SensorEvent event) {
		// 特定OEM版本下，读取系统的自动旋转设置
		int lock = 0;
		if (QYVedioLib.getOEMIdentifer() == 1) {
			if (VideoPlayer.getInstance().isScreenLock)
				return;
			// Reads the system auto-rotate flag, which is 0 if the setting is absent. With 0, the
			// branches below drop upright readings, and they drop sideways readings while the
			// activity requests portrait.
			lock = Settings.System.getInt(QYVedioLib.s_globalContext
					.getContentResolver(),
					Settings.System.ACCELEROMETER_ROTATION, 0);
		}

		if (event.sensor.getType() == Sensor.TYPE_ORIENTATION) {
			oritationValues = event.values;
			if (oritationValues[2] < 30 && oritationValues[2] >= -30
					&& oritationValues[1] < 0) {
				if (QYVedioLib.getOEMIdentifer() != 1
						|| lock != 0)
					mVideoPlayer.setScreen(GRAVITY_MODEL_PORTRAIT);
			} else if (oritationValues[2] >= 60) {
				if (QYVedioLib.getOEMIdentifer() == 1
						&& lock == 0
						&& mActivity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
					return;

				mVideoPlayer.setScreen(GRAVITY_MODEL_LANDSCAPE1);
			} else if (oritationValues[2] < -60) {
				if (QYVedioLib.getOEMIdentifer() == 1
						&& lock == 0
						&& mActivity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
					return;

				mVideoPlayer.setScreen(GRAVITY_MODEL_LANDSCAPE2);
			}
		} else if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
			accelerometerValues = event.values;
			// Upright means x in [-4, 4), y above 5 and z at most 9. Sideways means y within ±3
			// and z at most 7, with x >= 0 read as right and x < 0 as left.
			if (accelerometerValues[0] < 4 && accelerometerValues[0] >= -4
					&& accelerometerValues[1] > 5 && accelerometerValues[2] <= 9) {
				if (QYVedioLib.getOEMIdentifer() == 1
						&& lock == 0)
					return;

				mCurrentModel = A880_ORIENTATION_VERTICAL;
			} else if (accelerometerValues[0] >= 0
					&& accelerometerValues[1] >= -3
					&& accelerometerValues[1] <= 3 && accelerometerValues[2] <= 7) {
				if (QYVedioLib.getOEMIdentifer() == 1
						&& lock == 0) {
					if (mActivity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
						return;
				}
				mCurrentModel = A880_ORIENTATION_RIGHT;
			} else if (accelerometerValues[0] < 0
					&& accelerometerValues[1] >= -3
					&& accelerometerValues[1] <= 3 && accelerometerValues[2] <= 7) {
				if (QYVedioLib.getOEMIdentifer() == 1
						&& lock == 0) {
					if (mActivity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
						return;
				}
				mCurrentModel = A880_ORIENTATION_LEFT;
			} else {
				// Unrecognised readings return before the debounce, as the OEM early returns above
				// do. mLastModel and mCount keep their values, so the next matching sample carries
				// on counting.
				mCurrentModel = -1;
				return;
			}
			// 连续多次检测到相同方向后才切换屏幕
			if (mCurrentModel == mLastModel) {
				mCount++;
			} else {
				mCount = 0;
			}

			// Example: a change resets the count to 0, and the next four matching samples raise it
			// to 1, 2, 3 and 4. setScreen therefore first fires on the fifth consecutive sample
			// and again on every matching sample after it.
			if (mCount > 3) {
				mVideoPlayer.setScreen(mCurrentModel);
			}
			mLastModel = mCurrentModel;
		}

	}
}
