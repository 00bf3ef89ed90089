/*
 * Drives an expandable list in which each group is a Module from the list given to
 * setPrefectureInfo, and that list backs both group and child views. A group row shows the module
 * name; when categoryId is positive, its title and tag image become clickable and, if a network is
 * available, pass the category id to the fragment's grid-item listener. Each group has one child:
 * a grid whose column count is the module's layoutType, filled by a new PreVideoListAdapter over
 * the module's videoList and tagged with the module id. Tapping a grid cell reads that cell's
 * ModuleData back from the grid's adapter and opens its destination, or shows a no-network toast.
 */
package com.oppo.video.home.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.oppo.video.R;
import com.oppo.video.basic.component.OppoFragment;
import com.oppo.video.home.model.Module;
import com.oppo.video.home.model.ModuleData;
import com.oppo.video.utils.MyLog;
import com.oppo.video.utils.NetworkUtils;
import com.oppo.video.utils.PlayUtils;
import com.oppo.video.utils.UserActionStatistics;
import com.oppo.video.utils.VideoUtils;
import com.oppo.video.widget.FillParentGridView;

import java.util.List;

public class ListViewAdapter extends BaseExpandableListAdapter{

	private final static String TAG = "ListViewAdapter";
	/**
	 * getChildrenCount returns this for every group, so the grid is each group's only child and
	 * childPosition is 0.
	 */
	private static final int CHILD_GRID_VIEW_COUNT = 1;
	private Context mContext;
	private List<Module> mPrefectureList = null;
	private OppoFragment.onGridItemClickListener mGridItemClickListener;
	private LayoutInflater mLayoutInflater;
	/**
	 * Pixel size read from a margin dimension and added on all four sides of the tag image's touch
	 * area.
	 */
	private int mButtonExtraTouchSize;

	/**
	 * One listener is shared by every child grid. It finds the tapped item through the grid's
	 * current adapter, so a recycled grid reports the module it now shows.
	 */
	private AdapterView.OnItemClickListener mPreVideoItemClickListener = new AdapterView.OnItemClickListener() {

		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			MyLog.i(TAG, "position=" + position);
			PreVideoListAdapter preVideoListAdapter = (PreVideoListAdapter) parent
					.getAdapter();
			if (preVideoListAdapter != null) {
				ModuleData preVideoInfo = preVideoListAdapter
						.getPreVideoInfo(position);
				if (preVideoInfo != null) {
					// Wi-Fi or mobile data must be valid; otherwise playback is skipped and a
					// toast is shown instead.
					if (NetworkUtils.isWiFiValid()
							|| NetworkUtils.isMobileValid()) {
						UserActionStatistics.addUserAction(
								mContext,
								200060105);
						// The id read here is the module id stored by setID in getChildView.
						VideoUtils.addUserActionForIDVideoPlay(mContext,
								preVideoListAdapter.getID());
						PlayUtils.dealWithDestination(mContext, preVideoInfo.destination);
					} else {
						VideoUtils.showToast(mContext, R.string.message_no_3g_wifi);
					}
				}
			}

		}
	};

	public ListViewAdapter(Context context,
			OppoFragment.onGridItemClickListener gridItemClickListener) {
		MyLog.d(TAG, "ListViewAdapter, mContext=" + mContext
				+ ", mGridItemClickListener=" + mGridItemClickListener);
		mContext = context;
		mGridItemClickListener = gridItemClickListener;
		mLayoutInflater = LayoutInflater.from(mContext);

		mButtonExtraTouchSize = context
				.getResources()
				.getDimensionPixelSize(
						R.dimen.list_group_item_tag_img_margin_right);
	}

	/**
	 * Group click listeners read this field when clicked, not when bound, so the new listener
	 * applies to rows that are already on screen.
	 */
	public void updateOnGridItemClickListener(
			OppoFragment.onGridItemClickListener gridItemClickListener) {
		mGridItemClickListener = gridItemClickListener;
	}

	public Object getChild(int groupPosition, int childPosition) {
		return null;
	}

	public int getChildrenCount(int groupPosition) {
		return CHILD_GRID_VIEW_COUNT;
	}

	/**
	 * A null argument is ignored and the previous list stays in place.
	 */
	public void setPrefectureInfo(List<Module> prefecture) {
		if (prefecture != null) {
			mPrefectureList = prefecture;
		}
	}

	/**
	 * Returns null when no list has been set. An index outside the list is passed straight to
	 * List.get.
	 */
	public Module getPrefectureInfo(int position) {
		Module pInfo = null;
		if (mPrefectureList != null) {
			pInfo = mPrefectureList.get(position);
		}
		return pInfo;
	}

	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {

		MyLog.v(TAG, "getView groupPosition=" + groupPosition
				+ " childPosition=" + childPosition);
		ChildViewHolder holder = null;
		// Only a newly inflated child wires the click listener and overscroll mode. Recycled views
		// get their holder back from the tag.
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.list_child_item,
					null);
			holder = new ChildViewHolder();
			holder.child = (FillParentGridView) convertView
					.findViewById(R.id.child_item);
			holder.child.setOnItemClickListener(mPreVideoItemClickListener);
			holder.child.setOverScrollMode(View.OVER_SCROLL_NEVER);
			convertView.setTag(holder);
		} else {
			holder = (ChildViewHolder) convertView.getTag();
		}
		// Each bind builds a new adapter, so a reused grid cannot keep the previous module's
		// videos. For example, layoutType 3 gives three columns and three-column image sizing.
		if (mPrefectureList != null) {
			Module module = mPrefectureList.get(groupPosition);
			List<ModuleData> preVideoList = module.videoList;
			int cols = module.layoutType;
			holder.child.setNumColumns(cols);
			PreVideoListAdapter preVideoListAdapter = new PreVideoListAdapter(
					mContext, cols, preVideoList);
			preVideoListAdapter.setID(module.id);
			holder.child.setAdapter(preVideoListAdapter);
		}
		return convertView;
	}

	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		Module module = mPrefectureList.get(groupPosition);
		GroupViewHolder groupHolder = null;
		if (convertView == null) {
			convertView = mLayoutInflater
					.inflate(R.layout.list_group_item, null);
			groupHolder = new GroupViewHolder();
			groupHolder.title = (TextView) convertView
					.findViewById(R.id.title_view);
			groupHolder.imageButton = (ImageView) convertView
					.findViewById(R.id.tag_img);

			// Runs only on inflation; recycled rows keep the enlarged touch area.
			VideoUtils.expandTouchArea(groupHolder.imageButton,
					mButtonExtraTouchSize, mButtonExtraTouchSize, mButtonExtraTouchSize,
				mButtonExtraTouchSize);

			convertView.setTag(groupHolder);
		} else {
			groupHolder = (GroupViewHolder) convertView.getTag();
		}

		MyLog.d(TAG, "module.name=" + module.name + " layoutType=" +
				module.layoutType + " module.categoryId=" + module.categoryId +  " groupPosition=" + groupPosition);
		
			// Both branches set clickability and visibility on every bind because rows are
			// recycled. A row last bound to categoryId 5 and reused for categoryId 0 would
			// otherwise stay clickable with a visible tag.
			if ( module.categoryId > 0) {
				groupHolder.title.setClickable(true);
				groupHolder.imageButton.setClickable(true);
				groupHolder.imageButton.setVisibility(View.VISIBLE);
				// A new listener captures this bind's group position; the module is looked up
				// again at click time.
				OnGroupClickListener onClickListener = new OnGroupClickListener(
						groupPosition);
				groupHolder.title.setOnClickListener(onClickListener);
				groupHolder.imageButton.setOnClickListener(onClickListener);
			} else {
				groupHolder.title.setClickable(false);
				groupHolder.imageButton.setClickable(false);
				groupHolder.imageButton.setVisibility(View.INVISIBLE);
			}
		
		if (mPrefectureList != null) {
			groupHolder.title.setText(module.name);
		}
		return convertView;
	}

	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	public Object getGroup(int groupPosition) {
		return null;
	}

	/**
	 * Returns 0 until a list is set, so the list shows no groups.
	 */
	public int getGroupCount() {
		int size = 0;
		if (mPrefectureList != null) {
			MyLog.d(TAG, " getGroupCount " + mPrefectureList.size());
			size = mPrefectureList.size();
		}
		return size;
	}

	public long getGroupId(int groupPosition) {
		// Ids equal positions, matching hasStableIds returning true.
		return groupPosition;
	}

	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	public boolean hasStableIds() {
		return true;
	}

	public class ChildViewHolder {
		FillParentGridView child;
	}

	public class GroupViewHolder {
		TextView title;
		ImageView imageButton;
	}

	private class OnGroupClickListener implements View.OnClickListener {
		private int mGroupPosition;

		public OnGroupClickListener(int groupPosition) {
			mGroupPosition = groupPosition;
		}

		public void onClick(View v) {
			if (NetworkUtils.isWiFiValid() || NetworkUtils.isMobileValid()) {
				groupClick(mGroupPosition);
			} else {
				VideoUtils.showToast(mContext, R.string.message_no_3g_wifi);
			}
		}

		private void groupClick(int groupPosition) {
			MyLog.d(TAG, "groupClick, groupPosition=" + groupPosition);

			// Checks categoryId and the listener again at click time, because the list or the
			// listener may have changed since the row was bound.
			if (mPrefectureList != null && mPrefectureList.size() > 0) {
				Module module = mPrefectureList.get(groupPosition);
				MyLog.d(TAG, "groupClick, module.categoryId=" + module.categoryId);
				if ( module.categoryId > 0
						&& mGridItemClickListener != null) {
					mGridItemClickListener.onGridItemClick(module.categoryId);
				}
			}
		}
	}
}
