package com.iqiyi.video.download.engine.cache;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A list of items kept in order and indexed by an id that the subclass takes from each item.
 */
public abstract class XBaseAdapterIdDataSource<T> {
    private final Map<String, T> mItems = new LinkedHashMap<String, T>();

    public abstract String getId(T item);

    public abstract String getSourceName();

    /** Called when an item at the given position is replaced by a new one with the same id. */
    public abstract void replace(int index, T item);

    public synchronized void add(T item) {
        String id = getId(item);
        if (mItems.containsKey(id)) {
            int index = new ArrayList<String>(mItems.keySet()).indexOf(id);
            replace(index, item);
        }
        mItems.put(id, item);
    }

    public synchronized void addAll(Collection<? extends T> items) {
        for (T item : items) {
            add(item);
        }
    }

    public synchronized T getById(String id) {
        return mItems.get(id);
    }

    public synchronized boolean contains(String id) {
        return mItems.containsKey(id);
    }

    public synchronized T removeById(String id) {
        return mItems.remove(id);
    }

    public synchronized int size() {
        return mItems.size();
    }

    public synchronized void clear() {
        mItems.clear();
    }

    /** A copy of all items in order. */
    public synchronized List<T> copyAll() {
        return new ArrayList<T>(mItems.values());
    }
}
