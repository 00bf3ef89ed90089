/*
 * Gives callers one place to reach the data caches: each method passes its type index and
 * arguments unchanged to a single DataCacheManager it owns. init must run before the other calls,
 * and clearDataCache undoes it.
 */
package org.velreren.android.video.controllerlayer.memorycache;

import java.util.List;

import org.velreren.android.corejar.model.BaseData;

/**
 * @Description: [封装所有缓存处理]
 */
public class DataCacheController {

    /**
     * Created with the controller, so the manager holds no caches until init is called.
     */
    private DataCacheManager mDataCache = new DataCacheManager();

    public void init() {
        // 本类是对所有数据缓存的一个管理，提供对缓存的统一管理，在实现类中进行具体的实现
        mDataCache.init();
    }

    public void clearDataCache() {
        mDataCache.clear();
    }

    public BaseData getData(int dataType, String e) {
        return mDataCache.getData(dataType, e);
    }

    public List<? extends BaseData> getDataAll(int dataType) {
        return mDataCache.getDataAll(dataType);
    }

    public <T extends BaseData> void saveData(int dataType, T t) {
        mDataCache.saveData(dataType, t);
    }

    public <T extends BaseData> void saveData(int dataType, List<T> list) {
        mDataCache.saveData(dataType, list);
    }

    public boolean delete(int dataType, String e) {
        return mDataCache.delete(dataType, e);
    }
    
    public void deleteAll(int dataType) {
        mDataCache.deleteAll(dataType);
    }

    public <T extends BaseData> boolean delete(int dataType, List<T> list) {
        return mDataCache.delete(dataType, list);
    }
}
