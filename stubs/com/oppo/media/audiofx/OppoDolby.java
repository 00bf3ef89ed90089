// Stand-in for the vendor ROM's com.oppo.media.audiofx.OppoDolby (ROM audio effect, not available; the
// device has no such effect engine): keeps the switches and parameters the app sets, so that what it
// reads back is what it wrote, and changes no sound.
package com.oppo.media.audiofx;

import java.util.HashMap;
import java.util.Map;

public class OppoDolby {

    private final Map<String, Integer> mParameters = new HashMap<String, Integer>();
    private final Map<Integer, Boolean> mEffects = new HashMap<Integer, Boolean>();
    private boolean mEnabled;

    public OppoDolby(int priority, int audioSession) {
    }

    public int setEnabled(int audioSession, boolean enabled) {
        mEnabled = enabled;
        return 0;
    }

    public boolean getEnabled() {
        return mEnabled;
    }

    public void SoundEffectEnable(int effect, boolean enable) {
        mEffects.put(effect, enable);
    }

    public void SetSoundEffectParameter(int effect, int parameter, int value) {
        mParameters.put(effect + ":" + parameter, value);
    }

    public int GetSoundEffectParameter(int effect, int parameter) {
        Integer value = mParameters.get(effect + ":" + parameter);
        return value == null ? 0 : value;
    }

    public void setMediaType(int type) {
        mParameters.put("mediaType", type);
    }

    public void setNBLevel(int level) {
        mParameters.put("nb", level);
    }

    public void setHFELevel(int level) {
        mParameters.put("hfe", level);
    }

    public void setSPKEQ(boolean open) {
        mEffects.put(-1, open);
    }

    public void setGEQType(int type) {
        mParameters.put("geq", type);
    }

    public void setPlayMode(int mode) {
        mParameters.put("playMode", mode);
    }

    public void release() {
        mParameters.clear();
        mEffects.clear();
        mEnabled = false;
    }
}
