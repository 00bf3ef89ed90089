/*
 * Builds a rename dialog for one video. initFilenameEditor inflates the editor and fills it with
 * the current file name, and createRenameDialog wraps that view in an AlertDialog. On confirm, the
 * typed name keeps the old directory and extension, the file is renamed on disk, and the
 * MediaStore row for the id is updated. Both steps share state through static fields, so
 * initFilenameEditor must run before createRenameDialog for the same id. A TextWatcher reverts
 * inserted text that holds forbidden characters, and IsCloseDialog decides whether a button press
 * closes the dialog.
 */
package com.oppo.video.mycenter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;

import com.oppo.video.R;
import com.oppo.video.utils.MyLog;
import com.oppo.video.utils.VideoUtils;
import com.oppo.widget.OppoEditText;

import java.io.File;
import java.util.regex.Pattern;

public class VideoRenameView {
    private static final String TAG = "VideoRenameView";
    public static OppoEditText mFileNameEditor;
    public static View mRenameView = null;
    public static final int MAX_LENGTH_NAME = 50;
    public static Uri mFileUri = null;
    public static String mOldFilename = null;
    /**
     * Matches any text that contains at least one of \ / : * ? " < > |.
     */
    private static final String FILE_NAME_DYNAMIC_REGEX = ".*[\\\\/:*?\"<>|]+?.*";
    private static final Pattern fileNameDynamicPattern = Pattern.compile(FILE_NAME_DYNAMIC_REGEX);
    private static Context mContext = null;
    private static String mWarningStr = null;
      public interface OnRenameFinishedListener{
            public void update(long id, String name);
         }
      public static OnRenameFinishedListener mOnRenameFinishedListener;
      /**
       * Reverts a single insertion that contains a forbidden character. beforeTextChanged saves
       * the text about to be replaced and counts calls. onTextChanged saves the inserted text.
       * afterTextChanged checks that text only when exactly one change has happened since the last
       * reset.
       */
      private static TextWatcher watcher = new TextWatcher() {
        private CharSequence replaceStr = "";
        private CharSequence insertStr = "";
        private int mStart = 0;
        private int mCount =0;
        private int modifyTimes = 0;

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            MyLog.d(TAG, "onTextChanged, file name = " + s.toString());
            MyLog.d(TAG, "start= " + start +", before= "+ before +", count= "+ count);
            mStart = start;
            mCount = count;
            insertStr = s.subSequence(start, start +count);
        }

        @Override
        public void afterTextChanged(Editable s) {
            MyLog.d(TAG, "atc mStart= "+ mStart +", mCount= "+ mCount+", insertStr= "+ insertStr+", modifyTimes="+ modifyTimes);
            // Example: pasting "a:b" at index 3 into "abc" gives mStart 3, mCount 3 and replaceStr
            // "", so the range 3..6 becomes "" and "abc" is restored. That replace runs the
            // watcher again and raises modifyTimes to 2, so the restored text is not checked
            // again. Deletions have mCount 0 and are skipped.
            if (modifyTimes==1 && mCount>0) {
                if(fileNameDynamicPattern.matcher(insertStr).matches()) {
                    s.replace(mStart, mStart +mCount, replaceStr);
                    VideoUtils.showToast(mContext, mWarningStr);
                }
            }
            // Reset after every change so the next edit counts from zero.
            modifyTimes =0;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                int after) {
            modifyTimes++;
            replaceStr = s.subSequence(start,start + count);
            MyLog.d(TAG,"btc modifyTimes= " + modifyTimes + ", replaceStr= " + replaceStr);
        }
    };
    public static void initFilenameEditor(Context context, long id) {
        mContext =context;
        mWarningStr = mContext.getResources().getString(R.string.illegal_input_char) + "\n \\ / : * ? \" < > |";
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        mRenameView = layoutInflater.inflate(R.layout.video_rename_dialog_layout, null);
        mFileNameEditor = (OppoEditText) mRenameView.findViewById(R.id.video_rename_dialog_edit);
        mOldFilename = VideoUtils.getDataPath(context,id);
        // "/sdcard/Movies/clip.mp4" is shown as "clip": first everything up to the last slash is
        // cut off, then everything from the last dot.
        int idx;
        String mShowName = mOldFilename;
        idx = mOldFilename.lastIndexOf('/');
        if(idx>=0){
            mShowName = mOldFilename.substring(idx+1);
        }
        idx = mShowName.lastIndexOf('.');
        if(idx>=0){
            mShowName = mShowName.substring(0,idx);
        }
        mFileNameEditor.setText(mShowName);
        MyLog.d(TAG, "mOldFilename= "+ mOldFilename +", mShowName= "+ mShowName);
        // Places the cursor at the end of the name, but no further than MAX_LENGTH_NAME (50).
        if(mShowName.length() <MAX_LENGTH_NAME) {
            mFileNameEditor.setSelection(mShowName.length());
         } else {
            mFileNameEditor.setSelection(MAX_LENGTH_NAME);
            }
        mFileNameEditor.setSelectAllOnFocus(true);
        mFileNameEditor.invalidate();
        // Each call adds the shared watcher to the newly inflated editor.
        mFileNameEditor.addTextChangedListener(watcher);
    }
    public static Dialog createRenameDialog(final Context context, final long id) {
        MyLog.d(TAG, "createRenameDialog, mOldFilename = " + mOldFilename);
        mContext =context;
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
        .setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returns false so the back key still gets its default handling after the dismiss.
                if (KeyEvent.KEYCODE_BACK == keyCode) {
                    dialog.dismiss();
                }
                return false;
            }
        })
        .setTitle(201588736)
        .setView(mRenameView)
        .setNegativeButton(201588738,
        new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                MyLog.d(TAG, "Cancel pressed! Close Dialog");
                IsCloseDialog.closeDialog(dialog);
                VideoUtils.mIsVideoRenameDone = false;
            };
        })
        .setPositiveButton(201588737,
        new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int button) {
              // If the name is empty after trimming, the dialog stays open with a toast.
              // mOldFilename is reloaded if it is null, because newFilename and rename both read
              // it.
              String newName = mFileNameEditor.getText().toString().trim();
              if (newName != null && !TextUtils.isEmpty(newName)) {
                  if(null == mOldFilename){
                      mOldFilename = VideoUtils.getDataPath(context, id);
                  }
                  MyLog.d(TAG, "mOldFilename2 = " + mOldFilename + "  newName = " + newName);
                  // An existing file at the new path keeps the dialog open. Keeping the same name
                  // does not count as existing; it goes to rename, which returns false, so the
                  // dialog also stays open.
                  if (!isFileExists(newName)) {
                      boolean result = rename(context,id);
                      // Stores whether the rename worked; Cancel sets the same flag to false.
                      VideoUtils.mIsVideoRenameDone = result;
                      if(result)
                          IsCloseDialog.closeDialog(dialog);
                      else
                          IsCloseDialog.keepDialog(dialog);
                      MyLog.d(TAG,"rename(context, id);");
                  } else {
                      VideoUtils.showToast(context, R.string.already_exist_rename);
                      IsCloseDialog.keepDialog(dialog);
                  }
               } else {
                   IsCloseDialog.keepDialog(dialog);
                   VideoUtils.showToast(mContext, R.string.file_name_null);
                }
            }
        });
        return (builder != null) ? builder.create() : null;
    }

    public void setOnRenameFinishedListener(OnRenameFinishedListener listener){
            this.mOnRenameFinishedListener = listener;
       }

    private static boolean rename(Context context, Long id) {
        boolean renameSuccess = false;
        String name = mFileNameEditor.getText().toString().trim();
        MyLog.d(TAG, "name= "+ name);
        if (null == name || name.length() <=0) {
            return renameSuccess;
        }
        String newname = newFilename(name);
        MyLog.d(TAG, "newname= "+ newname);
        MyLog.d(TAG, "mOldFilename= "+ mOldFilename);
        // The same path means nothing changed, so renameSuccess stays false.
        if (mOldFilename.equals(newname)) {
            MyLog.w(TAG, "mOldFilename equals to newname, so no change");
            VideoUtils.showToast(context, R.string.no_modify_rename);
        } else {
            File file = new File(mOldFilename);
            boolean result = file.renameTo(new File(newname));
            if (!result) {
                VideoUtils.showToast(context, "Rename failed!");
                MyLog.w(TAG, "renameTo faild, maybe cannot write file system");
                renameSuccess = false;
            } else {
                // The MediaStore row is updated only after the file has moved. For example,
                // "/sdcard/Movies/trip.mp4" gives display name "trip.mp4" and title "trip".
                ContentValues cv = new ContentValues();
                cv.put(MediaStore.MediaColumns.DATA, newname);
                int idx;
                String displayname = null;
                idx = newname.lastIndexOf('/');
                if(idx>=0){
                    displayname = newname.substring(idx+1);
                }
                idx = displayname.lastIndexOf('.');
                String title = idx >= 0 ? displayname.substring(0, idx) : displayname;
                if(displayname!=null && title!=null){
                    cv.put(MediaStore.MediaColumns.DISPLAY_NAME, displayname);
                    cv.put(MediaStore.MediaColumns.TITLE, title);
                }
                mFileUri = VideoUtils.getUriById(id);
                context.getContentResolver().update(mFileUri, cv, null, null);
                renameSuccess = true;
            }
        }
        return renameSuccess;
    }

    /**
     * Puts name between the old path's directory (through the last slash) and its extension (from
     * the last dot). Old "/sdcard/Movies/clip.mp4" with name "trip" gives
     * "/sdcard/Movies/trip.mp4". It reads mOldFilename, so that must be set first.
     */
    public static String newFilename(String name) {
        String strLeft = null;
        String strRright = "";
        int idx;
        idx = mOldFilename.lastIndexOf('/');
        if(idx>=0){
            strLeft = mOldFilename.substring(0,idx+1);
        }
        idx = mOldFilename.lastIndexOf('.');
        if(idx>=0) {
            strRright = mOldFilename.substring(idx);   // .mp4
         }
        return strLeft + name + strRright;
    }

    private static boolean isFileExists(String name) {
        String newname = newFilename(name);
        return !mOldFilename.equals(newname) && new File(newname).exists();
    }

    /**
     * Controls whether the dialog closes after a button press by writing the private mShowing
     * field of the dialog's superclass through reflection. keepDialog sets it to false, and
     * closeDialog sets it back to true before dismissing. Reflection exceptions are printed and
     * otherwise ignored.
     */
    protected static class IsCloseDialog {
        public static void keepDialog(DialogInterface mDialog) {
            MyLog.d(TAG, "IsCloseDialog: keepDialog");
            try {
              java.lang.reflect.Field field = mDialog.getClass().getSuperclass()
                    .getDeclaredField("mShowing");
              field.setAccessible(true);
                  field.set(mDialog, false);
                  MyLog.d(TAG, "field.set: dialog=" + mDialog + " false");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        public static void closeDialog(DialogInterface mDialog) {
            MyLog.d(TAG, "IsCloseDialog: closeDialog");
            try {
                java.lang.reflect.Field field = mDialog.getClass().getSuperclass()
                        .getDeclaredField("mShowing");
                field.setAccessible(true);
                field.set(mDialog, true);
                mDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
