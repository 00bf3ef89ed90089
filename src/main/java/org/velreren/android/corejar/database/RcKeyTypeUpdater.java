/*
 * Reloads all play records, sets keyType 1 for channels 3, 9 and 11 and 0 for all others, then
 * saves them back, so those channels are keyed by episode and the rest by album.
 */
package org.velreren.android.corejar.database;

import java.util.ArrayList;
import java.util.List;

import org.velreren.android.corejar.model.RC;
import org.velreren.basecore.utils.StringUtils;

public class RcKeyTypeUpdater{
	public static void updateKeyTypes(){
    	List<RC> l = DataBaseFactory.mRCOp.loadAll();
    	if(!StringUtils.isEmptyList(l)){
    		List<RC> nl = new ArrayList();
    		for(int i = 0; i < l.size(); i++){
    			switch (l.get(i).channelId) {
				case 3:
				case 9:
				case 11:
					l.get(i).keyType = 1;
					break;
				default:
					l.get(i).keyType = 0;
					break;
				}
    		}
    		DataBaseFactory.mRCOp.saveAll(l);
    	}
    }
}
