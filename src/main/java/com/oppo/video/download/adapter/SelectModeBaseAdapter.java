/*
 * Base for list adapters that support multi-selection. It keeps the rows in mData, the chosen
 * items in mSelectedSet and a select-mode flag that subclasses read in getView. select and
 * unselect refresh the list and report the total and selected counts to registered
 * OnSelectChangedListeners. selectAll and unselectAll refresh the list without reporting to the
 * listeners.
 */
package com.oppo.video.download.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import com.oppo.video.utils.MyLog;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class SelectModeBaseAdapter<T> extends BaseAdapter {
    private final static String TAG = "SelectModeBaseAdapter";

    protected boolean mIsSelectMode = false;
    /**
     * A HashSet, so membership follows T's equals and hashCode. Equal items count once, and
     * selectAll can then report fewer selections than mData.size(). getSelectedSet hands out this
     * same set.
     */
    protected Set<T> mSelectedSet = new HashSet<T>();
    protected List<T> mData = new ArrayList<T>();
    protected List<OnSelectChangedListener> mSelectListeners;
    protected Context mContext;

    public interface OnSelectChangedListener {
        public void onSelectChanged(int all, int selected);
    }

    public SelectModeBaseAdapter(Context ctx) {
        mContext = ctx;
    }

    /**
     * The elements are copied into the adapter's own list. mSelectedSet is left untouched, so
     * items selected earlier remain in it even if the new list lacks them.
     */
    public void setData(List<T> datas) {
        mData.clear();
        mData.addAll(datas);
        notifyDataSetChanged();
    }

    public void setSelectMode(boolean mode) {

        mIsSelectMode = mode;
        notifyDataSetChanged();
    }

    public void setSelectModeByPosition(int position) {

    }

    public boolean getSelectMode() {
        return mIsSelectMode;
    }

    public Set<T> getSelectedSet() {
        return mSelectedSet;
    }

    /**
     * Adding an item that is already selected leaves the count the same, but the list refresh and
     * the listener callback still happen.
     */
    public void select(T obj) {
        mSelectedSet.add(obj);
        notifyDataSetChanged();
        notifySelectChanged(mData.size(), mSelectedSet.size());
    }

    public void unselect(T obj) {
        mSelectedSet.remove(obj);
        notifyDataSetChanged();
        notifySelectChanged(mData.size(), mSelectedSet.size());
    }

    public void toggleSelect(T obj) {
        MyLog.d(TAG, "toggleSelect, obj=" + obj);
        if (isSelected(obj)) {
            unselect(obj);
        } else {
            select(obj);
        }
    }

    public boolean isSelected(T obj) {
        return mSelectedSet.contains(obj);
    }

    /**
     * Unlike select, this refreshes the list but does not call notifySelectChanged.
     */
    public void selectAll() {
        mSelectedSet.addAll(mData);
        notifyDataSetChanged();
    }

    public void unselectAll() {
        mSelectedSet.clear();
        notifyDataSetChanged();
    }

    public int getSelectedCount() {
        MyLog.d(TAG, "getSelectedCount, size=" + mSelectedSet.size());
        return mSelectedSet.size();
    }

    public void remove() {

    }

    @Override
    public int getCount() {

        return mData.size();
    }

    public void registerSelectListener(OnSelectChangedListener listener) {
        if (mSelectListeners == null) {
            mSelectListeners = new ArrayList<OnSelectChangedListener>();
        }
        mSelectListeners.add(listener);
    }

    public void unregisterSelectListener(OnSelectChangedListener listener) {
        if (mSelectListeners == null) {
            return;
        }
        mSelectListeners.remove(listener);
    }

    public void notifySelectChanged(int all, int selected) {
        // 尚未注册任何监听时列表为空
        if (mSelectListeners == null) {
            return;
        }
        for (OnSelectChangedListener l : mSelectListeners) {
            l.onSelectChanged(all, selected);
        }
    }
}
