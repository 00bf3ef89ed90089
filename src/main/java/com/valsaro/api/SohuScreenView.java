package com.valsaro.api;

import android.content.Context;
import android.util.AttributeSet;

/** The player view under the name the app uses (layouts and code); the view is the SDK's widget. */
public class SohuScreenView extends com.valsaro.base.widget.SohuScreenView {
    public SohuScreenView(Context context) {
        super(context);
    }

    public SohuScreenView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SohuScreenView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
