/*
 * Callback for playlist loading: either a failure with its source and error code, or an updated
 * item list with the selected index and paging flags.
 */
package com.valsaro.base.media.advert;

import com.valsaro.api.SohuPlayerItemBuilder;

import java.util.ArrayList;

public interface PlaylistListener {
    
    void onLoadPlaylistFailed(int source, int errorCode, String errorMsg);
    
    void onPlaylistUpdated(ArrayList<SohuPlayerItemBuilder> list, int index, boolean hasMorePages, boolean hasNext);
}
