/*
 * Holds one shared record of recommendation state: ViewObjects keyed by album id, the current
 * album, the action type and the rank. toQueryString turns the current album's ViewObject into a
 * stat string, and indexOf finds an album's position in that ViewObject's id list.
 */
package org.teldetix.video.playstat;

import hessian.ViewObject;

import java.util.ArrayList;
import java.util.HashMap;

import org.velreren.basecore.utils.StringUtils;

public class RecommendActionTracker {

	protected static final String TAG = RecommendActionTracker.class.getSimpleName();

	private String actionType;
	private String currentAlbumId;
	private int rank = 0;
	private boolean hasMore;
	private boolean shown = false;
	
	public boolean autoPlay = false;
	public String videoId = null;
	public String sourceId = null;
	/**
	 * Static, so these three values are shared by all callers instead of being stored per
	 * instance.
	 */
	public static int displayLimit = 3;
	public static int currentIndex = 0;
	public static boolean recommendVisible = false;
	private static RecommendActionTracker instance;

	private HashMap<String, ViewObject> viewObjectMap;

	private RecommendActionTracker() {
		if(viewObjectMap == null) {
			viewObjectMap = new HashMap<String, ViewObject>();
		}
	};

	public static RecommendActionTracker getInstance() {
		if(instance == null) {
			instance = new RecommendActionTracker();
		}
		return instance;
	}

	public int indexOf(String targetAlbumId) {
		if(viewObjectMap != null && viewObjectMap.containsKey(currentAlbumId) && viewObjectMap.get(currentAlbumId).albumIdList.size() > 0) {
			// Reads the "idlist" entry of only the first map in albumIdList; the cast fails at run
			// time if that value is not an ArrayList.
			ArrayList<String> idList = (ArrayList<String>) viewObjectMap.get(currentAlbumId).albumIdList.get(0).get("idlist");
			if(idList != null && idList.size() > 0) {
				for(int i=0; i<idList.size(); i++) {
					if(idList.get(i).equals(targetAlbumId)) {
						return i;
					}
				}
			}
		}
		// 0 is returned both for a match at the first position and when nothing matches or there
		// is no data, so callers cannot tell these apart.
		return 0;
	}

	public void setRank(int rank) {
		this.rank = rank;
	}

	public void setShown(boolean isShown) {
		shown = isShown;
	}

	public ViewObject getViewObject(String albumId) {
		return viewObjectMap.containsKey(albumId) ? viewObjectMap.get(albumId) : null;
	}

	public void setActionType(boolean isShark) {
		if(isShark) {
			actionType = "ctplay";
		} else {
			actionType = "userclick";
		}
	}

	public boolean getHasMore() {
		return hasMore;
	}

	public boolean getShown() {
		return shown;
	}

	public String toQueryString() {
		// Returns empty unless the current album has a ViewObject with a non-empty
		// recommend_attach; for example actionType "userclick", videoId "v9", attach "x=1" and
		// rank 2 give "usract=userclick&aid=v9&x=1&rank=2". The aid field carries the video id,
		// not the album id.
		return StringUtils.isEmpty(currentAlbumId) ? "" :
			getViewObject(currentAlbumId) == null ? "" :
			StringUtils.isEmpty(getViewObject(currentAlbumId).recommend_attach) ? "" :
			"usract=" + actionType + "&" + 
			"aid=" + videoId + "&" +
			getViewObject(currentAlbumId).recommend_attach + "&" +
			"rank=" + rank;
	}

}
