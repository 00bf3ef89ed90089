/*
 * Back-fills keyType on stored RC records. It queues a database task that loads the local records.
 * In that task's callback, keyType is set to 1 for channels 3, 9 and 11 and to 0 for every other
 * channel, then a save task is queued with the whole updated list. Nothing is queued when there is
 * no request controller, and an empty result saves nothing.
 */
package org.velreren.android.video.controllerlayer.database.merge;

import java.util.ArrayList;
import java.util.List;

import org.velreren.android.corejar.model.RC;
import org.velreren.android.corejar.utils.StringUtils;
import org.velreren.android.corejar.utils.asynctaskqueue.AbstractTask;
import org.velreren.android.video.controllerlayer.ControllerManager;
import org.velreren.android.video.controllerlayer.dbtask.DBTaskGetLocalRC;
import org.velreren.android.video.controllerlayer.dbtask.DBTaskSaveRC;

public class RcMergeOperator {
	public static void updateRcNewFieldKeyType(){
		if (ControllerManager.getRequestController() != null) {
			ControllerManager.getRequestController().addDBTask(new DBTaskGetLocalRC(new AbstractTask.CallBack() {
				@Override
				public void callBack(int code, Object o) {
					if (!StringUtils.isEmptyList((List) o)) {
						
						List<RC> rcList = new ArrayList<RC>();
						rcList = (List<RC>) o;
						for(int i = 0 ; i < rcList.size() ;i++){
							switch (rcList.get(i).channelId) {
							case 3:
							case 9:
							case 11:
								rcList.get(i).keyType = 1;
								break;								
							default:
								rcList.get(i).keyType = 0;
								break;
							}
						}
						ControllerManager.getRequestController().addDBTask(
								new DBTaskSaveRC(rcList, null));
					}
				}
			}));
		}
	}
}
