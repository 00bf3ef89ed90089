/*
 * Wraps the platform AudioEffect API as a Dirac effect, identified by a fixed type UUID and
 * attached to a given audio session. setEnabled also writes a vendor parameter carrying the on/off
 * state. A private listener adapter turns raw byte-array parameter callbacks into int and short
 * values for a simpler listener interface.
 */
package com.oppo.video.audioeffect;

import android.util.Log;

import java.util.UUID;

public class OppoDirac extends android.media.audiofx.AudioEffect {

	private final static String TAG = "Dirac-JAVA";

	public static final UUID EFFECT_TYPE_DIRAC = UUID.fromString("4c6383e0-ff7d-11e0-b6d8-0002a5d5c51b");

	public OppoDirac(int priority, int audioSession)
    	throws IllegalStateException, IllegalArgumentException,
		   UnsupportedOperationException, RuntimeException {
		super(EFFECT_TYPE_DIRAC, EFFECT_TYPE_NULL, priority, audioSession);
	}

	private final int ENABLE_DIRAC = 1;

	/**
	 * Enabling calls the base setEnabled first; disabling only writes parameter 1 with value 0 and
	 * does not call super.setEnabled(false). Returns the setParameter status, where 0 means
	 * success.
	 */
	@Override
	public int setEnabled(boolean enabled) {
		int operation = 0;
		if (enabled) {
			operation = 1;
			super.setEnabled(enabled); //call native enable code if set to true
		}
		int retVal = -1;
		retVal = setParameter(ENABLE_DIRAC, operation);
		if (retVal != 0) {
			Log.e(TAG,"Dirac enable error: " + retVal);
		}
		return retVal;
	}

	public interface OnParameterChangeListener {
		void onParameterChange(OppoDirac effect, int status, int param1, short param2);
	}

	private OnParameterChangeListener mParamListener = null;
	private BaseParameterListener mBaseParamListener = null;
	private final Object mParamListenerLock = new Object();

	/**
	 * Only the first non-null listener is kept; later calls are ignored while one is registered.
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

	private class BaseParameterListener
			implements android.media.audiofx.AudioEffect.OnParameterChangeListener {
		public BaseParameterListener() {
			super();
		}

		@Override
		public void onParameterChange(android.media.audiofx.AudioEffect effect, int status,
									  byte[] param, byte[] value) {
			OnParameterChangeListener l = null;
			synchronized (mParamListenerLock) {
				if (mParamListener != null) {
					l = mParamListener;
				}
			}
			if (l != null) {
				int p1 = -1;
				short p2 = -1;
				// Values are decoded only when param is exactly 4 bytes and value exactly 2 bytes;
				// otherwise the -1 markers remain and the listener is not called, so a real value
				// of -1 is dropped too.
				if (param.length == 4) {
					p1 = byteArrayToInt(param, 0);
				}
				if (value.length == 2) {
					p2 = (short)byteArrayToShort(value, 0);
				}
				if (p1 != -1 && p2 != -1) {
					l.onParameterChange(OppoDirac.this, status, p1, p2);
				}
			}
		}
	}
}
