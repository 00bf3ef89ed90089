package com.valsaro.base.media.advert;

import com.valsaro.sdk.entity.SohuPlayitemBuilder;

import java.util.ArrayList;

public interface PlaylistListener {
    
    void onLoadPlaylistFailed(int source, int errorCode, String errorMsg);
    
    void onPlaylistUpdated(ArrayList<SohuPlayitemBuilder> list, int index, boolean hasMorePages, boolean hasNext);
}
