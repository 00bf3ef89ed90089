/*
 * Keeps BaseData items in memory in a Hashtable keyed by each item's getID(), and passes saves and
 * deletes on to a store through four abstract persistent hooks that subclasses supply. The map is
 * changed first and the hook is called after it, so getData and getAll see a change before it is
 * stored. init is how a subclass fills the map, while cleanCache empties only memory and calls no
 * hook.
 */
package org.velreren.android.video.controllerlayer.memorycache;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.velreren.android.corejar.model.BaseData;

/**
 * 所有类型数据缓存的抽象类
 *
 * @param <T>
 */
public abstract class BaseCache<T extends BaseData> {
    /**
     * 存放数据的Hashtable
     */
    protected Hashtable<String, T> mCache = new Hashtable<String, T>();

    /**
     * 清除cache，不清除数据库
     */
    public void cleanCache() {
        mCache.clear();
    }

    /**
     * 初始化cache，从数据库中查出cache需要的的数据
     *
     * @param objects
     */
    public abstract void init(Object... objects);

    /**
     * 根据key，获取T类型的数据
     *
     * @param key
     * @return
     */
    public T getData(String key) {
        return mCache.get(key);
    }

    /**
     * 获取cache中所有的数据
     *
     * @return
     */
    public List<T> getAll() {
        // Returns a new list on each call, so a caller changing it does not touch the map; the
        // order follows the Hashtable values, not insertion.
        return new ArrayList<T>(mCache.values());
    }

    /**
     * 保存单个数据
     *
     * @param t
     */
    public void save(T t) {
        mCache.put(t.getID(), t);
        persistentSave(t);
    }

    /**
     * 缓存中批量保存数据
     *
     * @param list
     */
    public void save(List<T> list) {
        for (T t : list) {
            mCache.put(t.getID(), t);
        }
        persistentSave(list);
    }

    /**
     * 删除一个数据
     * 从cache中同时删除数据库中的数据
     *
     * @param key
     */
    public boolean delete(String key) {
        T t = mCache.remove(key);
        if (t != null) {
            persistentDelte(t);
        }
        return t != null;
    }

    /**
     * 删除批量数据
     * 从cache中同时删除数据库中的数据
     *
     * @param list
     */
    public boolean delete(List<T> list) {
        boolean r = false;
        for (T t : list) {
            // The |= keeps r true once any id was present; with an empty list r stays false.
            r |= mCache.remove(t.getID()) != null;
        }
        // The whole list goes to the store, including items that were not in memory.
        persistentDelte(list);
        return r;
    }

    /**
     * 清空cache中所有的数据
     * 从cache中同时清空数据库中的所有数据
     */
    public void deleteAll() {
        // The values are copied before clear so the store hook still gets every removed item.
        List<T> list = new ArrayList<T>(mCache.values());
        mCache.clear();
        persistentDelte(list);
    }

    /**
     * 从数据库中删除单个数据
     *
     * @param t
     */
    protected abstract void persistentDelte(T t);

    /**
     * 从数据库中保存单个数据
     *
     * @param t
     */
    protected abstract void persistentSave(T t);

    /**
     * 从数据库中保存批量数据
     *
     * @param list
     */
    protected abstract void persistentSave(List<T> list);

    /**
     * 从数据库中删除批量数据
     *
     * @param list
     */
    protected abstract void persistentDelte(List<T> list);

}
