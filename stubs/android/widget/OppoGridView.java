// Stand-in for the vendor ROM's android.widget.OppoGridView (a ROM framework class, not available): a
// GridView that also takes header and footer views; here each one shows as a cell before or after the
// adapter's items.
package android.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class OppoGridView extends GridView {

    private final List<View> mHeaders = new ArrayList<View>();
    private final List<View> mFooters = new ArrayList<View>();
    private ListAdapter mAdapter;

    public OppoGridView(Context context) {
        super(context);
    }

    public OppoGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OppoGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void addHeaderView(View v) {
        mHeaders.add(v);
        rewrap();
    }

    public void addFooterView(View v) {
        mFooters.add(v);
        rewrap();
    }

    public boolean removeFooterView(View v) {
        boolean removed = mFooters.remove(v);
        rewrap();
        return removed;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        mAdapter = adapter;
        super.setAdapter(adapter == null ? null : new Wrapper(adapter));
    }

    private void rewrap() {
        if (mAdapter != null) {
            super.setAdapter(new Wrapper(mAdapter));
        }
    }

    /** Headers, then the adapter's items, then footers; positions are the grid's. */
    private class Wrapper extends BaseAdapter {
        private final ListAdapter mInner;
        private final List<View> mHead = new ArrayList<View>(mHeaders);
        private final List<View> mFoot = new ArrayList<View>(mFooters);

        Wrapper(ListAdapter inner) {
            mInner = inner;
            inner.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onInvalidated() {
                    notifyDataSetInvalidated();
                }
            });
        }

        @Override
        public int getCount() {
            return mHead.size() + mInner.getCount() + mFoot.size();
        }

        @Override
        public Object getItem(int position) {
            int p = position - mHead.size();
            return p >= 0 && p < mInner.getCount() ? mInner.getItem(p) : null;
        }

        @Override
        public long getItemId(int position) {
            int p = position - mHead.size();
            return p >= 0 && p < mInner.getCount() ? mInner.getItemId(p) : -1;
        }

        @Override
        public int getViewTypeCount() {
            return mInner.getViewTypeCount() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            int p = position - mHead.size();
            if (p >= 0 && p < mInner.getCount()) {
                return mInner.getItemViewType(p);
            }
            return IGNORE_ITEM_VIEW_TYPE;
        }

        @Override
        public boolean isEnabled(int position) {
            int p = position - mHead.size();
            return p >= 0 && p < mInner.getCount() && mInner.isEnabled(p);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (position < mHead.size()) {
                return mHead.get(position);
            }
            int p = position - mHead.size();
            if (p < mInner.getCount()) {
                return mInner.getView(p, convertView, parent);
            }
            return mFoot.get(p - mInner.getCount());
        }
    }
}
