/*
 * Static helpers for an online video player screen: they switch the activity between a portrait
 * layout and a landscape full-screen layout, toggle keep-screen-on and status-bar window flags,
 * and store play records, favorites and download mappings through a content provider. The
 * orientation checks read the activity's requested orientation rather than the physical rotation,
 * so they report what these helpers last requested. The write methods fill a ContentValues object
 * and then probe the provider for an existing row before choosing update or insert. The two read
 * methods return null when no row matches or when the query fails.
 */
package com.oppo.video.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.oppo.video.basic.model.URLInterfaceManager;
import com.oppo.video.cache.CacheContorller;
import com.oppo.video.dao.DownloadVideo;
import com.oppo.video.dao.PlayRecord;
import com.oppo.video.dao.ProviderUtils;
import com.oppo.video.onlineplayer.model.EpisodeInfo;
import com.oppo.video.onlineplayer.model.PlayProgress;

public class OnlinePlayHelper {
    private static final String TAG = "OnlinePlayHelper";

    /**
     * FLAG_KEEP_SCREEN_ON only applies while this window is visible. keepScreenOff clears the same
     * flag.
     */
    public static void keepScreenOn(final Activity aty) {
        aty.getWindow()
                .addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    public static void keepScreenOff(final Activity aty) {
        aty.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Tip: change orientation
     */
    public static boolean changeToFullScreen(final Activity aty, final View video, final boolean reverse,
            boolean allowForceChange) {
        boolean result = false;
        // The result is false, with nothing changed, when the activity is already in the requested
        // landscape. Otherwise the orientation and layout are changed and the result is true.
        boolean isFrontLand = OnlinePlayHelper.isFrontLandOrientation(aty);
        boolean isReverseLand = OnlinePlayHelper.isReverseLandOrientation(aty);

        // With reverse=false and LANDSCAPE requested, it returns early. With reverse=true and
        // LANDSCAPE requested, it continues, so the screen flips between the two landscapes.
        if (reverse && isReverseLand || !reverse && isFrontLand) {
            // already in the requested landscape orientation
            return false;
        }
        MyLog.d(TAG, "changeToFullScreen, isReverse=" + reverse + ", isFrontLand=" + isFrontLand + ", isReverseLand="
                + isReverseLand + ", allowForceChange=" + allowForceChange);
        // FLAG_FULLSCREEN is only added when leaving a non-landscape orientation. A flip between
        // the two landscapes leaves the window flags as they are.
        if (!isFrontLand && !isReverseLand) {
            aty.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        aty.setRequestedOrientation(
                reverse ? ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE :
                        ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        // The cast requires the video view's parent to be a RelativeLayout. Only the height is
        // changed to fill the parent; the width keeps its current value.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) video.getLayoutParams();
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        video.setLayoutParams(lp);
        // allowForceChange plays no part in the decision and is only logged.
        result = true;
        return result;
    }

    /**
     * Tip: change orientation
     */
    public static boolean changeToPortraitScreen(final Activity aty, final View video) {
        boolean result = false;
        // Any requested orientation other than PORTRAIT goes through, including SENSOR_LANDSCAPE
        // and unspecified, so the flags and height are reset in those cases too.
        if (!OnlinePlayHelper.isPortOrientation(aty)) {
            aty.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            aty.getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR);
            // After portrait is requested, the view's tag is parsed as an int. A missing or
            // non-numeric tag therefore throws before the height is restored.
            aty.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            // the portrait height is kept in the view's tag
            int heigth = Integer.parseInt(video.getTag().toString());
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) video.getLayoutParams();
            lp.height = heigth;
            video.setLayoutParams(lp);
            result = true;
        }
        return result;
    }

    /**
     * Unlike isFrontLandOrientation and isReverseLandOrientation, this check also accepts
     * SENSOR_LANDSCAPE. An unspecified requested orientation gives false.
     */
    public static boolean isLandOrientation(final Activity aty) {
        int orientation = aty.getRequestedOrientation();
        return orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                || orientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
                || orientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
    }

    public static boolean isFrontLandOrientation(final Activity aty) {
        return aty.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
    }

    public static boolean isReverseLandOrientation(final Activity aty) {
        return aty.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
    }

    public static boolean isPortOrientation(final Activity aty) {
        return aty.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    }

    public static void showStatusBar(final Activity aty) {
        // setFlags(0, mask) clears every bit in the mask, so both FLAG_FULLSCREEN and
        // FLAG_LAYOUT_INSET_DECOR are removed. hideStatusBar sets only FLAG_FULLSCREEN.
        aty.getWindow().setFlags(0, WindowManager.LayoutParams.FLAG_FULLSCREEN
                | WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR);
    }

    public static void hideStatusBar(final Activity aty) {
        aty.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public static void addPlayRecordFavor(Context ctx, boolean isPlayRecord,
            EpisodeInfo playingEpisodeInfo,
            String aid, PlayProgress playProgress, String currentPlayTab) {
        MyLog.d(TAG, "addPlayRecordFavor, isPlayRecord=" + isPlayRecord + ", aid=" + aid + ", currentPlayTab="
                + currentPlayTab);
        // A play record needs a progress with a positive duration. A favorite only needs the
        // episode and may pass a null progress.
        if (playingEpisodeInfo == null
                || isPlayRecord && (playProgress == null || playProgress.getDuration() <= 0)) {
            MyLog.w(TAG, "addPlayRecordFavor, error!");
            return;
        }
        MyLog.d(TAG, "addPlayRecordFavor, playProgress=" + playProgress);
        ContentResolver resolver = ctx.getContentResolver();
        ContentValues cValues = new ContentValues();
        String albumId = playingEpisodeInfo.getCurrentAlbumId();
        String tvId = playingEpisodeInfo.getCurrentTvId();
        int source = playingEpisodeInfo.getCurrentSourceType().getType();
        String title = playingEpisodeInfo.getTitle();
        String horiImgUrl = playingEpisodeInfo.getIconUrl();
        // aid is written only when it is non-empty, so an update never blanks an aid already
        // stored on the row.
        if (!TextUtils.isEmpty(aid)) {
            cValues.put("aid", aid);
        }
        // Only one flag column is set, so an update keeps the row's other flag. A single row can
        // be both a play record and a favorite.
        if (isPlayRecord) {
            cValues.put("is_record", 1);
        } else {
            cValues.put("is_favor", 1);
        }
        cValues.put("album_id", albumId);
        cValues.put("tv_id", tvId);
        cValues.put("source", source);
        cValues.put("display_name", title);
        // album_intro and img_url are overwritten with empty strings on every write.
        cValues.put("album_intro", "");
        // Without a progress, play_time and duration are left out, so favoriting an existing row
        // keeps the playback position saved by an earlier record.
        if (playProgress != null) {
            cValues.put("play_time", playProgress.getProgress());
            cValues.put("duration", playProgress.getDuration());
        }
        if (currentPlayTab != null) {
            cValues.put("play_tab", currentPlayTab);
        }
        cValues.put("modify_time", System.currentTimeMillis());
        cValues.put("img_url", "");
        cValues.put("img_hori_url", horiImgUrl);
        MyLog.d(TAG, "cValues=" + cValues.toString());
        // Lookup order is: a row with this aid is updated by aid; otherwise a row with the same
        // album_id and source is updated; otherwise a new row is inserted. For example, aid "A1"
        // with no row yet, but an older row for the same album and source, results in that older
        // row receiving aid "A1".
        if (!TextUtils.isEmpty(aid)) {
            MyLog.d(TAG, "addPlayRecordFavor, aid is not null");
            if (isAidExists(ctx, ProviderUtils.CONTENT_PLAY_RECORD_FAVOR_URI, aid)) {
                MyLog.d(TAG, "addPlayRecordFavor, update");
                resolver.update(ProviderUtils.CONTENT_PLAY_RECORD_FAVOR_URI, cValues,
                        "aid=?", new String[] {
                                aid
                        });
            } else {
                if (isAlbumIdAndSourceExists(ctx, ProviderUtils.CONTENT_PLAY_RECORD_FAVOR_URI, albumId, source)) {
                    MyLog.d(TAG, "addPlayRecordFavor, aid is not exist in database before");
                    resolver.update(ProviderUtils.CONTENT_PLAY_RECORD_FAVOR_URI, cValues,
                            "album_id=? and source=?",
                            new String[] {
                                    albumId, String.valueOf(source)
                            });
                } else {
                    MyLog.d(TAG, "addPlayRecordFavor, insert");
                    resolver.insert(ProviderUtils.CONTENT_PLAY_RECORD_FAVOR_URI, cValues);
                }
            }
        } else {
            // Without an aid, the album id and source are the only key, and any matching rows are
            // updated.
            MyLog.d(TAG, "addPlayRecordFavor, aid is null");
            if (isAlbumIdAndSourceExists(ctx, ProviderUtils.CONTENT_PLAY_RECORD_FAVOR_URI, albumId, source)) {
                MyLog.d(TAG, "addPlayRecordFavor, update");
                resolver.update(ProviderUtils.CONTENT_PLAY_RECORD_FAVOR_URI, cValues,
                        "album_id=? and source=?",
                        new String[] {
                                albumId, String.valueOf(source)
                        });
            } else {
                MyLog.d(TAG, "addPlayRecordFavor, insert");
                resolver.insert(ProviderUtils.CONTENT_PLAY_RECORD_FAVOR_URI, cValues);
            }
        }
    }

    public static void removePlayRecordFavor(Context ctx, boolean isPlayRecord, EpisodeInfo playingEpisodeInf,
            String aid) {
        MyLog.d(TAG, "removePlayRecordFavor, isPlayRecord=" + isPlayRecord + ", aid=" + aid);
        ContentResolver resolver = ctx.getContentResolver();
        ContentValues cValues = new ContentValues();
        // Removing clears a flag instead of deleting the row. A row whose flags are both 0 stays
        // in the table.
        if (isPlayRecord) {
            cValues.put("is_record", 0);
        } else {
            cValues.put("is_favor", 0);
        }
        // r is the number of rows updated, which is 0 when no row carries this aid.
        int r = resolver.update(ProviderUtils.CONTENT_PLAY_RECORD_FAVOR_URI, cValues,
                "aid=?", new String[] {
                        String.valueOf(aid)
                });
        MyLog.d(TAG, "removePlayRecord, delete r=" + r);
    }

    /**
     * Existence is judged only by the row count. A null cursor counts as absent, which leads
     * addPlayRecordFavor to insert.
     */
    private static boolean isAidExists(Context ctx, Uri uri, String aid) {
        boolean result = false;
        ContentResolver resolver = ctx.getContentResolver();
        Cursor cursor = resolver.query(uri, new String[] {
                "aid"
        },
                "aid=?", new String[] {
                        aid
                }, null);
        // The cursor is closed in finally, so it is released even if getCount throws.
        try {
            if (cursor != null && cursor.getCount() > 0) {
                result = true;
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * The source is bound as its decimal string, in the same form the update selections in
     * addPlayRecordFavor use.
     */
    private static boolean isAlbumIdAndSourceExists(Context ctx, Uri uri, String albumId, int source) {
        boolean result = false;
        ContentResolver resolver = ctx.getContentResolver();
        Cursor cursor = resolver.query(uri, new String[] {
                "album_id",
                "source"
        },
                "album_id=? and source=?", new String[] {
                        albumId, String.valueOf(source)
                }, null);
        try {
            if (cursor != null && cursor.getCount() > 0) {
                result = true;
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Used only by addDownloadVideo. It keys download rows on tv_id and source, not on the
     * download ids.
     */
    private static boolean isTvIdAndSourceExists(Context ctx, Uri uri, String tvId, int source) {
        boolean result = false;
        ContentResolver resolver = ctx.getContentResolver();
        Cursor cursor = resolver.query(uri, new String[] {
                "tv_id",
                "source"
        },
                "tv_id=? and source=?", new String[] {
                        tvId, String.valueOf(source)
                }, null);
        try {
            if (cursor != null && cursor.getCount() > 0) {
                result = true;
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Returns null when ctx is null, aid is empty, no row matches, or the query throws. Exceptions
     * are logged and not rethrown.
     */
    public static PlayRecord readPlayRecordFavorite(Context ctx, String aid) {
        PlayRecord playRecord = null;
        if (ctx != null && !TextUtils.isEmpty(aid)) {
            Cursor cursor = null;
            try {
                cursor = ctx.getContentResolver().query(
                        ProviderUtils.CONTENT_PLAY_RECORD_FAVOR_URI,
                        new String[] {
                                "is_favor",
                                "album_id", "tv_id",
                                "source", "play_time", "duration",
                                "play_tab"
                        },
                        "aid=?",
                        new String[] {
                                aid
                        }, null);
                // If the query returns a null cursor, getCount throws into the catch block, so
                // null is returned here as well. The return inside try still runs finally and
                // closes the cursor.
                if (cursor.getCount() == 0 || !cursor.moveToFirst()) {
                    MyLog.d(TAG, "no play record found by the aid " + aid);
                    return null;
                }
                // Cursor indexes follow the projection order: 0 is_favor, 1 album_id, 2 tv_id, 3
                // source, 4 play_time, 5 duration, 6 play_tab. Only a stored value of exactly 1
                // counts as favorite; is_record is not read.
                boolean isFavorite = cursor.getInt(0) == 1 ? true : false;
                String albumId = cursor.getString(1);
                String tvId = cursor.getString(2);
                int source = cursor.getInt(3);
                int playTime = cursor.getInt(4);
                int duration = cursor.getInt(5);
                String playTab = cursor.getString(6);
                playRecord = new PlayRecord(isFavorite, aid, albumId, tvId, source, playTime, duration, playTab);
                MyLog.d(TAG, "readPlayRecordFavorite, playRecord=" + playRecord.toString());
            } catch (Exception e) {
                MyLog.d(TAG, "", e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return playRecord;
    }

    /**
     * The match is on the download ids. The result carries the stored album_id and tv_id, which
     * may differ from the ids passed in. Only albumId is checked for emptiness before querying.
     */
    public static DownloadVideo readDownloadVideo(Context ctx, String albumId, String tvId) {
        DownloadVideo downloadVideo = null;
        if (ctx != null && !TextUtils.isEmpty(albumId)) {
            Cursor cursor = null;
            try {
                cursor = ctx.getContentResolver().query(
                        ProviderUtils.CONTENT_DOWNLOAD_VIDEO_URI,
                        new String[] {
                                "aid", "source",
                                "play_tab", "album_id",
                                "tv_id"
                        },
                        "download_albumid=? and download_tvid =?",
                        new String[] {
                                albumId, tvId
                        },
                        null);
                // No matching row returns null, and the finally block still closes the cursor.
                if (cursor.getCount() == 0 || !cursor.moveToFirst()) {
                    MyLog.d(TAG, "no download_video record found by the albumId " + albumId);
                    return null;
                }
                String aid = cursor.getString(0);
                int source = cursor.getInt(1);
                String tab = cursor.getString(2);
                String realalbumId = cursor.getString(3);
                String realtvId = cursor.getString(4);
                // The constructor order (aid, album id, tv id, source, tab) differs from the
                // projection order, so indexes 3 and 4 are passed before index 1.
                downloadVideo = new DownloadVideo(aid, realalbumId, realtvId, source, tab);
                MyLog.d(TAG, "readDownloadVideo, downloadVideo=" + downloadVideo.toString());
            } catch (Exception e) {
                MyLog.d(TAG, "", e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return downloadVideo;
    }

    /**
     * This is an upsert keyed on tv_id and source. Every column, including both download ids, is
     * overwritten on update.
     */
    public static void addDownloadVideo(Context ctx, String aid, String albumId, String tvId, String download_albumId,
            String download_tvId, int source, String tab) {
        ContentResolver resolver = ctx.getContentResolver();
        ContentValues cValues = new ContentValues();
        cValues.put("aid", aid);
        cValues.put("album_id", albumId);
        cValues.put("tv_id", tvId);
        cValues.put("source", source);
        cValues.put("play_tab", tab);
        cValues.put("download_tvid", download_tvId);
        cValues.put("download_albumid", download_albumId);
        // When several rows share the tv_id and source, the update changes them all.
        if (isTvIdAndSourceExists(ctx, ProviderUtils.CONTENT_DOWNLOAD_VIDEO_URI, tvId, source)) {
            MyLog.d(TAG, "addDownloadVideo, update");
            resolver.update(ProviderUtils.CONTENT_DOWNLOAD_VIDEO_URI, cValues, "tv_id=? and source=?",
                    new String[] {
                            tvId, String.valueOf(source)
                    });
        } else {
            MyLog.d(TAG, "addDownloadVideo, insert");
            resolver.insert(ProviderUtils.CONTENT_DOWNLOAD_VIDEO_URI, cValues);
        }
        // The detail URL is cached only when a tab is given, and only after the database write has
        // been issued.
        if (tab != null) {
            String url = URLInterfaceManager.getVideoDetailUrlByAidTab(aid, tab);
            CacheContorller.getInstance().addCacheList(url);
        }

    }
}
