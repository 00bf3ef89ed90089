/*
 * Lays out an adapter's content as plain children of a LinearLayout rather than in a scrolling
 * list, with header views kept at the top. Headers added before an adapter stay invisible.
 * setAdapter makes them visible and removes every non-header child left by a previous adapter. It
 * then appends one group view and the first child view for each group.
 */
package com.oppo.video.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.oppo.video.home.view.ListViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class HomeLinearLayout extends LinearLayout {

    ListViewAdapter mAdapter;
    List<View> mHeardViews = new ArrayList<View>();

    public HomeLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    public void addHeaderView(View v) {
        // Headers stay hidden until setAdapter makes them visible.
        v.setVisibility(View.INVISIBLE);
        addView(v);
        mHeardViews.add(v);
    }
    public void removeHeaderView(View v) {
       removeView(v);
       mHeardViews.remove(v);
    }
    
    public void setAdapter(ListViewAdapter adapter) {
        if (adapter != null) {
            if (mAdapter != null) {
                // Runs only when an adapter was already set. Children are collected first and
                // removed afterwards, because removing them inside the index loop would shift the
                // indices of the children still to be visited.
                int childcount = this.getChildCount();
                List<View> removeViews = new ArrayList<View>();
                for (int count = 0; count < childcount; count++) {
                    View child = this.getChildAt(count);
                    if (child != null && !mHeardViews.contains(child)) {
                        removeViews.add(child);
                    }
                }
                for (View rmView : removeViews) {
                    this.removeView(rmView);
                }
            }
            for (View view : mHeardViews) {
                view.setVisibility(View.VISIBLE);
            }
            mAdapter = adapter;
            if (mAdapter != null) {
                int total = mAdapter.getGroupCount();
                for (int i = 0; i < total; i ++) {
                    // For two groups, the children after the headers are title0, grid0, title1,
                    // grid1. Only child position 0 of each group is taken, and null results are
                    // skipped.
                    View title = mAdapter.getGroupView(i, true, null, null);
                    if (title != null) {
                        addView(title);
                    }
                    View grid = mAdapter.getChildView(i, 0, false, null, null);
                    if (grid != null) {
                        addView(grid);
                    }
                }
            }
        }
    }
    
}
