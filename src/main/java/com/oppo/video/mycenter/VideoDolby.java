/*
 * Wraps an OppoDolby audio effect bound to one audio session. It switches the overall effect and
 * its sub-effects on and off, and changes play mode on headset plug events. The constructor
 * enables the effect for the session, and later calls use that same instance until closeDolby
 * releases it. sbHeadSetPlugged keeps the last plug event so that setDolby can re-apply the
 * headset mode when the effect is switched back on.
 */
package com.oppo.video.mycenter;

import com.oppo.media.audiofx.OppoDolby;
import com.oppo.video.utils.MyLog;

public class VideoDolby {
    private static final String TAG = "VideoDolby";
    public static final int DOLBY_SWITCH = 100;
    private static final int ON = 1;
    private static final int OFF = 0;

    private OppoDolby mDolby;
    private boolean sbHeadSetPlugged = false;
    /**
     * Maps an equalizer preset index from setEqualizer to the value passed to setGEQType. Index 0
     * is handled as "off" and never read, so the -1 entry is not used.
     */
    private static final int []EQ_PRE_SETTING = {
        -1, 1, 22, 23, 24, 17, 18,
        19, 20, 25, 21, 26
    };

    public VideoDolby(int sessionId) {
        mDolby = new OppoDolby(OFF, sessionId);
        mDolby.setEnabled(sessionId, true);
        mDolby.setMediaType(ON);
    }

    public void closeDolby() {
        try {
            mDolby.release();
        } catch (RuntimeException e ) {
            MyLog.e(TAG, "closeDolby():" + e);
        }
    }

    public void setDolbyActive() {
        try {
            // Reads parameter 8 and writes ON only when it reads OFF (0), so calling this on an
            // already active effect changes nothing.
            int ret = mDolby.GetSoundEffectParameter(OFF, 8);
            if (OFF == ret) {
                mDolby.SetSoundEffectParameter(OFF, 8 , ON);
            }
        } catch (RuntimeException e ) {
            MyLog.e(TAG, "setDolbyActive():" + e);
        }
    }

    public void setDolbyEnable(boolean enable) {
        MyLog.d(TAG, "setDolbyEnable - " + enable);
        // Unlike the other setters, this one catches no RuntimeException, so failures reach the
        // caller.
        mDolby.SoundEffectEnable(DOLBY_SWITCH, enable);
    }

    public void setNaturalBass(int id) {
        MyLog.d(TAG, "setNaturalBass - " + id);
        try {
            if(mDolby != null) {
                // Level 0 disables effect 6 instead of setting a zero level; any other id goes
                // straight to setNBLevel.
                if(id == 0) {
                    mDolby.SoundEffectEnable(6, false);
                }else {
                    mDolby.setNBLevel(id);
                }
            }
        } catch(RuntimeException e) {
            MyLog.e(TAG, "setNaturalBass:" + e);
        }
    }

    public void setFrequencyEnhance(int id) {
        MyLog.d(TAG, "setFrequencyEnhance - " + id);
        try {
            if(mDolby != null) {
                if(id == 0) {
                    mDolby.SoundEffectEnable(10, false);
                }else {
                    mDolby.setHFELevel(id);
                }
            }
        } catch(RuntimeException e) {
            MyLog.e(TAG, "setNaturalBass:" + e);
        }
    }

    public void setSPKEQ(boolean enable) {
        MyLog.d(TAG, "setSPKEQ - ");
        try {
            if(mDolby != null) {
                mDolby.setSPKEQ(enable);
            }
        } catch(RuntimeException e) {
            MyLog.e(TAG, "setSPKEQ:" + e);
        }
    }

    public void setEqualizer(int iEqPreset) {
        MyLog.d(TAG, "setEqualizer - " + iEqPreset);
        try {
            if(mDolby != null) {
                if(iEqPreset == 0) {
                    mDolby.SoundEffectEnable(7, false);
                }else {
                    // Preset 3, for example, sends EQ_PRE_SETTING[3] = 23. An index above 11 or
                    // below 0 throws ArrayIndexOutOfBoundsException, which is a RuntimeException
                    // and is only logged.
                    mDolby.setGEQType(EQ_PRE_SETTING[iEqPreset]);
                }
            }
        } catch(RuntimeException e) {
            MyLog.e(TAG, "setEqualizer:" + e);
        }
    }

    public void handleHeadSetPlugged(int plugged) {
        try{
            // Unplugged (0) selects play mode 1 and plugged (1) selects play mode 0; any other
            // value changes neither the mode nor the flag.
            if (OFF == plugged) {
                mDolby.setPlayMode(ON);
                sbHeadSetPlugged = false;
                MyLog.v(TAG, "HeadSet UnPlugged");
            } else if (ON == plugged) {
                mDolby.setPlayMode(OFF);
                sbHeadSetPlugged = true;
                MyLog.v(TAG, "HeadSet Plugged");
            }
        } catch (RuntimeException e) {
            MyLog.e(TAG, e.getMessage());
        }
    }
    public void setDolby(boolean sbOnOrOff) {
        try{
                mDolby.SoundEffectEnable(DOLBY_SWITCH, sbOnOrOff);
        } catch (RuntimeException e) {
            MyLog.v(TAG, " setdolby on/off" + e.getMessage());
        }
        // Switching on after a plug event re-sends the headset play mode; switching off leaves the
        // mode as it is.
        if (sbOnOrOff && sbHeadSetPlugged) {
            handleHeadSetPlugged(1);
        }
    }

}
