/*
 * Builds the extra ad entries shown in a player content tab and merges them into the view object
 * shared through PlayerViewHolder. There are two ways in: initCupidTabAdDatasForBigCore parses a
 * JSON string, and initCupidTabAdDatas reads ad slots and schedules from the AdsController. Either
 * way, each entry is a map with the keys tab, show_type 3, subshow_type, num, idlist and slot_id.
 * The AD objects themselves go into one map keyed by ad id, and that map replaces the view
 * object's adArray. When entries were merged, isNeedShow is set. A later checkIsShowBannerCupidAd
 * call in portrait then delivers one start event per AD and clears the flag, and reset and
 * clearTabAd drop this pending state.
 */
package org.teldetix.video.advertising;

import android.text.TextUtils;
import android.util.SparseArray;

import com.velreren.ads.AdInfo;
import com.velreren.ads.AdSlotInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.teldetix.video.control.PlayerUtils;
import org.teldetix.video.playback.PackageUtils;
import org.teldetix.video.playback2.PlayerViewHolder;
import org.teldetix.video.playback2.VideoPlayer;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.android.corejar.QYVideoLib;
import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.corejar.model.AD;
import org.velreren.android.corejar.utils.ADConstants.AD_DELIVER_TYPE;
import org.velreren.android.corejar.utils.ADConstants.GET_AD_POSTION;
import org.velreren.basecore.utils.StringUtils;

/**
 * Holds no ads itself. The parsed AD objects live in the view object's adArray, and this class
 * only keeps the tab and the flag that decide whether and where they are reported.
 */
public class AdsTabCupidController {
	private final String TAG = "丘比特广告";
	private AdsController mAdsController = null;
	/**
	 * Set true only when an init method merged at least one entry. Cleared once
	 * checkIsShowBannerCupidAd has delivered, so start events go out once per load.
	 */
	private boolean isNeedShow = false;
	/**
	 * Copied into every entry's tab key, so each init method sets it before any builder runs.
	 */
	private String displayTab = null;
	/**
	 * Ad ids grouped by slot, rebuilt on each app parse call, so after a load only the grouping
	 * from the last call (the non-plant one) remains.
	 */
	private SparseArray<List<String>> mAppAdSlotCountArray;
	public AdsTabCupidController(AdsController adsController) {
		super();
		this.mAdsController = adsController;
	}
	/**
	 * Clears the flag and tab first, so a load that yields no ads leaves nothing pending. The
	 * builders run only on a big core, otherwise all three lists stay empty and nothing is merged.
	 */
	public void initCupidTabAdDatasForBigCore(String js) {
		isNeedShow = false;
		displayTab = null;
		if(VideoPlayer.getInstance().playExtra.getA().cupid_app_on == 1){//cupid_app_tab
			displayTab = String.valueOf(VideoPlayer.getInstance().playExtra.getA().cupid_app_tab);
			List<Map<String, Object>> tempArray = new ArrayList<Map<String, Object>>();
			// One map shared by all three parsers. The same ad id from two parsers keeps only the
			// AD stored last.
			HashMap<String, Object> tempAdArray = new HashMap<String, Object>();
			List<Map<String, Object>> appArray = new ArrayList<Map<String, Object>>();
			List<Map<String, Object>> movieArray = new ArrayList<Map<String, Object>>();
			List<Map<String, Object>> bannerArray= new ArrayList<Map<String, Object>>();
			if(QYVideoLib.checkIsBigCore()||QYVideoLib.checkIsSimplifiedBigCore()){
				  // Called twice: plant apps (subshow_type 0) first, then the others (subshow_type
				  // 1). Both results are appended, so plant entries come before non-plant ones.
				  appArray.addAll(initAppAdDataForBigPlayCore(tempAdArray,js,true));
				  appArray.addAll(initAppAdDataForBigPlayCore(tempAdArray,js,false));
				  movieArray =  initMovieAdDataForBigPlayCore(tempAdArray,js);
				  bannerArray =  initBannerAdDataForBigPlayCore(tempAdArray,js);
			}
			// The order of these appends, app then movie then banner, is the order of the ad
			// entries at the head of albumIdList.
			if(!StringUtils.isEmptyList(appArray,1)){
				tempArray.addAll(appArray);
			}
			if(!StringUtils.isEmptyList(movieArray,1)){
				tempArray.addAll(movieArray);
			}
			if(!StringUtils.isEmptyList(bannerArray,1)){
				tempArray.addAll(bannerArray);
			}
			if(!tempArray.isEmpty()){
				// When an earlier load left ads behind, entries with show_type 3 are stripped from
				// albumIdList so old ad rows are not shown twice. The i-- after remove re-checks
				// the element that shifted down, e.g. in [a, ad1, ad2] removing index 1 makes ad2
				// the next index 1.
				if(!StringUtils.isEmptyArray(PlayerViewHolder.getInstance().getViewObject().adArray) && PlayerViewHolder.getInstance().getViewObject().adArray.size() > 0){
						for(int i = 0 ;i<PlayerViewHolder.getInstance().getViewObject().albumIdList.size();i++){
							Map<String, Object> albumInfo = (Map<String, Object>) PlayerViewHolder.getInstance().getViewObject().albumIdList.get(i);
							if(albumInfo.containsKey("show_type")){
								if(StringUtils.toInt(albumInfo.get("show_type"), 0) == 3){
									PlayerViewHolder.getInstance().getViewObject().albumIdList.remove(i);
									i--;
								}
							}
						}
				 }
				// Ad entries go first and the existing album entries follow. The field is replaced
				// with this new list rather than changed in place.
				List<Map<String, Object>> tempPlayerAlbumInfos = new ArrayList<Map<String, Object>>();
				if(!StringUtils.isEmptyArray(tempArray)){
					tempPlayerAlbumInfos.addAll(tempArray);
				}
				if(!StringUtils.isEmptyArray(PlayerViewHolder.getInstance().getViewObject().albumIdList)){
					tempPlayerAlbumInfos.addAll(PlayerViewHolder.getInstance().getViewObject().albumIdList);
				}
				PlayerViewHolder.getInstance().getViewObject().albumIdList = tempPlayerAlbumInfos;
				// adArray is replaced whole, so AD objects from earlier loads are no longer
				// reachable for start delivery.
				PlayerViewHolder.getInstance().getViewObject().adArray  = tempAdArray;
				isNeedShow = true;
			}
			
		}
	}
	

	/**
	 * Returns at most one entry. isPlant sets subshow_type 0 or 1, whether installed apps are
	 * kept, and which slot groups survive the final filter.
	 */
	private List<Map<String, Object>> initAppAdDataForBigPlayCore(Map<String, Object> map, String js, boolean isPlant) {
		List<Map<String, Object>> result = new ArrayList<Map<String, Object>>();
		if (!TextUtils.isEmpty(js)) {
			JSONObject object = null;
			JSONArray array = null;
			try {
				object = new JSONObject(js);
				// A missing key, an empty array or any parse error returns an empty list, and
				// nothing is added to map.
				if(!object.has("app_render_ad_data")){
					return result;
				}
				JSONArray tempArray  = object.getJSONArray("app_render_ad_data");
				if(tempArray == null || tempArray.length() < 1 ){
					 return result;
				}
				// If several elements hold related_app_ad, the last one wins and earlier arrays
				// are ignored.
				for(int i = 0;i<tempArray.length();i++){
					JSONObject temp = (JSONObject) tempArray.get(i);
					if(temp!= null && temp.has("related_app_ad")){
						array = temp.getJSONArray("related_app_ad");
					}
				}
				if(array== null || array.length() < 1 ){
					 return result;
				}
			} catch (JSONException e) {
				e.printStackTrace();
				 return result;
			}
			List<String> dataList = new ArrayList<String>();
			Map<String, Object> resultData = new HashMap<String, Object>();
			resultData.put("tab", displayTab);
			resultData.put("show_type", 3);
			resultData.put("subshow_type", isPlant ? 0 : 1);
			mAppAdSlotCountArray = new SparseArray<List<String>>();
			// Carries the last usable slot id forward: an app whose slot_id is -1 is grouped under
			// the previous app's slot. For slot ids 7, -1, 9 the groups are 7 → [first, second]
			// and 9 → [third].
			Integer slotIndex = -1;
			for(int i = 0;i<array.length();i++){
				JSONObject appJsonObject  = null;
				try {
					appJsonObject = array.getJSONObject(i);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if(appJsonObject == null ){
					continue;
				}
				AD ad = new AD();
				try {
					// get throws when a key is absent. An incomplete app is skipped and the
					// others are kept.
					ad.pack_name = (String) appJsonObject.get("package_name");
					ad.ad_name = (String) appJsonObject.get("name");
					ad.list_logo = (String) appJsonObject.get("icon_url");
					ad.pack_version = (String) appJsonObject.get("ver");
					ad.app_dp = (String) appJsonObject.get("description");
					ad.open_type = StringUtils.toInt(appJsonObject.get("click_through_type"), -1);
					ad.ad_link = (String) appJsonObject.get("click_through_url");
					ad.type = 4096;
					ad.ad_id = StringUtils.toInt(appJsonObject.get("ad_id"), -1);
					ad._id = (String) appJsonObject.get("qipu_id");
					ad.ad_desc = ad.app_dp;
					ad.app_type = StringUtils.toInt(appJsonObject.get("app_type"), -1);
					ad.md5 = (String) appJsonObject.get("md5");
					ad.app_details = ad.app_dp;
					ad.adCategory = 4097;
					ad.slotid = StringUtils.toInt(appJsonObject.get("slot_id"), slotIndex);;
					slotIndex = ad.slotid == -1 ? slotIndex : ad.slotid;
				} catch (JSONException e) {
					e.printStackTrace();
					continue;
				}
				// Plant mode keeps every parsed app, the other mode only apps whose package is not
				// installed. The cap of 5 counts kept ids before the slot filter, so the final
				// idlist can be shorter.
				if(isPlant || !PackageUtils.isPackageInstalled(ad.pack_name)){
					DebugLog.logObject("广告对象", ad);
					String ad_id = String.valueOf(ad.ad_id);
					map.put(ad_id, ad);
					dataList.add(ad_id);
					// Lists are created here only when an id is added, so every list in the array
					// holds at least one id.
					List<String> tempList = mAppAdSlotCountArray.get(slotIndex);
					if(tempList == null){
						tempList = new ArrayList<String>();
					}
					tempList.add(ad_id);
					mAppAdSlotCountArray.put(slotIndex, tempList);
					if(dataList.size() >= 5){
						break;
					}	
				}
			}
			// Plant ads keep only slots holding several ads; the others keep only single-ad slots
			for(int i = 0;i< mAppAdSlotCountArray.size();i++){
				// Example: groups 7 → [a, b] and 9 → [c]. Plant mode keeps a and b, and the other
				// mode keeps only c. Removal is by id value, so an id that appears twice in
				// dataList loses one copy per removal.
				Integer key = mAppAdSlotCountArray.keyAt(i);
				List<String> _i = mAppAdSlotCountArray.get(key);
				if(isPlant){
					if(_i.size() <= 1){
						dataList.remove(_i.get(0));
					}
				}else{
					if(_i.size() > 1){
						for(int l = 0;l<_i.size();l++){
							dataList.remove(_i.get(l));
						}
					}
				}
			}
			// Unlike the slot-based builders, num here is the count after filtering, and slot_id
			// is -1 because one entry can span several slots.
			resultData.put("num", dataList.size());
			resultData.put("idlist", dataList);
			resultData.put("slot_id", -1);
			if (!StringUtils.isEmptyList(dataList,1)) {
				result.add(resultData);
			}
		}
		return result;
	}
	
	/**
	 * Works like the app parser, but for movie_ticket_ad, and gives the entry subshow_type 4. An
	 * object with a missing field is logged and skipped.
	 */
	private List<Map<String, Object>> initMovieAdDataForBigPlayCore(Map<String, Object> map, String js) {
		List<Map<String, Object>> result = new ArrayList<Map<String, Object>>();
		if (!TextUtils.isEmpty(js)) {
			JSONObject object = null;
			JSONArray array  = null ;
			try {
				object = new JSONObject(js);
				if(!object.has("app_render_ad_data")){
					return result;
				}
				JSONArray tempArray  = object.getJSONArray("app_render_ad_data");
				if(tempArray == null || tempArray.length() < 1 ){
					 return result;
				}
				for(int i = 0;i<tempArray.length();i++){
					JSONObject temp = (JSONObject) tempArray.get(i);
					// As in the app parser, the last element holding movie_ticket_ad supplies the
					// array.
					if(temp!= null && temp.has("movie_ticket_ad")){
						array = temp.getJSONArray("movie_ticket_ad");
					}
				}
				if(array== null || array.length() < 1 ){
					 return result;
				}
			} catch (JSONException e) {
				e.printStackTrace();
				return result;
			}
			List<String> dataList = new ArrayList<String>();
			Map<String, Object> resultData = new HashMap<String, Object>();
			resultData.put("tab", displayTab);
			resultData.put("show_type", 3);
			resultData.put("subshow_type", 4);
			// No install check applies here: every complete movie object is kept, up to 5.
			for(int i = 0;i<array.length();i++){
				JSONObject object1  = null;
				try {
					object1 = array.getJSONObject(i);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if(object1 == null){
					continue;
				}
				AD ad = new AD();
				try {
					ad.ad_name = (String) object1.get("name");
					ad.list_logo = (String) object1.get("poster_url");
					ad.ad_desc = (String) object1.get("intro");
					// Created before score, price and movie id are set, since those fields live in
					// ad_json.
					ad.ad_json = new AD.ADExData();
					StringUtils.toInt(object1.get("mode"), -1);
					ad.ad_json.score = (String) object1.get("score");
					ad.ad_json.now_price = (String) object1.get("price");
					ad.ad_id = StringUtils.toInt(object1.get("ad_id"), -1);
					ad.ad_json.ntype = 1;
					ad.ad_json.movie_id = (String) object1.get("qipu_id");
					ad.open_type = StringUtils.toInt(object1.get("click_through_type"), -1);
					ad.ad_link = (String) object1.get("click_through_url");
					ad.type = 4096;
					// Unlike the app parser, where _id comes from qipu_id, _id is the ad id as a
					// string.
					ad._id = String.valueOf(ad.ad_id);
					ad.adCategory = 4098;
				} catch (JSONException e) {
					e.printStackTrace();
					continue;
				}
				DebugLog.logObject("广告对象", ad);
				String ad_id = String.valueOf(ad.ad_id);
				map.put(ad_id, ad);
				dataList.add(ad_id);
				if(dataList.size() >= 5){
					break;
				}
			}
			resultData.put("num", dataList.size());
			resultData.put("idlist", dataList);
			resultData.put("slot_id", -1);
			if (!StringUtils.isEmptyList(dataList,1)) {
				result.add(resultData);
			}
		}
		return result;
	}
	
	/**
	 * Same flow as the movie parser, but for banner_ad, with subshow_type 2. An object without
	 * ad_id, click_through_url, click_through_type or url is skipped.
	 */
	private List<Map<String, Object>> initBannerAdDataForBigPlayCore(Map<String, Object> map, String js) {
		List<Map<String, Object>> result = new ArrayList<Map<String, Object>>();
		if (!TextUtils.isEmpty(js)) {
			JSONObject object = null;
			JSONArray array = null;
			try {
				object = new JSONObject(js);
				if(!object.has("app_render_ad_data")){
					return result;
				}
				JSONArray tempArray  = object.getJSONArray("app_render_ad_data");
				if(tempArray == null || tempArray.length() < 1 ){
					 return result;
				}
				for(int i = 0;i<tempArray.length();i++){
					JSONObject temp = (JSONObject) tempArray.get(i);
					if(temp!= null && temp.has("banner_ad")){
						array = temp.getJSONArray("banner_ad");
					}
				}
				if(array== null || array.length() < 1 ){
					 return result;
				}
			} catch (JSONException e) {
				e.printStackTrace();
				return result;
			}
			List<String> dataList = new ArrayList<String>();
			Map<String, Object> resultData = new HashMap<String, Object>();
			resultData.put("tab", displayTab);
			resultData.put("show_type", 3);
			resultData.put("subshow_type", 2);
			for(int i = 0;i<array.length();i++){
				JSONObject object1 = null;
				try {
					object1 = array.getJSONObject(i);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if(object1 == null){
					continue;
				}
				AD ad = new AD();
				try {
					ad.ad_id = StringUtils.toInt(object1.get("ad_id"), -1);
					ad.ad_link = (String) object1.get("click_through_url");
					ad.open_type = StringUtils.toInt(object1.get("click_through_type"), -1);
					// The link type is fixed for every banner, whatever the JSON holds.
					ad.ad_link_type = "MOVIECENTER";
					ad.type = 4096;
					ad.banner_pic = (String) object1.get("url");
					ad._id = String.valueOf(ad.ad_id);
					ad.adCategory = 4099;
				} catch (JSONException e) {
					e.printStackTrace();
					continue;
				}
				DebugLog.logObject("广告对象", ad);
				String ad_id = String.valueOf(ad.ad_id);
				map.put(ad_id, ad);
				dataList.add(ad_id);
				if(dataList.size() >= 5){
					break;
				}
			}
			resultData.put("num", dataList.size());
			resultData.put("idlist", dataList);
			resultData.put("slot_id", -1);
			if (!StringUtils.isEmptyList(dataList,1)) {
				result.add(resultData);
			}
		}
		return result;
	}
	
	/**
	 * Runs the builders only when the core is neither big nor simplified big, the opposite of the
	 * JSON path's check, so on a given core only one of the two methods can produce entries.
	 * Unlike that path, it checks playExtra and its A object before reading cupid_app_on.
	 */
	public void initCupidTabAdDatas(String extraInfo) {
		isNeedShow = false;
		displayTab = null;
		if(VideoPlayer.getInstance().playExtra!=null && !VideoPlayer.getInstance().playExtra.ifNullAObject() && VideoPlayer.getInstance().playExtra.getA().cupid_app_on == 1){
			displayTab = String.valueOf(VideoPlayer.getInstance().playExtra.getA().cupid_app_tab);
			List<Map<String, Object>> tempArray = new ArrayList<Map<String, Object>>();
			// Slots of type 0 are passed to all three builders, and each one asks mAdsController
			// for the schedules of every slot in turn.
			List<AdSlotInfo> cupidPauseSlots = mAdsController.getSlotsByType(0);
			HashMap<String, Object> tempAdArray = new HashMap<String, Object>();
			List<Map<String, Object>> appArray = new ArrayList<Map<String, Object>>();
			List<Map<String, Object>> movieArray = new ArrayList<Map<String, Object>>();
			List<Map<String, Object>> bannerArray= new ArrayList<Map<String, Object>>();
			if(!QYVideoLib.checkIsBigCore()&&!QYVideoLib.checkIsSimplifiedBigCore()){
				appArray = initAppAdData(tempAdArray,cupidPauseSlots);
			    movieArray = initMovieAdData(tempAdArray,cupidPauseSlots);
			    bannerArray = initBannerAdData(tempAdArray,cupidPauseSlots);
			}
			if(!StringUtils.isEmptyList(appArray,1)){
				tempArray.addAll(appArray);
			}
			if(!StringUtils.isEmptyList(movieArray,1)){
				tempArray.addAll(movieArray);
			}
			if(!StringUtils.isEmptyList(bannerArray,1)){
				tempArray.addAll(bannerArray);
			}
			if(!tempArray.isEmpty()){
				// Same merge as the JSON path: old show_type 3 rows are removed, new entries are
				// put first, and adArray is replaced.
				if(!StringUtils.isEmptyArray(PlayerViewHolder.getInstance().getViewObject().adArray) && PlayerViewHolder.getInstance().getViewObject().adArray.size() > 0){
					for(int i = 0 ;i<PlayerViewHolder.getInstance().getViewObject().albumIdList.size();i++){
						Map<String, Object> albumInfo = (Map<String, Object>) PlayerViewHolder.getInstance().getViewObject().albumIdList.get(i);
						if(albumInfo.containsKey("show_type")){
							if(StringUtils.toInt(albumInfo.get("show_type"), 0) == 3){
								PlayerViewHolder.getInstance().getViewObject().albumIdList.remove(i);
								i--;
							}
						}
					}
				 }
				List<Map<String, Object>> tempPlayerAlbumInfos = new ArrayList<Map<String, Object>>();
				if(!StringUtils.isEmptyArray(tempArray)){
					tempPlayerAlbumInfos.addAll(tempArray);
				}
				if(!StringUtils.isEmptyArray(PlayerViewHolder.getInstance().getViewObject().albumIdList)){
					tempPlayerAlbumInfos.addAll(PlayerViewHolder.getInstance().getViewObject().albumIdList);
				}
				PlayerViewHolder.getInstance().getViewObject().albumIdList = tempPlayerAlbumInfos;
				PlayerViewHolder.getInstance().getViewObject().adArray  = tempAdArray;
				isNeedShow = true;
			}
			
		}
	}

	/**
	 * Gives one entry per slot that has at least one related app whose package is not installed,
	 * with subshow_type 1. Installed apps are skipped and do not count toward the cap.
	 */
	public List<Map<String, Object>> initAppAdData(Map<String, Object> map,
			List<AdSlotInfo> slots) {
		List<Map<String, Object>> result = new ArrayList<Map<String, Object>>();
		if (slots != null && !slots.isEmpty()) {
			for (AdSlotInfo slot : slots) {
				int slotId = slot.getSlotId();
				List<AdInfo> schedules = mAdsController.getAdSchedules(slotId);
				List<String> dataList = new ArrayList<String>();
				Map<String, Object> resultData = new HashMap<String, Object>();
				resultData.put("tab", displayTab);
				resultData.put("show_type", 3);
				resultData.put("subshow_type", 1);
				if (schedules != null && !schedules.isEmpty()) {
					int appTempSize = 0;
					for (AdInfo adInfo : schedules) {
						// The third-party URL is the kind tag: only relatedapp schedules are
						// turned into app ads here.
						if (adInfo.getThirdPartyUrl().equals("relatedapp")) {
							Map<String, Object> clickParams = adInfo.getClickParams();
							String appPackageName = (String) clickParams.get("packagename");
							if (!PackageUtils.isPackageInstalled(appPackageName)) {
								AD ad = new AD();
								ad.pack_name = appPackageName;
								ad.ad_name = (String) clickParams.get("name");
								ad.list_logo = (String) clickParams.get("icon");
								ad.pack_version = (String) clickParams.get("version");
								ad.app_dp = (String) clickParams.get("description");
								ad.md5 = (String) clickParams.get("md5");
								ad.open_type = adInfo.getAdType().ordinal();
								ad.ad_link = adInfo.getUrl();
								ad.type = 4096;
								// The slot index is the ad id, and so the key in map and idlist.
								// Two schedules with the same index store one AD but list the id
								// twice.
								ad.ad_id = adInfo.getSlotIndex();
								ad._id = (String) clickParams.get("qipuid");
								ad.ad_desc = ad.app_dp;
								ad.app_details = ad.app_dp;
								ad.app_type = StringUtils.toInt(clickParams.get("appType"), -1);
								ad.adCategory = 4097;
								DebugLog.logObject("广告对象", ad);
								String ad_id = String.valueOf(ad.ad_id);
								map.put(ad_id, ad);
								dataList.add(ad_id);
								appTempSize++;
								if(appTempSize >= 5){
									break;
								}
							}
						}
					}
					// num is the full schedule count of the slot, not the number kept: 8 schedules
					// of which 3 are uninstalled related apps give num 8 and an idlist of 3.
					resultData.put("num", schedules.size());
					resultData.put("idlist", dataList);
					resultData.put("slot_id", slotId);
				}
				// A slot with no schedules still builds resultData without num, idlist or slot_id,
				// but its empty dataList keeps it out of the result.
				if (!StringUtils.isEmptyList(dataList,1)) {
					result.add(resultData);
				}
			}
		}
		return result;
	}

	/**
	 * Builds one entry per slot for movieticket ads. Like the app version, a slot without movie
	 * ads yields no entry.
	 */
	public List<Map<String, Object>> initMovieAdData(Map<String, Object> map,
			List<AdSlotInfo> slots) {
		List<Map<String, Object>> result = new ArrayList<Map<String, Object>>();
		if (slots != null && !slots.isEmpty()) {
			for (AdSlotInfo slot : slots) {
				int slotId = slot.getSlotId();
				List<AdInfo> schedules = mAdsController.getAdSchedules(slotId);
				List<String> dataList = new ArrayList<String>();
				Map<String, Object> resultData = new HashMap<String, Object>();
				resultData.put("tab", displayTab);
				resultData.put("show_type", 3);
				resultData.put("subshow_type", 4);
				if (schedules != null && !schedules.isEmpty()) {
					int movieTempSize = 0;
					for (AdInfo adInfo : schedules) {
						if (adInfo.getThirdPartyUrl().equals("movieticket")) {
							Map<String, Object> clickParams = adInfo.getClickParams();
							AD ad = new AD();
							ad.ad_name = (String) clickParams.get("name");
							ad.list_logo = (String) clickParams.get("poster");
							ad.ad_desc = (String) clickParams.get("intro");
							ad.ad_json = new AD.ADExData();
							// The 2d, 3d and imax checks run in that order and the last true one
							// wins: 2d and imax both true gives movie_level "3". With none true,
							// movie_level is not set, and the initial "2d" is never stored.
							String movie_level_tag  = "2d";
							if (clickParams.get("2d") != null
									&& ((String) clickParams.get("2d")).equals("true")) {
								movie_level_tag = "1";
								ad.ad_json.movie_level = movie_level_tag;
							}

							if (clickParams.get("3d") != null
									&& Boolean.valueOf(clickParams.get("3d").equals("true"))) {
								movie_level_tag = "2";
								ad.ad_json.movie_level = movie_level_tag;
							}
							

							if (clickParams.get("imax") != null
									&& Boolean.valueOf(clickParams.get("imax").equals("true"))) {
								movie_level_tag = "3";
								ad.ad_json.movie_level = movie_level_tag;
							}
							ad.ad_json.score = (String) clickParams.get("score");
							ad.ad_json.now_price = (String) clickParams.get("price");
							ad.ad_id = adInfo.getSlotIndex();
							ad.ad_json.ntype = 1;
							ad.ad_json.movie_id = (String) clickParams.get("qipuid");
							ad.open_type = adInfo.getAdType().ordinal();
							ad.ad_link = adInfo.getUrl();
							ad.type = 4096;
							// _id and ad_id both come from the slot index, so _id equals the map
							// key.
							ad._id = String.valueOf(adInfo.getSlotIndex());
							ad.adCategory = 4098;
							DebugLog.logObject("广告对象", ad);
							String ad_id = String.valueOf(ad.ad_id);
							map.put(ad_id, ad);
							dataList.add(ad_id);
							movieTempSize++;
							if(movieTempSize >= 5){
								break;
							}
						}
					}

					resultData.put("num", schedules.size());
					resultData.put("idlist", dataList);
					resultData.put("slot_id", slotId);
				}
				if (!StringUtils.isEmptyList(dataList,1)) {
					result.add(resultData);
				}
			}
		}
		return result;
	}

	public List<Map<String, Object>> initBannerAdData(
			Map<String, Object> map, List<AdSlotInfo> slots) {
		List<Map<String, Object>> result = new ArrayList<Map<String, Object>>();
		if (slots != null && !slots.isEmpty()) {
			for (AdSlotInfo slot : slots) {
				int slotId = slot.getSlotId();
				List<AdInfo> schedules = mAdsController.getAdSchedules(slotId);
				List<String> dataList = new ArrayList<String>();
				Map<String, Object> resultData = new HashMap<String, Object>();
				resultData.put("tab", displayTab);
				resultData.put("show_type", 3);
				resultData.put("subshow_type", 2);
				if (schedules != null && !schedules.isEmpty()) {
					int bannerTempSize = 0;
					for (AdInfo adInfo : schedules) {
						// Only banner_pic schedules are used, and the picture URL is read from the
						// click parameters under url.
						if (adInfo.getThirdPartyUrl().equals("banner_pic")) {
							Map<String, Object> clickParams = adInfo.getClickParams();
							AD ad = new AD();
							ad.ad_id = adInfo.getSlotIndex();
							ad.ad_link = adInfo.getUrl();
							ad.open_type = adInfo.getAdType().ordinal();
							ad.ad_link_type = "MOVIECENTER";
							ad.type = 4096;
							ad.banner_pic = (String) clickParams.get("url");
							ad._id = String.valueOf(adInfo.getSlotIndex());
							ad.adCategory = 4099;
							DebugLog.logObject("广告对象", ad);
							String ad_id = String.valueOf(ad.ad_id);
							map.put(ad_id, ad);
							dataList.add(ad_id);
							bannerTempSize++;
							if(bannerTempSize >= 5){
								break;
							}
						}
					}
					// As in the other slot builders, num counts every schedule in the slot, not
					// only banners.
					resultData.put("num", schedules.size());
					resultData.put("idlist", dataList);
					resultData.put("slot_id", slotId);
				}
				if (!StringUtils.isEmptyList(dataList,1)) {
					result.add(resultData);
				}
			}
		}
		return result;
	}

	
	/**
	 * Clears only this object's state. The entries already merged into the view object stay in
	 * place.
	 */
	public void reset(){
		isNeedShow = false;
		displayTab = null;
	}
	/**
	 * Delivers only in portrait and only while a load is pending. The flag is cleared before
	 * delivery, so repeated calls report once per load, while a landscape call leaves the flag set
	 * for a later portrait call. checkTab is only logged.
	 */
	public void checkIsShowBannerCupidAd(String checkTab){
		DebugLog.log("QiYiStatistics", "丘比特广告","检查  " + checkTab);
		if (!PlayerUtils.isLandscape(VideoPlayer.getInstance().getActivity()) && isNeedShow) {
			DebugLog.log("QiYiStatistics", "丘比特广告","需要设置广告显示投递");
			isNeedShow = false;
			// Walks every value in adArray, and values that are not AD are skipped. The map holds
			// ads from both tab paths, so one call covers app, movie and banner ads.
			Iterator<Map.Entry<String, Object>> items = PlayerViewHolder.getInstance().getViewObject().adArray.entrySet().iterator();
			while (items.hasNext()) {
				Map.Entry<String, Object> entry = items.next();
				Object object = entry.getValue();
				if (object instanceof AD) {
					AD ad = (AD) object;
					onAdStart(ad);
				}
			}
		}
		
	}
	
	/**
	 * The ad id is passed as fromtab, and the category set by the builders (4097 app, 4098 movie,
	 * 4099 banner) tells the controller the kind of ad.
	 */
	private void onAdStart(AD ad) {
		DebugLog.log("qiyippsplay", "丘比特广告", "banner广告展示 onAdStart");
		int fromtab = StringUtils.toInt(ad.ad_id, -1);
		mAdsController.deliverAd(GET_AD_POSTION.GET_AD_GETALBUM,
				AD_DELIVER_TYPE.ONSTART, null, fromtab, -1, ad.adCategory);
	}
	
	/**
	 * 内容区tab外漂广告逻辑清除
	 */
	public void clearTabAd (){
		// With no view object nothing is replaced, but the flag is still cleared below, so no
		// start events follow either way.
		if(PlayerViewHolder.getInstance().getViewObject() != null){
			PlayerViewHolder.getInstance().getViewObject().albumIdList = new ArrayList<Map<String, Object>>();
			PlayerViewHolder.getInstance().getViewObject().adArray = new HashMap<String, Object>();
		}
		isNeedShow = false;
	}
}
