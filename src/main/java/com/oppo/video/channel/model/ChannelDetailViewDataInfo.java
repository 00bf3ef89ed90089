/*
 * Value object describing what a channel detail view shows: a channel id, a sort key and three
 * leaf ids that start at 0. equals matches sort ignoring case, and hashCode folds sort's
 * characters the same way, so equal objects hash alike. clone builds a separate instance with all
 * five fields copied.
 */
package com.oppo.video.channel.model;

import com.oppo.video.utils.MyLog;

public class ChannelDetailViewDataInfo {
    public int channelId;
    public String sort;
    public int firstLeafId;
    public int secondLeafId;
    public int thirdLeafId;
    
    public ChannelDetailViewDataInfo(int channelId, String sort) {
        MyLog.d("ChannelDetailViewDataInfo", "channelId=" + channelId + " sort=" + sort);
        this.channelId = channelId;
        this.sort = sort;
        this.thirdLeafId = 0;
        this.secondLeafId = 0;
        this.firstLeafId = 0;
    }
    
    @Override
    public String toString() {
        return "ChannelDetailViewDataInfo channelId=" + channelId + " sort=" + sort
            + " firstLeafId=" + firstLeafId + " secondLeafId" + secondLeafId + " thirdLeafId" + thirdLeafId;
    }
    
    @Override
    public ChannelDetailViewDataInfo clone() {
        ChannelDetailViewDataInfo dataInfo = new ChannelDetailViewDataInfo(channelId, sort);
        dataInfo.sort = sort;
        dataInfo.firstLeafId = firstLeafId;
        dataInfo.secondLeafId = secondLeafId;
        dataInfo.thirdLeafId = thirdLeafId;
        return dataInfo;
    }

    @Override
    public boolean equals(Object o) {
        boolean isEqual = false;
        if (o != null && o instanceof ChannelDetailViewDataInfo) {
            ChannelDetailViewDataInfo cdvo = (ChannelDetailViewDataInfo)o;
            // Two null sorts are equal; otherwise "Hot" and "hot" match.
            if (this.channelId == cdvo.channelId
                    && (this.sort == null ? cdvo.sort == null : this.sort.equalsIgnoreCase(cdvo.sort))
                    && this.firstLeafId == cdvo.firstLeafId
                    && this.secondLeafId == cdvo.secondLeafId
                    && this.thirdLeafId == cdvo.thirdLeafId) {
                isEqual = true;
            }
        }
        return isEqual;
    }

    @Override
    public int hashCode() {
        // Starts from channelId and multiplies by 31 before adding each part; for channelId 1 and
        // sort "A" the first step gives 31 + 97 = 128.
        int result = channelId;
        if (sort != null) {
            for (int i = 0; i < sort.length(); i++) {
                // Upper- then lower-casing each char mirrors the per-char test of
                // equalsIgnoreCase, so sorts that are equal under equals add the same values.
                result = 31 * result + Character.toLowerCase(Character.toUpperCase(sort.charAt(i)));
            }
        }
        result = 31 * result + firstLeafId;
        result = 31 * result + secondLeafId;
        result = 31 * result + thirdLeafId;
        return result;
    }

}
