/*
 * Builds a details dialog for one video. initDetailsView inflates the layout into the static
 * mDetailsView and fills the name, size, format, folder, resolution and duration rows from
 * VideoUtils lookups and a metadata retriever; createDetailsDialog then wraps that view in an
 * AlertDialog. Because the two share static state, initDetailsView must run for a video before
 * createDetailsDialog, or the dialog shows the previous video's view or none. A row whose value
 * cannot be read is generally hidden rather than failing the whole view.
 */
package com.oppo.video.mycenter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.MediaMetadataRetriever;
import android.text.format.Formatter;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.oppo.media.OppoMediaMetadataRetriever;
import com.oppo.os.OppoUsbEnvironment;
import com.oppo.video.R;
import com.oppo.video.utils.MenuHelper;
import com.oppo.video.utils.MyLog;
import com.oppo.video.utils.VideoUtils;

public class VideoDetialView {
    // External SD card path
    private static String mExteranlStoragePath = null;

    // Internal SD card path
    private static String mInternalStoragePath = null;

    /**
     * Shared by both static methods and replaced on every initDetailsView call.
     */
    public static View mDetailsView;

    private static final String TAG = "VideoDetialView";

    public static Dialog createDetailsDialog(Activity activity) {
        AlertDialog.Builder b = new AlertDialog.Builder(activity)
                .setOnKeyListener(new DialogInterface.OnKeyListener() {

                    // Back dismisses the dialog explicitly but returns false, so the key event is
                    // not consumed and default handling still runs.
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        if (KeyEvent.KEYCODE_BACK == keyCode) {
                            dialog.dismiss();
                        }

                        return false;
                    }
                })
                .setTitle(R.string.details_panel_title)
                .setView(mDetailsView)
                .setPositiveButton(android.R.string.ok, null);
        return b.create();
    }

    public static void initDetailsView(Context context, long id) {
        mDetailsView = LayoutInflater.from(context).inflate(R.layout.detailsview, null);
        mExteranlStoragePath = OppoUsbEnvironment.getExternalPath(context);
        mInternalStoragePath = OppoUsbEnvironment.getInternalPath(context);
        MyLog.d(TAG, "VideoDetialView,mExteranlStoragePath: " + mExteranlStoragePath);
        MyLog.d(TAG, "VideoDetialView,mInternalStoragePath: " + mInternalStoragePath);
        View d = mDetailsView;
        long length;
        String lengthString;
        String mDisplayFullName = VideoUtils.getDisplayFullName(context, id);
        String mVideoPath = VideoUtils.getDataPath(context, id);
        try {
            TextView textView = (TextView) (mDetailsView
                    .findViewById(R.id.details_image_title));
            textView.setText(mDisplayFullName);
            d.findViewById(R.id.details_table_layout).setVisibility(View.VISIBLE);

            // A negative size means the size is unknown, and the size row is then hidden.
            length = VideoUtils.getVideoSize(context, id);
            if (length < 0) {
                lengthString = null;
            } else {
                lengthString = Formatter.formatFileSize(context, length);
            }
            if (lengthString != null) {
                d.findViewById(R.id.details_file_size_row).setVisibility(View.VISIBLE);
                ((TextView) d.findViewById(R.id.details_file_size_value)).setText(lengthString);
            } else {
                d.findViewById(R.id.details_file_size_row).setVisibility(View.GONE);
            }

        } catch (Exception e) {
            // A failure here reports the error and returns before any later row is filled, leaving
            // those rows as the layout defines them.
            VideoUtils.showErrorMessage(e);
            return;
        }
        String format;

        try {

            if (mDisplayFullName != null) {
                // The format is the text after the last dot; with no dot lastIndexOf gives -1, so
                // idx + 1 is 0 and the whole name is shown, e.g. "clip.mp4" gives "mp4" while
                // "clip" gives "clip".
                int idx = mDisplayFullName.lastIndexOf('.');
                format = mDisplayFullName.substring(idx + 1);
                ((TextView) d.findViewById(R.id.details_format_value)).setText(format);
            } else {
                ((TextView) d.findViewById(R.id.details_format_value)).setVisibility(View.GONE);
            }

        } catch (NumberFormatException ex) {
            d.findViewById(R.id.details_format_row).setVisibility(View.GONE);
        }

        try {
            String filePath = null;
            MyLog.d(TAG, "VideoDetialView,mVideoPath: " + mVideoPath);

            if (mVideoPath != null) {
                // Keeps the directory part including its trailing slash, e.g.
                // "/storage/x/Movies/a.mp4" becomes "/storage/x/Movies/"; the display name is
                // appended when the text is set.
                filePath = mVideoPath.substring(0, mVideoPath.lastIndexOf('/') + 1);
                // The storage root prefix is replaced by a localized label. With the external card
                // removed, every path gets the internal label; otherwise a path under the internal
                // root that lacks "/external_sd" gets the internal label, and one containing
                // "/external_sd" or the external root gets the card label. replaceFirst reads its
                // first argument as a regular expression.
                if (OppoUsbEnvironment.isExternalSDRemoved(context)) {
                    filePath = filePath.replaceFirst(mInternalStoragePath,
                            context.getString(R.string.internal));
                } else if (!OppoUsbEnvironment.isExternalSDRemoved(context)
                        && (filePath.indexOf("/external_sd") == -1 && (mInternalStoragePath != null
                                && filePath.indexOf(mInternalStoragePath) != -1))) {
                    filePath = filePath.replaceFirst(mInternalStoragePath,
                            context.getString(R.string.internal));
                } else if (!OppoUsbEnvironment.isExternalSDRemoved(context)
                        && (filePath.indexOf("/external_sd") != -1 || (mExteranlStoragePath != null
                                && filePath.indexOf(mExteranlStoragePath) != -1))) {
                    // Replace "/mnt/external_sd/" with "/SD card"
                    // "/mnt/external_sd/"
                    filePath = filePath.replaceFirst(mExteranlStoragePath,
                            context.getString(R.string.sdcard));
                }
                MyLog.d(TAG, "VideoDetialView,mVideoPath: " + filePath);
                ((TextView) d.findViewById(R.id.details_storage_path_value)).setText(filePath
                        + VideoUtils.getDisplayFullName(context, id));
            } else {
                d.findViewById(R.id.details_storage_path_row).setVisibility(View.GONE);
            }

        } catch (NumberFormatException ex) {
            d.findViewById(R.id.details_storage_path_row).setVisibility(View.GONE);
        }

        String vDuration;
        int w = 0;
        int h = 0;
        // The retriever opens the file again by path and is released in the finally block whether
        // or not reading succeeds.
        OppoMediaMetadataRetriever mRetriever = new OppoMediaMetadataRetriever();
        try {
            mRetriever.setDataSource(VideoUtils.getDataPath(context, id));
            d.findViewById(R.id.details_resolution_row).setVisibility(View.VISIBLE);
            d.findViewById(R.id.details_duration_row).setVisibility(View.VISIBLE);
            // Width and height are parsed apart from the duration, so a missing dimension affects
            // only the resolution row.
            try {
                w = Integer.parseInt(mRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                h = Integer.parseInt(mRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            } catch (Exception nfe) {
                d.findViewById(R.id.details_resolution_row).setVisibility(View.GONE);
            }
            // iVDuration stays 0 when the duration is missing or unparsable, and the check below
            // then hides the row.
            int iVDuration = 0;
            try {
                vDuration = mRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                iVDuration = Integer.parseInt(vDuration);
                vDuration = MenuHelper.formatDuration(context, iVDuration).trim();
            } catch (Exception nfe) {
                d.findViewById(R.id.details_duration_row).setVisibility(View.GONE);
                vDuration = null;
            }
            // A zero or negative duration is hidden the same way as one that could not be read.
            if (vDuration == null || iVDuration <= 0) {
                d.findViewById(R.id.details_duration_row).setVisibility(View.GONE);
            } else {
                ((TextView) d.findViewById(R.id.details_duration_value)).setText(vDuration);
            }
        } catch (RuntimeException e) {
            // When the source cannot be opened, the whole table is hidden; w and h are still 0, so
            // the resolution step below hides that row too.
            d.findViewById(R.id.details_table_layout).setVisibility(View.GONE);
            VideoUtils.showErrorMessage(e);
        } finally {
            try {
                mRetriever.release();
            } catch (RuntimeException ex) {
                // Ignore failures while cleaning up.
            }
        }

        // Resolution is decided after the retriever block because any failure above leaves w and h
        // at 0; a zero in either one hides the row, e.g. 1920 by 0 gives a product of 0.
        String resolution = String.format(context.getString(R.string.details_dimension_x),
                w, h);
        if (w * h == 0) {
            d.findViewById(R.id.details_resolution_row).setVisibility(View.GONE);
        } else {
            d.findViewById(R.id.details_resolution_row).setVisibility(View.VISIBLE);
            ((TextView) d.findViewById(R.id.details_resolution_value)).setText(resolution);
        }
    }
}
