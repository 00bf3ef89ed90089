/*
 * LinkedHashMap capped at maxCapacity. When an insertion pushes the size over the cap, the entry
 * inserted earliest is dropped: with a cap of 2, putting a, b and c leaves b and c.
 */
package com.oppo.video.widget;

import com.oppo.video.utils.MyLog;

import java.util.LinkedHashMap;
import java.util.Map;

public class OppoLinkedHashMap<K, V> extends LinkedHashMap<K, V> {

    private static final String TAG = "OppoLinkedHashMap";

    private final int maxCapacity;

    public OppoLinkedHashMap(int maxCapacity) {
        super(maxCapacity);
        this.maxCapacity = maxCapacity;
        MyLog.d(TAG, "maxCapacity = " + maxCapacity);
    }

    @Override
    protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
        // Logs the eldest key on every insertion check, even when nothing is removed.
        MyLog.d(TAG, "removeEldestEntry, key = " + eldest.getKey());
        return size() > maxCapacity;
    }
}
