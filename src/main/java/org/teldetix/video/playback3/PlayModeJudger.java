/*
 * Chooses a player type from the play core, the code rate and a URL, then hands the result to the
 * caller's callback within the same call. judgePlayModeWithFlags clears the shared playUrl and
 * playMode fields, stores the URL and callback, and dispatches to one routine per core. Those
 * routines may take the URL from the downloaded file, try download-based modes unless told to
 * ignore downloads, and fall back to code-rate rules; each ends in onPlayModeJudged. Some branches
 * also set the global play core to "4" and reset it on PlayControlLogic. A core other than the
 * five checked gets no callback.
 */
package org.teldetix.video.playback3;

import android.text.TextUtils;

import com.iqiyi.player.nativemediaplayer.WhiteList;

import java.util.Locale;

import org.teldetix.video.control.PlayerInitFactory;
import org.teldetix.video.playback2.PlayerConfig;
import org.teldetix.video.playback2.VideoPlayer;
import org.velreren.android.corejar.QYVideoLib;
import org.velreren.android.corejar.debug.AppLog;
import org.velreren.android.corejar.player.PlayerType2;
import org.velreren.android.corejar.model.DownloadObject;

import tv.pps.jnimodule.localserver.EmsVodInterface;

public class PlayModeJudger {

    /**
     * Working URL for the current request. Several routines replace it with the downloaded file
     * path when it is empty, and the handler reads it back.
     */
    String playUrl = null;
    /**
     * Result slot for the current request. judgeSystemMode only ever sets it, so it relies on
     * resetState having cleared it first.
     */
    PlayerType2 playMode = null;

    /**
     * Replaced on each request; onPlayModeJudged skips delivery when it is null.
     */
    private PlayModeCallback callback;
    private PlayModeHandler handler = new PlayModeHandler(this);

    /**
     * Unless ignoreDownload is set, tries a download-based mode first. If none fits, it fills an
     * empty URL from the download and takes the mode resolved from the downloaded file path, then
     * falls back to code-rate rules while the mode is still null.
     */
    private void judgeConstructionMode(CoreType currentPlayCore, CodeRateType codeRate, boolean ignoreDownload) {
        PlayerType2 playerType2 = null;
        if (!ignoreDownload) {
            playerType2 = selectBigPlayMode(currentPlayCore);
            playMode = playerType2;

            if (playerType2 == null) {
                if (TextUtils.isEmpty(playUrl)) {
                    playUrl = getDownloadedFilePath();
                }
                playMode = getLocalPlayMode();
            }
        }

        // With ignoreDownload true, playMode is still null from resetState here, so the choice
        // rests only on the code rate and the URL.
        if (playMode == null) {
            playMode = selectConstructionMode(codeRate, playUrl);
        }

        onPlayModeJudged(playMode, playUrl);
    }

    /**
     * Same steps as the construction routine, plus a URL filter on the WANGNENG mode.
     */
    private void judgeQiyiMode(CoreType currentPlayCore, CodeRateType codeRate, boolean ignoreDownload) {
        if (!ignoreDownload) {
            playMode = selectBigPlayMode(currentPlayCore);

            if (playMode == null) {
                if (TextUtils.isEmpty(playUrl)) {
                    playUrl = getDownloadedFilePath();
                }
                playMode = getLocalPlayMode();
            }
        }

        if (playMode == null) {
            playMode = selectConstructionMode(codeRate, playUrl);
        }

        // WANGNENG is kept only for URLs containing .mp4, .m3u8, .qsv or .f4v, matched
        // case-sensitively. For example "x.MP4" turns the mode into null.
        if (playMode == PlayerType2.WANGNENG) {
            if (playUrl.indexOf(".mp4") != -1 || playUrl.indexOf(".m3u8") != -1 ||
                    playUrl.indexOf(".qsv") != -1 || playUrl.indexOf(".f4v") != -1) {
            } else {
                playMode = null;
            }
        }

        onPlayModeJudged(playMode, playUrl);
    }

    /**
     * The system core never consults download modes or the ignore flag. It fills an empty URL from
     * the downloaded file and picks between the MP4 stream type and LOCAL_SYSTEM.
     */
    private void judgeSystemMode(CoreType currentPlayCore, CodeRateType codeRate) {
        if (!TextUtils.isEmpty(playUrl)) {

        } else {
            playUrl = getDownloadedFilePath();
        }

        if (!TextUtils.isEmpty(playUrl)) {
            final String playUrl_ = playUrl.toLowerCase(Locale.CHINA);
            if (CodeRateType.CONSTRUCTION_MP4_CODERATE == codeRate && playUrl_.startsWith("http://")) {
                playMode = PlayerType2.QIYI$PPS_MP4;
            } else {
                if (playUrl_.indexOf(".mp4header") == -1 && (playUrl_.indexOf(".mp4") != -1 || playUrl_.indexOf(".3gp") != -1)) {
                    playMode = PlayerType2.LOCAL_SYSTEM;
                }
            }
        } else {
            // With no URL at all, only the MP4 code rate yields a mode.
            if (CodeRateType.CONSTRUCTION_MP4_CODERATE == codeRate) {
                playMode = PlayerType2.QIYI$PPS_MP4;
            }
        }

        // When getThirdPartnerPlatform returns the literal checked here, any non-empty URL still
        // left without a mode falls back to LOCAL_SYSTEM.
        if (playMode == null && !TextUtils.isEmpty(playUrl) && "GPhone_trd_botaivehi".equals(QYVideoLib.getThirdPartnerPlatform())) {
            playMode = PlayerType2.LOCAL_SYSTEM;
        }

        onPlayModeJudged(playMode, playUrl);
    }

    /**
     * Big core: a download mode comes first. Otherwise a downloaded file found for an empty URL
     * means BIGCORE_LOCAL, and a supplied URL is never replaced.
     */
    private void judgeBigCoreMode(CoreType currentPlayCore, CodeRateType codeRate, boolean ignoreDownload) {
        if (!ignoreDownload) {
            playMode = selectBigPlayMode(currentPlayCore);

            if (playMode == null) {
                if (TextUtils.isEmpty(playUrl)) {
                    playUrl = getDownloadedFilePath();
                    if (!TextUtils.isEmpty(playUrl)) {
                        playMode = PlayerType2.BIGCORE_LOCAL;
                    }
                }
            }
        }

        if (playMode == null) {
            // Code-rate fallback. TS or PPS rates give BIGCORE_HIGH. The MP4 rate gives
            // QIYI$PPS_MP4, switches the global play core to "4", clears
            // EmsVodInterface.isLoadLibraryOK and resets the owner's core. DUBI_LOCA_CODERATE
            // gives QIYI$PPS_MP4. Any other rate, null included, gives BIGCORE_LOCAL.
            if (CodeRateType.BIGCORE_TS_CODERATE == codeRate || CodeRateType.BIGCORE_PPS_CODERATE == codeRate) {
                playMode = PlayerType2.BIGCORE_HIGH;
                AppLog.c("qiyippsplay", "大播放内核 高端机模式");
            } else if (CodeRateType.BIGCORE_MP4_CODERATE == codeRate) {
                AppLog.c("qiyippsplay", "大播放内核 低端机模式");
                playMode = PlayerType2.QIYI$PPS_MP4;
                QYVideoLib.current_play_core = "4";
                EmsVodInterface.isLoadLibraryOK = false;
                PlayControlLogic.getInstance().resetPlayCore();
            } else if (CodeRateType.DUBI_LOCA_CODERATE == codeRate) {
                AppLog.c("qiyippsplay", "大播放内核 杜比模式");
                playMode = PlayerType2.QIYI$PPS_MP4;
            } else {
                AppLog.c("qiyippsplay", "qiyi 大播放内核的情况 离线");
                playMode = PlayerType2.BIGCORE_LOCAL;
            }
        }

        // When WhiteList.codec_type is 1, a BIGCORE_LOCAL choice goes through judgeMp4Mode. That
        // call switches the core to "4" even when no URL rule matches and BIGCORE_LOCAL is kept.
        if (playMode == PlayerType2.BIGCORE_LOCAL && WhiteList.codec_type == 1) {
            judgeMp4Mode(codeRate);
        }
        onPlayModeJudged(playMode, playUrl);
    }

    /**
     * Same steps as judgeBigCoreMode, except that DUBI_LOCA_CODERATE gives BIGCORE_LOW, and a
     * paused-player filter runs whenever judgeMp4Mode does not.
     */
    private void judgeSimplifiedBigCoreMode(CoreType currentPlayCore, CodeRateType codeRate, boolean ignoreDownload) {
        if (!ignoreDownload) {
            playMode = selectBigPlayMode(currentPlayCore);

            if (playMode == null) {
                if (TextUtils.isEmpty(playUrl)) {
                    playUrl = getDownloadedFilePath();
                    if (!TextUtils.isEmpty(playUrl)) {
                        playMode = PlayerType2.BIGCORE_LOCAL;
                    }
                }
            }
        }

        if (playMode == null) {
            if (CodeRateType.BIGCORE_TS_CODERATE == codeRate || CodeRateType.BIGCORE_PPS_CODERATE == codeRate) {
                playMode = PlayerType2.BIGCORE_HIGH;
                AppLog.c("qiyippsplay", "大播放内核简洁版： 高端机模式");
            } else if (CodeRateType.BIGCORE_MP4_CODERATE == codeRate) {
                AppLog.c("qiyippsplay", "大播放内核简洁版：低端机模式");
                playMode = PlayerType2.QIYI$PPS_MP4;
                QYVideoLib.current_play_core = "4";
                EmsVodInterface.isLoadLibraryOK = false;
                PlayControlLogic.getInstance().resetPlayCore();
            } else if (CodeRateType.DUBI_LOCA_CODERATE == codeRate) {
                AppLog.c("qiyippsplay", "大播放内核 杜比模式");
                playMode = PlayerType2.BIGCORE_LOW;
            } else {
                AppLog.c("qiyippsplay", "qiyi 大播放内核简洁版： 离线");
                playMode = PlayerType2.BIGCORE_LOCAL;
            }
        }

        if (playMode == PlayerType2.BIGCORE_LOCAL && WhiteList.codec_type == 1) {
            judgeMp4Mode(codeRate);
        } else {
            // When PlayerConfig reports paused, a mode survives only for a URL accepted by
            // isQsvUrl or one containing .mp4 or .3gp. Anything else, including a null URL, turns
            // the mode into null, and this applies to download modes as well.
            if (PlayerConfig.getInstance().getPaused()) {
                if (playUrl != null && PlayerInitFactory.isQsvUrl(playUrl)) {
                } else {
                    AppLog.b("qiyippsplay", "PlayModeJudger", "大播放内核精简版，暂时不让支持播放非自己下载的视频(不包括http形式的.qsv文件)");
                    if (playUrl != null && (playUrl.indexOf(".mp4") != -1 || playUrl.indexOf(".3gp") != -1)) {
                    } else {
                        playMode = null;
                    }
                }
            }
        }
        onPlayModeJudged(playMode, playUrl);
    }

    /**
     * Applies the same URL rules as judgeSystemMode's non-empty branch and leaves playMode
     * untouched when none match. Afterwards it unconditionally sets play core "4", clears
     * isLoadLibraryOK and calls resetPlayCore.
     */
    private void judgeMp4Mode(CodeRateType codeRate) {
        if (!TextUtils.isEmpty(playUrl)) {
            final String playUrl_ = playUrl.toLowerCase(Locale.CHINA);
            if (CodeRateType.CONSTRUCTION_MP4_CODERATE == codeRate && playUrl_.startsWith("http://")) {
                playMode = PlayerType2.QIYI$PPS_MP4;
            } else {
                if (playUrl_.indexOf(".mp4header") == -1 && (playUrl_.indexOf(".mp4") != -1 || playUrl_.indexOf(".3gp") != -1)) {
                    playMode = PlayerType2.LOCAL_SYSTEM;
                }
            }
        }
        QYVideoLib.current_play_core = "4";


        EmsVodInterface.isLoadLibraryOK = false;
        PlayControlLogic.getInstance().resetPlayCore();
    }

    /**
     * Maps the download mode from PlayStreamUtils to a player type. On cores other than the two
     * big cores, F4V gives PPS_LOCALSERVER_F4V and LOCAL gives PPS_LOCALSERVER_LOCAL; on either
     * big core both give BIGCORE_HIGH. A null download mode yields null, and currentPlayCore must
     * be non-null because equals is called on it.
     */
    private PlayerType2 selectBigPlayMode(CoreType currentPlayCore) {
        PlayerType2 playerType2 = null;
        DownloadCoreMode downloadCoreMode = PlayStreamUtils.resolveDownloadMode();

        if (downloadCoreMode != null) {
            if (!currentPlayCore.equals(CoreType.BIGPLAY_CORE) && !currentPlayCore.equals(CoreType.BIGPLAY_SIMPLIFIED_CORE) && DownloadCoreMode.DOWNLOAD_F4V.equals(downloadCoreMode)) {
                playerType2 = PlayerType2.PPS_LOCALSERVER_F4V;
            } else if (!currentPlayCore.equals(CoreType.BIGPLAY_CORE) && !currentPlayCore.equals(CoreType.BIGPLAY_SIMPLIFIED_CORE) && DownloadCoreMode.DOWNLOAD_LOCAL.equals(downloadCoreMode)) {
                playerType2 = PlayerType2.PPS_LOCALSERVER_LOCAL;
            } else if ((currentPlayCore.equals(CoreType.BIGPLAY_CORE) || currentPlayCore.equals(CoreType.BIGPLAY_SIMPLIFIED_CORE)) && DownloadCoreMode.DOWNLOAD_LOCAL.equals(downloadCoreMode)) {
                playerType2 = PlayerType2.BIGCORE_HIGH;
            } else if ((currentPlayCore.equals(CoreType.BIGPLAY_CORE) || currentPlayCore.equals(CoreType.BIGPLAY_SIMPLIFIED_CORE)) && DownloadCoreMode.DOWNLOAD_F4V.equals(downloadCoreMode)) {
                playerType2 = PlayerType2.BIGCORE_HIGH;
            }
        }

        return playerType2;
    }

    /**
     * The TS rate picks hardware or software QIYI TS according to isSupportHWDecodeUseNative. The
     * PPS rate defers to PlayStreamUtils, MP4 gives QIYI$PPS_MP4, and any other rate is resolved
     * by PlayStreamUtils from the URL.
     */
    private PlayerType2 selectConstructionMode(CodeRateType codeRate, String realPlayUrl) {
        PlayerType2 playerType2 = null;
        if (CodeRateType.CONSTRUCTION_TS_CODERATE == codeRate) {
            if (QYVideoLib.isSupportHWDecodeUseNative) {
                playerType2 = PlayerType2.QIYI_TS_HARDWARE;
                AppLog.b("qiyippsplay", "PlayModeJudger", "qiyi在线硬解ts播放模式");
            } else {
                playerType2 = PlayerType2.QIYI_TS;
                AppLog.b("qiyippsplay", "PlayModeJudger", "qiyi在线软解ts播放模式");
            }
        } else if (CodeRateType.CONSTRUCTION_PPS_CODERATE == codeRate) {
            playerType2 = PlayStreamUtils.resolvePpsPlayMode();
            AppLog.b("qiyippsplay", "PlayModeJudger", "pps在线播放模式");
        } else if (CodeRateType.CONSTRUCTION_MP4_CODERATE == codeRate) {
            playerType2 = PlayerType2.QIYI$PPS_MP4;
            AppLog.b("qiyippsplay", "PlayModeJudger", "mp4播放模式");
        } else {
            playerType2 = PlayStreamUtils.resolvePlayMode(realPlayUrl);
            AppLog.b("qiyippsplay", "PlayModeJudger", "未知码流播放模式");
        }
        return playerType2;
    }

    /**
     * Package-private so the handler can call it. It logs the result and forwards it to the
     * callback if one is set, leaving playMode and playUrl as they are.
     */
    void onPlayModeJudged(PlayerType2 playerType2, String realPlayUrl) {
        AppLog.b("qiyippsplay", "PlayModeJudger", "获取到的播放模式为 " + playerType2 + "; 播放地址为 " + realPlayUrl);
        if (callback != null) {
            callback.onPlayModeJudged(playerType2, realPlayUrl);
        }
    }

    /**
     * Resolves from the downloaded file path rather than from playUrl, so a URL supplied by the
     * caller has no effect here.
     */
    private PlayerType2 getLocalPlayMode() {
        return PlayStreamUtils.resolvePlayMode(getDownloadedFilePath());
    }

    /**
     * Joins the download directory and file name by plain concatenation, so "/sd/dl/" and "a.qsv"
     * give "/sd/dl/a.qsv" and the directory must end with a separator. Returns null when the
     * player has no download object.
     */
    private String getDownloadedFilePath() {
        DownloadObject downloadObject = VideoPlayer.getInstance().playExtra.getD();
        return downloadObject != null ? (downloadObject.downloadFileDir + downloadObject.fileName) : null;
    }

    private void resetState() {
        playUrl = null;
        playMode = null;
    }

    /**
     * Entry point that never ignores downloads.
     */
    public void judgePlayMode(CoreType currentPlayCore, CodeRateType codeRate, String playUrl, PlayModeCallback callback) {
        judgePlayModeWithFlags(currentPlayCore, codeRate, playUrl, false, callback);
    }

    /**
     * onlyOnline is passed on to the routines as ignoreDownload; the system core does not use it.
     */
    public void judgePlayModeWithFlags(CoreType currentPlayCore, CodeRateType codeRate, String playUrl, boolean onlyOnline, PlayModeCallback callback) {
        AppLog.b("qiyippsplay", "PlayModeJudger", "开始判断播放模式 "
                + " currentPlayCore = " + currentPlayCore
                + "; codeRate = " + codeRate
                + "; ignoreDownload = " + onlyOnline
                + "; playUrl = " + playUrl);

        // Clearing first keeps the previous request's mode or URL from carrying over into this
        // one.
        resetState();

        this.playUrl = playUrl;
        this.callback = callback;

        if (currentPlayCore == CoreType.SYSTEM_CORE) {
            judgeSystemMode(currentPlayCore, codeRate);
        } else if (currentPlayCore == CoreType.QIYI_CORE) {
            judgeQiyiMode(currentPlayCore, codeRate, onlyOnline);
        } else if (currentPlayCore == CoreType.CONSTRUCTION_CORE) {
            judgeConstructionMode(currentPlayCore, codeRate, onlyOnline);
        } else if (currentPlayCore == CoreType.BIGPLAY_CORE) {
            judgeBigCoreMode(currentPlayCore, codeRate, onlyOnline);
        } else if (currentPlayCore == CoreType.BIGPLAY_SIMPLIFIED_CORE) {
            judgeSimplifiedBigCoreMode(currentPlayCore, codeRate, onlyOnline);
        }
    }
}
