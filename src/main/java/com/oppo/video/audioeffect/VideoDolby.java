/*
 * Wraps one OppoDolby effect for an audio session, which the constructor creates, enables and sets
 * to media type 1. Each effect setter turns its effect off for 0 and sets a level or preset
 * otherwise, and every setter except setDolbyEnable catches and logs RuntimeException.
 * sbHeadSetPlugged keeps the last headset state so that setDolby(true) can reapply its play mode.
 */
package com.oppo.video.audioeffect;

import com.oppo.media.audiofx.OppoDolby;
import com.oppo.video.utils.MyLog;

public class VideoDolby {

	/**
	 * Effect id used by setDolbyEnable; setDolby passes the same 100 as a literal.
	 */
	public static final int DOLBY_SWITCH = 100;

	private static final int OFF = 0;
	private static final int ON = 1;

	private OppoDolby mDolby;

	private static final String TAG = "VideoDolby";

	/**
	 * Index 0 means off and is never looked up, so usable setEqualizer indices are 1 to 11; for
	 * example, 2 gives 22.
	 */
	private final static int[] EQ_PRE_SETTING = { -1, 1, 22, 23, 24, 17, 18,
			19, 20, 25, 21, 26 };

	private boolean sbHeadSetPlugged = false;

	public VideoDolby(int sessionId) {
		mDolby = new OppoDolby(0, sessionId);
		mDolby.setEnabled(sessionId, true);
		mDolby.setMediaType(1);
	}

	public void closeDolby() {
		try {
			mDolby.release();
		} catch (RuntimeException e) {
			MyLog.e(TAG, "closeDolby():" + e);
		}
	}

	public void setDolbyActive() {
		try {
			int iDolbyActiveStatus = mDolby.GetSoundEffectParameter(0, 8);
			if (iDolbyActiveStatus == 0) {
				mDolby.SetSoundEffectParameter(0, 8, 1);
			}
		} catch (RuntimeException e) {
			MyLog.e(TAG, "setDolbyActive():" + e);
		}
	}

	public void setDolbyEnable(boolean bEnable) {
		MyLog.d(TAG, "setDolbyEnable - " + bEnable);
		mDolby.SoundEffectEnable(DOLBY_SWITCH, bEnable);
	}

	public void setNaturalBass(int iNbLevel) {
		MyLog.d(TAG, "setNaturalBass - " + iNbLevel);
		try {
			if (mDolby != null) {
				// Zero disables effect 6; any other value, negative ones included, goes to
				// setNBLevel.
				if (0 == iNbLevel) {
					mDolby.SoundEffectEnable(6, false);
				} else {
					mDolby.setNBLevel(iNbLevel);
				}
			}
		} catch (RuntimeException e) {
			MyLog.e(TAG, "setNaturalBass:" + e);
		}
	}

	public void setFrequencyEnhance(int iFrequecy) {
		MyLog.d(TAG, "setFrequencyEnhance - " + iFrequecy);
		try {
			if (mDolby != null) {
				if (0 == iFrequecy) {
					mDolby.SoundEffectEnable(10, false);
				} else {
					mDolby.setHFELevel(iFrequecy);
				}
			}
		} catch (RuntimeException e) {
			MyLog.e(TAG, "setNaturalBass:" + e);
		}
	}

	public void setSPKEQ(boolean bOpen) {
		MyLog.d(TAG, "setSPKEQ - ");
		try {
			if (mDolby != null) {
				mDolby.setSPKEQ(bOpen);
			}
		} catch (RuntimeException e) {
			MyLog.e(TAG, "setSPKEQ:" + e);
		}
	}

	public void setEqualizer(int iEqPreset) {
		MyLog.d(TAG, "setEqualizer - " + iEqPreset);
		try {
			if (mDolby != null) {
				// An index outside 0 to 11 throws ArrayIndexOutOfBoundsException at the lookup,
				// and the catch below logs it.
				if (0 == iEqPreset) {
					mDolby.SoundEffectEnable(7, false);
				} else {
					mDolby.setGEQType(EQ_PRE_SETTING[iEqPreset]);
				}
			}
		} catch (RuntimeException e) {
			MyLog.e(TAG, "setEqualizer:" + e);
		}
	}

	public void handleHeadSetPlugged(int wiredHeadsetState) {
		try {
			// Only 0 (play mode 1) and 1 (play mode 0) are handled; any other state changes
			// nothing.
			if (0 == wiredHeadsetState) {
				mDolby.setPlayMode(1);
				sbHeadSetPlugged = false;
				MyLog.v(TAG, "HeadSet UnPlugged");
			} else if (1 == wiredHeadsetState) {
				mDolby.setPlayMode(0);
				sbHeadSetPlugged = true;
				MyLog.v(TAG, "HeadSet Plugged");
			}
		} catch (RuntimeException e) {
			MyLog.e(TAG, e.getMessage());
		}
	}

	public void setDolby(boolean value) {
		try {
			mDolby.SoundEffectEnable(100, value);
		} catch (RuntimeException e) {
			MyLog.v(TAG, " setdolby on/off" + e.getMessage());
		}
		// This runs even if the switch call threw; turning off leaves the play mode as it is.
		if (true == value) {
			if (sbHeadSetPlugged) {
				handleHeadSetPlugged(1);
			}
		}
	}
}
