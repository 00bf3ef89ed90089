/*
 * Provides the shared base for player panel fragments: it inflates a layout, finds the loading,
 * failure and tip views in it, and offers helpers that switch among them. The activity comes from
 * the two-argument constructor or, failing that, from getActivity() in onCreateView. onViewCreated
 * then calls initLayout, which fills the view fields that checkNetWork and showOrHiddenLoading
 * rely on. Subclasses supply refreshFragment and changeScreen, and can reach the panel controller
 * and activity through the getters.
 */
package org.teldetix.video.view;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.teldetix.video.datacontroller.AlbumOtherData;
import org.teldetix.video.ui.PanelControllerAbstract;
import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.corejar.utils.NetWorkTypeUtils;
import org.velreren.android.corejar.utils.ResourcesTool;

public abstract class BaseFragment extends Fragment{
	private TextView getFail;
	protected Activity mActivity;	
	private View mFailed;
	private View mLoading;
	/**
	 * Zero or less means no layout was chosen, and onCreateView then falls back to a default
	 * layout.
	 */
	private int mResourceLayoutId;
	private View tipLayout;
	private TextView tipView;
	private PanelControllerAbstract mPanelControll;
	public abstract void refreshFragment();
	public abstract void changeScreen();
	public void setResouceLayoutId(int resouceLayoutId){
		mResourceLayoutId = resouceLayoutId;
	}
	/**
	 * With this constructor, mActivity is filled in later by onCreateView, but mPanelControll
	 * stays null, so getPanelController returns null.
	 */
	public BaseFragment(){}
	public BaseFragment(Activity activity,PanelControllerAbstract panel){
		mActivity = activity;
		mPanelControll = panel;
	}
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}


	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}


	@Override
	public void onResume() {
		super.onResume();
	}


	@Override
	public void onDestroy() {
		super.onDestroy();
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Covers fragments built with the no-argument constructor, which leaves mActivity unset.
		if(mActivity == null){
			mActivity = getActivity();
		}
		DebugLog.log("playerdev::onResume", "onCreateView");
		if(mResourceLayoutId <= 0){
			// Either way the ternary resolves to the player_episode_block layout, so the block
			// list only decides which branch is taken.
			setResouceLayoutId(AlbumOtherData.getInstance().getBlockList() != null ? ResourcesTool.getResourceIdForLayout("player_episode_block"): ResourcesTool.getResourceIdForLayout("player_episode_block"));
		}

		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		return inflater.inflate(mResourceLayoutId,container, false);
	}


	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);	
		// initLayout has to run after inflation so its lookups find the views; checkNetWork
		// dereferences the fields it sets without null checks, so it needs this step to have
		// happened first.
		initLayout(view);
	}
	/**
	 * 初始化
	 * @param mView
	 */
	public void initLayout(View mView) {
		if(mView != null){
			mLoading = mView.findViewById(ResourcesTool.getResourceIdForID("progressbarLayout"));
			mFailed = mView.findViewById(ResourcesTool.getResourceIdForID("errTip"));
			tipLayout = mView.findViewById(ResourcesTool.getResourceIdForID("tipLayout"));
			// The tip layout starts hidden; in this class, only the offline branch of checkNetWork
			// makes it visible again.
			tipLayout.setVisibility(View.GONE);
			mLoading = mView.findViewById(ResourcesTool.getResourceIdForID("progressbarLayout"));
			mFailed = mView.findViewById(ResourcesTool.getResourceIdForID("errTip"));
			tipLayout = mView.findViewById(ResourcesTool.getResourceIdForID("tipLayout"));
			tipView = (TextView) mView.findViewById(ResourcesTool.getResourceIdForID("dataRefresh"));
			getFail = (TextView) mView.findViewById(ResourcesTool.getResourceIdForID("getFail"));
			// The refresh text only swaps the failure view for the loading view; the listener
			// itself starts no reload.
			tipView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mFailed.setVisibility(View.GONE);
					mLoading.setVisibility(View.VISIBLE);				
				}
			});
		}
	}
	/**
	 * 检测网络
	 */
	public boolean checkNetWork(){
		// Returns false and shows the offline message when the status is OFF; for any other status
		// it only prepares the generic failure text and returns true.
		NetWorkTypeUtils.NetworkStatus mStatus = NetWorkTypeUtils.getNetworkStatus(mActivity);
		boolean result =false;
		if(mStatus == NetWorkTypeUtils.NetworkStatus.OFF){			
			// Offline: the failure panel shows the network-off text and hides the refresh link,
			// because retrying cannot succeed until the network returns.
			getFail.setText(ResourcesTool.getResourceIdForString("dialog_network_off"));			
			tipView.setVisibility(View.GONE);	
			mFailed.setVisibility(View.VISIBLE);
			mLoading.setVisibility(View.GONE);
			tipLayout.setVisibility(View.VISIBLE);
		}else{
			// Online: the failure text is set ahead of time and the refresh link is shown, but the
			// failure panel's visibility is left unchanged here.
			getFail.setText(ResourcesTool.getResourceIdForString("player_getData_fail"));
			tipView.setVisibility(View.VISIBLE);	
			result = true;
		}
		return result;
	}
	/**
	 * 显示或隐藏加载中
	 * @param ishow
	 */
	public void showOrHiddenLoading(boolean ishow){
		// The guard makes this safe to call before initLayout has found the loading view.
		if(mLoading != null){
			mLoading.setVisibility(ishow?View.VISIBLE:View.GONE);
		}
	}
	
	public PanelControllerAbstract getPanelController(){
		return mPanelControll;
	}
	public Activity getContext(){
		return mActivity;
	}
}
