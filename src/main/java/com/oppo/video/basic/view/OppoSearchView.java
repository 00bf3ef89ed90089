/*
 * Composite search bar built by inflating a layout into this LinearLayout: a text field, a voice
 * icon and a background plate. The constructor wires the child views, then applies the hint and
 * enabled state from XML attributes. Taps on the voice icon pass through onClick to an optional
 * OnVoiceClickListener.
 */
package com.oppo.video.basic.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.TouchDelegate;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oppo.video.R;

/**
 * oppo搜索view
 *
 */
public class OppoSearchView extends LinearLayout implements
        View.OnClickListener {

	public interface OnVoiceClickListener {
		void voiceImageClick();
	}
	
    private OnVoiceClickListener mVoiceClickListener;
    
    private TextView mSearchText;
    private ImageView mSearchVoice;
    private View mSearchPlate;

    public OppoSearchView(Context context) {
        this(context, null);
    }

    public OppoSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot is true, so the inflated views become children of this view and the
        // findViewById calls below can reach them.
        inflater.inflate(R.layout.oppo_search_view, this, true);

        mSearchText = (TextView) findViewById(R.id.search_src_text);
        mSearchVoice = (ImageView) findViewById(R.id.oppo_search_src_voice);
        mSearchVoice.setOnClickListener(this);
        mSearchPlate = findViewById(R.id.search_plate);

        // Attributes are read with the platform TextView styleable, so the indices below refer to
        // that array.
        TypedArray a = context.obtainStyledAttributes(attrs,
                android.R.styleable.TextView, 0, 0);

        CharSequence queryHint = a.getText(19);
        if (!TextUtils.isEmpty(queryHint)) {
            mSearchText.setHint(queryHint);
        }

        // Falls back to the current enabled state when the attribute is absent; the field lookups
        // above must already have run, because the setEnabled override uses the plate and text
        // views.
        boolean isEnabled = a.getBoolean(0, isEnabled());
        setEnabled(isEnabled);

        a.recycle();
    }

    public void setQueryHint(CharSequence queryHint) {
        // A null or empty hint leaves the current hint unchanged rather than clearing it.
        if (!TextUtils.isEmpty(queryHint)) {
            mSearchText.setHint(queryHint);
        }
    }

    /**
     * 如果要让搜索界面的背景颜色, 为黑色. 那么可以调用此方法. 
     * FIXME 这里的实现只是简单的把背景图替换了一下. 应该把所有控件的颜色换为黑色. 
     * 
     */
    public void setThemeOppoBlack(boolean isBlack) {
        // Passing false does nothing, so this never restores an earlier background.
        if (isBlack) {
            mSearchPlate
                    .setBackgroundResource(R.drawable.oppo_textfield_search_default_black);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        mSearchPlate.setEnabled(enabled);
        mSearchText.setEnabled(enabled);
    }

    /**
     * 显示语音搜索
     *
     * @param visibility
     *            VISIBLE or GONE
     */
    public void setVoiceSearchEnabled(int visibility) {
        // The value goes straight to setVisibility, so callers pass a View visibility constant,
        // not a boolean.
        mSearchVoice.setVisibility(visibility);
    }

    /**
     * 添加语音搜索监听
     *
     * @param voiceClickListener
     * @see {@link OnVoiceClickListener}
     */
    public void setVoiceClickListener(
            OnVoiceClickListener voiceClickListener) {
        this.mVoiceClickListener = voiceClickListener;
    }

    @Override
    public void onClick(View v) {
        if (mVoiceClickListener != null) {
            if (v == mSearchVoice) {
                mVoiceClickListener.voiceImageClick();
            }
        }
    }

    /***
     * 控制语音搜索控件的touch区域
     *
     * @param left
     *            向左边扩展区域
     * @param top
     *            向顶部扩展区域
     * @param right
     *            向右边扩展区域
     * @param bottom
     *            向底部扩展区域
     */
    public void enlargeVoiceSearchTouchArea(final int left, final int top,
                                            final int right, final int bottom) {

        // Posted so it runs after layout, when the icon has real bounds; before layout getHitRect
        // yields an all-zero rect.
        mSearchPlate.post(new Runnable() {
            @Override
            public void run() {
                Rect voiceTouchRect = new Rect();
                // getHitRect gives the icon's bounds in its parent's coordinates; each side is
                // then pushed out, e.g. bounds (10,10,50,50) with left 20, top 5, right 20, bottom
                // 5 become (-10,5,70,55).
                mSearchVoice.getHitRect(voiceTouchRect);
                voiceTouchRect.left -= left;
                voiceTouchRect.top -= top;
                voiceTouchRect.right += right;
                voiceTouchRect.bottom += bottom;
                TouchDelegate touchDelegate = new TouchDelegate(
                        voiceTouchRect, mSearchVoice);
                // A view holds one TouchDelegate, so each call replaces the area set by the
                // previous call.
                mSearchPlate.setTouchDelegate(touchDelegate);
            }
        });
    }
}
