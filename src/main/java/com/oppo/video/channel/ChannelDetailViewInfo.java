/*
 * Groups a channel detail view with its three row item views and the filter data tied to it. The
 * row fields and the data start as null.
 */
package com.oppo.video.channel;

import android.view.View;

public class ChannelDetailViewInfo {
    public View channelDetailView;

    public View thirdRowItem;
    public View secondRowItem;
    public View firstRowItem;
    public ChannelDetailViewDataInfo cdvDataInfo;

    public ChannelDetailViewInfo(View v) {
        this.channelDetailView = v;
        this.thirdRowItem = null;
        this.secondRowItem = null;
        this.firstRowItem = null;
        this.cdvDataInfo = null;
    }

    /**
     * Keeps the view and the same data object, and only restores that object's defaults.
     */
    public void reset() {
        this.thirdRowItem = null;
        this.secondRowItem = null;
        this.firstRowItem = null;
        if (this.cdvDataInfo != null) {
            this.cdvDataInfo.reset();
        }
    }
}
