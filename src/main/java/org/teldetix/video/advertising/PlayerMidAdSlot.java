/*
 * Holds plain data for one mid-insert ad slot: its ad list, its start and end in playback time
 * with ads counted, its start without them, its play state, and ad durations. toString prints
 * every field with Chinese labels for logging.
 */
package org.teldetix.video.advertising;

import com.velreren.ads.AdInfo;

import java.util.List;

public class PlayerMidAdSlot {

    public int id;

    public String AdZoneId;

    /**
     * ad list of this slot
     */
    public List<AdInfo> mCupidAdList;

    public int startime;

    public int endtime;

    /**
     * the duration of the ads
     */
    public int duration;

    /**
     * toString labels this as the total ad time before this slot.
     */
    public int beforAdduration;

    public int stauts = 0;// 播放状态 0 未播放 1 播放

    public int startimeWithoutAdTime;

    @Override
    public String toString() {
        return "中插广告信息 ： " + "贴片 id" + id + "贴片 zone id" + AdZoneId + "有广告的播放时间开始点" + startime + "有广告的播放时间结束点" + endtime + "无广告的播放时间开始点"
                + startimeWithoutAdTime + "广告的播放时长" + duration + "此贴片前的广告总时长" + beforAdduration + "贴片状态 （0 未播放   1播放）" + stauts;
    }

}
