/*
 * Collects statistics for one playback session and renders them as a single tab-separated record.
 * The constructor captures device, client, network and user details once. While playing,
 * startTimer marks a moment, and recordStall or recordBufferEnd then appends the current time plus
 * the time elapsed since that mark to comma-terminated buffers and clears the mark. toString trims
 * the trailing comma from each buffer and writes the columns in a fixed order, so a consumer
 * reading by position depends on that order.
 */
package org.teldetix.video.stats;

import com.iqiyi.player.nativemediaplayer.WhiteList;

import org.velreren.android.corejar.QYVideoLib;
import org.velreren.android.corejar.log.AppLog;
import org.velreren.android.corejar.player.PlayerType2;
import org.velreren.android.corejar.model.UserInfo;
import org.velreren.android.corejar.utils.Utility;
import org.velreren.basecore.utils.NetWorkTypeUtils;
import org.velreren.basecore.utils.StringUtils;

public class PlayStatistics {
    private String playerSessionId;
    private String videoSessionId;
    private String qiyiId;
    private String osVersion;
    private String clientVersion;
    private String platform;
    private String deviceModel;
    private String networkType;
    private String loginUserId;
    private String episodeId;
    private String openUdid;
    private String macAddress;
    /**
     * Set once at construction, formatted to the millisecond; toString stamps its own time
     * separately.
     */
    private String startTime = "";
    /**
     * Holds the play core followed by a decoder digit; it stays "0" until resolveDecoderType runs.
     */
    private String decoderType = "0";

    private long seekPosition;
    private int playMode;
    /**
     * Counts stalls and buffer ends together; each record call adds one.
     */
    private int eventCount;

    private StringBuffer stallStartTimes;
    private StringBuffer stallDurations;

    private StringBuffer bufferStartTimes;
    private StringBuffer bufferDurations;

    public PlayStatistics() {
        // Uses "0" for both session ids and play mode 0.
        this("0", "0", 0);
    }

    public PlayStatistics(String playerSessionId, String videoSessionId, int playMode) {
        this.playerSessionId = playerSessionId;
        this.videoSessionId = videoSessionId;
        this.qiyiId = StringUtils.encoding(QYVideoLib.getQiyiId());
        this.osVersion = Utility.getOSVersionInfo();
        this.clientVersion = QYVideoLib.getClientVersion(QYVideoLib.s_globalContext);
        this.networkType = NetWorkTypeUtils.getNetWorkType(QYVideoLib.s_globalContext);
        this.platform = "GPhone";
        this.deviceModel = Utility.getMobileModel();
        this.eventCount = 0;
        this.stallStartTimes = new StringBuffer();
        this.loginUserId = getLoginUserId();
        this.playMode = playMode;
        this.openUdid = QYVideoLib.getOpenUDID();
        this.macAddress = Utility.getMacAddress(QYVideoLib.s_globalContext);
        this.startTime = Utility.formatDate("yyyy-MM-dd HH:mm:ss.S");
        this.bufferStartTimes = new StringBuffer();
        this.bufferDurations = new StringBuffer();
        this.stallDurations = new StringBuffer();
        // Field initializers such as lastTick = -1 and failed = 0 run before this body, even
        // though they are declared further down.
        this.playCore = QYVideoLib.current_play_core;
    }

    private String joinStallTimes() {
        String startTimes = stallStartTimes.toString();
        if (StringUtils.isEmpty(startTimes)) {
            return "";
        } else {
            // drop the trailing comma
            return startTimes.substring(0, startTimes.length() - 1);
        }
    }

    private String joinBufferTimes() {
        String startTimes = bufferStartTimes.toString();
        if (StringUtils.isEmpty(startTimes)) {
            return "";
        } else {
            return startTimes.substring(0, startTimes.length() - 1);
        }
    }

    private String joinBufferDurations() {
        String durations = bufferDurations.toString();
        if (StringUtils.isEmpty(durations)) {
            return "";
        } else {
            return durations.substring(0, durations.length() - 1);
        }
    }

    private String getLoginUserId() {
        // Empty unless user info exists and its status is LOGIN; only then is the user id read
        // from the login response.
        return QYVideoLib.getUserInfo() == null ? "" : (QYVideoLib.getUserInfo().getUserStatus() == UserInfo.USER_STATUS.LOGIN ? QYVideoLib.getUserInfo().getLoginResponse().getUserId() : "");
    }

    /**
     * Mark set by startTimer; -1 means no mark is pending.
     */
    private long lastTick = -1L;

    public void recordBufferEnd() {
        bufferStartTimes.append(System.currentTimeMillis() + ",");
        if (lastTick == -1L) {
            // Without a pending mark the duration is recorded as 0, which keeps the time and
            // duration lists the same length.
            bufferDurations.append("0,");
        } else {
            bufferDurations.append((System.currentTimeMillis() - lastTick) + ",");
        }
        // Clearing the mark means each startTimer supplies at most one non-zero duration.
        lastTick = -1L;
        eventCount++;
    }

    public void setSeekPosition(long seekPosition) {
        this.seekPosition = seekPosition;
    }


    public void setEpisodeId(String episodeId) {
        this.episodeId = episodeId;
    }

    public String getStallDurations() {
        String durations = stallDurations.toString();
        if (StringUtils.isEmpty(durations)) {
            return "";
        } else {
            return durations.substring(0, durations.length() - 1);
        }
    }

    private String playCore;

    public void resolveDecoderType(PlayerType2 type) {
        // Starts at 3; the local and local-server player types in the switch below leave it at 3.
        int decoderType = 3;
        String currentPlayCore = QYVideoLib.current_play_core;
        // For a big core only the codec type matters: 3 or 4 gives 1, and any other value gives 2.
        if (QYVideoLib.checkIsBigCore() || QYVideoLib.checkIsSimplifiedBigCore()) {
            if (WhiteList.codec_type == 0) {
                decoderType = 2;
            } else if (WhiteList.codec_type == 3 || WhiteList.codec_type == 4) {
                decoderType = 1;
            } else {
                decoderType = 2;
            }
        } else if (type != null) {
            // Hardware paths give 1; QIYI_TS, WANGNENG and any type not listed give 2.
            switch (type) {
                case PPS_FFMPEG_PFV:
                case QIYI_TS_HARDWARE:
                    decoderType = 1;
                    break;
                case QIYI$PPS_MP4:
                case LOCAL_SYSTEM:
                case PPS_LOCALSERVER_F4V:
                case PPS_LOCALSERVER_LIVE:
                case PPS_LOCALSERVER_ONLINE:
                case PPS_LOCALSERVER_LOCAL:
                    break;
                case QIYI_TS:
                case WANGNENG:
                default:
                    decoderType = 2;
            }
        } else {
            decoderType = 2;
        }

        // The core name is read at call time, so with core "X" and type QIYI_TS_HARDWARE on a core
        // that is not big, the result is "X1".
        this.decoderType = currentPlayCore + decoderType;
    }

    private int failed = 0;

    public void markFailed() {
        // Becomes 1 for the rest of the session, since nothing here sets it back to 0.
        failed = 1;
    }

    public void startTimer() {
        lastTick = System.currentTimeMillis();
    }

    public void recordStall() {
        stallStartTimes.append(System.currentTimeMillis() + ",");
        // Tests lastTick <= 0 rather than == -1, so a mark of 0 also counts as having no mark.
        // Example: startTimer at 1000 and recordStall at 1250 append "1250," and "250,".
        if (lastTick <= 0) {
            stallDurations.append("0,");
        } else {
            stallDurations.append((System.currentTimeMillis() - lastTick) + ",");
        }
        lastTick = -1L;
        eventCount++;
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer(128);
        // Columns in order: current time, id, platform, OS, model, network, user, client version,
        // both session ids, seek, mode, event count, stall times, episode, MAC, UDID, start time,
        // buffer times, decoder, failed flag, buffer durations, stall durations and play core.
        sb.append(Utility.formatDate("yyyy-MM-dd HH:mm:ss.S")).append("\t")
                .append(qiyiId).append("\t")
                .append(platform).append("\t")
                .append(osVersion).append("\t")
                .append(deviceModel).append("\t")
                .append(networkType).append("\t")
                .append(loginUserId).append("\t")
                .append(clientVersion).append("\t")
                .append(playerSessionId).append("\t")
                .append(videoSessionId).append("\t")
                .append(seekPosition).append("\t")
                .append(playMode).append("\t")
                .append(eventCount).append("\t")
                .append(joinStallTimes()).append("\t")
                .append(episodeId).append("\t")
                .append(StringUtils.toStr(macAddress, "")).append("\t")
                .append(StringUtils.toStr(openUdid, ""))
                .append("\t").append(startTime)
                .append("\t").append(joinBufferTimes())
                .append("\t").append(decoderType)
                .append("\t").append(failed)
                .append("\t").append(joinBufferDurations())
                .append("\t").append(getStallDurations())
                .append("\t").append(playCore);
        AppLog.log(this);
        return sb.toString();
    }

    /**
     * The core's play type of this session: the decoder column.
     */
    public void setPlayType(PlayerType2 type) {
        // Only delegates, so the decoder column depends on the core state at the moment of the
        // call.
        resolveDecoderType(type);
    }
}
