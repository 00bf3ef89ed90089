/*
 * Supplies the cells of one module's grid: at most six ModuleData items, each shown as an image, a
 * title and an optional cover label. layoutType picks the image. A value of 2 uses horImg with
 * landscape orientation and image kind 2; any other value uses img, portrait orientation and kind
 * 1. ListViewAdapter creates one instance per child bind and later reads items back through
 * getPreVideoInfo and the module id through getID.
 */
package com.oppo.video.home.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oppo.video.R;
import com.oppo.video.home.model.ModuleData;
import com.oppo.video.utils.ImgUtils;
import com.oppo.video.utils.MyLog;

import java.util.List;

public class PreVideoListAdapter extends BaseAdapter {
	private final static String TAG = "PrefectureVideoListAdapter";

	private Context mContext;

	private int layoutType;

	private LayoutInflater mLayoutInflater;

	private List<ModuleData> mPreVideoList = null;

	/**
	 * The strName, preVideoInfo and coverText fields are overwritten in getView with the values of
	 * the position being drawn.
	 */
	private String strName = null;

	private ModuleData preVideoInfo = null;

	private String coverText = null;
	/**
	 * Module id set by the owning adapter and read back when a cell is tapped.
	 */
	private int mID;

	public PreVideoListAdapter(Context context, int layoutType,
			List<ModuleData> preVideoList) {
		mContext = context;
		this.layoutType = layoutType;
		mLayoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		setPreVideoInfo(preVideoList);
	}

	public int getCount() {
		if (mPreVideoList == null) {
			return 0;
		}
		// Caps the cell count at six. A list of 9 shows 6 cells, and a list of 4 shows 4.
		return mPreVideoList.size() <= 6 ? mPreVideoList
				.size()
				: 6;
	}

	/**
	 * A null argument leaves the current list unchanged.
	 */
	public void setPreVideoInfo(List<ModuleData> preVideoList) {
		if (preVideoList != null) {
			mPreVideoList = preVideoList;
		}
	}

	public ModuleData getPreVideoInfo(int position) {
		return mPreVideoList != null ? mPreVideoList.get(position) : null;
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	public void setID(int id) {
		mID = id;
	}

	public int getID() {
		return mID;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		MyLog.d(TAG, "getView, position=" + position + ",convertView="
				+ convertView);
		String imgPath = "";
		// Defaults to a portrait image of kind 1 when there is no item.
		int imgKindId = 1;

		ImgUtils.ImageOrient imageOrient = ImgUtils.ImageOrient.PORT;

		ViewHolder holder;
		if (mPreVideoList != null) {
			preVideoInfo = mPreVideoList.get(position);
		}

		if (preVideoInfo != null) {
			switch (layoutType) {
			case 2:
				imgPath = preVideoInfo.horImg;
				imgKindId = 2;
				imageOrient = ImgUtils.ImageOrient.LAND;
				break;
			default:
				imgPath = preVideoInfo.img;
				imgKindId = 1;
				imageOrient = ImgUtils.ImageOrient.PORT;
				break;
			}
		}

		if (convertView == null) {
			convertView = mLayoutInflater.inflate(
					R.layout.prefecture_video_item, null);
			holder = new ViewHolder();
			holder.mIcon = (ImageView) convertView
					.findViewById(R.id.item_image);
			holder.mName = (TextView) convertView.findViewById(R.id.item_text);
			holder.mEpisode = (TextView) convertView
					.findViewById(R.id.item_episode);

			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.mIcon
					.getLayoutParams();
			
			// Height is set only when the cell is inflated. Reused cells keep it, which matches
			// because layoutType is fixed for the life of an adapter.
			int computedH = ImgUtils.computeGridImageHeight(mContext, imageOrient, layoutType);
			lp.height = computedH;

			holder.mIcon.setLayoutParams(lp);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		if (preVideoInfo != null) {
			ImgUtils.loadImg(mContext, imgPath,	imgKindId, holder.mIcon);
			strName = preVideoInfo.text;
			coverText = preVideoInfo.coverText;
		}

		holder.mName.setText(strName);
		// A null or empty cover text hides the label with GONE, so it takes no space.
		if(!TextUtils.isEmpty(coverText)) {
			holder.mEpisode.setText(coverText);
			holder.mEpisode.setVisibility(View.VISIBLE);
		}else {
			holder.mEpisode.setVisibility(View.GONE);
		}
		return convertView;
	}

	private class ViewHolder {
		public ImageView mIcon;
		public TextView mName;
		public TextView mEpisode;
	}
}
