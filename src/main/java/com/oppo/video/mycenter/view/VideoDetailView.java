/*
 * Builds the contents of a details dialog for one video, identified by its media id, and wraps it
 * in an alert dialog. initDetailsView must run first: it inflates the layout into the shared
 * static mDetailsView and fills the name, size, format, folder, duration and resolution rows,
 * hiding each row whose value cannot be obtained. createDetailsDialog then places whatever view
 * mDetailsView holds at that moment into a dialog with an OK button. The storage roots are read on
 * each initDetailsView call and kept in static fields, which the folder-path rewrite uses.
 */
package com.oppo.video.mycenter.view;

import android.app.Activity;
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
import com.oppo.video.R;
import com.oppo.video.utils.MenuHelper;
import com.oppo.video.utils.MyLog;
import com.oppo.video.utils.OppoUsbEnvironment;
import com.oppo.video.utils.VideoUtils;
import com.oppo.video.widget.VideoAlertDialog;

public class VideoDetailView {
    private static final String TAG = "VideoDetailView";
    /**
     * Mount roots fetched in initDetailsView and used as the prefixes that are replaced by
     * readable labels in the displayed folder path.
     */
    private static String mExteranlStoragePath = null;
    private static String mInternalStoragePath = null;

    /**
     * Shared by both methods: initDetailsView overwrites it with a fresh inflation on every call,
     * and createDetailsDialog embeds its current value.
     */
    public static View mDetailsView;

    public static Dialog createDetailsDialog(Activity mActivity) {
        VideoAlertDialog.Builder mBuilder = new VideoAlertDialog.Builder(mActivity)
                .setOnKeyListener(new DialogInterface.OnKeyListener() {
                    public boolean onKey(DialogInterface dialog, int keyCode,
                            KeyEvent event) {
                        // Back dismisses the dialog, but returning false leaves the key event
                        // unconsumed, so the default handling still runs as well.
                        if (KeyEvent.KEYCODE_BACK == keyCode) {
                            dialog.dismiss();
                        }
                        return false;
                    }
                }).setTitle(R.string.details_panel_title)
                .setView(mDetailsView).setPositiveButton(
                        android.R.string.ok, null);
        return mBuilder.create();
    }

    /**
     * An exception while setting the title or size returns early, leaving the later rows at their
     * layout defaults. The format and folder steps only catch NumberFormatException. Metadata
     * failures hide single rows, and a runtime failure in setDataSource hides the whole table.
     */
    public static void initDetailsView(Context context, long id) {
        mDetailsView = LayoutInflater.from(context).inflate(
                R.layout.detailsview, null);
        mExteranlStoragePath = OppoUsbEnvironment.getExternalPath(context);
        mInternalStoragePath = OppoUsbEnvironment.getInternalPath(context);

        MyLog.d(TAG, "VideoDetialView,mExteranlStoragePath: "
                + mExteranlStoragePath);
        MyLog.d(TAG, "VideoDetialView,mInternalStoragePath: "
                + mInternalStoragePath);
        int width = 0;
        int height = 0;
        String resolution;
        String mDuration = null;
        View detailsView = mDetailsView;
        String mDisplayFullName = VideoUtils.getFileNameWithSuffix(context, id);
        String mVideoPath = VideoUtils.getFilePath(context, id);
        try {
            TextView mTextView = ((TextView) mDetailsView
                    .findViewById(R.id.details_image_title));
            mTextView.setText(mDisplayFullName);
            detailsView.findViewById(R.id.details_table_layout).setVisibility(
                    View.VISIBLE);
            long size = VideoUtils.getVideoSize(context, id);

            // A negative size is treated as unknown, so the row is hidden instead of being
            // formatted with a unit by Formatter.formatFileSize.
            String sizeString = size < 0 ? null : Formatter.formatFileSize(
                    context, size);
            if (sizeString != null) {
                detailsView.findViewById(R.id.details_file_size_row)
                        .setVisibility(View.VISIBLE);
                ((TextView) detailsView.findViewById(R.id.details_file_size_value))
                        .setText(sizeString);
            } else {
                detailsView.findViewById(R.id.details_file_size_row)
                        .setVisibility(View.GONE);
            }

        } catch (Exception e) {
            VideoUtils.showErrorMessage(e);
            return;
        }
        int dot;
        try {
            if (mDisplayFullName != null) {
                // The format is the text after the last dot: "clip.mp4" gives "mp4". With no dot,
                // lastIndexOf returns -1 and substring(0) shows the whole name.
                dot = mDisplayFullName.lastIndexOf('.');
                String format = mDisplayFullName.substring(dot + 1);
                ((TextView) detailsView.findViewById(R.id.details_format_value))
                        .setText(format);
            } else {
                detailsView.findViewById(R.id.details_format_row)
                        .setVisibility(View.GONE);
            }
        } catch (NumberFormatException e) {
            detailsView.findViewById(R.id.details_format_row).setVisibility(
                    View.GONE);
        }
        try {
            MyLog.d(TAG, "VideoDetialView,mVideoPath: " + mVideoPath);
            if (mVideoPath != null) {
                // Keeps the folder with its trailing slash: "/a/b/clip.mp4" becomes "/a/b/". The
                // file name is appended again when the value is displayed.
                dot = mVideoPath.lastIndexOf('/');
                mVideoPath = mVideoPath.substring(0, dot + 1);

                // These branches swap a leading storage root for a localized label, and
                // replaceFirst treats that root as a regular expression. With the card removed,
                // only the internal root is replaced. Otherwise, a path without "/external_sd"
                // that contains the internal root gets the internal label, and the last branch
                // replaces the external root with the sdcard label.
                if (OppoUsbEnvironment.isExternalSDRemoved(context)) {
                    mVideoPath = mVideoPath.replaceFirst(mInternalStoragePath,
                            context.getString(R.string.internal));
                } else if (!OppoUsbEnvironment.isExternalSDRemoved(context)
                        && (mVideoPath.indexOf("/external_sd") == -1 && mInternalStoragePath != null
                                && mVideoPath.indexOf(mInternalStoragePath) != -1)) {
                    mVideoPath = mVideoPath.replaceFirst(mInternalStoragePath,
                            context.getString(R.string.internal));
                } else if (!OppoUsbEnvironment.isExternalSDRemoved(context)
                        && (mVideoPath.indexOf("/external_sd") == -1 || mExteranlStoragePath != null
                                && mVideoPath.indexOf(mExteranlStoragePath) != -1)) {
                    mVideoPath = mVideoPath.replaceFirst(mExteranlStoragePath,
                            context.getString(R.string.sdcard));
                }

                MyLog.d(TAG, "VideoDetialView,mVideoPath: " + mVideoPath);
                ((TextView) detailsView
                        .findViewById(R.id.details_storage_path_value))
                        .setText(mVideoPath
                                + VideoUtils.getFileNameWithSuffix(context, id));
            } else {
                detailsView.findViewById(R.id.details_storage_path_row)
                        .setVisibility(View.GONE);
            }
        } catch (NumberFormatException e) {
            detailsView.findViewById(R.id.details_storage_path_row)
                    .setVisibility(View.GONE);
        }

        // Show resolution and duration values.
        OppoMediaMetadataRetriever mRetriever = new OppoMediaMetadataRetriever();

        try {
            // Reads the full path again, because mVideoPath now holds only the folder.
            mRetriever.setDataSource(VideoUtils.getFilePath(context, id));
            detailsView.findViewById(R.id.details_resolution_row)
                    .setVisibility(View.VISIBLE);
            detailsView.findViewById(R.id.details_duration_row).setVisibility(
                    View.VISIBLE);
            try {
                // Width and height arrive as decimal strings. A missing key or non-numeric text
                // throws, which hides only the resolution row and leaves width and height at 0.
                width = Integer.parseInt(mRetriever
                        .extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                height = Integer.parseInt(mRetriever
                        .extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            } catch (Exception e) {
                detailsView.findViewById(R.id.details_resolution_row)
                        .setVisibility(View.GONE);
            }

            // The duration key is in milliseconds. The value stays 0 if parsing fails, and the
            // check below hides the row for 0 as well.
            int optionalDuration = 0;
            try {
                optionalDuration = Integer.parseInt(mRetriever
                        .extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                mDuration = MenuHelper
                        .formatDuration(context, optionalDuration).trim();
            } catch (Exception ex) {
                detailsView.findViewById(R.id.details_duration_row)
                        .setVisibility(View.GONE);
            }
            // Put the optional values into the views
            if (mDuration != null && optionalDuration > 0) {
                ((TextView) detailsView
                        .findViewById(R.id.details_duration_value))
                        .setText(mDuration);
            } else {
                detailsView.findViewById(R.id.details_duration_row)
                        .setVisibility(View.GONE);
            }

        } catch (RuntimeException e) {
            // This runs after the name, size, format and folder rows were filled, so their values
            // stay set while the whole table is hidden.
            detailsView.findViewById(R.id.details_table_layout).setVisibility(
                    View.GONE);
            VideoUtils.showErrorMessage(e);
        } finally {
            try {
                mRetriever.release();
            } catch (Exception e) {
                // Ignore failures while cleaning up.
            }
        }

        // The resolution is formatted even when extraction failed; only an area of 0, meaning
        // either side is 0, hides the row. For example, 1920 by 1080 gives an area of 2,073,600,
        // and the row is shown again even if an earlier step had hidden it.
        resolution = String.format(context
                .getString(R.string.details_dimension_x), width, height);
        int area = width * height;
        if (resolution != null && area != 0) {
            detailsView.findViewById(R.id.details_resolution_row)
                    .setVisibility(View.VISIBLE);
            ((TextView) detailsView.findViewById(R.id.details_resolution_value))
                    .setText(resolution);
        } else {
            detailsView.findViewById(R.id.details_resolution_row)
                    .setVisibility(View.GONE);
        }
    }
}
