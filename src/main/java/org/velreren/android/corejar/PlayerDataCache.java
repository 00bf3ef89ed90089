/*
 * Keeps app data in memory as named categories, each an insertion-ordered map from string keys to
 * objects; "RC" holds play records, "FAVOR" holds favorites and "DOWNLOAD" holds downloads.
 * Download keys take the form "albumId~tvId" and map to DownloadObject values. The query methods
 * match those keys by album prefix and by FINISHED status, then turn the matches into _A or _B
 * lists sorted by episode. savePlayRecord builds an RC record from the current playback and stores
 * it under "RC". updateDownloadCount refreshes the static counters that track unfinished downloads
 * and the download limit.
 */
package org.velreren.android.corejar;

import hessian._A;
import hessian._B;
import hessian._EVENT;
import hessian._T;
import hessian._TEXT;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.velreren.android.corejar.c.DeviceTypeRegistry;
import org.velreren.android.corejar.log.AppLog;
import org.velreren.android.corejar.model.DownloadObject;
import org.velreren.android.corejar.model.DownloadStatus;
import org.velreren.android.corejar.model.PlayExtraObject;
import org.velreren.android.corejar.model.QidanInfor;
import org.velreren.android.corejar.model.RC;
import org.velreren.basecore.utils.StringUtils;

public class PlayerDataCache {
	private static PlayerDataCache instance = null;
	
	/**
	 * Holds the number of DOWNLOAD entries whose status is not FINISHED, recomputed from scratch
	 * by updateDownloadCount.
	 */
	public static int downloadCount = 0;
    /**
     * Holds the download limit; it stays at 50 until updateDownloadCount reads an offmax value
     * from QYVideoLib.mInitApp.
     */
    public static int maxDownloadCount = 50;
    
	public static boolean loading = false;
	/** Whether the player still shows its low-memory tip at the next buffering. */
	public static boolean isTip = false;
	/**
	 * Sorts the _A results of getFinishedDownloads by episode number.
	 */
	private EpisodeComparator orderComparator = new EpisodeComparator(this);
	
    PlayerDataCache() {
    }
    
    public static PlayerDataCache getInstance() {
    	if(instance == null) {
    		instance = new PlayerDataCache();
    	}
    	return instance;
	}
    
	/**
	 * Maps each category name to its own LinkedHashMap, so items inside a category keep their
	 * insertion order, and the first-match lookups below depend on that order.
	 */
	private HashMap<String, LinkedHashMap<String, Object>> cache = new HashMap<String, LinkedHashMap<String,Object>>();
	
	/**
	 * Creates the category map on first use, or when the category is present but mapped to null,
	 * before storing the item; an existing key is overwritten.
	 */
	public void putItem(String clasz, String key, Object item) {
		if(cache != null) {
			if(cache.containsKey(clasz)) {
				if(cache.get(clasz) == null) {
					cache.put(clasz, new LinkedHashMap<String, Object>());
				}
				cache.get(clasz).put(key, item);
			} else {
				cache.put(clasz, new LinkedHashMap<String, Object>());
				cache.get(clasz).put(key, item);
			}
		}
	}
	
	/**
	 * Returns null when either the category or the key is absent.
	 */
	public Object getItem(String clasz, String key) {
		if(cache != null && cache.get(clasz) != null) {
			return cache.get(clasz).get(key);
		}
		return null;
	}
	
	/** Drops one item of a category; absent categories and keys are ignored. */
	public void remove(String clasz, String key) {
		if(cache != null && cache.get(clasz) != null) {
			cache.get(clasz).remove(key);
		}
	}

	/** Puts play records under "RC", keyed by album id like the records the player saves. */
	public void putRCList(List<RC> list) {
		if(list != null) {
			for(RC rc : list) {
				if(rc != null) {
					putItem("RC", StringUtils.toStr(rc.albumId, "-1"), rc);
				}
			}
		}
	}

	/**
	 * Empties the previous DOWNLOAD map in place before swapping in the new one, so any other code
	 * still holding the old map sees it empty.
	 */
	public void setDownloadMap(LinkedHashMap<String, Object> map) {
		if(cache.get("DOWNLOAD") != null) {
			cache.get("DOWNLOAD").clear();
		}
		cache.put("DOWNLOAD", map);
	}
	
	/**
	 * Replaces the whole FAVOR category, keyed by album id as a string and skipping null entries;
	 * a null list leaves the current favorites untouched.
	 */
	public void setFavors(List<QidanInfor> list) {
		if(list != null) {
			LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
			for(int i = 0; i < list.size(); i++) {
				QidanInfor info = list.get(i);
				if(info != null) {
					map.put(info.albumId + "", info);
				}
			}
			cache.put("FAVOR", map);
		}
	}
	
	/**
	 * Checks only whether the album key exists under FAVOR.
	 */
	public boolean isFavor(String key, String qd) {
		if(cache != null) {
			LinkedHashMap<String, Object> hids = cache.get("FAVOR");
			if((hids != null) && hids.containsKey(key +""))
				return true;
		}
		return false;
	}
	
	/**
	 * Builds the exact key, for example album "100" and tv "200" give "100~200", and compares that
	 * entry's status with FINISHED.
	 */
	public boolean isDownloadFinished(String albumId, String tvId) {
		if(cache != null && cache.containsKey("DOWNLOAD") && cache.get("DOWNLOAD").containsKey((albumId + "~" + tvId))) {
			return ((DownloadObject)cache.get("DOWNLOAD").get(albumId + "~" + tvId)).status == DownloadStatus.FINISHED;
		}
		return false;
	}
	
	/**
	 * Returns null when there are no favorites or no entry for the key.
	 */
	public QidanInfor getFavor(String key, String qd) {
		if(cache != null) {
			LinkedHashMap<String, Object> hids = cache.get("FAVOR");
			if(hids != null) {
				return (QidanInfor) hids.get(key);
			}
		}
		return null;
	}
	
	/**
	 * 获取所有已下载完成的视频
	 */
    public List<_A> getFinishedDownloads(String albumId ) {
        List<_A> list = new ArrayList<_A>();
        if(cache.containsKey("DOWNLOAD")) {
        	LinkedHashMap<String, Object> map = cache.get("DOWNLOAD");
        	// An empty or missing DOWNLOAD category returns null, while a category with no
        	// matching entries returns an empty list.
        	if(map.size() == 0) {
        		return null;
        	}
        	for(String key : map.keySet()) {
        		// Appending "~" to the prefix keeps album "10" from matching a key such as
        		// "100~5".
        		if(key.startsWith(albumId + "~") && ((DownloadObject)map.get(key)).status == DownloadStatus.FINISHED) {
        			DownloadObject down = (DownloadObject) map.get(key) ;
        			_T video = null;
					if(down != null) {
						video = new _T();
					}
	        		// Each finished download becomes an _A whose mT carries the tv id, the episode
	        		// in _od, the title and the channel, which lets orderComparator sort the list
	        		// by episode.
	        		_A albumInfo = new _A();
					video._id = down.getTVId();
					video.albumid = down.getAlbumId();
	        		video._od = down.episode;
	                video._n = down.text;
	                video._cid = down.cid;
	                
	                albumInfo._id = down.getAlbumId();
	                albumInfo.tv_id = down.getTVId();
	                albumInfo._cid = down.cid;
	                albumInfo.mT = video;
	                list.add(albumInfo);
        		} 
        	}
        	Collections.sort(list, orderComparator);
        } else {
        	return null;
        }
        return list;
    }
    
	/**
	 * 获取所有已下载完成的关联视频
	 */
    public List<_B> getRelatedDownloads(String albumId ) {
    	List<_B> finishedList = new ArrayList<_B>();
    	if(cache.containsKey("DOWNLOAD")) {
    		LinkedHashMap<String, Object> map = cache.get("DOWNLOAD");
        	if(map.size() == 0) {
        		return null;
        	}
    		
    		// Uses the first finished download of the album, in map order, as the reference entry;
    		// without one the method returns null.
    		DownloadObject curVideo = getFinishedDownload(albumId);
    		if(curVideo == null)
    			return null;
    		
    		for(String key : map.keySet()) {
    			DownloadObject down = (DownloadObject) map.get(key);
        		// Keeps a finished entry when it belongs to the album, when albumId is empty
        		// (which admits every finished entry), or when both it and the reference are
        		// variety type with the same non-null clm.
        		if(down != null && (key.startsWith(albumId + "~") || StringUtils.isEmpty(albumId) 
        				|| (curVideo.displayType == DownloadObject.DisplayType.VARIETY_TYPE 
        				&& down.displayType == DownloadObject.DisplayType.VARIETY_TYPE 
        				&& curVideo.clm != null && curVideo.clm.equals(down.clm)))
        				&& down.status == DownloadStatus.FINISHED) {
        			_B block = new _B();
        			
    	    		_EVENT click_event = new _EVENT();
    	    		click_event.data.album_id = down.getAlbumId();
    	    		click_event.data.tv_id = down.getTVId();
    	    		block.click_event = click_event;
    	    		
    	    		block._id = down.getAlbumId();
    	    		block.img = down.imgUrl;
    	    		
    	    		// Sets the meta texts in this order: title, subtitle, and file size formatted
    	    		// by byte2XB.
    	    		List<_TEXT> textList = new ArrayList<_TEXT>();
    	            _TEXT videoName = new _TEXT();
    	            videoName.text = down.text;
    	            _TEXT videoScore = new _TEXT();
    	            videoScore.text = down.subTitle;
    	            _TEXT description = new _TEXT();
    	            description.text = StringUtils.byte2XB(down.fileSize);
    	            textList.add(videoName);
    	            textList.add(videoScore);
    	            textList.add(description);
    	            block.meta = textList;
    	            // Uses the episode number as order so BlockOrderComparator can sort the
    	            // blocks.
    	            block.order = down.episode;
    	            block.local_displayType = down.displayType;
        			finishedList.add(block);
        		} 
        	}
    		
    		Collections.sort(finishedList, new BlockOrderComparator(this));
    	} else {
    		return null;
    	}
    	
        return finishedList;
    }
    
	public DownloadObject getFinishedDownload(String albumId) {
        if(cache.containsKey("DOWNLOAD")) {
        	LinkedHashMap<String, Object> map = cache.get("DOWNLOAD");
        	if(map == null || map.size() == 0) {
        		return null;
        	}
        	for(String key : map.keySet()) {
        		DownloadObject d = (DownloadObject)map.get(key);
        		// Returns the first FINISHED entry in insertion order; an empty albumId matches
        		// every key.
        		if((key.startsWith(albumId + "~") || "".equals(albumId)) && d.status == DownloadStatus.FINISHED) {
        			return (DownloadObject) map.get(key);
        		} 
        	}
        }
        return null;
    }
	
	/**
	 * Returns true for any download of the album, whatever its status.
	 */
	public boolean hasDownload(String albumId) {
		if(cache != null && cache.containsKey("DOWNLOAD")) {
			LinkedHashMap<String, Object> map = cache.get("DOWNLOAD");
        	for(String key : map.keySet()) {
        		if(key.startsWith(albumId + "~")) {
        			return true;
        		}
        	}
		}
		return false;
	}
	
	/**
	 * Returns true for any entry whose clm equals the argument, whatever its status; an empty clm
	 * always gives false.
	 */
	public boolean hasFinishedDownloadByClm(String clm) {
		if(cache.containsKey("DOWNLOAD")) {
			LinkedHashMap<String, Object> map = cache.get("DOWNLOAD");
        	if(map.size() == 0) {
        		return false;
        	}
        	if(StringUtils.isEmpty(clm)) {
        		return false;
        	}
        	for(String key : map.keySet()) {
        		if(map.get(key) != null && !StringUtils.isEmpty(((DownloadObject)map.get(key)).clm)
        				&& (clm.equals(((DownloadObject)map.get(key)).clm))) {
        			return true;
        		}
        	}
		}
		return false;
	}
	
	/**
	 * Looks up the exact "albumId~tvId" key, whatever the entry's status.
	 */
	public boolean hasDownloadItem(String albumId, String tvId) {
		if(cache != null && cache.containsKey("DOWNLOAD")) {
			if(cache.get("DOWNLOAD").size() == 0) {
				return false;
			}
			return cache.get("DOWNLOAD").containsKey(albumId + "~" + tvId);
		}
		return false;
	}
	
	public void removeFavors(String albumId, String qd) {
		if(cache != null) {
			LinkedHashMap<String, Object> map = cache.get("FAVOR");
			if(map != null) {
				Iterator<Map.Entry<String, Object>> ite = map.entrySet().iterator();
				if(ite != null) {
					while(ite.hasNext()) {
						Map.Entry<String, Object> e = ite.next();
						if(e == null) {
							continue;
						}
						String key = e.getKey();
						// Removes the key equal to the album id and every key that starts with it
						// plus "_"; for example "7" removes "7" and "7_3" but not "70".
						if(key != null && (key.equals(albumId) || key.startsWith(albumId + "_"))) {
							ite.remove();
						}
					}
				}
			}
			cache.put("FAVOR", map);
		}
	}
	
	public void savePlayRecord(PlayExtraObject extra) {
        if (extra == null || extra.getA() == null || extra.getT() == null) {
            return;
        }
        
        // Leaves the user id empty when there is no login response.
        String uid = "";
        if(QYVideoLib.getUserInfo().getLoginResponse() != null)
        	uid = QYVideoLib.getUserInfo().getLoginResponse().getUserId();
        
        long playPos = extra.getPlayTime();
        RC rc = new RC();
        rc.addtime = System.currentTimeMillis() / 1000;
        rc.tvId = extra.getT()._id;
        rc.videoName = extra.getT()._n;
        rc.videoDuration = StringUtils.toLong(extra.getT()._dn, 0);
        rc.albumId = extra.getA()._id;
        rc.albumName = extra.getA()._t;
        rc.terminalId = DeviceTypeRegistry.phoneType222.typeId;

        rc.channelId = extra.getA()._cid;
        rc.userId = uid;
        rc.nextVideoUrl = extra.getPlayAddr();
        // Converts milliseconds to seconds, with a floor of 1; for example 125000 gives 125, and
        // anything up to 1000 gives 1.
        rc.videoPlayTime = playPos > 1000 ? playPos * 1L / 1000 : 1;

        rc._img = extra.getA()._img;
        rc._sc = extra.getA()._sc;
        rc.tvfcs = extra.getA().tvfcs;
        rc._pc = extra.getA()._pc;
        rc.t_pc = extra.getA().t_pc;
        // Gives keyType 1 to channels 3, 9, 11 and 12 and 0 to all others.
        switch (rc.channelId) {
            case 3:
            case 9:
            case 11:
            case 12:
                rc.keyType = 1;
                break;

            default:
                rc.keyType = 0;
                break;
        }
        //如果播放完 则playTime=0

        int cid = extra.getA()._cid;
        if (extra.getNextT() != null && (cid == 12 || cid == 12 || cid == 4 || cid == 2)) {
            rc.nextTvid = extra.getNextT()._id;
        }
        // Treats the video as watched through and stores position 0. With e_t "300", a position of
        // 295 reaches 300 - 10 = 290, so it resets; otherwise it resets when the position is
        // within a second of the duration.
        if (StringUtils.toInt(extra.getT().e_t, 0) > 0 && (rc.videoPlayTime >= StringUtils.toInt(extra.getT().e_t, 0) - 10)) {
            rc.videoPlayTime = 0;
        } else if (rc.videoDuration != 0 && rc.videoPlayTime + 1 >= rc.videoDuration) {
            rc.videoPlayTime = 0;
        } else {
            String endTime = StringUtils.isEmpty(extra.getT().e_t) ? "-1" : extra.getT().e_t;
            // With no end time, each channel leaves its own margin before the end. For example,
            // channel 1 with a duration of 3600 resets at 3450 because 3450 + 180 = 3630 reaches
            // 3600.
            if ("-1".equals(endTime)) {
                switch (rc.channelId) {
                    case 1:
                        if (rc.videoDuration != 0 && (rc.videoPlayTime + 180 >= rc.videoDuration)) {
                            rc.videoPlayTime = 0;
                        }
                        break;
                    case 4:
                    case 5:
                    case 7:
                    case 10:
                    case 24:
                        if (rc.videoDuration != 0 && (rc.videoPlayTime + 10 >= rc.videoDuration)) {
                            rc.videoPlayTime = 0;
                        }
                        break;
                    default:

                        if (rc.videoDuration != 0 && (rc.videoPlayTime + 30 >= rc.videoDuration)) {
                            rc.videoPlayTime = 0;
                        }
                        break;

                }
            }
        }

        // Records the next episode id whenever one exists, whatever the channel.
        if (extra.getNextT() != null) {
            rc.nextTvid = extra.getNextT()._id;
        }
    	
        // Channel 3 uses the album title as its source name and clears the order; channel 6 uses
        // clm and the year instead.
        if (rc.channelId == 3) {
            rc.sourceName = extra.getA()._t;
            rc.videoOrder = "";
        } else if (rc.channelId == 6) {
            rc.sourceName = extra.getA().clm;
            rc.tvYear = extra.getA().cn_year;
        }
        
        // Stores the record through the singleton under the album id, replacing any earlier record
        // for that album.
        getInstance().putItem("RC", StringUtils.toStr(rc.albumId, "-1"), rc);
    }

    public void updateDownloadCount() {
		// Resets the count first, so a missing or empty DOWNLOAD map leaves it at 0 and leaves
		// maxDownloadCount unchanged.
		downloadCount = 0;
        LinkedHashMap<String, Object> map = cache.get("DOWNLOAD");
        if(map != null && map.size() != 0) {
	        for(String key : map.keySet()) {
	        	DownloadObject dobj = (DownloadObject) map.get(key);
	        	if (dobj.status != DownloadStatus.FINISHED) {
	        		downloadCount ++;
	        	}
	        }
	        
            if(QYVideoLib.mInitApp != null) {
                int offmax = QYVideoLib.mInitApp.offmax;
                // An offmax of -1 gives a limit of 0, 0 gives 999999, and any other value is used
                // as it is.
                if(offmax == -1) {
                    maxDownloadCount = 0;
                } else if(offmax == 0) {
                    maxDownloadCount = 999999;
                } else {
                    maxDownloadCount = offmax;
                }
            }
			AppLog.log("qycache", "maxDownloadCount = " + maxDownloadCount);
			AppLog.log("qycache", "getDownLoadCount = " + downloadCount);
        }
	}
}
