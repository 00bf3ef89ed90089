/*
 * Turns ViewObject data into Prefecture maps and helper values for the video screens. A ViewObject
 * carries albumIdList, a list of maps each holding an id list plus optional name, type and nested
 * "s1" data, and albumArray, a map of album objects keyed by id. The getPrefectures variants walk
 * albumIdList and emit Prefectures under dense keys starting at 0. getS1Data reads the nested "s1"
 * map and is shared by getPrefecturesExt and getMergeAlbumIdList. getLocalViewObject rebuilds a
 * ViewObject from the local database, so DataBaseFactory.init must have run first.
 */
package org.velreren.android.video.controllerlayer.factory;

import android.content.Context;
import android.text.TextUtils;

import hessian.ViewObject;
import hessian._A;
import hessian._C;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.corejar.model.Category;
import org.velreren.android.corejar.model.Prefecture;
import org.velreren.android.corejar.utils.StringUtils;
import org.velreren.android.corejar.database.AlbumTable;
import org.velreren.android.video.controllerlayer.dbtask.DataBaseFactory;

public class ViewObjectFactory {
	protected static final String TAG = ViewObjectFactory.class.getSimpleName();
	/**
	 * Keys read from each map in ViewObject.albumIdList; KEY_S1 names a nested map whose "id" and
	 * "album_id" entries getS1Data reads.
	 */
	public static final String KEY_IDLIST = "idlist";

	public static final String KEY_IDLIST_POS = "_pos";
	public static final String KEY_IDLIST_TYPE = "type";
	public static final String KEY_IDLIST_EVENT = "event";
	public static final String KEY_IDLIST_NAME = "name";
	public static final String KEY_IDLIST_ICON_TYPE = "icon_type";
	public static final String KEY_IDLIST_ICONS = "icons";
	public static final String KEY_IDLIST_PRONUM = "programmeNum";
	public static final String KEY_IDLIST_PRO = "programme";
	public static final String KEY_IDLIST_TOTALIDNUM = "totalidnum";
	public static final String KEY_S1 = "s1";
	public static final String KEY_S1_ALBUM_ID = "album_id";
	public static final String KEY_S1_ID = "id";

	public static boolean isViewObject(Object mObject) {
		return mObject instanceof ViewObject;
	}

	/**
	 * Counts as empty when either albumArray or albumIdList is empty, not only when both are.
	 */
	public static boolean isEmptyViewObject(ViewObject _mViewObject) {
		if (_mViewObject == null || StringUtils.isEmptyMap(_mViewObject.albumArray)
				 || StringUtils.isEmptyList(_mViewObject.albumIdList))
			return true;
		return false;
	}

	/**
	 * Anything that is not a ViewObject, null included, counts as empty.
	 */
	public static boolean isEmptyViewObject(Object obj) {
		if (!isViewObject(obj))
			return true;
		ViewObject _mViewObject = (ViewObject) obj;
		return isEmptyViewObject(_mViewObject);
	}
	
	public static List<_C> getCategoryInfo() {
		return DataBaseFactory.mObjectOp.getCategoryInfo();
	}

	/**
	 * Returns the 1-based position of the first "other" entry that contains tv_id as a substring,
	 * or 0 if none does; e.g. other = ["12,34", "56"] with tv_id "5" gives 2, and "3" gives 1.
	 */
	public static int whichTv(Map<String, Object> tv, String tv_id) {
		if (StringUtils.isEmptyMap(tv) || StringUtils.inputIsDefault(tv_id))
			return 0;

		if (tv.get("other") != null) {
			@SuppressWarnings("unchecked")
			List<String> list = (List) tv
					.get("other");
			if (StringUtils.isEmptyList(list))
				return 0;
			for (int i = 0; i < list.size(); i++) {
				if (StringUtils.isEmpty(list.get(i)))
					continue;
				if (list.get(i).indexOf(String.valueOf(tv_id)) > -1) {
					return 1 + i;
				}
			}
		}

		return 0;
	}

	/**
	 * Compares totalidnum from the first albumIdList entry with page number times 30; e.g. total
	 * 75 gives true on page 2 (60) and false on page 3 (90).
	 */
	public static boolean hasMore(ViewObject _mViewObject, Category mCategory) {
		if (isEmptyViewObject(_mViewObject) || mCategory == null)
			return false;

		// Only the first entry is expected to carry the overall total.
		Map<String, Object> idListInstance = _mViewObject.albumIdList.get(0);
		if (StringUtils.isEmptyMap(idListInstance))
			return false;

		int mTotal = StringUtils.toInt(
				idListInstance.get(KEY_IDLIST_TOTALIDNUM), -1);
		// 30 items per page
		int mCurrent = StringUtils.toInt(mCategory.mPageNo, -1)
				* 30;
		if (mTotal > mCurrent)
			return true;
		return false;
	}

	/**
	 * With ifName, entries without a name are skipped, and the name is split on "~" into a display
	 * name (first part) and an id (second part), so a named entry must have both parts. Without
	 * ifName, every entry is kept with its id list and ad_str. The id lists are the same list
	 * objects held in the ViewObject.
	 */
	public static Map<Integer, Prefecture> getPrefectures(ViewObject _vObj,
			boolean ifName) {
		Map<Integer, Prefecture> map = new HashMap<Integer, Prefecture>();
		if (_vObj == null || StringUtils.isEmptyList(_vObj.albumIdList))
			return map;

		List<Map<String, Object>> albumIdList = _vObj.albumIdList;
		// Kept apart from i so map keys stay consecutive when entries are skipped.
		int index = 0;
		for (int i = 0; i < albumIdList.size(); i++) {
			Map<String, Object> _lMap = albumIdList.get(i);
			if (ifName) {
				String name = (String) _lMap.get(KEY_IDLIST_NAME);
				DebugLog.log("liu", "name = " + name);
				if (name == null)
					continue;
				Prefecture _p = new Prefecture();
				String[] names = StringUtils.split("~", name);
				_p.id = StringUtils.toStr(names[1], "-1");
				_p.name = names[0];
				_p.albumIdList = (List) _lMap.get(KEY_IDLIST);
				map.put(index++, _p);
			} else {
				Prefecture _p = new Prefecture();
				_p.albumIdList = (List) _lMap.get(KEY_IDLIST);
				_p.ad_str = (String) _lMap.get("ad_str");
				map.put(index++, _p);
			}
		}
		return map;
	}

	/**
	 * Like getPrefectures, but named entries also get type, event, position, programme values and
	 * the nested s1 Prefecture; unnamed entries get only their id list, without ad_str.
	 */
	public static Map<Integer, Prefecture> getPrefecturesExt(ViewObject _vObj,
			boolean ifName) {
		Map<Integer, Prefecture> map = new HashMap<Integer, Prefecture>();
		if (_vObj == null || StringUtils.isEmptyList(_vObj.albumIdList))
			return map;

		List<Map<String, Object>> albumIdList = _vObj.albumIdList;
		int index = 0;
		for (int i = 0; i < albumIdList.size(); i++) {
			Map<String, Object> _lMap = albumIdList.get(i);
			if (ifName) {
				String name = (String) _lMap.get(KEY_IDLIST_NAME);
				DebugLog.log("liu", "name = " + name);
				if (name == null)
					continue;
				Prefecture _p = new Prefecture();
				String[] names = StringUtils.split("~", name);
				_p.id = StringUtils.toStr(names[1], "-1");
				_p.name = names[0];
				_p.albumIdList = (List) _lMap.get(KEY_IDLIST);
				_p.type = (Integer) _lMap.get(KEY_IDLIST_TYPE);
				_p.event = (String) _lMap.get(KEY_IDLIST_EVENT);
				_p._pos = (String) _lMap.get(KEY_IDLIST_POS);
				// A named entry must carry "type", because comparing it with 0 unboxes the
				// Integer; icon fields are read only for type 0.
				if(_p.type == 0){
					_p.icon_type =(Integer)_lMap.get(KEY_IDLIST_ICON_TYPE);
					_p.icons = (String)_lMap.get(KEY_IDLIST_ICONS);
				}
				
				// programme is accepted only as a numeric String, so "7" gives 7, while an Integer
				// 7 or "abc" leaves -1.
				Object programme = _lMap.get(KEY_IDLIST_PRO);
				_p.pro = -1;
				if (programme != null && programme instanceof String) {
					try {
						_p.pro = (Integer.valueOf((String) programme)).intValue();
					} catch (Exception e) {
					}
				}
				
				// Unlike programme, programmeNum is accepted only as an Integer; a String value
				// leaves -1.
				_p.pron = -1;
				Object programmeNum = _lMap.get(KEY_IDLIST_PRONUM);
				if (programmeNum != null && programmeNum instanceof Integer) {
					try {
						_p.pron = ((Integer) programmeNum).intValue();
					} catch (Exception e) {
					}
				}
				
				// Lookups use the response's albumArray, so the s1 id must be one of its keys;
				// otherwise mPrefecture keeps Prefecture's default.
				Prefecture pf = getS1Data(_lMap, _vObj.albumArray);
				if(pf != null){
					_p.mPrefecture = pf;
				}

				map.put(index++, _p);
			} else {
				Prefecture _p = new Prefecture();
				_p.albumIdList = (List) _lMap.get(KEY_IDLIST);
				map.put(index++, _p);
			}
		}
		return map;
	}
	
	/**
	 * Returns null when the map, its "s1" map, or either of the s1 "id" and "album_id" values is
	 * missing. The id is taken from an Integer or String, and any other type becomes "0". When
	 * albumArray is given, the id must be a key in it and the name comes from that entry's _t, or
	 * "" if the entry is not an _A. With null albumArray, no lookup is done and name stays unset.
	 */
	private static Prefecture getS1Data(Map<String, Object> map, Map<String, Object> albumArray){
		Prefecture pf = null;

		if(map == null){
			DebugLog.log(TAG, "getS1Data error map :" + map);
			return pf;
		}

		@SuppressWarnings("unchecked")
		Map<String, Object> map_s1 = (Map<String, Object>) map.get(KEY_S1);
		if(map_s1 == null){
			DebugLog.log(TAG, "getS1Data error map_s1 == null");
			return pf;
		}
		
		Object id_object = map_s1.get(KEY_S1_ID);
		Object album_id_object = map_s1.get(KEY_S1_ALBUM_ID);
		
		if(id_object == null || album_id_object == null){
			DebugLog.log(TAG, "getS1Data error id_object :" + id_object);
			DebugLog.log(TAG, "getS1Data error album_id_object :" + album_id_object);
			return pf;
		}
		
		pf = new Prefecture();
		if(id_object instanceof Integer){
			pf.id = String.valueOf(id_object);
		}else if (id_object instanceof String){
			pf.id = (String) id_object;
		}else{
			pf.id = "0";
		}
		
		pf.albumIdList = new ArrayList<String>();
		if(album_id_object instanceof Integer){
			pf.albumIdList.add(String.valueOf(album_id_object));
		}else if(album_id_object instanceof String){
			pf.albumIdList.add((String) album_id_object);
		}
		
		// The list holds 0 or 1 items here; 0 means album_id was neither Integer nor String.
		if(pf.albumIdList.size() != 1){
			DebugLog.log(TAG, "getS1Data pf.albumIdList.size() :" + pf.albumIdList.size());
			pf = null;
		}else{
			if (albumArray != null) {
				if(!albumArray.containsKey(pf.id)){
					DebugLog.log(TAG, "getS1Data albumArray not contain id key : " + pf.albumIdList.get(0));
					pf = null;
				}else{
					Object obj = albumArray.get(pf.id);
					if(obj instanceof _A){
						pf.name = ((_A) obj)._t;
					}else{
						pf.name = "";
					}
				}
			}
		}
		
		return pf;
	}
	
	/**
	 * Appends src's id-list maps and album entries into des only when both have non-empty id
	 * lists; src albums replace des albums that share a key.
	 */
	private void combinViewObjectToFocus(ViewObject src, ViewObject des) {
		if (src == null || StringUtils.isEmptyArray(src.albumIdList)) {
			DebugLog.log(TAG, "combinViewObject src " + src);
			return;
		}

		if (des == null || StringUtils.isEmptyArray(des.albumIdList)) {
			DebugLog.log(TAG, "combinViewObject des " + des);
			return;
		}

		des.albumIdList.addAll(src.albumIdList);
		des.albumArray.putAll(src.albumArray);
		return;
	}

	/**
	 * With ifName, only entries whose name equals name_current are kept, and each id list is cut
	 * to at most count + 1 ids; e.g. count 5 keeps 6 of 10 ids and all 5 of 5. Without ifName, it
	 * behaves like getPrefectures but without ad_str.
	 */
	public static Map<Integer, Prefecture> getPrefectures_category(
			ViewObject _vObj, boolean ifName, String name_current, int count) {
		Map<Integer, Prefecture> map = new HashMap<Integer, Prefecture>();
		if (_vObj == null || StringUtils.isEmptyList(_vObj.albumIdList))
			return map;

		List<Map<String, Object>> albumIdList = _vObj.albumIdList;
		int index = 0;
		int facusSize = albumIdList.size();
		for (int i = 0; i < facusSize; i++) {
			Map<String, Object> _lMap = albumIdList.get(i);

			if (ifName) {
				
				String name = (String) _lMap.get(KEY_IDLIST_NAME);
				if ((TextUtils.equals(name, name_current))) {
					DebugLog.log("liu", "name = " + name);
					// A null name matches only when name_current is also null, and it is then
					// skipped, so unnamed entries are never returned in this branch.
					if (name == null)
						continue;
					Prefecture _p = new Prefecture();
					String[] names = StringUtils.split("~", name);
					List<String> list = (List) _lMap.get(KEY_IDLIST);
					// keep at most count + 1 ids
					int subListEnd = list.size() > count ? count + 1 : list
							.size();
					// subList returns a view backed by the stored list, so changes made through
					// either one show in the other.
					_p.albumIdList = ((List) _lMap.get(KEY_IDLIST))
							.subList(0, subListEnd);
					map.put(index++, _p);
				}
			} else {
				Prefecture _p = new Prefecture();
				_p.albumIdList = (List) _lMap.get(KEY_IDLIST);
				map.put(index++, _p);
			}

		}
		return map;
	}
	
	/**
	 * Reads the cached id lists for the category's id, sort and page, passing -1 as the toInt
	 * fallback, plus otherFlag. It then loads the short-column album rows for every id, s1 ids
	 * included. A null category or no stored rows gives a ViewObject left as its constructor made
	 * it.
	 */
	public static ViewObject getLocalViewObject(Context _ctx,
			Category mCategory, int otherFlag) {
		ViewObject mViewObject = new ViewObject();
		if (mCategory != null) {
			List<Map<String, Object>> albumIdList = DataBaseFactory.mAlbumListOp
					.getAlbumIdList(mCategory.mCategoryId, StringUtils.toInt(
							mCategory.mSort, -1), StringUtils.toInt(
							mCategory.mPageNo, -1), otherFlag);
			if (!StringUtils.isEmptyList(albumIdList)) {
				mViewObject.albumIdList = albumIdList;
				List<String> mMergeList = getMergeAlbumIdList(albumIdList);
				if (!StringUtils.isEmptyList(mMergeList)) {
					mViewObject.albumArray = DataBaseFactory.mAlbumOp.get_A(
							mMergeList,
							AlbumTable.shortColumns);
				}
			}
		}
		return mViewObject;
	}

	/**
	 * Flattens every entry into one list, in order: the entry's ids, then its s1 id, then its s1
	 * album id. Duplicates are kept, and "0" is passed as the toStr fallback. getS1Data gets a
	 * null albumArray here, so s1 ids are not checked against albums.
	 */
	protected static List<String> getMergeAlbumIdList(
			List<Map<String, Object>> albumIdList) {
		List<String> mMergeList = new ArrayList<String>();
		for (int i = 0; i < albumIdList.size(); i++) {
			Map<String, Object> idListInstance = albumIdList.get(i);
			if (idListInstance == null || idListInstance.size() == 0)
				continue;

			// If an entry fails, for example when "idlist" is not a list, the rest of that entry
			// is skipped, but ids already added from it stay in the list.
			try {
				@SuppressWarnings("unchecked")
				List<String> _idListInstance = (List<String>) idListInstance.get(KEY_IDLIST);
				if (_idListInstance != null && _idListInstance.size() > 0) {
					for (int j = 0; j < _idListInstance.size(); j++) {
						mMergeList.add(StringUtils.toStr(_idListInstance.get(j), "0"));
					}
				}
				
				Prefecture pf = getS1Data(idListInstance, null);
				if(pf != null){
					// The s1 id is left out when StringUtils.inputIsDefault flags it; an id of an
					// unexpected type arrives here as "0".
					if(!StringUtils.inputIsDefault(pf.id)){
						mMergeList.add(pf.id);
					}
					if(pf.albumIdList != null && pf.albumIdList.size() == 1){
						mMergeList.add(StringUtils.toStr(pf.albumIdList.get(0), "0"));
					}
				}
			} catch (Exception e) {

			}
		}
		return mMergeList;
	}
}
