/*
 * Holds one channel's filter state: the channel id, a sort value and three leaf ids that start at
 * 0. The constructor and reset share init, so a reset returns every field except channelId to its
 * defaults. clone and equals cover all five fields.
 */
package com.oppo.video.channel;

public class ChannelDetailViewDataInfo {
    public int channelId;
    public int sort;
    public int firstLeafId;
    public int secondLeafId;
    public int thirdLeafId;

    public ChannelDetailViewDataInfo(int channelId) {
        this.channelId = channelId;
        init();
    }

    public void reset() {
        init();
    }

    private void init() {
        initSort(channelId);
        thirdLeafId = 0;
        secondLeafId = 0;
        firstLeafId = 0;
    }

    /**
     * Movie (1), cartoon (4) and variety (6) channels start with sort 0. Every other id, such as
     * documentary (3), starts with 5.
     */
    private void initSort(int channelId) {
        if ((channelId == ChannelUtils.MOVIE_CHANNEL_ID)
                || (channelId == ChannelUtils.CARTOON_CHANNEL_ID)
                || (channelId == ChannelUtils.VARIETY_CHANNEL_ID)) {
            sort = 0;
        } else {
            sort = 5;
        }
    }

    public String toString() {
        return "ChannelDetailViewDataInfo channelId=" + this.channelId + " sort=" + this.sort
                + " firstLeafId=" + this.firstLeafId + " secondLeafId" + this.secondLeafId
                + " thirdLeafId" + this.thirdLeafId;
    }

    /**
     * Builds the copy through the constructor, which writes defaults, then overwrites them, so the
     * copy matches field for field and equals returns true against this one.
     */
    public ChannelDetailViewDataInfo clone() {
        ChannelDetailViewDataInfo newDataInfo = new ChannelDetailViewDataInfo(this.channelId);
        newDataInfo.sort = this.sort;
        newDataInfo.firstLeafId = this.firstLeafId;
        newDataInfo.secondLeafId = this.secondLeafId;
        newDataInfo.thirdLeafId = this.thirdLeafId;
        return newDataInfo;
    }

    /**
     * return true if the {@code obj} equal to this object otherwise false.
     *
     * @see Object
     */
    public boolean equals(Object obj) {

        // Two infos are equal only when all five ints match; any other type gives false.
        if ((obj != null) && (obj instanceof ChannelDetailViewDataInfo)) {
            ChannelDetailViewDataInfo cdvo = ((ChannelDetailViewDataInfo) obj);
            if ((this.channelId == cdvo.channelId)
                    && (this.sort == cdvo.sort)
                    && (this.firstLeafId == cdvo.firstLeafId)
                    && (this.secondLeafId == cdvo.secondLeafId)
                    && (this.thirdLeafId == cdvo.thirdLeafId)
                    ) {
                return true;
            }
            return false;
        }
        return false;
    }
}
