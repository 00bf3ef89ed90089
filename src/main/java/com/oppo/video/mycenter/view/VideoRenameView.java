/*
 * Lets the user rename one video file from a dialog while keeping its folder and extension.
 * initFilenameEditor must run before createRenameDialog: it inflates the shared static view, loads
 * the current path into mOldFilename and seeds the editor with the bare name, and the dialog then
 * embeds that view. A static TextWatcher undoes single edits that insert characters forbidden in
 * file names and toggles the clear button. On confirm, the name is checked for emptiness and
 * collisions, the file is renamed on disk and its media store row is updated. The dialog's private
 * showing flag is toggled by reflection so a failed attempt keeps it open. All state is static, so
 * a second initialization overwrites the first.
 */
package com.oppo.video.mycenter.view;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.provider.MediaStore.Video;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.oppo.video.R;
import com.oppo.video.utils.MyLog;
import com.oppo.video.utils.VideoUtils;
import com.oppo.video.widget.VideoAlertDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.util.regex.Pattern;

public class VideoRenameView {
	private static final String TAG = "VideoRenameView";
	public static View mRenameView = null;
	public static EditText mFileNameEditor;
	public static Uri mFileUri = null;
	public static String mOldFilename = null;
	private static Context mContext = null;
	
	private static String mWarningStr = null;

	public static final int MAX_LENGTH_NAME = 50;
	/**
	 * Matches any text containing at least one of \ / : * ? " < > |. It is applied only to the
	 * newly inserted text, not to the whole name.
	 */
	private static final String FILE_NAME_DYNAMIC_REGEX = ".*[\\\\/:*?\"<>|]+?.*";           
	private static final Pattern fileNameDynamicPattern = Pattern.compile(FILE_NAME_DYNAMIC_REGEX);

	public static View mTextFlush;
	
	/**
	 * A single static watcher whose fields carry one edit from beforeTextChanged through
	 * afterTextChanged.
	 */
	private static TextWatcher watcher = new TextWatcher()
	{
		private CharSequence replaceStr = "";
		private CharSequence insertStr = "";
		private int mStart = 0;
		private int mCount = 0;
		private int modifyTimes = 0;
		
		public void beforeTextChanged(CharSequence s, int start, int count, int after)
		{
			// Counts beforeTextChanged calls since the last afterTextChanged. A value of 1 means
			// one plain edit. The replace done in afterTextChanged triggers nested callbacks that
			// raise the count to 2, so the undo does not run again on its own change.
			++modifyTimes;
			// Saves the text about to be overwritten so that it can be put back if the insertion
			// is rejected.
			replaceStr = s.subSequence(start, start + count);
			MyLog.d(TAG, "btc modifyTimes= " + modifyTimes + ", replaceStr= " + replaceStr);
		}

		public void onTextChanged(CharSequence s, int start, int before, int count)
		{
			MyLog.d(TAG, "onTextChanged, file name = " + s.toString());
			MyLog.d(TAG, "start= " + start + ", before= " + before + ", count= " + count);
			mStart = start;
			mCount = count;
			insertStr = s.subSequence(start, start + count);
		}

		public void afterTextChanged(Editable s)
		{
			MyLog.d(TAG, "atc mStart= " + mStart + ", mCount= " + mCount + ", insertStr= " + insertStr + ", modifyTimes=" + modifyTimes);
			
			// The clear button is visible only while the field holds text.
			if(TextUtils.isEmpty(s)){
				mTextFlush.setVisibility(View.GONE);
			}else{
				mTextFlush.setVisibility(View.VISIBLE);
			}
			
			// Replaces the inserted range [mStart, mStart+mCount) with the saved original text.
			// For example, typing "?" at the end of "abc" gives mStart 3, mCount 1 and replaceStr
			// "", so the field returns to "abc" and the warning toast lists the forbidden
			// characters. A pasted "a:b" is rejected as a whole.
			if (modifyTimes == 1 && mCount > 0 && fileNameDynamicPattern.matcher(insertStr).matches())
			{
				int end = mStart + mCount;
				s.replace(mStart, end, replaceStr);
				VideoUtils.showToast(mContext,mWarningStr);
			}
			modifyTimes = 0;
			
		}
	};

	public static void initFilenameEditor(Context context, long id)
	{
		mContext = context;
		mWarningStr = mContext.getResources().getString(R.string.illegal_input_char) 
		                         + "\n \\ / : * ? \" < > |";
		
		mRenameView = LayoutInflater
				.from(context)
				.inflate(R.layout.video_rename_dialog_layout, null);
		mFileNameEditor = (EditText) mRenameView
				.findViewById(R.id.video_rename_dialog_edit);
		mOldFilename = VideoUtils.getFilePath(context, id);

		// Strips the folder and then the extension: "/a/b/clip.mp4" shows "clip".
		String showName = mOldFilename;
		int dot = mOldFilename.lastIndexOf('/');
		if (dot >= 0)
		{
			showName = mOldFilename.substring(dot + 1);
		}
		dot = showName.lastIndexOf('.');
		if (dot >= 0)
		{
			showName = showName.substring(0, dot);
		}

		mFileNameEditor.setText(showName);
		MyLog.d(TAG, "mOldFilename= " + mOldFilename + ", showName= " + showName);

		// Puts the cursor at the end of the name, capped at MAX_LENGTH_NAME (50). The cap applies
		// only when the name has at least 50 characters, so the index always stays within the
		// text.
		if (showName.length() < MAX_LENGTH_NAME)
        {
			mFileNameEditor.setSelection(showName.length());
        } else {
			mFileNameEditor.setSelection(MAX_LENGTH_NAME);
        }

		mFileNameEditor.setSelectAllOnFocus(true);
		mFileNameEditor.invalidate();

		// The watcher is added after setText, so the initial fill is not checked against the
		// forbidden characters.
		mFileNameEditor.addTextChangedListener(watcher);
		mTextFlush = mRenameView.findViewById(R.id.flush);
		mTextFlush.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mFileNameEditor.getText().clear();
            }
        });
		if(mFileNameEditor.getText().length() > 0){
		    mTextFlush.setVisibility(View.VISIBLE);
		}else {
		    mTextFlush.setVisibility(View.GONE);
		}
	}

	/**
	 * Relies on mRenameView and mOldFilename having been set by initFilenameEditor. Each outcome
	 * either closes the dialog through closeDialog or keeps it open through keepDialog.
	 */
	public static Dialog createRenameDialog(final Context context, final long id)
	{
		MyLog.d(TAG, "createRenameDialog, mOldFilename = " + mOldFilename);
		mContext = context;
		
		VideoAlertDialog.Builder mBuilder = new VideoAlertDialog.Builder(context)
		        .setOnKeyListener(new DialogInterface.OnKeyListener()
                {

                    public boolean onKey(DialogInterface dialog, int keyCode,
                            KeyEvent event)
                    {
                        if (KeyEvent.KEYCODE_BACK == keyCode)
                        {
                            // Goes through closeDialog so the dialog still dismisses after
                            // keepDialog has cleared its showing flag.
                            IsCloseDialog.closeDialog(dialog);
                        }
                        return false;
                    }
                    
                }).setTitle(R.string.rename)
                .setView(mRenameView)
		        .setNegativeButton(R.string.cancel,new DialogInterface.OnClickListener()
                {

                    public void onClick(DialogInterface dialog,
                            int which)
                    {
                        MyLog.d(TAG, "Cancel pressed! Close Dialog");
                        IsCloseDialog.closeDialog(dialog);
                        VideoUtils.mIsVideoRenameDone = false;
                    }
		            
                });
		mBuilder.setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int button) {
				// Trimming turns a name made only of spaces into an empty string, which takes the
				// file-name-null branch.
				String strFileName = mFileNameEditor.getText().toString().trim();
				if (strFileName != null && !TextUtils.isEmpty(strFileName)) {
					if (mOldFilename == null) {
						mOldFilename = VideoUtils.getFilePath(context, id);
					}
					MyLog.d(TAG, "mOldFilename2 = " + mOldFilename + "  newName = " + strFileName);
					// isFileExists returns false when the new path equals the old one. An
					// unchanged name therefore reaches rename, which shows the no-change toast and
					// returns false, and the dialog stays open.
					if (!isFileExists(strFileName)) {
						boolean isSuccess = rename(context, id);
						VideoUtils.mIsVideoRenameDone = isSuccess;
						if(isSuccess){
						    IsCloseDialog.closeDialog(dialog);
						}else {
						    IsCloseDialog.keepDialog(dialog);
						}
					    MyLog.d(TAG, "rename(context, id);");
					} else {
						VideoUtils.showToast(context,R.string.already_exist_rename); 
						IsCloseDialog.keepDialog(dialog);
					}
				} else {
					IsCloseDialog.keepDialog(dialog);
					VideoUtils.showToast(mContext, R.string.file_name_null); 
				}
			}
		});
		return mBuilder != null ? mBuilder.create() : null;
	}
	/**
	 * Sets the private mShowing field declared on the dialog's direct superclass through
	 * reflection. keepDialog sets it false, and closeDialog sets it true and then dismisses. Any
	 * reflection failure is only printed, so the flag and the dialog are left as they were.
	 */
	protected static class IsCloseDialog {  
	     public static void keepDialog(DialogInterface  mDialog)  
	     {   
	         MyLog.d(TAG,"IsCloseDialog: keepDialog");
	          try {   
	               // With mShowing false, the dismiss that follows a button click returns early,
	               // so the dialog stays on screen for another attempt.
	               Field field =mDialog.getClass().getSuperclass().getDeclaredField(
	                     "mShowing" );   
	               field.setAccessible(true);   
	               // 将mShowing变量设为false，表示对话框已关闭   
	               field.set(mDialog, false);   
	              MyLog.d(TAG,"field.set: dialog="+mDialog+" false");
	          }catch  (Exception e) {   
	               e.printStackTrace();   
	         }   
		}
	     public static void  closeDialog(DialogInterface  mDialog)  
	     {   
	         MyLog.d(TAG,"IsCloseDialog: closeDialog");
	          try {   
	               Field field =mDialog.getClass().getSuperclass().getDeclaredField(   
	                     "mShowing" );   
	               field.setAccessible(true );   
	               // 将mShowing变量设为true，使dismiss()能关闭对话框   
	               field.set(mDialog, true);   
	               mDialog.dismiss();   
	          } catch  (Exception e) {   
	               e.printStackTrace();   
	         }   
	    }   
	}   

	/**
	 * An instance method that writes the static listener, so the listener it sets applies to every
	 * instance.
	 */
	public void setOnRenameFinishedListener(
			OnRenameFinishedListener onRenameFinishedListener) {
		mOnRenameFinishedListener = onRenameFinishedListener;
	}

	public static OnRenameFinishedListener mOnRenameFinishedListener;

	public interface OnRenameFinishedListener {

		void update(long id, String new_path);
	}

	/**
	 * function:video file rename rule: 1.make sure the directory of the file
	 * still the same after renamed. 2.only set the name ,and need not to divide
	 * the suffix.
	 * 
	 * @param context
	 *            the context
	 * @param id
	 *            : the video file id
	 * @return false if the name is empty or unchanged, true otherwise
	 */
	private static boolean rename(Context context, Long id)
	{
		boolean result = false;
		// Returns false when the name is empty, when the new path equals the old one, or when
		// File.renameTo fails. It returns true only after the disk rename succeeds and the media
		// store row is updated.
		String name = mFileNameEditor.getText().toString().trim();
		MyLog.d(TAG, "name= " + name);
		if (name != null && name.length() > 0)
		{
			String newname = newFilename(name);
			MyLog.d(TAG, "newname= " + newname);
			MyLog.d(TAG, "mOldFilename= " + mOldFilename);

			if (mOldFilename.equals(newname))
			{
				MyLog.w(TAG, "mOldFilename equals to newname, so no change");
				VideoUtils.showToast(context, R.string.no_modify_rename);	
			} else
			{
				File f = new File(mOldFilename);
				result = f.renameTo(new File(newname));
				if (!result)
				{
					VideoUtils.showToast(context, "Rename failed!");
					result = false;
					MyLog.w(TAG, "renameTo faild, maybe cannot write file system");
				} else
				{
					ContentValues cv = new ContentValues();
					cv.put(Video.VideoColumns.DATA, newname);
					String displayName = null;
					String title = null;
					// For example, "/a/b/new.mp4" gives displayName "new.mp4" and title "new".
					int dot = newname.lastIndexOf('/');
					if (dot >= 0)
					{
						displayName = newname.substring(dot + 1);
					}
					dot = displayName.lastIndexOf('.');
					title = dot >= 0 ? displayName.substring(0, dot) : displayName;

					if (displayName != null && title != null)
					{
						cv.put(Video.VideoColumns.DISPLAY_NAME, displayName);
						cv.put(Video.VideoColumns.TITLE, title);
					}
					// The store row for this id is updated only after the disk rename succeeded,
					// so its DATA column points to the new file. The row count returned by update
					// is not checked.
					mFileUri = VideoUtils.getUriById(id);
					context.getContentResolver().update(mFileUri, cv,null, null);
					return true;
				}
			}
		}
		return result;
	}

	/**
	 * function:combine a new file path
	 * 
	 * @param name
	 *            : the new file name
	 * @return a new file path
	 */
	public static String newFilename(String name)
	{
		String newname = null;
		String strLeft = null;
		String strRright = "";

		// Keeps the folder prefix and the extension of mOldFilename around the new name: an old
		// path of "/a/b/clip.mp4" with the name "trip" gives "/a/b/trip.mp4".
		int dot = mOldFilename.lastIndexOf('/');
		if (dot >= 0)
		{
			strLeft = mOldFilename.substring(0, dot + 1);
		}
		dot = mOldFilename.lastIndexOf('.');
		if (dot >= 0)
		{
			strRright = mOldFilename.substring(dot);
		}

		newname = strLeft + name + strRright;

		return newname;
	}

	/**
	 * function:whether another file with the new name already exists
	 * 
	 * @param name
	 *            : the new file name
	 * @return true:exist;false:not exist or same as the old file
	 */
	private static boolean isFileExists(String name)
	{
		// Compares full built paths, so renaming to the current name is not reported as a
		// collision with the file itself.
		String newname = newFilename(name);
		if (mOldFilename.equals(newname))
		{
			return false;
		} else
		{
			File mFile = new File(newname);
			if (mFile.exists())
			{
				return true;
			} else
			{
				return false;
			}
		}
	}
}
