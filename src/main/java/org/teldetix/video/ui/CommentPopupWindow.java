/*
 * Builds a full-height comment popup over an Activity. initView inflates the layout, wraps it in a
 * focusable PopupWindow, and wires a 140-character limit with a live remaining-count label.
 * Sending passes the text to the panel controller's sendComment, hides the keyboard and resets the
 * field and label. The close button and any dismissal both send message 553 to the controller.
 * show displays the popup at the bottom and opens the soft keyboard shortly after.
 */
package org.teldetix.video.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Timer;
import java.util.TimerTask;

import org.teldetix.video.tools.PlayTools;
import org.velreren.android.corejar.QYVedioLib;
import org.velreren.android.corejar.utils.ResourcesTool;
import org.velreren.android.corejar.utils.ScreenTools;
import org.velreren.android.corejar.utils.StringUtils;

public class CommentPopupWindow {
	public EditText mEditContent;
	public TextView mComment;
	public Button mBtnClose;
	public Button mBtnSend;
	public View mRootView;
	private PopupWindow mPopupWindow;
	private Activity mActivity;
	private PanelControllerAbstract mPanelController;
	int cid;

	public CommentPopupWindow(Activity mActivity,
			PanelControllerAbstract mPanelController) {
		this.mActivity = mActivity;
		this.mPanelController = mPanelController;
		initView();
	}

	public void initView() {
		mRootView = View.inflate(mActivity, ResourcesTool.getResourceIdForLayout("main_play_comment_write"), null);
		mBtnClose = (Button) mRootView.findViewById(ResourcesTool.getResourceIdForID("commentClose"));
		mBtnSend = (Button) mRootView.findViewById(ResourcesTool.getResourceIdForID("commentSend"));
		mComment = (TextView) mRootView.findViewById(ResourcesTool.getResourceIdForID("commentTip"));
		mEditContent = (EditText) mRootView
				.findViewById(ResourcesTool.getResourceIdForID("commentContent"));
		// Height is screen height minus status bar height, e.g. 1920 - 72 = 1848 px. The final
		// true makes the popup focusable so the EditText can take input.
		mPopupWindow = new PopupWindow(
				mRootView,
				LayoutParams.FILL_PARENT,
				ScreenTools.getHeight(mActivity)
						- PlayTools.getStatusBarHeight(mActivity), true);
		mPopupWindow.setOutsideTouchable(true);
		// A background drawable is set alongside setOutsideTouchable so that touches outside the
		// popup can dismiss it on older platform versions.
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		mPopupWindow.setAnimationStyle(ResourcesTool
				.getResourceIdForStyle("playerPopupRight"));
		mEditContent.addTextChangedListener(new TextWatcher() {
			private CharSequence temp;
			private boolean isEdit = true;
			private int selectionStart;
			private int selectionEnd;

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				temp = s;
			}

			@Override
			public void afterTextChanged(Editable s) {
				selectionStart = mEditContent.getSelectionStart();
				selectionEnd = mEditContent.getSelectionEnd();
				// Past 140 characters, the character just before the cursor is removed. With the
				// cursor at 141 and no selection, delete(140, 141) leaves 140 characters, and the
				// cursor is put back at 140.
				if (temp.length() > 140) {
					Toast.makeText(QYVedioLib.s_globalContext, "字数超140啦",
							Toast.LENGTH_SHORT).show();
					s.delete(selectionStart - 1, selectionEnd);
					int mTempSelection = selectionStart - 1;
					mEditContent.setText(s);
					mEditContent.setSelection(mTempSelection);
				}
				// Shows how many characters remain, which is 140 minus the current length; 100
				// typed characters give 40.
				mComment.setText(StringUtils.toStr(
						140 - mEditContent.getText().toString().length(), "140"));

			}
		});

		mBtnClose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mPanelController.sendMessage(553);
			}
		});
		mBtnSend.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				mPanelController.sendComment(mEditContent.getText().toString());
				InputMethodManager imm = (InputMethodManager) mActivity
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(mEditContent.getWindowToken(), 0);
				mEditContent.setText("");
				mComment.setText("140");
			}
		});
		// Dismissal by any route, including an outside touch, sends the same 553 message as the
		// close button.
		mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				mPanelController.sendMessage(553);
			}
		});

	}

	View.OnClickListener backOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			doBack();
		}
	};
	
	private void doBack() {
		mPopupWindow.dismiss();
		mActivity.finish();
	}

	public void show() {
		mPopupWindow.showAtLocation(mRootView, Gravity.BOTTOM, 0, 0);
		// The Timer runs the keyboard toggle on its own thread 10 ms after showAtLocation returns,
		// then cancels itself so the timer thread ends.
		final Timer timer= new Timer(); 
		timer.schedule(new TimerTask() { 
		public void run() { 
				InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
				timer.cancel();
		} 
		}, 10); 
	}

	public void dismiss() {
		mPopupWindow.dismiss();
	}

}
