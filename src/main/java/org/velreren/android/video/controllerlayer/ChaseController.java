/*
 * Keeps in memory the album ids already reminded to be chased, which init() loads from
 * preferences; init() also stores a default of 0 for the chase-remind setting when that key is
 * absent. getInstance lazily shares one instance, but the public constructor allows separate ones,
 * each with its own list.
 */
package org.velreren.android.video.controllerlayer;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.velreren.android.corejar.factory.SharedPreferencesFactory;

public class ChaseController {

	private Context mContext;
	
	protected static ChaseController _instance;	
	
	public List<String> mRemindedChaseIdList = new ArrayList<String>();
	
	public ChaseController(Context mContext)
	{
		this.mContext = mContext;
	}
	
	public static synchronized ChaseController getInstance(Context mContext)
    {
        if (_instance == null)
        {
            _instance = new ChaseController(mContext);
        }
        return _instance;
    }
	
	public void init()
	{
		//设置默认值
        if (!SharedPreferencesFactory.hasKey(mContext, "KEY_CHASE_REMIND")){
        	SharedPreferencesFactory.setChaseRemind(mContext, 0);
        }
		
		//保存已经提醒过的视频信息
		if (SharedPreferencesFactory.hasKey(mContext, "CHASE_REMINDED_LIST")){
			String ids = SharedPreferencesFactory.getChaseRemindedList(mContext, "");
			// A stored "a, b" yields "a" and "b"; an empty stored string adds one empty id.
			for(String albumId : ids.split(",")){
				mRemindedChaseIdList.add(albumId.trim());
			}
		}
	}
}
