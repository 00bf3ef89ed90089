// Stand-in for the vendor ROM's com.oppo.widget.OppoEmptyBottle (ROM framework class, not available):
// the "nothing here" view, a message text with a light or deep colour style; the animation is a fade-in.
package com.oppo.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.animation.AlphaAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

public class OppoEmptyBottle extends LinearLayout {

    private final TextView mMessage;

    public OppoEmptyBottle(Context context) {
        this(context, null);
    }

    public OppoEmptyBottle(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        mMessage = new TextView(context);
        mMessage.setGravity(Gravity.CENTER);
        addView(mMessage);
        useDeepColorStyle(false);
    }

    public void setMessage(int resId) {
        mMessage.setText(resId);
    }

    public void setMessage(CharSequence text) {
        mMessage.setText(text);
    }

    public void useDeepColorStyle(boolean deep) {
        mMessage.setTextColor(deep ? Color.WHITE : Color.DKGRAY);
    }

    public void startAnim() {
        AlphaAnimation fade = new AlphaAnimation(0f, 1f);
        fade.setDuration(300);
        startAnimation(fade);
    }
}
