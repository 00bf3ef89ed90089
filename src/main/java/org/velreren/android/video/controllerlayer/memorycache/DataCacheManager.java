/*
 * Holds the data caches in a list indexed by the IDataCacheManager type constants and forwards
 * each call to the cache at that index; init builds only the recent-play RCCache at index 0. init
 * runs once until clear resets the flag, and it ties the cache to the current user by loading with
 * the logged-in user id and observing UserInfo. Calls before init or after clear find an empty
 * list, so get(dataType) throws IndexOutOfBoundsException.
 */
package org.velreren.android.video.controllerlayer.memorycache;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import org.velreren.android.corejar.QYVedioLib;
import org.velreren.android.corejar.model.BaseData;
import org.velreren.android.corejar.model.UserInfo;
import org.velreren.android.video.controllerlayer.UserInfoController;

/**
 * @Description: [实现对数据对象的缓存功能，目前实现的是：最近播放视频]
 */

public class DataCacheManager implements IDataCacheManager , Observer {

    private boolean mIsinit;

    /**
     * The position in this list is the dataType value callers pass, so caches must be added in
     * constant order.
     */
    private ArrayList<BaseCache<? extends BaseData>> mDataList;

    public DataCacheManager() {
        mDataList = new ArrayList<BaseCache<? extends BaseData>>();
    }


    /**
     * 初始化
     */
    public void init() {
        // 如果初始化过了就不再执行了
        if (!mIsinit) {
            // 最近播放视频
            BaseCache<? extends BaseData> rc = new RCCache();
            // 最近播放数据对象的初始化
            String uid = null;
            // uid stays null unless a user is logged in; RCCache.init loads records for whatever
            // uid it gets.
            if (UserInfoController.isLogin(null)) {
                uid = QYVedioLib.getUserInfo().getLoginResponse().getUserId();
            }
            
            rc.init(uid);
            mDataList.add(rc);
            // 观察者模式 当用户状态改变（登录，注销）时此方法会主动执行
            QYVedioLib.getUserInfo().addObserver(this);
            mIsinit = true;
        }
    }

    /**
     * 清除
     */
    public void clear() {
        QYVedioLib.getUserInfo().deleteObserver(this);
        mDataList.clear();
        mIsinit = false;
    }

    /**
     * 获取缓存数据
     * 
     * @param dataType
     * @param e
     * @return
     */
    public BaseData getData(int dataType, String e) {
        // dataType must be a valid index, such as DATA_TYPE_RC (0); any other value with one cache
        // loaded throws.
        return mDataList.get(dataType).getData(e);
    }

    public List<? extends BaseData> getDataAll(int dataType) {
        return mDataList.get(dataType).getAll();
    }

    /**
     * The cast is unchecked, so the caller must pass the item type that matches the cache at
     * dataType.
     */
    @SuppressWarnings("unchecked")
    public <T extends BaseData> void saveData(int dataType, T t) {
        ((BaseCache<T>) mDataList.get(dataType)).save(t);
    }

    @SuppressWarnings("unchecked")
    public <T extends BaseData> void saveData(int dataType, List<T> list) {
        ((BaseCache<T>) mDataList.get(dataType)).save(list);
    }

    public boolean delete(int dataType, String t) {
        return mDataList.get(dataType).delete(t);
    }

    @SuppressWarnings("unchecked")
    public <T extends BaseData> boolean delete(int dataType, List<T> list) {
        return ((BaseCache<T>) mDataList.get(dataType)).delete(list);
    }
    
    @SuppressWarnings("unchecked")
    public <T extends BaseData> void deleteAll(int dataType) {
        ((BaseCache<T>) mDataList.get(dataType)).deleteAll();
    }


    /**
     * 主要判断用户登录状态变化
     */
    @Override
    public void update(Observable obeservable, Object data) {

        if (obeservable instanceof UserInfo) {
            // data is cast to USER_STATUS, so notifications from UserInfo must carry that enum; a
            // null status makes the switch throw NullPointerException.
            UserInfo.USER_STATUS status = (UserInfo.USER_STATUS) data;
            String uid = null;
            BaseCache<? extends BaseData> rCCache;
            switch (status) {
                case LOGIN:
                    if (UserInfoController.isLogin(null)) {
                        uid = QYVedioLib.getUserInfo().getLoginResponse().getUserId();
                    }
                    break;
                case LOGOUT:
                case LOGOUT_FROMUSER:
                    rCCache = new RCCache();
                    rCCache.init("");
                    break;
                default:
                    break;
            }
            // For every status the recent-play cache is emptied and reloaded; uid is the user id
            // only after LOGIN while isLogin is true, and null otherwise.
            mDataList.get(DATA_TYPE_RC).cleanCache();
            mDataList.get(DATA_TYPE_RC).init(uid);
        }
    }

}
