/*
 * Starts sharing of videos through send intents. sendTo and SendMultipleTo pass one Uri or a
 * capped list to a system chooser. The dialog path lets the user pick SMS, mail or Bluetooth; each
 * of those walks the given cursor from its first row, keeps rows whose id in column 0 maps to true
 * in the SparseLongBooleanArray, and packs their file paths (column 1) or content Uris into an
 * intent. These calls move the cursor, so callers should not rely on its position afterwards.
 */
package com.oppo.video.mycenter.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import com.oppo.video.R;
import com.oppo.video.mycenter.SparseLongBooleanArray;
import com.oppo.video.utils.MyLog;
import com.oppo.video.utils.VideoUtils;

import java.util.ArrayList;
import java.util.Arrays;

public class SendVideoHelper {
	// 选择框选项序列
	private static final int SMS = 0;
	/**
	 * Each value is an item index in R.array.send_method, so reordering that array changes which
	 * handler runs.
	 */
	private static final int MAIL = SMS + 1;
	private static final int BLUETOOTH = MAIL + 1;

	public static void sendTo(Context context, Uri uri, String title) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("video/*");
		intent.putExtra(Intent.EXTRA_STREAM, uri);
		context.startActivity(Intent.createChooser(intent, title));
	}

	/**
	 * Upper bound on Uris in one ACTION_SEND_MULTIPLE.
	 */
	private static final int MAX_SEND_COUNT = 300;

	public static void SendMultipleTo(Context context,
			ArrayList<Uri> uris, String title) {

		ArrayList<Uri> newUris = null;
		// A truncated copy is built only when the list is longer than the cap, e.g. 350 Uris
		// become the first 300; otherwise the original list is sent unchanged.
		if (null != uris && MAX_SEND_COUNT < uris.size()) {
			newUris = new ArrayList<Uri>();
			for (int i = 0; i < MAX_SEND_COUNT; i++) {
				newUris.add(i, uris.get(i));
			}
		}
		Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
		intent.setType("video/*");
		intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, newUris != null ? newUris
				: uris);
		context.startActivity(Intent.createChooser(intent, title));
	}

	private static final String TAG = "SendVideoHelper";

	public static Dialog createSendDialog(final SparseLongBooleanArray sba,
			final Activity activity, final Cursor cursor) {
		MyLog.d(TAG, "createSendDialog");
		AlertDialog.Builder b = new AlertDialog.Builder(activity)
				.setTitle(R.string.video_send)
				.setNegativeButton(R.string.cancel, null)
				.setItems(R.array.send_method,
						new DialogInterface.OnClickListener() {
							// which is the tapped item's index in the array; any other index does
							// nothing.
							public void onClick(DialogInterface dialog, int which) {
								switch (which) {
								case SMS:
									sendByMms(sba, activity, cursor);
									break;

								case MAIL:
									sendByMail(sba, activity, cursor);
									break;

								case BLUETOOTH:
									sendByBlueTooth(sba, activity, cursor);
									break;

								default:
									break;
								}
							}
						});

		return b != null ? b.create() : null;

	}

	private static final String BLUETOOTH_SETTING = "android.bluetooth.intent.action.BLUETOOTH_SETTINGS";
	private static final String BLUETOOTH_INTENT_FILE_PATH = "android.bluetooth.intent.file_path";

	/**
	 * Single-file variant that sends the path of the cursor's current row through the Bluetooth
	 * settings action, showing a failure dialog when no activity handles it.
	 */
	public static void sendByBlueTooth(Activity activity, Cursor cursor) {
		MyLog.d(TAG, "SendVideoHelper,sendByBlueTooth()");
		Intent intent = new Intent();
		String[] filePathArray;
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(BLUETOOTH_SETTING);
		filePathArray = new String[1];
		filePathArray[0] = getFilePath(cursor);
		intent.putExtra(BLUETOOTH_INTENT_FILE_PATH, filePathArray);
		try {
			activity.startActivity(intent);
		} catch (ActivityNotFoundException ex) {
			(new AlertDialog.Builder(activity)).setTitle(R.string.video_send)
					.setMessage(R.string.failed_to_send_bluetooth)
					.setPositiveButton(android.R.string.ok, null).show();
		}

	}

	public static void sendByBlueTooth(final SparseLongBooleanArray sba,
			Activity activity, Cursor cursor) {
		int i = 0;

		String[] filePathArray;
		try {
			Intent intent = new Intent();
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setAction(BLUETOOTH_SETTING);
			// The array is sized by sba.size(); Arrays.copyOf below trims it to the number of rows
			// actually matched.
			int iSelectedNum = sba.size();

			filePathArray = new String[iSelectedNum];
			int index = 0;
			// The loop is bounded by getCount and also stops when moveToNext fails, so each row is
			// visited at most once.
			cursor.moveToFirst();
			for (i = 0; i < cursor.getCount(); i++) {
				long id = cursor.getLong(0);
				if (true == sba.get(id)) {
					filePathArray[index++] = getFilePath(cursor);
					MyLog.d(TAG, "bluetooth filePathArray[index] = " + filePathArray[index - 1]);
				}
				if (!cursor.moveToNext()) {
					break;
				}
			}

			filePathArray = Arrays.copyOf(filePathArray, index);
			intent.putExtra(BLUETOOTH_INTENT_FILE_PATH, filePathArray);
			activity.startActivity(intent);
		} catch (Exception e) {
			// Any failure here, including no handling activity, is reported through
			// showErrorMessage rather than a dialog.
			VideoUtils.showErrorMessage(e);
		}
	}

	public static void sendByMms(final SparseLongBooleanArray sba,
			final Activity activity, Cursor cursor) {
		Intent smsIntent = new Intent(Intent.ACTION_SEND);
		smsIntent.setClassName("com.android.mms",
				"com.android.mms.ui.ComposeMessageActivity");
		int i = 0;
		int iSelectedNum = sba.size();
		Uri[] filePathArray = new Uri[iSelectedNum];
		int index = 0;
		String mimeType = null;
		cursor.moveToFirst();

		for (i = 0; i < cursor.getCount(); i++) {
			long id = cursor.getLong(0);

			if (true == sba.get(id)) {
				filePathArray[index++] = getDataUri(cursor);
				MyLog.d(TAG, "mms filePathArray[index] = " + filePathArray[index - 1]);
				// The MIME type comes from the first selected row only and is applied to the whole
				// intent.
				if (mimeType == null) {
					mimeType = getMimeType(cursor);
				}
			}

			if (!cursor.moveToNext()) {
				break;
			}
		}

		filePathArray = Arrays.copyOf(filePathArray, index);
		smsIntent.setType(mimeType);
		// One video is sent as a single uri, several as a list.
		if (index == 1) {
			smsIntent.putExtra(Intent.EXTRA_STREAM, filePathArray[0]);
		} else {
			// With zero or several matches the action switches to ACTION_SEND_MULTIPLE and the
			// Uris go in as an ArrayList.
			smsIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
			smsIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, new ArrayList<Uri>(Arrays.asList(filePathArray)));
		}

		// After the loop the cursor rests on the last row it visited, so this logs that row's
		// path.
		Uri filePath = Uri.parse("file://" + getFilePath(cursor));
		MyLog.d(TAG, "sendByMms-filePath = " + filePath);

		try {
			activity.startActivity(smsIntent);
		} catch (ActivityNotFoundException ex) {
			(new AlertDialog.Builder(activity)).setTitle(R.string.video_send)
					.setMessage(R.string.failed_to_send_mms)
					.setPositiveButton(android.R.string.ok, null).show();
		}
	}

	public static void sendByMail(final SparseLongBooleanArray sba,
			final Activity activity, Cursor cursor) {
		// Mail uses its own action with a mailto: data Uri and a wildcard type, and the paths go
		// in EXTRA_STREAM as a String array rather than as Uris.
		Intent mailIntent = new Intent("android.intent.oppo.action.SEND");
		mailIntent.setDataAndType(Uri.parse("mailto:"), "*/*");
		int iSelectedNum = sba.size();

		String[] filePathArray = new String[iSelectedNum];
		int index = 0;
		cursor.moveToFirst();
		for (int i = 0; i < cursor.getCount(); i++) {
			long id = cursor.getLong(0);
			if (true == sba.get(id)) {
				filePathArray[index++] = getFilePath(cursor);
				MyLog.d(TAG, "mail filePathArray[index] = " + filePathArray[index - 1]);
			}
			if (!cursor.moveToNext()) {
				break;
			}
		}
		filePathArray = Arrays.copyOf(filePathArray, index);
		mailIntent.putExtra(Intent.EXTRA_STREAM, filePathArray);

		try {
			activity.startActivity(mailIntent);
		} catch (ActivityNotFoundException ex) {
			(new AlertDialog.Builder(activity)).setTitle(R.string.video_send)
					.setMessage(R.string.failed_to_send_email)
					.setPositiveButton(android.R.string.ok, null).show();
		}
	}

	/**
	 * Reads column 1 of the current row; returns null when the cursor is invalid or not on a row,
	 * or when reading throws, after reporting the error.
	 */
	public static String getFilePath(Cursor cursor) {
		try {
			if (VideoUtils.checkCursorValid(cursor) && VideoUtils.checkCursorPosition(cursor)) {
				return cursor.getString(1);
			}
		} catch (Exception e) {
			VideoUtils.showErrorMessage(e);
		}
		return null;
	}

	/**
	 * Reads column 8 of the current row, with the same null rules as getFilePath.
	 */
	private static String getMimeType(Cursor cursor) {
		try {
			if (VideoUtils.checkCursorValid(cursor) && VideoUtils.checkCursorPosition(cursor)) {
				return cursor.getString(8);
			}
		} catch (Exception e) {
			VideoUtils.showErrorMessage(e);
		}
		return null;
	}

	/**
	 * Appends the row id from column 0 to the external video base Uri, e.g. id 42 gives that base
	 * with "/42" added.
	 */
	public static Uri getDataUri(Cursor cursor) {
		try {
			if (VideoUtils.checkCursorValid(cursor) && VideoUtils.checkCursorPosition(cursor)) {
				return ContentUris.withAppendedId(VideoUtils.EXTERNAL_VIDEO_URI,
						cursor.getLong(0));
			}
		} catch (Exception e) {
			VideoUtils.showErrorMessage(e);
		}
		return null;
	}
}
