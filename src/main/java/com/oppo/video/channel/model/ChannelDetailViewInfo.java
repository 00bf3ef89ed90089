/*
 * Groups a channel detail view with its three row item views and its data info; the constructor
 * sets only the view, and the rest start null.
 */
package com.oppo.video.channel.model;

import android.view.View;

public class ChannelDetailViewInfo {
    public View channelDetailView;
    public View thirdRowItem;
    public View secondRowItem;
    public View firstRowItem;

    public ChannelDetailViewDataInfo cdvDataInfo;
    
    public ChannelDetailViewInfo(View channelView) {
        channelDetailView = channelView;
        thirdRowItem = null;
        secondRowItem = null;
        firstRowItem = null;
        cdvDataInfo = null;
    }

}
