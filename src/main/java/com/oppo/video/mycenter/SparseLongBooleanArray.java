package com.oppo.video.mycenter;

import android.util.LongSparseArray;

/**
 * Maps video ids (longs) to a marked flag, in key order; a key never put reads as false.
 */
public class SparseLongBooleanArray {
    private final LongSparseArray<Boolean> mValues = new LongSparseArray<Boolean>();

    public void put(long key, boolean value) {
        mValues.put(key, value);
    }

    public boolean get(long key) {
        return mValues.get(key, Boolean.FALSE);
    }

    public int size() {
        return mValues.size();
    }

    public long getKey(int index) {
        return mValues.keyAt(index);
    }

    public boolean getValue(int index) {
        return mValues.valueAt(index);
    }

    public boolean valueAt(int index) {
        return getValue(index);
    }

    public void delete(long key) {
        mValues.delete(key);
    }

    public void clear() {
        mValues.clear();
    }
}
