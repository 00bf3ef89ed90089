package com.oppo.media.audiofx;

import android.media.audiofx.AudioEffect;
import android.util.Log;

import java.util.UUID;

public class OppoDirac extends AudioEffect {
	public OppoDirac(int priority, int audioSession)
			throws IllegalStateException, IllegalArgumentException,
			UnsupportedOperationException, RuntimeException {
		super(EFFECT_TYPE_DIRAC, EFFECT_TYPE_NULL, priority, audioSession);
	}

	public int setEnabled(boolean enabled) {
		if (enabled) {
			super.setEnabled(enabled);
		}
		final int effectIdx = ENABLE_DIRAC;
		int em = enabled == true ? 1 : 0; // 设置使能状态
		int status = setParameter(effectIdx, em);
		if (status != AudioEffect.SUCCESS) {
			Log.e(TAG, "Dirac enable error: " + status);
		}

		return status;
	}

	/**
	 * The parameter change listener interface. The parameter change listener is
	 * used to be notified asynchronously of value changes for a given engine's
	 * parameter.
	 */
	public interface OnParameterChangeListener {

		/**
		 * Called on the listener when a parameter value has changed.
		 * 
		 * @param effect
		 *            the OppoDirac on which the interface is registered.
		 * @param status
		 *            status of the set parameter operation.
		 * @param param
		 *            the parameter id.
		 * @param value
		 *            the new parameter value.
		 */
		void onParameterChange(OppoDirac effect, int status, int param,
				short value);
	}

	private OnParameterChangeListener mParamListener = null;
	private BaseParameterListener mBaseParamListener = null;
	private final Object mParamListenerLock = new Object();

	/**
	 * Registers an OnParameterChangeListener interface.
	 * 
	 * @param listener
	 *            OnParameterChangeListener interface registered
	 */
	public void setParameterListener(OnParameterChangeListener listener) {
		synchronized (mParamListenerLock) {
			if (mParamListener == null) {
				mParamListener = listener;
				mBaseParamListener = new BaseParameterListener();
				super.setParameterListener(mBaseParamListener);
			}
		}
	}

	/**
	 * Internal parameter listener interface, used to relay parameter changes
	 * from the base class to the OppoDirac class OnParameterChangeListener
	 * interface.
	 */
	private class BaseParameterListener implements
			AudioEffect.OnParameterChangeListener {
		public void onParameterChange(AudioEffect effect, int status,
				byte[] param, byte[] value) {
			OnParameterChangeListener l = null;

			synchronized (mParamListenerLock) {
				if (mParamListener != null) {
					l = mParamListener;
				}
			}
			if (l != null) {
				int p = -1;
				short v = -1;

				if (param.length == 4) {
					p = byteArrayToInt(param, 0);
				}
				if (value.length == 2) {
					v = byteArrayToShort(value, 0);
				}
				if (p != -1 && v != -1) {
					l.onParameterChange(OppoDirac.this, status, p, v);
				}
			}
		}
	}

	private static final String TAG = "Dirac-JAVA";
	public static final UUID EFFECT_TYPE_DIRAC = UUID
			.fromString("4c6383e0-ff7d-11e0-b6d8-0002a5d5c51b");

	private final int ENABLE_DIRAC = 1;
}
