/*
 * getVideoThumbById looks for a saved JPEG for the video id, falls back to MediaStore's thumbnail,
 * and stores any hit in a 64-entry LRU keyed by id and kind; getCachedVideoThumb only reads that
 * cache. saveThumbnail finds the video's path through MediaStore, grabs a frame with
 * MediaMetadataRetriever, writes the JPEG and evicts both cached kinds, so the next load reads the
 * new file. Every method except getCachedVideoThumb does disk or content-provider I/O.
 */
package com.oppo.video.mycenter.utils;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.LruCache;

import com.oppo.video.mycenter.ThumbVideoKey;
import com.oppo.video.utils.MyLog;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Thumbnails of local videos: kept in memory and as files in
 * Android/data/com.oppo.video/.local_video_thumb/ (the player saves the frame where playback
 * stopped); a video without a saved frame gets MediaStore's thumbnail.
 */
public class VideoThumbUtils {
    private static final String TAG = "VideoThumbUtils";
    private static final String THUMB_FOLDER = "Android/data/com.oppo.video/.local_video_thumb/";

    /**
     * LruCache counts entries here, one per bitmap, since sizeOf is not overridden.
     */
    private static final LruCache<ThumbVideoKey, Bitmap> sCache = new LruCache<ThumbVideoKey, Bitmap>(64);

    private static ThumbVideoKey key(long id, int kind) {
        // Only kind 1 gives the mini key; every other kind shares the key of 0.
        return new ThumbVideoKey(id, kind == 1);
    }

    private static File thumbFile(long id) {
        // One file per id whatever the kind, so both kinds decode the same saved frame when it
        // exists.
        return new File(new File(Environment.getExternalStorageDirectory(), THUMB_FOLDER), id + ".jpg");
    }

    public static Bitmap getCachedVideoThumb(long id, int kind) {
        return sCache.get(key(id, kind));
    }

    public static Bitmap getVideoThumbById(Context context, long id, int kind) {
        Bitmap bitmap = null;
        File file = thumbFile(id);
        if (file.exists()) {
            bitmap = BitmapFactory.decodeFile(file.getPath());
        }
        // MediaStore is tried only when there is no file or the file fails to decode. Its errors
        // are logged and leave the result null.
        if (bitmap == null) {
            try {
                bitmap = MediaStore.Video.Thumbnails.getThumbnail(context.getContentResolver(), id,
                        kind == 1 ? MediaStore.Video.Thumbnails.MINI_KIND : MediaStore.Video.Thumbnails.MICRO_KIND,
                        null);
            } catch (Exception e) {
                MyLog.e(TAG, "getVideoThumbById, id=" + id + " " + e);
            }
        }
        // Null results are not cached, so a missing thumbnail is looked up again on every call.
        if (bitmap != null) {
            sCache.put(key(id, kind), bitmap);
        }
        return bitmap;
    }

    /**
     * Saves the frame at timeUs of video id as its thumbnail, and forgets the cached one.
     */
    public static void saveThumbnail(Context context, long timeUs, long id) {
        String path = null;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(
                    ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, id),
                    new String[] { MediaStore.Video.Media.DATA }, null, null, null);
            // No row, no path or a failed query leaves path null, and the method returns without
            // writing anything.
            if (cursor != null && cursor.moveToFirst()) {
                path = cursor.getString(0);
            }
        } catch (Exception e) {
            MyLog.e(TAG, "saveThumbnail, query " + e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        if (path == null) {
            return;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            // timeUs is in microseconds; this overload picks the closest sync frame, so the saved
            // image may differ slightly from the exact stop point.
            Bitmap bitmap = retriever.getFrameAtTime(timeUs);
            if (bitmap != null) {
                File file = thumbFile(id);
                // Creates the folder on the first save. Its result is not checked; a failure shows
                // up when the stream is opened.
                file.getParentFile().mkdirs();
                FileOutputStream out = new FileOutputStream(file);
                try {
                    // JPEG at quality 90; the stream is closed even if compress throws.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                } finally {
                    out.close();
                }
                // Both kinds read the same file, so both cached entries are dropped.
                sCache.remove(key(id, 1));
                sCache.remove(key(id, 0));
            }
        } catch (Exception e) {
            MyLog.e(TAG, "saveThumbnail, id=" + id + " " + e);
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                // already released
            }
        }
    }
}
