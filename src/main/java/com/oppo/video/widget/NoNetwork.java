/*
 * Builds a vertical, horizontally centered panel that shows a network-error image with a message
 * below it, from an inflated layout. All three constructors run the same setup. That setup picks a
 * dark or light error image from the current theme and sets a top padding from resources. Setters
 * let callers replace the image, the message text and the text color afterwards. The nested image
 * view class only forwards its calls to ImageView.
 */
package com.oppo.video.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oppo.video.R;
import com.oppo.video.theme.ThemeManager;

/**
 * 放在app内部,还连接的网络置灰的盖板
 */
public class NoNetwork extends LinearLayout {

    private NoNetworkView iv;
    private TextView mMessage;
    
    public NoNetwork(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initNoNetwork(context);
    }

    public NoNetwork(Context context, AttributeSet attrs) {
        super(context, attrs);
        initNoNetwork(context);
    }

    public NoNetwork(Context context) {
        super(context);
        initNoNetwork(context);        
    }
    
    private void initNoNetwork(Context context) {
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        // Inflating into this view attaches the layout's children here, so the findViewById calls
        // below must come after this line.
        inflate(context, R.layout.no_network_layout, this);
        iv = (NoNetworkView) findViewById(R.id.no_network);
        // The theme is read once, during construction. A later theme change does not swap the
        // image unless setImage is called again.
        if (ThemeManager.getInstance().getIsBlackTheme()) {
            setImage(R.drawable.network_error_black);
        } else {
            setImage(R.drawable.network_error);
        }
        mMessage = (TextView) findViewById(R.id.message);
        // This runs after the super constructor, so it replaces any padding set through XML
        // attributes. Only the top side is nonzero.
        int paddingtop = getResources().getDimensionPixelSize(
                R.dimen.qiyi_oppo_empty_bottle_padding_top);
        setPadding(0, paddingtop, 0, 0);
    }

    public void setImage(int resId) {
        Drawable drawable = getResources().getDrawable(resId);
        setImage(drawable);
    }
    public void setImage(Drawable drawable) {
        iv.setImageDrawable(drawable);
    }

    public void setMessage(int id) {
        String msg = getResources().getString(id);
        setMessage(msg);
    }

    public void setMessage(String msg) {
        mMessage.setText(msg);
    }

    public void setTextColor(int color) {
        mMessage.setTextColor(color);

    }

    public static class NoNetworkView extends ImageView {

        public NoNetworkView(Context context) {
            super(context);
        }

        public NoNetworkView(Context context, AttributeSet attrs) {
            this(context, attrs, 0);
        }

        public NoNetworkView(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);
        }

        public void setImageResource(int resId) {
            super.setImageResource(resId);
        }

        public void setImageDrawable(Drawable drawable) {
            super.setImageDrawable(drawable);
        }

        @Override
        protected void onAttachedToWindow() {
            super.onAttachedToWindow();
        }
    }
}
