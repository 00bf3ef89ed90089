/*
 * Builds the stream list and picks the entry to play, the player mode, the start and end times and
 * the ad setup for the item held in the VideoPlayer singleton's playExtra. The selectXxxRate
 * methods share one pattern: they index the given _R entries by a key, rebuild a list in a fixed
 * order, flag its last entry isMinimum, and add a finished or play-while-downloading file from
 * DataCache as key 0. They then store the list on getT(), write the chosen key into
 * PlaybackSession and the matching entry into playExtra.setR. The resolveXxx methods only read the
 * play address or download record to return a PlayerType2 or DownloadCoreMode, and applySkipTime
 * and initAds push times and ad state into PlaybackSession and the ads controller.
 */
package org.teldetix.video.playback3;

import android.text.TextUtils;

import com.iqiyi.player.nativemediaplayer.AudioTrackLanguage;
import com.iqiyi.player.nativemediaplayer.BitStream;

import hessian._R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.teldetix.video.external.VideoPlayerManager;
import org.teldetix.video.playback2.PlaybackSession;
import org.teldetix.video.playback2.PlaybackStats;
import org.teldetix.video.playback2.VideoPlayer;
import org.velreren.android.corejar.DataCache;
import org.velreren.android.corejar.QYVideoLib;
import org.velreren.android.corejar.common.RateConstants;
import org.velreren.android.corejar.debug.AppLog;
import org.velreren.android.corejar.model.DownloadObject;
import org.velreren.android.corejar.model.DownloadStatus;
import org.velreren.android.corejar.player.PlayerType2;
import org.velreren.android.corejar.c.PrefsStore;
import org.velreren.android.corejar.utils.ADConstants;
import org.velreren.android.corejar.utils.aVideoPlayTestConstants;
import org.velreren.android.coreplayer.utils.CpuUtils;
import org.velreren.basecore.utils.StringUtils;

import tv.pps.jnimodule.localserver.F4vSectionContent;

public class PlayStreamUtils {
    /**
     *选pps的码率
     * @param pps_res
     * @param configVaue 期望播放的码流值
     */
    public static _R selectPpsRate(List<_R> pps_res, int configVaue) {
        // Returns null on a null or empty list, before any shared state is touched, so
        // getT().pps_res and the session config value keep their old contents in that case.
        AppLog.log("qiyippsplay", "开始解析pps码流信息");
        _R stream = null;
        if (pps_res == null || pps_res.size() == 0) {
            return stream;
        }
        // ---- collect available rates ----
        HashMap<Integer, _R> rateMap = new HashMap<Integer, _R>();
        // Keyed by r_t, so if two entries share an r_t the later one in pps_res replaces the
        // earlier one.
        for (int i = 0; i < pps_res.size(); i++) {
            int r_t = pps_res.get(i).r_t;
            rateMap.put(r_t, pps_res.get(i));
        }
        // Rebuilds the list in the fixed order 20, 18, 16, 8, 4, 3, 128. Entries whose r_t is not
        // one of these keys are dropped from the saved list, though they stay in rateMap and can
        // still be chosen when configVaue matches them.
        List<_R> ppsList = new ArrayList<_R>();
        if (rateMap.containsKey(20)) {
            ppsList.add(rateMap.get(20));
        }
        if (rateMap.containsKey(18)) {
            ppsList.add(rateMap.get(18));
        }
        if (rateMap.containsKey(16)) {
            ppsList.add(rateMap.get(16));
        }
        if (rateMap.containsKey(8)) {
            ppsList.add(rateMap.get(8));
        }
        if (rateMap.containsKey(4)) {
            ppsList.add(rateMap.get(4));
        }
        if (rateMap.containsKey(3)) {
            ppsList.add(rateMap.get(3));
        }
        if (rateMap.containsKey(128)) {
            ppsList.add(rateMap.get(128));
        }
        // The flag goes on the last network entry. It is set before any downloaded entry is
        // appended, so the local file never carries it.
        if (ppsList.size() > 0) {
            ppsList.get(ppsList.size() - 1).isMinimum = true;
        }
        // ---- local download preference ----
        //如果有下载好了的视频，默认就是离线播放
        if (!VideoPlayer.getInstance().playExtra.ifNullDObject() && DataCache.getInstance().hasDownloadItem(VideoPlayer.getInstance().playExtra.getA()._id, VideoPlayer.getInstance().playExtra.getT()._id)) {
            // The download record is looked up in the "DOWNLOAD" cache under the key getA()._id +
            // "~" + getT()._id, the same ids passed to hasDownloadItem above.
            DownloadObject d_loadObj = (DownloadObject)DataCache.getInstance().getItem("DOWNLOAD", VideoPlayer.getInstance().playExtra.getA()._id + "~" + VideoPlayer.getInstance().playExtra.getT()._id);
            if (d_loadObj != null) {
                // Only a finished download, or one flagged for play while downloading, replaces
                // the network choice. Any other status leaves selection to the network entries.
                if (DownloadStatus.FINISHED == d_loadObj.status || d_loadObj.isDownloadPlay) {// 下载完成或边下边播
                    stream = new _R();
                    stream.url = d_loadObj.downloadFileDir + d_loadObj.fileName;
                    stream.vid = stream.url;
                    stream.pps_url = stream.url;
                    stream.r_t = d_loadObj.res_type;
                    stream.len = (int)d_loadObj.videoDuration;
                    stream.rt = 0;
                    // The local entry is stored under key 0, and configVaue is forced to 0 below,
                    // so both the session value and the returned entry become this local file
                    // whatever value the caller asked for.
                    rateMap.put(0, stream);
                    VideoPlayer.getInstance().playExtra.setPlayAddr(stream.url);
                    configVaue = 0;
                    ppsList.add(stream);
                }
            }
        }
        // The list saved on getT() replaces the previous pps_res. It may end with the local entry,
        // and it is empty when no key in the fixed set is present and there is no download.
        VideoPlayer.getInstance().playExtra.getT().pps_res = ppsList;// 保存正确的码流列表
        // ---- pick a fallback rate in fixed order if configured rate not present ----
        if (rateMap.containsKey(configVaue)) {
            PlaybackSession.getInstance().setConfigValue(configVaue);
        } else if (rateMap.containsKey(128)) {
            PlaybackSession.getInstance().setConfigValue(128);
        } else if (rateMap.containsKey(3)) {
            PlaybackSession.getInstance().setConfigValue(3);
        } else if (rateMap.containsKey(4)) {
            PlaybackSession.getInstance().setConfigValue(4);
        } else if (rateMap.containsKey(8)) {
            PlaybackSession.getInstance().setConfigValue(8);
        } else if (rateMap.containsKey(16)) {
            PlaybackSession.getInstance().setConfigValue(16);
        } else if (rateMap.containsKey(18)) {
            PlaybackSession.getInstance().setConfigValue(18);
        } else if (rateMap.containsKey(20)) {
            PlaybackSession.getInstance().setConfigValue(20);
        }
        int t = PlaybackSession.getInstance().getConfigValue();
        // Reads the value back from the session so that the entry given to setR matches what the
        // session holds. When the session value was left over and is not in rateMap, setR receives
        // null.
        VideoPlayer.getInstance().playExtra.setR(rateMap.get(t));
        // ---- resolve final selection ----
        if (rateMap.containsKey(configVaue)) {
            stream = rateMap.get(configVaue);
        } else if (!ppsList.isEmpty()) {
            stream = ppsList.get(0);
        } else {
            AppLog.log("qiyippsplay", "码率数据异常,没有获取到码率数据");
        }
        return stream;
    }

    /**
     * Merges two lists by r_t into one list in the same fixed order as selectPpsRate, with list1
     * winning when both lists contain the same r_t. Returns null when StringUtils.isEmptyList
     * reports both lists as empty.
     */
    public static List<_R> mergeRateLists( List<_R> list1, List<_R> list2) {
        if(StringUtils.isEmptyList(list1, 1) && StringUtils.isEmptyList(list2, 1))
            return null;
        List<_R> merge_list = null;
        HashMap<Integer, _R> rateMap = new HashMap<Integer, _R>();
        if(!StringUtils.isEmptyList(list1, 1)){
            for (int i = 0; i < list1.size(); i++) {
                int r_t = list1.get(i).r_t;
                rateMap.put(r_t, list1.get(i)); 
            }
        }
        if(!StringUtils.isEmptyList(list2, 1)){
            for (int i = 0; i < list2.size(); i++) {
                int r_t = list2.get(i).r_t;
                // The containsKey check keeps an entry from list1 in place of the list2 entry with
                // the same r_t. Duplicates inside list1 itself still overwrite, so the last of
                // them wins.
                if(!rateMap.containsKey(r_t))
                    rateMap.put(r_t, list2.get(i)); 
            }
        }
        merge_list = new ArrayList<_R>();
        if (rateMap.containsKey(20)) {
            merge_list.add(rateMap.get(20));
        }
        if (rateMap.containsKey(18)) {
            merge_list.add(rateMap.get(18));
        }
        if (rateMap.containsKey(16)) {
            merge_list.add(rateMap.get(16));
        }
        if (rateMap.containsKey(8)) {
            merge_list.add(rateMap.get(8));
        }
        if (rateMap.containsKey(4)) {
            merge_list.add(rateMap.get(4));
        }
        if (rateMap.containsKey(3)) {
            merge_list.add(rateMap.get(3));
        }
        if (rateMap.containsKey(128)) {
            merge_list.add(rateMap.get(128));
        }
        // Marks the entry object itself, so the isMinimum flag also shows on that object in
        // whichever input list held it.
        if (merge_list.size() > 0) {
            merge_list.get(merge_list.size() - 1).isMinimum = true;
        }
        return merge_list;
    }
    /**
     * 根据地址 判断播放模式
     */
    public static PlayerType2 resolvePlayMode(String playUrl) {
        // Returns null for an empty URL, and also on a non-NEON CPU when a non-pfv URL has neither
        // ".mp4" nor ".3gp" in it.
        AppLog.log("qiyippsplay", "根据播放地址判断播放模式  playUrl = " + playUrl);
        PlayerType2 playerType = null;
        if (!TextUtils.isEmpty(playUrl)) {
            boolean isSupprotNeon = CpuUtils.isNeonSupported();
            String playingPath = playUrl.toLowerCase(Locale.CHINA);
            AppLog.log("qiyippsplay", "是否支持 isSupprotNeon = " + isSupprotNeon);
            // 是否是 pfv
            if (playingPath.indexOf(".pfv") != -1) {
                if (QYVideoLib.isSupportHWDecodeUseNative && isSupprotNeon) {// 当支持硬解而且是neon的时候直接使用pps
                    AppLog.log("qiyippsplay", "pfv播放并支持硬解，且是neon，>>> PPS_HARDWARE");
                    playerType = PlayerType2.PPS_FFMPEG_PFV;
                }
                else {
                    AppLog.log("qiyippsplay", "pfv播放不支持硬解  或者非neon，使用localserver 转 mp4 ");
                    if (playingPath.startsWith("pps://")) { // 在线播放
                        AppLog.log("qiyippsplay", "在线播放 pfv >> PPS_LOCALSERVER_ONLINE");
                        playerType = PlayerType2.PPS_LOCALSERVER_ONLINE;
                    }
                    else { // 本地文件播放
                        AppLog.log("qiyippsplay", "本地播放 pfv >> PPS_LOCALSERVER_LOCAL");
                        playerType = PlayerType2.PPS_LOCALSERVER_LOCAL;
                    }
                }
            }
            else {
                // For URLs without ".pfv", NEON alone decides. It selects WANGNENG for any such
                // URL, and the ".mp4" and ".3gp" checks are reached only without NEON.
                if (isSupprotNeon) {
                    playerType = PlayerType2.WANGNENG;
                }
                else {
                    if (playingPath.indexOf(".mp4") != -1 || playingPath.indexOf(".3gp") != -1) {
                        playerType = PlayerType2.LOCAL_SYSTEM;
                    }
                }
            }
        }
        return playerType;
    }
    /**
     * 设置片头和片尾时间
     */
    public static void applySkipTime(PlayerType2 mode) {
        // Leaves the session untouched and returns when playExtra or getT() is missing. Every
        // branch below reads getT() or the play time.
        if (VideoPlayer.getInstance().playExtra == null || VideoPlayer.getInstance().playExtra.ifNullTObject()) {
            AppLog.log("qiyippsplay", "eObj对象为空 或者 t对象为空");
            return;
        }
        AppLog.log("qiyippsplay", "开始设置开播时间和结束时间");
        // The stored setting is compared only against "-1", which is also the default, so any
        // other value turns skipping on.
        String set_skip_time = PrefsStore.getSettingSkip(QYVideoLib.s_globalContext, "-1"); // 获取跳过片头片尾的设置
        if (!"-1".equals(set_skip_time)) {
            AppLog.log("qiyippsplay", "用户开启了跳过片头片尾时间");
            // Only QIYI_TS and QIYI_TS_HARDWARE modes work in seconds here and add ad time. Every
            // other mode uses the millisecond branch below.
            if (mode == PlayerType2.QIYI_TS || mode == PlayerType2.QIYI_TS_HARDWARE) {
                AppLog.log("qiyippsplay", "开始设置ts视频开始结束播放时间");
                int startTime = 0;
                int stopTime = 0;
                int playbackTimein = 0;// 开播时间
                // A saved play position takes priority over s_t. getPlayTime() is cast to int and
                // then divided by 1000 with integer division, so 95500 becomes 95 seconds. A
                // negative s_t is clamped to 0.
                if(VideoPlayer.getInstance().playExtra.getPlayTime()>0){//上次播放位置
                    startTime = (int) VideoPlayer.getInstance().playExtra.getPlayTime() / 1000;
                }else if (!VideoPlayer.getInstance().playExtra.ifNullTObject() && VideoPlayer.getInstance().playExtra.getT().s_t != null) {
                    startTime = StringUtils.toInt(VideoPlayer.getInstance().playExtra.getT().s_t, 0);
                    if (startTime < 0) {
                        startTime = 0;
                    }
                    AppLog.log("qiyippsplay", "片头时间为 ：" + startTime);
                }
                // The start passed to setSpeed is in milliseconds: the PlaybackStats error count
                // plus the start in ms. For example, a count of 15000 with s_t "90" and no saved
                // position gives 15000 + 90000 = 105000.
                playbackTimein = PlaybackStats.getInstance().getErrorCount() + startTime * 1000;
                if (!VideoPlayer.getInstance().playExtra.ifNullTObject() && VideoPlayer.getInstance().playExtra.getT().e_t != null) {
                    stopTime = StringUtils.toInt(VideoPlayer.getInstance().playExtra.getT().e_t, 0); // 片尾剪辑时间
                    AppLog.log("qiyippsplay", "片尾时间为 ：" + stopTime);
                }
                // Without a positive e_t, the end falls back to _dn. If that is also unparsable,
                // toInt's default 0 leaves the end at only the ad time added next.
                if (stopTime <= 0) { // 总时间
                    if (!VideoPlayer.getInstance().playExtra.ifNullTObject()) {
                        stopTime = StringUtils.toInt(VideoPlayer.getInstance().playExtra.getT()._dn, 0);
                        AppLog.log("qiyippsplay", "总时间为 ：" + stopTime);
                    }
                }
                // Adds the total from getADTotleTime(8800, 0) to the end before converting to ms.
                // For example, e_t "2700" plus 60 gives setElapsed(2760000).
                stopTime += VideoPlayer.getInstance().adsController.getADTotleTime(8800, 0);// 加上中插的总时间
                PlaybackSession.getInstance().setElapsed((long) (stopTime * 1000));
                PlaybackSession.getInstance().setSpeed(playbackTimein);
                AppLog.log("qiyippsplay", "前贴片总时长为 ：" + PlaybackStats.getInstance().getErrorCount());
                AppLog.log("qiyippsplay", "中贴片总时长为 ：" + VideoPlayer.getInstance().adsController.getADTotleTime(8800, 0));
                AppLog.log("qiyippsplay", "播放纪录为 ：" + VideoPlayer.getInstance().playExtra.getPlayTime());
                AppLog.log("qiyippsplay", "播放开始时间为 ：" + (playbackTimein));
                AppLog.log("qiyippsplay", "播放结束时间为 ：" + (stopTime * 1000));
            }
            else {
                AppLog.log("qiyippsplay", "开始设置非ts视频开始结束播放时间");
                // Here s_t and e_t are converted straight to milliseconds, and the start is the
                // larger of s_t and the saved position. For example, s_t "90" with a saved
                // position of 120000 gives a start of 120000. A saved position of 0 keeps 90000.
                int playbackTimein = StringUtils.toInt(VideoPlayer.getInstance().playExtra.getT().s_t, 0) * 1000;// 开播时间
                int playbackTimeout = StringUtils.toInt(VideoPlayer.getInstance().playExtra.getT().e_t, 0) * 1000;// 结束时间
                int playRecord = (int) VideoPlayer.getInstance().playExtra.getPlayTime();// 上次播放位置
                if (playbackTimein < playRecord) {
                    playbackTimein = playRecord;
                }
                AppLog.log("qiyippsplay", "片尾时间为 ：" + playbackTimeout);
                // As in the ts branch, a missing or non-positive e_t falls back to _dn, converted
                // to ms here. This branch adds no ad time.
                if (playbackTimeout <= 0) { // 总时间
                    playbackTimeout = StringUtils.toInt(VideoPlayer.getInstance().playExtra.getT()._dn, 0) * 1000;
                    AppLog.log("qiyippsplay", "总时间为 ：" + playbackTimeout);
                }
                PlaybackSession.getInstance().setSpeed(playbackTimein);
                PlaybackSession.getInstance().setElapsed((long) playbackTimeout);
                AppLog.log("qiyippsplay", "片头时间为 ：" + StringUtils.toInt(VideoPlayer.getInstance().playExtra.getT().s_t, 0) * 1000);
                AppLog.log("qiyippsplay", "播放纪录为 ：" + playRecord);
                AppLog.log("qiyippsplay", "播放开始时间为 ：" + playbackTimein);
            }
        }
        else {
            AppLog.log("qiyippsplay", "用户没有开启跳过片头片尾时间");
            // With skipping off, only the start is set: the saved position, or 0 if it is not
            // positive. setElapsed is not called, so the session keeps whatever end value it
            // already holds.
            int playbackTimein = 0;
            int startTime = (int) VideoPlayer.getInstance().playExtra.getPlayTime();
            if (playbackTimein < startTime) {
                playbackTimein = startTime;
            }
            PlaybackSession.getInstance().setSpeed(playbackTimein);
            AppLog.log("qiyippsplay", "播放纪录为 ：" + startTime);
        }
    }
    /**
     * 处理广告的部分逻辑
     */
    @SuppressWarnings("static-access")
    public static boolean initAds() {
        // ---- ad initialization ----
        boolean initAd = false;
        // Returns true only when initAdData succeeds. Every early return and every failure path
        // returns false.
        AppLog.log("qiyippsplay", "开始初始化广告信息到广告对象  >> ad_str = " + (VideoPlayer.getInstance().playExtra.ifNullTObject() ? null : VideoPlayer.getInstance().playExtra.getT().ad_str));
        if (VideoPlayer.getInstance().adsController == null) {
            AppLog.print("qiyippsplay", "播放数据异常", " mAdsController is null ");
            return false;
        }
        // Ads are reset before any of the checks below, so an earlier item's ad state is cleared
        // even when this call loads no ads.
        VideoPlayer.getInstance().adsController.resetAd(8800);
        // 调试开关：强制不加载广告
        if (AppLog.isDebug() && aVideoPlayTestConstants.isFouceNoAd) {
            AppLog.log("qiyippsplay", "测试用 不需初始化广告直接播放正片");
            return initAd;
        }
        String userId = null;
        // The user id is read only when both getUserInfo() and its login response are non-null.
        // Otherwise it stays null and the check below treats the user as not logged in.
        if (QYVideoLib.getUserInfo() != null && QYVideoLib.getUserInfo().getLoginResponse() != null) {
            userId = QYVideoLib.getUserInfo().getLoginResponse().getUserId();
        }
        // Ads are skipped only for a logged-in user whose getA()._pc is positive. Either condition
        // alone does not skip them.
        if (!TextUtils.isEmpty(userId) && VideoPlayer.getInstance().playExtra.getA()._pc > 0) {
            AppLog.log("qiyippsplay", "VIP用户不需初始化广告直接播放正片");
            return initAd;
        }
        // When getT() or getA() is missing, a FAIL is delivered for the GET_AD_GETALBUM position,
        // so the controller is told of the failure rather than just left reset.
        if (VideoPlayer.getInstance().playExtra.ifNullTObject() || VideoPlayer.getInstance().playExtra.ifNullAObject()) {
            AppLog.log("qiyippsplay", "初始化广告异常 原因 : eObj = " + (VideoPlayer.getInstance().playExtra != null) + "ifNullTObject = " + (VideoPlayer.getInstance().playExtra != null && !VideoPlayer.getInstance().playExtra.ifNullTObject()) + "ifNullAObject = " + (VideoPlayer.getInstance().playExtra != null && !VideoPlayer.getInstance().playExtra.ifNullAObject()));
            VideoPlayer.getInstance().adsController.deliverAd(ADConstants.GET_AD_POSTION.GET_AD_GETALBUM, ADConstants.AD_DELIVER_TYPE.FAIL, null, 0, -1);
        }
        else if (StringUtils.isEmpty(VideoPlayer.getInstance().playExtra.getT().ad_str) || VideoPlayer.getInstance().playExtra.getT().ad_str.equals("error")) {
            AppLog.log("qiyippsplay", "初始化广告异常 原因 : ad_str = " + VideoPlayer.getInstance().playExtra.getT().ad_str);
            VideoPlayer.getInstance().adsController.deliverAd(ADConstants.GET_AD_POSTION.GET_AD_GETALBUM, ADConstants.AD_DELIVER_TYPE.FAIL, null, 0, -1);
        }
        else {
            initAd = VideoPlayer.getInstance().adsController.initAdData(ADConstants.GET_AD_POSTION.GET_AD_GETALBUM);
            if (initAd) {
                AppLog.log("qiyippsplay", "初始化广告正常完毕");
            }
            else {
                AppLog.log("qiyippsplay", "初始化广告异常 原因 : 解析完广告对象没有播放地址");
            }
        }
        return initAd;
    }
    /**
     * 选码率(非pps码流)
     * @param mp4_res
     * @param configVaue 期望播放的码流值
     */
    public static _R selectMp4Rate(List<_R> mp4_res, int configVaue) {
        // Follows the same steps as selectPpsRate with keys 2, 32, 1 in list order and the reverse
        // order for fallback. It saves the list to getT().res instead of pps_res.
        AppLog.log("qiyippsplay", "开始解析mp4码流信息");
        _R stream = null;
        if (mp4_res == null || mp4_res.size() == 0) {
            return stream;
        }
        // ---- collect available rates ----
        HashMap<Integer, _R> rateMap = new HashMap<Integer, _R>();
        for (int i = 0; i < mp4_res.size(); i++) {
            int r_t = mp4_res.get(i).r_t;
            rateMap.put(r_t, mp4_res.get(i));
        }
        List<_R> ppsList = new ArrayList<_R>();
        // Only r_t 2, 32 and 1 go into the saved list, and the 1 entry is marked isMinimum when
        // present. For example, entries 1 and 32 give [32, 1].
        if (rateMap.containsKey(2)) {
            ppsList.add(rateMap.get(2));
        }
        if (rateMap.containsKey(32)) {
            ppsList.add(rateMap.get(32));
        }
        if (rateMap.containsKey(1)) {
            ppsList.add(rateMap.get(1));
        }
        if (ppsList.size() > 0) {
            ppsList.get(ppsList.size() - 1).isMinimum = true;
        }
        // ---- local download preference ----
        //如果有下载好了的视频，默认就是离线播放
        if (!VideoPlayer.getInstance().playExtra.ifNullDObject() && DataCache.getInstance().hasDownloadItem(VideoPlayer.getInstance().playExtra.getA()._id, VideoPlayer.getInstance().playExtra.getT()._id)) {
            DownloadObject d_loadObj = (DownloadObject)DataCache.getInstance().getItem("DOWNLOAD", VideoPlayer.getInstance().playExtra.getA()._id + "~" + VideoPlayer.getInstance().playExtra.getT()._id);
            // The null check and the status check are joined here, with the same effect as the
            // nested form in selectPpsRate.
            if (d_loadObj != null && (DownloadStatus.FINISHED == d_loadObj.status || d_loadObj.isDownloadPlay)) {
                stream = new _R();
                stream.url = d_loadObj.downloadFileDir + d_loadObj.fileName;
                stream.vid = stream.url;
                stream.pps_url = stream.url;
                stream.r_t = d_loadObj.res_type;// 获取下载之后保存的类型
                stream.len = (int)d_loadObj.videoDuration;
                stream.rt = 0;
                rateMap.put(0, stream);
                VideoPlayer.getInstance().playExtra.setPlayAddr(stream.url);
                configVaue = 0;
                ppsList.add(stream);
            }
        }
        VideoPlayer.getInstance().playExtra.getT().res = ppsList;// 保存正确的码流列表
        // ---- pick a fallback rate in fixed order if configured rate not present ----
        if (rateMap.containsKey(configVaue)) {
            PlaybackSession.getInstance().setConfigValue(configVaue);
        } else if (rateMap.containsKey(1)) {
            PlaybackSession.getInstance().setConfigValue(1);
        } else if (rateMap.containsKey(32)) {
            PlaybackSession.getInstance().setConfigValue(32);
        } else if (rateMap.containsKey(2)) {
            PlaybackSession.getInstance().setConfigValue(2);
        }
        int t = PlaybackSession.getInstance().getConfigValue();
        VideoPlayer.getInstance().playExtra.setR(rateMap.get(t));
        // Fills getT().url from the chosen entry only when it is empty, so an existing url is
        // never overwritten. Nothing is copied when setR received null.
        if (VideoPlayer.getInstance().playExtra.getR() != null && StringUtils.isEmpty(VideoPlayer.getInstance().playExtra.getT().url)) {
            VideoPlayer.getInstance().playExtra.getT().url = VideoPlayer.getInstance().playExtra.getR().url;
        }
        // ---- resolve final selection ----
        if (rateMap.containsKey(configVaue)) {
            stream = rateMap.get(configVaue);
        } else if (!ppsList.isEmpty()) {
            stream = ppsList.get(0);
        } else {
            AppLog.log("qiyippsplay", "码率数据异常,没有获取到码率数据");
        }
        return stream;
    }
    /**
     * 判断是否是本地视频
     * @param path
     * @return
     */
    public static boolean isLocalPath(String path) {
        if (!TextUtils.isEmpty(path)) {
            String localPath = path.toLowerCase(Locale.CHINA);
            if (localPath.startsWith("content://") || localPath.startsWith("file://") || localPath.startsWith("/")) {
                return true;
            }
        }
        return false;
    }
    /**
     * 根据pps地址判断播放模式
     */
    public static PlayerType2 resolvePpsPlayMode() {
        // Expects getT().pps_url to be non-null, since toLowerCase is called on it without a
        // check. Unlike resolvePlayMode, it never returns null.
        String playUrl = VideoPlayer.getInstance().playExtra.getT().pps_url;
        AppLog.log("qiyippsplay", "判断pps视频播放模式 >>> playUrl = " + playUrl);
        PlayerType2 playerType;
        String playingPath = playUrl.toLowerCase(Locale.CHINA);
        if (playingPath.indexOf(".pfv") != -1) { // 是否是pfv
            // Unlike resolvePlayMode, the NEON check is not made here, and a pfv without hardware
            // decode always goes to the online local server, whatever its scheme.
            if (QYVideoLib.isSupportHWDecodeUseNative) {// 当支持硬解的时候直接使用pps >>> PLAYMODE_PPS_ONLINE_HW
                AppLog.log("qiyippsplay", "pfv播放并且支持硬解，>>> PLAYMODE_PPS_ONLINE_HW");
                playerType = PlayerType2.PPS_FFMPEG_PFV;
            }
            else {
                AppLog.log("qiyippsplay", "pfv播放不支持硬解，使用localserver 转 mp4");
                AppLog.log("qiyippsplay", "在线播放 pfv >> PLAYMODE_ONLINE_LOCALSERVER_Highline");
                playerType = PlayerType2.PPS_LOCALSERVER_ONLINE;
            }
        }
        else if (playingPath.startsWith("ppstream://")) {// pps直播
            AppLog.log("qiyippsplay", "pps直播");
            playerType = PlayerType2.PPS_LOCALSERVER_LIVE;
        } else {// 其它格式使用万能播放器
            AppLog.log("qiyippsplay", "其它播放，采用万能播放器");
            playerType = PlayerType2.WANGNENG;
        }
        return playerType;
    }
    /**
     * 选ts的码率，以rt作为码流值
     */
    public static _R selectTsRate(List<_R> ts_res, int configVaue) {
        // Keyed by rt instead of r_t, unlike the other selectors. The downloaded entry sets rt to
        // 0, so it lands on key 0 as in the other selectors.
        AppLog.log("qiyippsplay", "开始解析ts码流信息");
        _R stream = null;
        if (ts_res == null || ts_res.size() == 0) {
            return stream;
        }
        // ---- collect available rates ----
        HashMap<Integer, _R> rateMap = new HashMap<Integer, _R>();
        for (int i = 0; i < ts_res.size(); i++) {
            int r_t = ts_res.get(i).rt;
            rateMap.put(r_t, ts_res.get(i));
        }
        List<_R> ppsList = new ArrayList<_R>();
        // The list order is 16, 8, 4, 128, with the 128 entry marked isMinimum when present.
        if (rateMap.containsKey(16)) {
            ppsList.add(rateMap.get(16));
        }
        if (rateMap.containsKey(8)) {
            ppsList.add(rateMap.get(8));
        }
        if (rateMap.containsKey(4)) {
            ppsList.add(rateMap.get(4));
        }
        if (rateMap.containsKey(128)) {
            ppsList.add(rateMap.get(128));
        }
        if (ppsList.size() > 0) {
            ppsList.get(ppsList.size() - 1).isMinimum = true;
        }
        // ---- local download preference ----
        //如果有下载好了的视频，默认就是离线播放
        if (!VideoPlayer.getInstance().playExtra.ifNullDObject() && DataCache.getInstance().hasDownloadItem(VideoPlayer.getInstance().playExtra.getA()._id, VideoPlayer.getInstance().playExtra.getT()._id)) {
            DownloadObject d_loadObj = (DownloadObject)DataCache.getInstance().getItem("DOWNLOAD", VideoPlayer.getInstance().playExtra.getA()._id + "~" + VideoPlayer.getInstance().playExtra.getT()._id);
            if (d_loadObj != null && (DownloadStatus.FINISHED == d_loadObj.status || d_loadObj.isDownloadPlay)) {
                stream = new _R();
                stream.url = d_loadObj.downloadFileDir + d_loadObj.fileName;
                stream.vid = stream.url;
                stream.pps_url = stream.url;
                stream.r_t = d_loadObj.res_type;// 获取下载之后保存的类型
                stream.len = (int)d_loadObj.videoDuration;
                stream.rt = 0;
                rateMap.put(0, stream);
                VideoPlayer.getInstance().playExtra.setPlayAddr(stream.url);
                configVaue = 0;
                ppsList.add(stream);
            }
        }
        VideoPlayer.getInstance().playExtra.getT().ts_res = ppsList;// 保存正确的码流列表
        // ---- pick a fallback rate in fixed order if configured rate not present ----
        if (rateMap.containsKey(configVaue)) {
            PlaybackSession.getInstance().setConfigValue(configVaue);
        } else if (rateMap.containsKey(4)) {
            PlaybackSession.getInstance().setConfigValue(4);
        } else if (rateMap.containsKey(128)) {
            PlaybackSession.getInstance().setConfigValue(128);
        } else if (rateMap.containsKey(8)) {
            PlaybackSession.getInstance().setConfigValue(8);
        } else if (rateMap.containsKey(16)) {
            PlaybackSession.getInstance().setConfigValue(16);
        }
        int t = PlaybackSession.getInstance().getConfigValue();
        VideoPlayer.getInstance().playExtra.setR(rateMap.get(t));
        // ---- resolve final selection ----
        if (rateMap.containsKey(configVaue)) {
            stream = rateMap.get(configVaue);
        } else if (!ppsList.isEmpty()) {
            stream = ppsList.get(0);
        } else {
            AppLog.log("qiyippsplay", "码率数据异常,没有获取到码率数据");
        }
        return stream;
    }
    /**
     * 判断下载视频的播放模式
     */
    public static DownloadCoreMode resolveDownloadMode() {
        // Checks run in a fixed order and the first match wins. Null is returned when no f4v
        // content is present and no partly downloaded pfv is found.
        DownloadCoreMode downloadMode = null;
        if (VideoPlayer.getInstance().playExtra.getF4vSectionContent() != null) {
            AppLog.log("qiyippsplay", "针对扫描到pps下载的的f4v视频");
            downloadMode = DownloadCoreMode.DOWNLOAD_F4V;
        }
        else if (VideoPlayer.getInstance().playExtra.getD() != null && (F4vSectionContent) (VideoPlayer.getInstance().playExtra.getD().f4vSections) != null) {
            AppLog.log("qiyippsplay", "针对奇异下载的f4v视频");
            downloadMode = DownloadCoreMode.DOWNLOAD_F4V;
        }
        else {
            String playUrl = VideoPlayer.getInstance().playExtra.getPlayAddr();
            // The pfv check here runs on the current play address, and needs the
            // play-while-downloading flag to be set.
            if (VideoPlayer.getInstance().playExtra.isDownAndPlay() && !TextUtils.isEmpty(playUrl)
                    && playUrl.toLowerCase(Locale.CHINA).contains(".pfv")) {// 边下边播的pfv
                AppLog.log("qiyippsplay", "针对扫描到pps下载的 并且没有下载完全的pfv视频");
                downloadMode = DownloadCoreMode.DOWNLOAD_LOCAL;
            }
            else {
                DownloadObject dObj = VideoPlayer.getInstance().playExtra.getD();
                // A finished download is excluded, so only a partial record marked for play while
                // downloading and whose file path contains ".pfv" gives DOWNLOAD_LOCAL.
                if (dObj != null && dObj.status != DownloadStatus.FINISHED && dObj.isDownloadPlay) {
                    String filepath = dObj.downloadFileDir + dObj.fileName;
                    if (!TextUtils.isEmpty(filepath)) {
                        String suffix = filepath.toLowerCase(Locale.CHINA);
                        if (suffix.contains(".pfv")) {
                            AppLog.log("qiyippsplay", "针对奇异下载的 并且没有下载完全的pfv视频");
                            downloadMode = DownloadCoreMode.DOWNLOAD_LOCAL;
                        }
                    }
                }
            }
        }
        return downloadMode;
    }
    /**
     *
     * 根据播放内核支持的码流过滤ts码流
     * @param list
     * @param configVaue
     * @return
     */
    public static List<_R> filterByCoreBitStream(List<_R> list, int configVaue) {
        // Returns null for a null or empty list. If the core reports no bit streams, the list is
        // returned unchanged, with its isMinimum flags left as they were.
        AppLog.log("qiyippsplay", "大播放内核开始处理ts码流信息");
        if (list == null || list.size() == 0) {
            return null;
        }
        // Collects every value the core reports into a set stored as map keys. All values are
        // stored as true, so the containsKey and get pair below reduces to a membership test.
        BitStream[] mBitStreams = VideoPlayerManager.getInstance().getBitStreams((AudioTrackLanguage) null);
        HashMap<Integer, Boolean> rateMap = new HashMap<Integer, Boolean>();
        if (mBitStreams != null && mBitStreams.length != 0) {
            // ---- collect core-supported rates ----
            for (int i = 0; i < mBitStreams.length; i++) {
                int sca = mBitStreams[i].getValue();
                rateMap.put(sca, true);
                AppLog.log("qiyippsplay", "大播放内核码流mBitStreams[i] = " + mBitStreams[i]);
            }
            // 筛选出过滤后的码流
            boolean isCloudLocal = false;
            List<_R> mCloudList;// 待播放的码率
            mCloudList = new ArrayList<_R>();
            for (int i = 0; i < list.size(); i++) {
                int rt = list.get(i).rt;
                // If any entry has rt 0, the whole list is returned unfiltered, so a list that
                // includes a local file keeps every network entry too.
                if (rt == 0) { // 存在本地码流
                    isCloudLocal = true;
                    break;
                }
            }
            if (isCloudLocal) {
                return list;
            }
            // ---- filter by core support ----
            for (int i = 0; i < list.size(); i++) {
                int rt = list.get(i).rt;
                AppLog.print("qiyippsplay", "码流判断" + rateMap.containsKey(RateConstants.CONSTRUCTIONCORE_TO_BIGCORE.get(rt)) + rateMap.get(RateConstants.CONSTRUCTIONCORE_TO_BIGCORE.get(rt)));
                // Each entry's rt is translated through CONSTRUCTIONCORE_TO_BIGCORE before the
                // lookup, and entries whose translated value the core did not report are dropped.
                if (rateMap.containsKey(RateConstants.CONSTRUCTIONCORE_TO_BIGCORE.get(rt)) && rateMap.get(RateConstants.CONSTRUCTIONCORE_TO_BIGCORE.get(rt))) { // 码流在大播放内核中存在
                    mCloudList.add(list.get(i));
                    AppLog.log("qiyippsplay", "大播放内核码流 = " + String.valueOf(RateConstants.CONSTRUCTIONCORE_TO_BIGCORE.get(rt)));
                }
                else if (rt == 0) {
                    mCloudList.add(list.get(i));
                    AppLog.log("qiyippsplay", "大播放内核本地码流 ");
                }
                else {
                    AppLog.log("qiyippsplay", "剔除码流： " + String.valueOf(RateConstants.CONSTRUCTIONCORE_TO_BIGCORE.get(rt)));
                }
            }
            list = mCloudList;
            // The flags are reset on the kept entries because they are shared with the input list
            // and may carry an old isMinimum from before filtering. Only the new last entry keeps
            // it.
            if (list.size() > 0) {
                for (int i = 0; i < list.size() - 1; i++) {
                    list.get(i).isMinimum = false;
                }
                list.get(list.size() - 1).isMinimum = true;
            }
        }
        return list;
    }
    /**
     * 离线视频码率选择
     */
    public static _R selectOfflineRate(List<_R> mOfflineList, int configVaue) {
        // Builds a result only from a completed or play-while-downloading record for the current
        // ids. Otherwise it returns null and leaves the session, setR and getT().res untouched.
        AppLog.log("qiyippsplay", "开始解析无码流 离线视频信息");
        _R stream = null;
        // ---- local download preference ----
        // 如果有下载好了的视频，默认就是离线播放
        if (!VideoPlayer.getInstance().playExtra.ifNullDObject() && DataCache.getInstance().hasDownloadItem(VideoPlayer.getInstance().playExtra.getA()._id, VideoPlayer.getInstance().playExtra.getT()._id)) {
            DownloadObject d_loadObj = (DownloadObject)DataCache.getInstance().getItem("DOWNLOAD", VideoPlayer.getInstance().playExtra.getA()._id + "~" + VideoPlayer.getInstance().playExtra.getT()._id);
            if (d_loadObj != null && (DownloadStatus.FINISHED == d_loadObj.status || d_loadObj.isDownloadPlay)) {
                stream = new _R();
                stream.url = d_loadObj.downloadFileDir + d_loadObj.fileName;
                stream.vid = stream.url;
                stream.pps_url = stream.url;
                stream.r_t = d_loadObj.res_type;// 获取下载之后保存的类型
                stream.len = (int)d_loadObj.videoDuration;
                stream.rt = 0;
                VideoPlayer.getInstance().playExtra.setPlayAddr(stream.url);
                List<_R> ppsList = new ArrayList<_R>();
                ppsList.add(stream);
                // Unlike the other selectors, this one writes the session value 0 and setR
                // directly. It replaces getT().res with a one-entry list holding only the local
                // file.
                PlaybackSession.getInstance().setConfigValue(0);
                VideoPlayer.getInstance().playExtra.setR(stream);
                VideoPlayer.getInstance().playExtra.getT().res = ppsList;
            }
        }
        return stream;
    }
}
