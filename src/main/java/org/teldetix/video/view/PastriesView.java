/*
 * Side panel of recommended videos with a toggle button, built into the activity's
 * pastriesviewstub container when constructed. init inflates the layout and finds the button, list
 * and failure text. setData later stores the ViewObject and index, enables the button and fills
 * the list through a RecommendListItemAdapter. Toggling the button shows or hides the list, posts
 * messages to the panel controller's handler and moves the button next to the panel. setShow and
 * hidden return the panel to closed, and onDestory empties the container.
 */
package org.teldetix.video.view;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import hessian.ViewObject;

import org.teldetix.video.datacontroller.RecommendController;
import org.teldetix.video.tools.GestureDetectorParams;
import org.teldetix.video.ui.PanelLandController;
import org.teldetix.video.ui.adapter.RecommendListItemAdapter;
import org.velreren.android.corejar.QYVedioLib;
import org.velreren.android.corejar.utils.ResourcesTool;
import org.velreren.android.corejar.utils.UIUtils;

/**
 * 推荐观看
 * 
 */
public class PastriesView {
	private LinearLayout mRootView;

	private LinearLayout mButtonLayout;

	private Button mButton;

	private int mCurrentIndex;

	private View mPastriesLayout;

	private ViewObject mViewObject;

	private RecommendListItemAdapter mItemAdapter;

	private LinearLayout.LayoutParams mButtonParams;

	private ListView mListView;

	private Activity mActivity;

	private TextView mPastrieFail;

	private PanelLandController mPanelController;

	/**
	 * The activity must already contain the pastriesviewstub layout, because init runs here and
	 * dereferences it.
	 */
	public PastriesView(Activity activity, PanelLandController controller) {
		mActivity = activity;
		mPanelController = controller;
		init();
	}

	public void setData(ViewObject viewObject, int index) {
		mViewObject = viewObject;
		mCurrentIndex = index;
		updateButton();
		upDateItemAdapter();
	}

	private void updateButton() {
		if (mButton != null) {
			mButton.setEnabled(true);
			mButton.setBackgroundResource(ResourcesTool.getResourceIdForDrawable("play_ctrl_pastries"));
			// The button's selected state doubles as the open flag: each click flips it and shows
			// or hides the list to match.
			mButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					v.setSelected(!v.isSelected());
					showOrHidden(v.isSelected());
				}
			});
		}
	}

	private void init() {
		mRootView = (LinearLayout) mActivity.findViewById(ResourcesTool.getResourceIdForID("pastriesviewstub"));
		mRootView.removeAllViews();
		mRootView.addView(View.inflate(QYVedioLib.s_globalContext, ResourcesTool.getResourceIdForLayout("main_play_pastries"), null));
		
		mButton = (Button) mRootView.findViewById(ResourcesTool.getResourceIdForID("btn_pastries"));
		// mViewObject is still null at this point, so the button starts disabled until setData
		// runs updateButton.
		mButton.setEnabled(mViewObject != null);

		mButtonLayout = (LinearLayout) mRootView.findViewById(ResourcesTool.getResourceIdForID("btnlayout"));
		mButtonParams = new LinearLayout.LayoutParams(mButtonLayout.getLayoutParams());
		setPastriesButtonPostion(false);

		mPastriesLayout = mRootView.findViewById(ResourcesTool.getResourceIdForID("pastrieslistlayout"));
		// The panel is 250 dp wide and as tall as the screen height recorded in
		// GestureDetectorParams.
		mPastriesLayout.setLayoutParams(new LinearLayout.LayoutParams(UIUtils.dipToPx(QYVedioLib.s_globalContext, 250), GestureDetectorParams.mScreenHeight));
		mPastriesLayout.setVisibility(View.GONE);

		mPastrieFail = (TextView) mRootView.findViewById(ResourcesTool.getResourceIdForID("pastriesfail"));
		mPastrieFail.setVisibility(View.GONE);

		mListView = (ListView) mRootView.findViewById(ResourcesTool.getResourceIdForID("pastrieslist"));
	}

	/**
	 * A null ViewObject shows the failure text. Otherwise one adapter is reused across calls, and
	 * the list scrolls to the index kept by RecommendController.
	 */
	public void upDateItemAdapter() {
		if (mViewObject == null) {
			mPastrieFail.setVisibility(View.VISIBLE);
		} else {
			mPastrieFail.setVisibility(View.GONE);
			if (mItemAdapter == null) {
				mItemAdapter = new RecommendListItemAdapter(mPanelController);
			}
			mItemAdapter.setData(mViewObject, mCurrentIndex);
			mItemAdapter.notifyDataSetChanged();
			mListView.setAdapter(mItemAdapter);
			mListView.setSelection(RecommendController.getInstanse().getPastriesIndex());
		}
	}

	private void showOrHidden(boolean ishow) {
		mPastriesLayout.setVisibility(ishow ? View.VISIBLE : View.GONE);
		if (ishow) {
			// Opening cancels any pending 526 message and sends 548 at once; closing schedules 526
			// five seconds later. The controller's handler interprets these codes.
			mPanelController.getHandler().removeMessages(526);
			mPanelController.getHandler().sendEmptyMessage(548);
		} else {
			mPanelController.getHandler().sendEmptyMessageDelayed(526, 5000L);
		}
		setPastriesButtonPostion(ishow);
	}

	private void setPastriesButtonPostion(boolean ishow) {
		// The top margin is half the screen height plus 45 px, for example 585 on a 1080 px
		// screen. The right margin is 0 while open and 72 dp while closed.
		mButtonParams.setMargins(0, GestureDetectorParams.mScreenHeight / 2 + 45, ishow ? 0
				: UIUtils.dip2px(QYVedioLib.s_globalContext, 72.0F), 0);
		mButtonLayout.setLayoutParams(mButtonParams);
	}

	/**
	 * 设置推荐观看按钮是否显示
	 */
	public void setShow(boolean ishow) {
		// Closes the list and clears the toggle state before applying the requested button
		// visibility.
		mPastriesLayout.setVisibility(View.GONE);
		mButton.setSelected(false);
		mButton.setVisibility(ishow ? View.VISIBLE : View.GONE);
		setPastriesButtonPostion(false);
	}

	public void hidden() {
		mPastriesLayout.setVisibility(View.GONE);
		mButton.setSelected(false);
		mButton.setVisibility(View.GONE);
	}

	/**
	 * Only removes the container's children; the fields still refer to the removed views.
	 */
	public void onDestory() {
		if (mRootView != null) {
			mRootView.removeAllViews();
		}
	}
}
