/*
 * A SwitchPreference with the constructors for code and XML inflation only; its switch and stored
 * value behave as in SwitchPreference.
 */
package com.oppo.video.widget;

import android.content.Context;
import android.preference.SwitchPreference;
import android.util.AttributeSet;

/**
 * The settings screen's on/off switch row (night mode).
 */
public class OppoCheckSwitchPreference extends SwitchPreference {

    public OppoCheckSwitchPreference(Context context) {
        super(context);
    }

    public OppoCheckSwitchPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
