/*
 * Caches recently played RC records for one uid, both in the inherited map and in mList, which
 * holds at most RC_LIMIT (20) records ordered by addtime, newest first. init loads the stored
 * records for the uid and keeps the first 20. Each save removes any record with the same id,
 * inserts the new one at its sorted place, and drops the oldest once the list grows past 20.
 * Deletes remove from the map and mList before queuing a database task through the request
 * controller.
 */
package org.velreren.android.video.controllerlayer.memorycache;

import java.util.ArrayList;
import java.util.List;

import org.velreren.android.corejar.QYVedioLib;
import org.velreren.android.corejar.model.RC;
import org.velreren.android.video.controllerlayer.ControllerManager;
import org.velreren.android.video.controllerlayer.UserInfoController;
import org.velreren.android.video.controllerlayer.dbtask.DBTaskDeleteRC;
import org.velreren.android.video.controllerlayer.dbtask.DBTaskSaveRC;
import org.velreren.android.video.controllerlayer.dbtask.DataBaseFactory;

/**
 * 最近播放视频的缓存，按添加时间倒序保存
 */

public class RCCache extends BaseCache<RC>{
    
    /** 最近播放视频限制数量 */
    private static final int RC_LIMIT = 20;
    /** RC 的list，方便显示 */
    private List<RC> mList;

    private String uid;

    @Override
    public void init(Object... objects) {
        // objects[0] must be a String or null; an empty array throws
        // ArrayIndexOutOfBoundsException.
        uid = (String) objects[0];
        mList = new ArrayList<RC>(RC_LIMIT);
        mList = DataBaseFactory.mRCOp.getLocalRc(uid);
        // Keeps only the first RC_LIMIT records in the order getLocalRc returns them; of 25 loaded
        // records, indices 0 to 19 stay.
        if (mList.size() > RC_LIMIT) {
            List<RC> t = new ArrayList<RC>();
            for (int i = 0; i < RC_LIMIT; i++) {
                t.add(mList.get(i));
            }
            mList = t;
        }
        for (RC rc : mList) {
            mCache.put(rc.getID(), rc);
        }
    }

    @Override
    public void save(List<RC> list) {
        for (RC t : list) {
            // Passing false skips the per-item database task, because the whole list is stored
            // once below.
            save(t, false);
        }
        persistentSave(list);
    }

    @Override
    public void save(RC t) {
        save(t, true);
    }

    private void save(RC rc, boolean db) {
        // Removing the old entry first means saving the same id twice leaves one copy in mList.
        if (mCache.containsKey(rc.getID())) {
            mList.remove(mCache.get(rc.getID()));
        }
        insert(mList, rc);
        // Past the limit the list holds 21 records; the id of the last, oldest one leaves the map
        // and only the first 20 are kept.
        if (mList.size() > RC_LIMIT) {
            mCache.remove(mList.get(mList.size() - 1).getID());
            mCache.put(rc.getID(), rc);
            List<RC> t = new ArrayList<RC>();
            for (int i = 0; i < RC_LIMIT; i++) {
                t.add(mList.get(i));
            }
            mList = t;
        } else {
            mCache.put(rc.getID(), rc);
        }
        if (db) {
            persistentSave(rc);
        }
    }

    // 二分查找插入位置，按addtime从大到小排列
    private int insert(List<RC> dist, RC rc) {
        // Binary search on addtime in descending order; an equal addtime stops at that index, so
        // the new record goes before it. Example: addtimes [50, 30, 10] and a new 40 give m=1, and
        // 40>30 so b=0; then m=0, and 40<50 so a=1; the loop ends and 40 goes in at index 1.
        int a = 0;
        int b = dist.size() -1;
        int m;
        while(a<=b){
            m = (a+b)/2;
            if(rc.addtime == dist.get(m).addtime){
                a = m;
                break;
            }else if(rc.addtime>dist.get(m).addtime){
                b = m-1;
            }else{
                a = m+1;
            }
        }
        mList.add(a, rc);
        return a;
    }

    @Override
    public List<RC> getAll(){
        // Returns mList itself, not a copy, so callers see later changes and could alter the
        // cache's order.
        return mList;
    }

    @Override
    public boolean delete(List<RC> list) {
        boolean r = false;
        // Iterates over a copy, so passing mList itself (as returned by getAll) still works while
        // mList is being changed.
        List<RC> tempList = new ArrayList<RC>(list);
        for (RC t : tempList) {
            RC removed = mCache.remove(t.getID());
            mList.remove(removed);
            r |= removed != null; 
        }
        persistentDelte(tempList);
        return r;
    }

    @Override
    public void deleteAll() {
        mList.clear();
        super.deleteAll();
    }

    @Override
    public boolean delete(String key) {
        // mList is cleaned here because super.delete updates only the map and the store.
        if (mCache.containsKey(key)) {
            mList.remove(mCache.get(key));
        }
        return super.delete(key);
    }

    @Override
    protected void persistentSave(RC t) {
        ControllerManager.getRequestController().addDBTask(new DBTaskSaveRC(t, null));
    }

    @Override
    protected void persistentDelte(RC t) {
        // The delete task uses the currently logged-in user id, not the uid given to init, and
        // null when logged out.
        String uid_temp = null;
        if (UserInfoController.isLogin(null)) {
            uid_temp = QYVedioLib.getUserInfo().getLoginResponse().getUserId();
        }
        ControllerManager.getRequestController().addDBTask(new DBTaskDeleteRC(uid_temp, t.tvId, null));
    }

    @Override
    protected void persistentDelte(List<RC> list) {
        String uid_temp = null;
        if (UserInfoController.isLogin(null)) {
            uid_temp = QYVedioLib.getUserInfo().getLoginResponse().getUserId();
        }
        ControllerManager.getRequestController().addDBTask(new DBTaskDeleteRC(uid_temp, list, null));
    }

    @Override
    protected void persistentSave(List<RC> list) {
        ControllerManager.getRequestController().addDBTask(new DBTaskSaveRC(list, null));
    }

}
