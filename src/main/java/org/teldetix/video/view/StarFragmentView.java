/*
 * BaseFragment page that lists star names through a one-line ArrayAdapter backed by mNames. initTV
 * clears the list and shows loading, and upDateItemAdapter replaces the list with the given stars'
 * names and hides loading. The adapter exists only after initLayout, so earlier updates change
 * only mNames and appear once the layout binds.
 */
package org.teldetix.video.view;

import android.app.Activity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.iqiyi.social.data.Star;

import java.util.ArrayList;
import java.util.List;

import org.teldetix.video.ui.PanelControllerAbstract;
import org.velreren.android.corejar.utils.ResourcesTool;

/**
 * 反射区“明星”页：当前专辑的明星列表（数据由面板的 4112/4113 消息取回）。
 */
public class StarFragmentView extends BaseFragment {
	private ListView mListView;
	/**
	 * Shared with the adapter: changing it and then calling notifyDataSetChanged is how the list
	 * updates.
	 */
	private final List<String> mNames = new ArrayList<String>();
	private ArrayAdapter<String> mAdapter;

	/**
	 * Sets no activity, panel or layout id.
	 */
	public StarFragmentView() {
	}

	public StarFragmentView(Activity activity, PanelControllerAbstract panel) {
		super(activity, panel);
		setResouceLayoutId(ResourcesTool.getResourceIdForLayout("main_play_listview"));
	}

	@Override
	public void initLayout(View mView) {
		super.initLayout(mView);
		mListView = (ListView) mView.findViewById(ResourcesTool.getResourceIdForID("listview"));
		mAdapter = new ArrayAdapter<String>(mActivity, android.R.layout.simple_list_item_1, mNames);
		mListView.setAdapter(mAdapter);
		// Loading stays visible while no names have arrived yet.
		showOrHiddenLoading(mNames.isEmpty());
	}

	/** 换专辑：清空列表，等待新的明星数据 */
	public void initTV() {
		mNames.clear();
		if (mAdapter != null)
			mAdapter.notifyDataSetChanged();
		showOrHiddenLoading(true);
	}

	public void upDateItemAdapter(List<Star> items) {
		mNames.clear();
		// A null list clears the names and still hides loading, which leaves an empty list.
		if (items != null)
			for (Star star : items)
				mNames.add(star.getName());
		showOrHiddenLoading(false);
		if (mAdapter != null)
			mAdapter.notifyDataSetChanged();
	}

	@Override
	public void refreshFragment() {
		if (mAdapter != null)
			mAdapter.notifyDataSetChanged();
	}

	@Override
	public void changeScreen() {
		refreshFragment();
	}

	/**
	 * After this, the update methods skip notifying because mAdapter is null; initLayout must run
	 * again to show the list.
	 */
	public void release() {
		mNames.clear();
		mAdapter = null;
		mListView = null;
	}
}
