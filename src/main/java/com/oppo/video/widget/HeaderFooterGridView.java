/*
 * Adds header and footer views to a GridView by wrapping the adapter given to setAdapter in
 * FixedViewsAdapter, which reports headers, then the adapter's items, then footers as one
 * sequence. The header and footer lists are read by the wrapper on every call, so adding or
 * removing one only needs notifyDataSetChanged on the current wrapper. The wrapper registers on
 * the wrapped adapter so its changes reach the grid, and setAdapter unregisters the old wrapper
 * before making a new one.
 */
package com.oppo.video.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;

/**
 * A GridView with header and footer views. Each header or footer takes one position of the grid
 * (headers first, footers last), so the item at adapter position i is at grid position
 * getHeaderViewCount() + i.
 */
public class HeaderFooterGridView extends GridView {

    /**
     * One header or footer: the view shown, what getItem returns for its position, and whether
     * isEnabled reports it as clickable.
     */
    private static class FixedView {
        View view;
        Object data;
        boolean selectable;
    }

    private final ArrayList<FixedView> mHeaders = new ArrayList<FixedView>();
    private final ArrayList<FixedView> mFooters = new ArrayList<FixedView>();
    /**
     * Null until an adapter is set; headers and footers added before then appear once the first
     * wrapper exists, since it reads the lists directly.
     */
    private FixedViewsAdapter mWrapper;

    public HeaderFooterGridView(Context context) {
        super(context);
    }

    public HeaderFooterGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HeaderFooterGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void addHeaderView(View v) {
        addHeaderView(v, null, true);
    }

    /**
     * Works before or after setAdapter; after it, the grid is told and the items move down one
     * position.
     */
    public void addHeaderView(View v, Object data, boolean isSelectable) {
        mHeaders.add(fixed(v, data, isSelectable));
        changed();
    }

    public void addFooterView(View v) {
        addFooterView(v, null, true);
    }

    public void addFooterView(View v, Object data, boolean isSelectable) {
        mFooters.add(fixed(v, data, isSelectable));
        changed();
    }

    /**
     * Removes the first footer that is this same view object, compared by identity; returns false
     * when none matches.
     */
    public boolean removeFooterView(View v) {
        for (int i = 0; i < mFooters.size(); i++) {
            if (mFooters.get(i).view == v) {
                mFooters.remove(i);
                changed();
                return true;
            }
        }
        return false;
    }

    public int getHeaderViewCount() {
        return mHeaders.size();
    }

    public int getFooterViewCount() {
        return mFooters.size();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The old wrapper stops listening, so the previous adapter no longer sends changes into
        // this grid.
        if (mWrapper != null) {
            mWrapper.release();
        }
        // Null clears the grid without a wrapper, and headers and footers are not shown.
        mWrapper = adapter == null ? null : new FixedViewsAdapter(adapter);
        super.setAdapter(mWrapper);
    }

    private static FixedView fixed(View v, Object data, boolean selectable) {
        FixedView f = new FixedView();
        f.view = v;
        f.data = data;
        f.selectable = selectable;
        return f;
    }

    private void changed() {
        if (mWrapper != null) {
            mWrapper.notifyDataSetChanged();
        }
    }

    /** The given adapter with the header views before and the footer views after its items. */
    private class FixedViewsAdapter extends BaseAdapter {
        private final ListAdapter mAdapter;
        private final DataSetObserver mObserver = new DataSetObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onInvalidated() {
                notifyDataSetInvalidated();
            }
        };

        FixedViewsAdapter(ListAdapter adapter) {
            mAdapter = adapter;
            mAdapter.registerDataSetObserver(mObserver);
        }

        void release() {
            mAdapter.unregisterDataSetObserver(mObserver);
        }

        /**
         * Returns the header or footer at a grid position, or null inside the wrapped items. With
         * 2 headers and 5 items, position 1 is the second header, position 4 gives f = -3 and so
         * item 2, and position 7 gives f = 0, the first footer.
         */
        private FixedView fixedAt(int position) {
            if (position < mHeaders.size()) {
                return mHeaders.get(position);
            }
            int f = position - mHeaders.size() - mAdapter.getCount();
            return f >= 0 ? mFooters.get(f) : null;
        }

        @Override
        public int getCount() {
            return mHeaders.size() + mAdapter.getCount() + mFooters.size();
        }

        @Override
        public Object getItem(int position) {
            FixedView f = fixedAt(position);
            return f != null ? f.data : mAdapter.getItem(position - mHeaders.size());
        }

        @Override
        public long getItemId(int position) {
            FixedView f = fixedAt(position);
            // Headers and footers all get id -1.
            return f != null ? -1 : mAdapter.getItemId(position - mHeaders.size());
        }

        @Override
        public boolean areAllItemsEnabled() {
            // False because a header or footer may be unselectable, so the grid must ask isEnabled
            // for each position.
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            FixedView f = fixedAt(position);
            return f != null ? f.selectable : mAdapter.isEnabled(position - mHeaders.size());
        }

        @Override
        public int getViewTypeCount() {
            return mAdapter.getViewTypeCount() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            FixedView f = fixedAt(position);
            // Header and footer views are never recycled into other positions.
            return f != null ? IGNORE_ITEM_VIEW_TYPE : mAdapter.getItemViewType(position - mHeaders.size());
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Fixed views are returned as they are and convertView is not used for them; item
            // positions lose the header count before reaching the wrapped adapter.
            FixedView f = fixedAt(position);
            if (f != null) {
                return f.view;
            }
            return mAdapter.getView(position - mHeaders.size(), convertView, parent);
        }
    }
}
