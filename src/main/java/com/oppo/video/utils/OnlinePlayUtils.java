/*
 * Static helpers for the online player. They size the episode grid and the player from the screen
 * size, and build source and definition entries for the player's popups. Each source type (1, 2 or
 * 3) has its own definition codes, which are converted to and from shared "united" codes 111 to
 * 555, named, and mapped to download rates. The helpers also format play times, walk episodes and
 * tabs, and queue downloads. The preferred united definition per source sits in a SparseIntArray:
 * getUnitedDefinitions loads it from default SharedPreferences, callers change it with the add or
 * modify helpers, and saveUnitedDefinitions writes it back.
 */
package com.oppo.video.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.SparseIntArray;

import com.iqiyi.video.download.sdk.SDKDownloader;
import com.oppo.video.R;
import com.oppo.video.basic.model.SourceToId;
import com.oppo.video.basic.model.Tab;
import com.oppo.video.dao.PlayRecord;
import com.oppo.video.download.model.OnlineDownloadListActivity;
import com.oppo.video.onlineplayer.component.OnlinePlayerActivity;
import com.oppo.video.onlineplayer.model.DefinitionPopupList;
import com.oppo.video.onlineplayer.model.EpisodeInfo;
import com.oppo.video.onlineplayer.model.VideoSourcePopupList;
import com.oppo.video.theme.ThemeManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.teldetix.video.facede.QYCodeRatePojoFacede;
import org.teldetix.video.facede.QYDataFacede;
import org.velreren.android.corejar.QYVideoLib;

public class OnlinePlayUtils {
    private static final String TAG = "OnlinePlayUtils";

    /**
     * Returns width squared over height, so the box's width-to-height ratio is the screen's
     * height-to-width ratio; for a 1080 x 1920 screen that is 1080 * 1080 / 1920 = 607 pixels.
     */
    public static int getPlayerPortraitHeight(Activity context) {
        int width = ScreenUtils.getWidth(context);
        int height = ScreenUtils.getHeight(context);
        return width * width / height;
    }

    /**
     * Returns four sizes in this order: text width, text height, item width, item height. Portrait
     * modes measure the grid across the screen width and every other mode across the screen
     * height. The context is cast to Activity, so any other Context type throws
     * ClassCastException.
     */
    public static int[] getEpisodeGridItemDimens(Context context, OnlinePlayConstants.EpisodeGridMode mode) {
        int gridViewWidth;
        if (mode == OnlinePlayConstants.EpisodeGridMode.PORT_PLAY
                || mode == OnlinePlayConstants.EpisodeGridMode.PORT_DOWNLOAD) {
            gridViewWidth = ScreenUtils.getWidth((Activity) context);
        } else {
            gridViewWidth = ScreenUtils.getHeight((Activity) context);
        }

        int gridItemHorizontalGap = context.getResources().getDimensionPixelSize(
                R.dimen.episode_grid_item_horizontal_gap);
        // Six columns share the width less seven horizontal gaps, five between columns and two at
        // the edges; with a 1080 pixel width and a 12 pixel gap this gives (1080 - 84) / 6 = 166.
        int gridTextViewWidth = (gridViewWidth - gridItemHorizontalGap * 5 - gridItemHorizontalGap
                * 2)
                / 6;
        // Keeps a fixed 152:111 width-to-height ratio, so 166 becomes 166 * 111 / 152 = 121 after
        // integer division.
        int gridTextViewHeight = gridTextViewWidth * 111 / 152;
        int gridLeftRightPadding = context.getResources().getDimensionPixelSize(
                R.dimen.episode_grid_view_left_right_padding);
        // Item width is measured from the padded width, not from the gaps; a 20 pixel padding on a
        // 1080 pixel grid gives 1040 / 6 = 173.
        int gridItemWidth = (gridViewWidth - gridLeftRightPadding * 2) / 6;
        int gridItemVerticalGap = context.getResources().getDimensionPixelSize(
                R.dimen.episode_grid_item_vertical_gap);
        int gridItemHeight = gridTextViewHeight + gridItemVerticalGap;

        return new int[] {
                gridTextViewWidth, gridTextViewHeight, gridItemWidth, gridItemHeight
        };
    }

    /**
     * Collapses the input into at most one entry per known source type, so duplicates and unknown
     * types add nothing. The output order is always 1, 2, 3, whatever order the input has. A null
     * list yields an empty list.
     */
    public static List<VideoSourcePopupList.VideoSourceInfo> getVideoSourceInfos(
            List<SourceToId> sourceToIdList) {
        List<VideoSourcePopupList.VideoSourceInfo> videoSourceInfoList = new ArrayList<VideoSourcePopupList.VideoSourceInfo>();
        if (sourceToIdList != null) {
            boolean hasTencent = false;
            boolean hasIQiyi = false;
            boolean hasSohu = false;
            for (SourceToId sourceToId : sourceToIdList) {
                switch (sourceToId.source.getType()) {
                    case 3:
                        hasTencent = true;
                        break;
                    case 1:
                        hasIQiyi = true;
                        break;
                    case 2:
                        hasSohu = true;
                        break;
                    default:
                        break;
                }
            }

            if (hasIQiyi) {
                VideoSourcePopupList.VideoSourceInfo iqiyiSourceInfo = new VideoSourcePopupList.VideoSourceInfo(
                        1, R.drawable.video_source_iqiyi);
                videoSourceInfoList.add(iqiyiSourceInfo);
            }

            if (hasSohu) {
                VideoSourcePopupList.VideoSourceInfo sohuSourceInfo = new VideoSourcePopupList.VideoSourceInfo(
                        2, R.drawable.video_source_sohu);
                videoSourceInfoList.add(sohuSourceInfo);
            }

            // Source type 3 swaps to its light icon under the black theme, the same rule
            // getVideoSourceIcon applies.
            if (hasTencent) {
                int tencentIcon = R.drawable.video_source_tencent;
                boolean isBlackTheme = ThemeManager.getInstance().getIsBlackTheme();
                if (isBlackTheme) {
                    tencentIcon = R.drawable.video_source_tencent_light;
                }
                VideoSourcePopupList.VideoSourceInfo tencentSourceInfo = new VideoSourcePopupList.VideoSourceInfo(
                        3, tencentIcon);
                videoSourceInfoList.add(tencentSourceInfo);
            }
        }

        return videoSourceInfoList;
    }

    /**
     * Unknown source types return 0, so callers get no drawable resource id.
     */
    public static int getVideoSourceIcon(int source) {
        int iconRes = 0;
        switch (source) {
            case 1:
                iconRes = R.drawable.video_source_iqiyi;
                break;
            case 2:
                iconRes = R.drawable.video_source_sohu;
                break;
            case 3:
                iconRes = R.drawable.video_source_tencent;

                boolean isBlackTheme = ThemeManager.getInstance().getIsBlackTheme();
                if (isBlackTheme) {
                    iconRes = R.drawable.video_source_tencent_light;
                }
                break;
            default:
                break;
        }
        return iconRes;
    }

    /**
     * Keeps the input order, one entry per code; a name is null when getDefinitonName does not
     * know that source and code pair.
     */
    public static List<DefinitionPopupList.DefinitionInfo> matchDefinition(Context context,
            int source, List<Integer> definitions) {
        List<DefinitionPopupList.DefinitionInfo> definitionInfos = new ArrayList<DefinitionPopupList.DefinitionInfo>();
        if (definitions != null) {
            for (int definition : definitions) {
                DefinitionPopupList.DefinitionInfo definitionInfo = new DefinitionPopupList.DefinitionInfo();
                definitionInfo.code = definition;
                definitionInfo.name = getDefinitonName(context, source, definition);
                definitionInfos.add(definitionInfo);
            }
        }
        return definitionInfos;
    }

    /**
     * Each source has its own code scheme. Source 3 uses 1 to 5, with 1 and 2 both named js.
     * Source 2 uses 1, 2, 4 and 8. Source 1 uses 0 to 4, with 0 and 2 both named bq. Any other
     * source or code returns null.
     */
    public static String getDefinitonName(Context context, int source, int definition) {
        String definitionName = null;
        switch (source) {
            case 3:
                switch (definition) {
                    case 1:
                    case 2:
                        definitionName = context.getResources().getString(R.string.definition_js);
                        break;
                    case 3:
                        definitionName = context.getResources().getString(R.string.definition_bq);
                        break;
                    case 4:
                        definitionName = context.getResources().getString(R.string.definition_gq);
                        break;
                    case 5:
                        definitionName = context.getResources().getString(R.string.definition_cq);
                        break;
                    default:
                        break;
                }
                break;
            case 2:
                switch (definition) {
                    case 8:
                        definitionName = context.getResources().getString(R.string.definition_cq);
                        break;
                    case 4:
                        definitionName = context.getResources().getString(R.string.definition_gq);
                        break;
                    case 2:
                        definitionName = context.getResources().getString(R.string.definition_bq);
                        break;
                    case 1:
                        definitionName = context.getResources().getString(R.string.definition_js);
                        break;
                    default:
                        break;
                }
                break;
            case 1:
                switch (definition) {
                    case 0:
                    case 2:
                        definitionName = context.getResources().getString(R.string.definition_bq);
                        break;
                    case 1:
                        definitionName = context.getResources().getString(R.string.definition_js);
                        break;
                    case 3:
                        definitionName = context.getResources().getString(R.string.definition_gq);
                        break;
                    case 4:
                        definitionName = context.getResources().getString(R.string.definition_cq);
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }

        return definitionName;
    }

    /**
     * Reverses convertToUnitedDefinition, turning a shared code into the source's own code; for
     * example source 2 with 333 gives 4. 555 is accepted only for source 3, and any unmatched pair
     * returns -1.
     */
    public static int parseFromUnitedDefinition(Context context, int source, int unitedDefintion) {
        int definition = -1;
        switch (source) {
            case 3:
                switch (unitedDefintion) {
                    case 111:
                        definition = 1;
                        break;
                    case 222:
                        definition = 2;
                        break;
                    case 333:
                        definition = 3;
                        break;
                    case 444:
                        definition = 4;
                        break;
                    case 555:
                        definition = 5;
                        break;
                    default:
                        break;
                }
                break;
            case 2:
                switch (unitedDefintion) {
                    case 111:
                        definition = 1;
                        break;
                    case 222:
                        definition = 2;
                        break;
                    case 333:
                        definition = 4;
                        break;
                    case 444:
                        definition = 8;
                        break;
                    default:
                        break;
                }
                break;
            case 1:
                switch (unitedDefintion) {
                    case 111:
                        definition = 1;
                        break;
                    case 222:
                        definition = 2;
                        break;
                    case 333:
                        definition = 3;
                        break;
                    case 444:
                        definition = 4;
                        break;
                    default:
                        break;

                }
                break;
            default:
                break;
        }

        return definition;
    }

    /**
     * Maps a source's own code to the shared scale, where 111 through 555 run in the same order as
     * each source's codes; source 2 with 8 gives 444. Source 1 code 0 is not listed and yields -1,
     * even though getDefinitonName names it.
     */
    public static int convertToUnitedDefinition(Context context, int source, int definition) {
        int unitedDefintion = -1;
        switch (source) {
            case 3:
                switch (definition) {
                    case 1:
                        unitedDefintion = 111;
                        break;
                    case 2:
                        unitedDefintion = 222;
                        break;
                    case 3:
                        unitedDefintion = 333;
                        break;
                    case 4:
                        unitedDefintion = 444;
                        break;
                    case 5:
                        unitedDefintion = 555;
                        break;
                    default:
                        break;
                }
                break;
            case 1:
                switch (definition) {
                    case 1:
                        unitedDefintion = 111;
                        break;
                    case 2:
                        unitedDefintion = 222;
                        break;
                    case 3:
                        unitedDefintion = 333;
                        break;
                    case 4:
                        unitedDefintion = 444;
                        break;
                    default:
                        break;
                }
                break;
            case 2:
                switch (definition) {
                    case 1:
                        unitedDefintion = 111;
                        break;
                    case 2:
                        unitedDefintion = 222;
                        break;
                    case 4:
                        unitedDefintion = 333;
                        break;
                    case 8:
                        unitedDefintion = 444;
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
        return unitedDefintion;
    }

    /**
     * Partial inverse of getIQiyiDefinition: 4 gives 16, 3 gives 8, 2 gives 4 and 1 gives 128, and
     * each of those rates maps back to its definition. Any other input returns -1.
     */
    public static int getIQiyiRateFromDefinition(int definition) {
        int codeRate = -1;
        if (definition == 4) {
            codeRate = 16;
        } else if (definition == 3) {
            codeRate = 8;
        } else if (definition == 2) {
            codeRate = 4;
        } else if (definition == 1) {
            codeRate = 128;
        }

        return codeRate;
    }

    /**
     * Scans the code rates of the video now playing, taken from the QYDataFacede singleton, and
     * returns the first one whose derived definition matches. It returns null when the list is
     * null, empty or has no match.
     */
    public static QYCodeRatePojoFacede getIQiyiRate(int definition) {
        List<QYCodeRatePojoFacede> codeRates = QYDataFacede.getInstance()
                .getCurrentPlayVideoCodeRates();
        if (codeRates != null && codeRates.size() != 0) {
            for (QYCodeRatePojoFacede codeRate : codeRates) {
                if (getIQiyiDefinition(codeRate) == definition) {
                    return codeRate;
                }
            }
        }
        return null;
    }

    /**
     * Two rate values map to each definition: 4 or 32 to 2, 16 or 64 to 4, 2 or 8 to 3, and 1 or
     * 128 to 1. Any other rate gives -1. Every branch overwrites the initial 1.
     */
    public static int getIQiyiDefinition(QYCodeRatePojoFacede codeRate) {
        int definition = 1;

        int rate = codeRate.getCodeRateValue();
        if (rate == 4 || rate == 32) {
            definition = 2;
        } else if (rate == 16 || rate == 64) {
            definition = 4;
        } else if (rate == 2 || rate == 8) {
            definition = 3;
        } else if (rate == 1 || rate == 128) {
            definition = 1;
        } else {
            definition = -1;
        }

        return definition;
    }

    /**
     * 获取腾讯视频清晰度的值.
     */
    public static String getTencentDefinitionValue(int definition) {
        // Codes outside 1 to 5 leave the initial empty string. getTencentDefinition is the exact
        // inverse for the five strings.
        String definitionValue = "";
        switch (definition) {
            case 1:
                definitionValue = "msd";
                break;
            case 2:
                definitionValue = "sd";
                break;
            case 3:
                definitionValue = "hd";
                break;
            case 4:
                definitionValue = "shd";
                break;
            case 5:
                definitionValue = "fhd";
                break;
            default:
                break;
        }
        return definitionValue;
    }

    public static int getTencentDefinition(String definitionValue) {
        int definition = -1;
        // Calling equals on the literal lets a null argument fall through to -1 instead of
        // throwing.
        if ("msd".equals(definitionValue)) {
            definition = 1;
        } else if ("sd".equals(definitionValue)) {
            definition = 2;
        } else if ("hd".equals(definitionValue)) {
            definition = 3;
        } else if ("shd".equals(definitionValue)) {
            definition = 4;
        } else if ("fhd".equals(definitionValue)) {
            definition = 5;
        }

        return definition;
    }

    /**
     * 格式化时间显示. 不足一小时且未指定使用小时信息时只显示分和秒。
     * 
     * @param mills 毫秒单位
     * @param isHour 是否使用小时信息
     * @return 格式化后的时间
     */
    public static String formatTime(Context context, int mills, boolean isHour) {
        // Integer division drops the leftover milliseconds. For 3725000 ms this gives 3725 s, then
        // hour 1, minute 2, second 5, formatted with hours; 59000 ms with isHour false gives
        // minute 0, second 59, formatted without hours.
        int seconds = mills / 1000;
        int hour, minute, second;
        hour = seconds / 3600;
        minute = (seconds - hour * 3600) / 60;
        second = (seconds - hour * 3600 - minute * 60);
        if (hour > 0 || isHour) {
            return context.getString(R.string.details_hms, hour, minute, second);
        } else {
            return context.getString(R.string.details_ms, minute, second);
        }
    }

    /**
     * 获取进度时间显示, 包含当前播放时间和总时间。
     * 
     * @param mills 毫秒单位
     * @param duration 毫秒单位
     * @return 格式化后的时间
     */
    public static String getProgressTime(Context context, int mills, int duration) {
        // 先格式化当前时间
        String time = formatTime(context, mills, duration >= 3600 * 1000);
        // False is enough here, because a duration of an hour or more has hour > 0 and takes the
        // hours format anyway. Forcing the current time into hours in that same case keeps both
        // halves in one layout.
        String totalTime = formatTime(context, duration, false);

        return context.getString(R.string.online_player_played_time, time, totalTime);
    }

    /**
     * Linear search that returns the first entry whose source type matches, or null when none
     * does.
     */
    public static SourceToId findSourceToId(List<SourceToId> sourceToIdList, int source) {
        SourceToId targetSourceToId = null;
        for (SourceToId sid : sourceToIdList) {
            if (sid.source.getType() == source) {
                targetSourceToId = sid;
                break;
            }
        }
        return targetSourceToId;
    }

    /**
     * Reads the platform's own status bar dimension by name; if the system had no such identifier,
     * the id would be 0 and getDimensionPixelSize would throw Resources.NotFoundException.
     */
    public static int getStatusBarHeight() {
        Resources r = Resources.getSystem();

        int dimenId = r.getIdentifier("status_bar_height", "dimen", "android");
        return r.getDimensionPixelSize(dimenId);
    }

    /**
     * Splits a range title on dashes, so "1-100" gives {1, 100} and a title without a dash gives
     * one element. Any non-numeric part throws NumberFormatException.
     */
    public static int[] parseRangeTabTitle(String title) {
        String[] splitRange = title.split("-");
        int[] range = new int[splitRange.length];
        for (int i = 0; i < splitRange.length; i++) {
            range[i] = Integer.parseInt(splitRange[i]);
        }

        return range;
    }

    public static boolean appendEpisodeData(LinkedList<EpisodeInfo> dataSet, LinkedList<EpisodeInfo> newEpisodeInfo) {
        // Inserting at index size() appends at the end; the result follows the Collection contract
        // and is true only when the list changed.
        return dataSet.addAll(dataSet.size(), newEpisodeInfo);
    }

    public static String getEpisodeTabByAid(String aid) {
        // Only whether aid is null matters: any id opens the first tab, "1-100", in the dash
        // format parseRangeTabTitle reads.
        return aid != null ? "1-100" : null;
    }

    public static int getEpisodePageByAid(String aid) {
        // Mirrors getEpisodeTabByAid: page 1 for any id, 0 when there is none.
        return aid != null ? 1 : 0;
    }

    /**
     * Returns the element after the first one equal to episodeInfo. It returns null when either
     * argument is null, when no element matches, or when the match is last.
     */
    public static EpisodeInfo getNextEpisode(List<EpisodeInfo> dataSet, EpisodeInfo episodeInfo) {
        if (dataSet != null && episodeInfo != null) {
            for (EpisodeInfo info : dataSet) {
                if (info.equals(episodeInfo)) {
                    int index = dataSet.indexOf(info);
                    if (index < dataSet.size() - 1) {
                        return dataSet.get(index + 1);
                    }
                }
            }
        }
        return null;
    }

    /**
     * Queues a download only for episodes that have a source type 1 entry; otherwise it shows a
     * toast and returns false. The aid and download code come from the host activity when the
     * context is one of the two known activities. For any other context the aid stays empty and
     * the rate stays -1.
     */
    public static boolean downloadVideo(Context context, EpisodeInfo episodeInfo) {
        boolean flag = true;
        List<SourceToId> sourceToIdList = episodeInfo.getSourceToIdList();
        SourceToId qq = OnlinePlayUtils.findSourceToId(sourceToIdList, 1);
        String proxy = "";

        if (qq != null && episodeInfo != null) {
            int rate = -1;
            boolean isLocalDir;

            if (context instanceof OnlinePlayerActivity) {
                proxy = ((OnlinePlayerActivity) context).getAID();
                rate = ((OnlinePlayerActivity) context).getDownloadCode();
            } else if (context instanceof OnlineDownloadListActivity) {
                proxy = ((OnlineDownloadListActivity) context).getAID();
                rate = ((OnlineDownloadListActivity) context).getDownloadCode();
            }

            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            // The stored flag is inverted, so the local offline directory is used unless external
            // storage was recorded as present. It is written to a static field of QYVideoLib,
            // shared by the whole process, before the task is queued.
            boolean isHaveExternalStorage = prefs.getBoolean(
                    "DOWNLOAD_IS_HAVE_EXTERNAL_STORAGE", false);
            isLocalDir = !isHaveExternalStorage;
            QYVideoLib.isLocalOfflineDownloadDir = isLocalDir;
            MyLog.d(TAG, "downloadVideo, QYVideoLib.isLocalOfflineDownloadDir="
                    + QYVideoLib.isLocalOfflineDownloadDir);

            MyLog.d(TAG, "downloadVideo, albumTitle = " + episodeInfo.getAlbumTitle());

            // The download task uses the episode's own download ids, while the record below gets
            // both the source 1 entry's ids and these download ids.
            String albumId = episodeInfo.getDownloadAlbumId();
            String tvId = episodeInfo.getDownloadTvId();

            MyLog.d(TAG, "downloadVideo aid =" + proxy + " albumId=" + qq.albumId + ", tvId="
                    + qq.tvId + ", img=" + episodeInfo.getIconUrl() + ",title="
                    + episodeInfo.getTitle() + ", subTitle=" + episodeInfo.getSubTitle() + ", cid="
                    + episodeInfo.getCategoryId() + ", clm=" + episodeInfo.getClm() + ", tab="
                    + episodeInfo.getTab());
            MyLog.d(TAG, "download_AlbumID " + albumId + " download_TvID " + tvId);
            MyLog.d(TAG, "downloadVideo codeRates " + rate);

            // A rate of -1 means no code was obtained, so the overload without a rate argument is
            // used.
            if (rate != -1) {
                SDKDownloader.getInstance().addDownloadTask(albumId, tvId, episodeInfo.getIconUrl(),
                        episodeInfo.getTitle(), episodeInfo.getAlbumTitle(), rate);
            } else {
                SDKDownloader.getInstance().addDownloadTask(albumId, tvId, episodeInfo.getIconUrl(),
                        episodeInfo.getTitle(), episodeInfo.getAlbumTitle());
            }
            // Records the download with source type 1 and the episode's tab, after the task has
            // been handed to the downloader.
            OnlinePlayHelper.addDownloadVideo(context, proxy, qq.albumId, qq.tvId, albumId, tvId,
                    1, episodeInfo.getTab());
        } else {
            VideoUtils.showToast(context, "This video is not supported to download!");
            flag = false;
        }

        return flag;
    }

    /**
     * Landscape list width is four item columns plus landscape padding on both sides; an item
     * width of 173 with 20 pixel padding gives 173 * 4 + 40 = 732.
     */
    public static int getListGridViewWidthLand(Context context) {
        int columns = 4;
        int gridViewLeftRightPadding = context.getResources().getDimensionPixelSize(
                R.dimen.episode_grid_view_left_right_padding_land);
        int[] dimens = getEpisodeGridItemDimens(context, OnlinePlayConstants.EpisodeGridMode.LAND_PLAY);
        int width = dimens[2] * columns + gridViewLeftRightPadding * 2;
        return width;
    }

    /**
     * Returns the name of the tab after the one equal to currentTab. It returns null when there is
     * no such tab or when the match is the last tab.
     */
    public static String getNextTab(List<Tab> tabs, String currentTab) {
        String nextTab = null;
        for (int i = 0; i < tabs.size(); i++) {
            Tab tab = tabs.get(i);
            if (tab.tab.equals(currentTab)) {
                if (i < tabs.size() - 1) {
                    nextTab = tabs.get(i + 1).tab;
                    break;
                }
            }
        }
        return nextTab;
    }

    public static boolean isScreenRotationEnabled(Context context) {
        // Reads the system auto-rotate setting; a missing value defaults to 0 and counts as
        // disabled.
        if (Settings.System.getInt(context.getContentResolver(),
                Settings.System.ACCELEROMETER_ROTATION, 0) == 1) {
            return true;
        }
        return false;
    }

    /**
     * Matches a play record to an episode by album id and tv id under the record's source. It
     * returns the first match, or null when an argument is null or nothing matches.
     */
    public static EpisodeInfo findEpisodeInfoByPlayRecord(List<EpisodeInfo> dataSet,
            PlayRecord playRecord) {
        if (dataSet != null && playRecord != null) {
            String albumId = playRecord.getAlbumId();
            String tvId = playRecord.getTvId();
            int source = playRecord.getSource();
            EpisodeInfo targetEpisodeInfo = null;
            for (EpisodeInfo episodeInfo : dataSet) {
                // When the episode is currently playing another source, the ids are taken from its
                // entry for the record's source, and episodes without such an entry are skipped.
                // Otherwise the episode's per-source getters supply them.
                if (episodeInfo.getCurrentSourceType().getType() != source) {
                    SourceToId targetSourceToId = findSourceToId(
                            episodeInfo.getSourceToIdList(), source);
                    if (targetSourceToId != null) {
                        if (albumId.equals(targetSourceToId.albumId)
                                && tvId.equals(targetSourceToId.tvId)) {
                            targetEpisodeInfo = episodeInfo;
                            break;
                        }
                    }
                } else {
                    if (albumId.equals(episodeInfo.getAlbumIdBySource(source))
                            && tvId.equals(episodeInfo.getTvIdBySource(source))) {
                        targetEpisodeInfo = episodeInfo;
                        break;
                    }
                }
            }
            return targetEpisodeInfo;
        }
        return null;
    }

    /**
     * 获取当前清晰度的替换清晰度，当无法找到需要的清晰度时，使用列表中的第一个清晰度
     * 
     * @param definitions 支持的清晰度
     * @param oldDefinition 准备替换的清晰度
     */
    public static int getAdjustDefinition(List<Integer> definitions, int oldDefinition) {
        int newDefinition = -1;
        // Walks from the end of the list toward the start and stops on an exact match. Without a
        // match it ends holding the first element: [4, 3, 2, 1] with 5 gives 4, and with 2 gives
        // 2. An empty list returns -1.
        for (int i = definitions.size() - 1; i >= 0; i--) {
            newDefinition = definitions.get(i);
            if (newDefinition == oldDefinition) {
                break;
            }
        }

        return newDefinition;
    }

    /**
     * Lists codes from min(max, 4) down to 1 in descending order, so max 3 gives [3, 2, 1]. Any
     * max of 1 or below gives just [1], which is always present.
     */
    public static List<Integer> getDefinitionList(int max) {
        List<Integer> definitions = new ArrayList<Integer>();
        if (max >= 4) {
            definitions.add(4);
        }

        if (max >= 3) {
            definitions.add(3);
        }

        if (max >= 2) {
            definitions.add(2);
        }

        definitions.add(1);

        return definitions;
    }

    /**
     * Stores each pair as a "source:united" string under the key "definitions", replacing the
     * whole set, and commit writes it synchronously. getUnitedDefinitions reads the source from
     * the first character only, so the keys must be single digits to round-trip.
     */
    public static void saveUnitedDefinitions(Context context, SparseIntArray sia) {
        Set<String> data = new HashSet<String>();
        int size = sia.size();
        String value;
        for (int i = 0; i < size; i++) {
            value = sia.keyAt(i) + ":" + sia.valueAt(i);
            data.add(value);
        }

        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putStringSet("definitions", data).commit();
    }

    /**
     * A legacy int stored under "definition" takes priority. It is removed from preferences and
     * returned as the value for source 2, and the "definitions" set is ignored on that call. The
     * migrated value exists only in the returned array until saveUnitedDefinitions writes it.
     */
    public static SparseIntArray getUnitedDefinitions(Context context) {
        // 将旧版本的definition更新到definitions
        int oldVersionDefinition = PreferenceManager.getDefaultSharedPreferences(context).getInt(
                "definition", -1);

        Set<String> definitions = PreferenceManager.getDefaultSharedPreferences(context)
                .getStringSet("definitions", null);

        SparseIntArray sia;
        if (oldVersionDefinition != -1) {
            MyLog.d(TAG, "getUnitedDefinitions, upgrade version");
            PreferenceManager.getDefaultSharedPreferences(context).edit()
                    .remove("definition").commit();

            sia = new SparseIntArray();
            // 迁移数据
            sia.put(2, oldVersionDefinition);
        } else {
            sia = new SparseIntArray();
            if (definitions != null) {
                for (String defitnion : definitions) {
                    // Parses the format saveUnitedDefinitions writes: "2:333" gives source 2 from
                    // the first character and 333 from index 2 onward.
                    int source = Integer.parseInt(defitnion.substring(0, 1));
                    int unitedDefinition = Integer.parseInt(defitnion.substring(2));
                    sia.put(source, unitedDefinition);
                }
            }
        }
        return sia;
    }

    /**
     * Linear scan by key that returns -1 when the source is missing, and also when source itself
     * is -1.
     */
    public static int getUnitedDefinitonBySource(SparseIntArray sia, int source) {
        int unitedDefinition = -1;
        if (source != -1) {
            int size = sia.size();
            for (int i = 0; i < size; i++) {
                if (sia.keyAt(i) == source) {
                    unitedDefinition = sia.valueAt(i);
                    break;
                }
            }
        }

        return unitedDefinition;
    }

    public static void addUnitedDefinitionBySource(SparseIntArray sia, int source, int definition) {
        // Inserts the source or replaces its value, unlike modifyUnitedDefintionBySource.
        sia.put(source, definition);
    }

    /**
     * Changes only a source already present; an absent source leaves the array unchanged.
     */
    public static void modifyUnitedDefintionBySource(SparseIntArray sia, int source,
            int unitedDefintion) {
        int size = sia.size();
        boolean exist = false;
        for (int i = 0; i < size; i++) {
            if (sia.keyAt(i) == source) {
                exist = true;
                break;
            }
        }

        if (exist) {
            sia.put(source, unitedDefintion);
        }
    }
}
