/*
 * ImageView used as a menu entry that can paint a text label, centred both ways, over its image or
 * background. The icon constructor leaves the label and paint unset until setText is called; the
 * title constructor loads the label, picks text colours by theme and builds the paint at once. On
 * each draw the paint colour follows isEnabled.
 */
package com.oppo.video.basic.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.oppo.video.R;
import com.oppo.video.theme.ThemeManager;

/**
 * 自定义的OptionMenu Item类, 提供彩色背景, 图标和文字.
 *
 */
public class OptionMenuItem extends ImageView {

    /**
     * Static, so colours loaded by the title constructor apply to every instance drawn afterwards.
     */
    private static int TEXT_COLOR_ENABLED = 0xFF333333;
    private static int TEXT_COLOR_DISABLED = 0xFFD5D5D5;

    private String mText;
    private Paint mPaint;
    /**
     * 0 means not yet computed; onDraw computes it from the first drawn height and reuses it.
     */
    private float mBaseline = 0f;

    /**
     * This form leaves the paint unset until setText is called.
     */
    public OptionMenuItem(Context context, int optionId, int iconResId) {
        this(context, null);
        setId(optionId);
        setImageResource(iconResId);
    }

    public OptionMenuItem(Context context, int optionId, int titleResId, int bgResId) {
        this(context, null);
        mText = getResources().getString(titleResId);
        // The theme is read at construction only; colours are not re-read when the item is drawn.
        if (ThemeManager.getInstance().getIsBlackTheme()) {
            TEXT_COLOR_ENABLED = getResources().getColor(R.color.oppo_text_color_large_black);
            TEXT_COLOR_DISABLED = getResources().getColor(R.color.oppo_text_color_disable_black);
        } else {
            TEXT_COLOR_ENABLED = getResources().getColor(R.color.oppo_option_menu_bar_text_color_enable);
            TEXT_COLOR_DISABLED = getResources().getColor(R.color.oppo_option_menu_bar_text_color_disable);
        }
        setId(optionId);
        setBackgroundResource(bgResId);
        initPaint();
        invalidate();
    }

    public OptionMenuItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public OptionMenuItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private void initPaint() {

        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        float textSize = getResources().getDimensionPixelSize(R.dimen.oppo_action_bar_title_text_size);
        mPaint.setTextSize(textSize);
        mPaint.setTextAlign(Paint.Align.CENTER);
        // Starting colour only; onDraw overwrites it from isEnabled on every draw.
        mPaint.setColor(TEXT_COLOR_DISABLED);
    }

    private void changePaintColor(boolean isEnable) {
        int color = isEnable ? TEXT_COLOR_ENABLED : TEXT_COLOR_DISABLED;
        mPaint.setColor(color);
    }

    public void setText(String text) {
        mText = text;
        if (mPaint == null) {
            initPaint();
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (mText != null) {
            if (mBaseline == 0f) {
                //计算文字高度
                Paint.FontMetrics fm = mPaint.getFontMetrics();
                float dist = fm.bottom - fm.top;
                //计算baseline的offset
                mBaseline = getHeight() - (getHeight() - dist) / 2 - fm.bottom;
            }
            //更改paint颜色
            changePaintColor(isEnabled());
            // Half the width places the text centre because the paint uses Align.CENTER.
            canvas.drawText(mText, getWidth() / 2, mBaseline, mPaint);
        }
    }
}
