// Stand-in for the vendor ROM's com.oppo.widget.OppoOptionMenuBar (ROM framework class, not available):
// a bottom bar that shows the items of a menu resource as buttons and reports the one pressed.
package com.oppo.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupMenu;

import java.util.ArrayList;
import java.util.List;

public class OppoOptionMenuBar extends LinearLayout {

    public interface OnOptionsItemSelectedListener {
        boolean onOptionsItemSelected(OppoMenuItem item);
    }

    private final List<OppoMenuItem> mItems = new ArrayList<OppoMenuItem>();
    private OnOptionsItemSelectedListener mListener;
    private ColorStateList mTextColor;
    private int mMajorVisibility = VISIBLE;

    public OppoOptionMenuBar(Context context) {
        this(context, null);
    }

    public OppoOptionMenuBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    public void setMenuItems(int menuRes) {
        setMenuItems(menuRes, true);
    }

    public void setMenuItems(int menuRes, boolean animate) {
        Menu menu = new PopupMenu(getContext(), this).getMenu();
        new MenuInflater(getContext()).inflate(menuRes, menu);
        mItems.clear();
        for (int i = 0; i < menu.size(); i++) {
            mItems.add(new OppoMenuItem(menu.getItem(i)));
        }
        invalidateOptionMenuBar();
    }

    public void setOnOptionsItemSelectedListener(OnOptionsItemSelectedListener listener) {
        mListener = listener;
    }

    public void setMenuItemEnabled(int id, boolean enabled) {
        OppoMenuItem item = find(id);
        if (item != null) {
            item.mEnabled = enabled;
            invalidateOptionMenuBar();
        }
    }

    public void setMenuItemVisible(int id, boolean visible) {
        OppoMenuItem item = find(id);
        if (item != null) {
            item.mVisible = visible;
            invalidateOptionMenuBar();
        }
    }

    public void setMajorOperationVisibility(int visibility) {
        mMajorVisibility = visibility;
        invalidateOptionMenuBar();
    }

    public void setMajorOperationTextColor(ColorStateList colors) {
        mTextColor = colors;
        invalidateOptionMenuBar();
    }

    public void setMajorOperationMenuBarHeight(int height) {
        setMinimumHeight(height);
    }

    public void setMajorMenuItemBackground(Drawable left, Drawable middle, Drawable right, Drawable single) {
    }

    public void setMajorMenuItemDivider(Drawable divider) {
    }

    public void disableItemMoreAnimation() {
    }

    /** Rebuilds the buttons from the items' current state. */
    public void invalidateOptionMenuBar() {
        removeAllViews();
        if (mMajorVisibility != VISIBLE) {
            return;
        }
        for (final OppoMenuItem item : mItems) {
            if (!item.mVisible) {
                continue;
            }
            Button button = new Button(getContext());
            button.setId(item.mId);
            button.setText(item.mTitle);
            button.setEnabled(item.mEnabled);
            if (mTextColor != null) {
                button.setTextColor(mTextColor);
            }
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onOptionsItemSelected(item);
                    }
                }
            });
            addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
    }

    private OppoMenuItem find(int id) {
        for (OppoMenuItem item : mItems) {
            if (item.mId == id) {
                return item;
            }
        }
        return null;
    }
}
