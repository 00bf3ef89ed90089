// Stand-in for the vendor ROM's com.oppo.widget.OppoEditText (ROM framework class, not available):
// the ROM-styled text field, here a plain EditText.
package com.oppo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class OppoEditText extends EditText {

    public OppoEditText(Context context) {
        super(context);
    }

    public OppoEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OppoEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
