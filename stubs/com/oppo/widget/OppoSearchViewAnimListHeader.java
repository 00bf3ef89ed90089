// Stand-in for the vendor ROM's com.oppo.widget.OppoSearchViewAnimListHeader (ROM framework class, not
// available): the search header of a list, a text field with a voice button that can be hidden.
package com.oppo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

public class OppoSearchViewAnimListHeader extends LinearLayout {

    public interface OnVoiceClickListener {
        void voiceImageClick();
    }

    private final Button mVoice;
    private OnVoiceClickListener mVoiceClickListener;

    public OppoSearchViewAnimListHeader(Context context) {
        this(context, null);
    }

    public OppoSearchViewAnimListHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        addView(new EditText(context), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        mVoice = new Button(context);
        mVoice.setText("Voice");
        mVoice.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mVoiceClickListener != null) {
                    mVoiceClickListener.voiceImageClick();
                }
            }
        });
        addView(mVoice);
    }

    /** visibility: View.VISIBLE, INVISIBLE or GONE for the voice button. */
    public void setVoiceSearchEnabled(int visibility) {
        mVoice.setVisibility(visibility);
    }

    public void setVoiceClickListener(OnVoiceClickListener listener) {
        mVoiceClickListener = listener;
    }
}
