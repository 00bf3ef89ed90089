/*
 * Keeps a process-wide map from tvId to download state behind a lazily created singleton. Looking
 * up an unknown tvId yields DownloadState.NONE rather than null, while remove returns null for an
 * unknown id.
 */
package com.oppo.video.onlineplayer.model;

import com.oppo.video.utils.OnlinePlayConstants.DownloadState;

import java.util.LinkedHashMap;
import java.util.Map;

public class DownloadStateManager {
    
    private static DownloadStateManager sInstance = null;
    
    private Map<String, DownloadState> mDownloadStates = new LinkedHashMap<String, DownloadState>();
    
    private DownloadStateManager(){
        
    }
    
    public static DownloadStateManager getInstance(){
        if(null == sInstance){
            sInstance = new DownloadStateManager();
        }
        return sInstance;
    }
    
    public void add(String tvId, DownloadState state){
        mDownloadStates.put(tvId, state);
    }
    
    public DownloadState remove(String tvId){
        return mDownloadStates.remove(tvId);
    }
    
    public void clear(){
        mDownloadStates.clear();
    }
    
    public void setDownloadState(String tvId, DownloadState state) {
        // Removing first moves the id to the end of the LinkedHashMap's insertion order; a plain
        // put on an existing key would keep its old position.
        remove(tvId);
        add(tvId, state);
    }

    public DownloadState getDownloadState(String tvId){
        return mDownloadStates.containsKey(tvId) ? mDownloadStates.get(tvId) : DownloadState.NONE;
    }
    
}
