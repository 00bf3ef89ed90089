package com.iqiyi.video.download.engine.switcher;

/**
 * A switch that starts on or off and can be turned off (and on again) from any thread.
 */
public class XBooleanSwitcher implements XSwitcher {
    private volatile boolean mOn;

    public XBooleanSwitcher(boolean on) {
        mOn = on;
    }

    @Override
    public boolean isOn() {
        return mOn;
    }

    public void turnOn() {
        mOn = true;
    }

    public void turnOff() {
        mOn = false;
    }
}
