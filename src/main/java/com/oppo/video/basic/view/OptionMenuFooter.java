/*
 * Builds and manages a horizontal bar of menu item views in code rather than XML. Callers add the
 * panel from getPannel to their own layout, pass item views to addMenuItems and attach one shared
 * click listener, which is also stored as each item's tag. Lookups by id search the panel, and
 * show, hide and hideAndShow pair the panel with animations from ViewAnimationHelper.
 */
package com.oppo.video.basic.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.oppo.video.R;
import com.oppo.video.utils.ViewAnimationHelper;

import java.util.ArrayList;
import java.util.List;

public class OptionMenuFooter {
    
    private LinearLayout mPannel;
    /**
     * Replaced, not extended, by addMenuItems; starts empty so the listener setter and lookups
     * work before any items are added.
     */
    private List<View> mItems = new ArrayList<View>();
    private OnMenuItemClickListener mOnMenuItemClickListener;
    
    public interface OnMenuItemClickListener extends View.OnClickListener {
    }
    
    public OptionMenuFooter(Context context) {
        mPannel = new LinearLayout(context);
        mPannel.setId(R.id.option_menu_bottom);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        mPannel.setLayoutParams(params);
        mPannel.setOrientation(LinearLayout.HORIZONTAL);
        mPannel.setGravity(Gravity.CENTER_VERTICAL);
    }

    public View getPannel() {
        return mPannel;
    }
    
    public List<View> getItems() {
        return mItems;
    }
    
    /**
     * 设置背景图片
     * 
     */
    public void setBackground(Drawable d) {
        mPannel.setBackgroundDrawable(d);
    }
    
    /**
     * 设置两边padding是多少
     * 
     */
    public void setLeftRightPadding(int rightPaddingResId) {
        // The argument is a dimension resource id; the same pixel size goes on both sides, and top
        // and bottom padding are reset to 0.
        final float offsetValue = mPannel.getResources().getDimensionPixelSize(rightPaddingResId);
        mPannel.setPadding((int) offsetValue, 0, (int) offsetValue, 0);
    }

    public void addMenuItems(List<View> items) {
        final int size = items.size();
        for (int i = 0; i < size; i++) {
            // Each item wraps its content and gets weight 1, so leftover width is split evenly;
            // with four items each gets a quarter of the spare space.
            final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
            mPannel.addView(items.get(i), params);
            items.get(i).setClickable(true);
            if (mOnMenuItemClickListener != null) {
                items.get(i).setOnClickListener(mOnMenuItemClickListener);
                // The tag marks the item as already wired; setOnMenuItemClickListener checks it to
                // skip re-wiring.
                items.get(i).setTag(mOnMenuItemClickListener);
            }
        }
        // Keeps the caller's list itself; views added by an earlier call stay in the panel but are
        // no longer in this list.
        mItems = items;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener l) {
        mOnMenuItemClickListener = l;
        //设置过之后就不用再重新设置了
        if (!mItems.isEmpty() && mItems.get(0).getTag() == null) {
            for (int i = 0; i < mItems.size(); i++) {
                mItems.get(i).setOnClickListener(l);
                mItems.get(i).setTag(l);
            }
        }
    }

    /**
     * 设置Menu项是否可用
     * 
     */
    public void setMenuItemEnabled(int itemId, boolean enable) {
        View item = mPannel.findViewById(itemId);
        if (item != null) {
            item.setEnabled(enable);
        }
    }
    
    public void setMenuItemBackground(int itemId, int normalResId) {
        View item = mPannel.findViewById(itemId);
        if (item != null) {
            item.setBackgroundResource(normalResId);
        }
    }

    public OptionMenuItem findMenuItemById(int itemId) {
        for (View v : mItems) {
            if (v.getId() == itemId) {
                // The cast assumes the view with that id is an OptionMenuItem; any other view type
                // throws ClassCastException.
                return (OptionMenuItem) v;
            }
        }
        return null;
    }

    public void showMenuItem(int id) {
        View item = mPannel.findViewById(id);
        if(item!=null)
            item.setVisibility(View.VISIBLE);
    }

    public void hideMenuItem(int id) {
        View item = mPannel.findViewById(id);
        if(item!=null)
            item.setVisibility(View.GONE);
    }

    public void show() {
        ViewAnimationHelper.makeBottomIn(mPannel);
        mPannel.setVisibility(View.VISIBLE);
    }

    public void hide() {
        ViewAnimationHelper.makeBottomOut(mPannel);
        mPannel.setVisibility(View.GONE);
    }
    
    public void hideAndShow() {
        ViewAnimationHelper.makeBottomTransit(mPannel);
    }
}
