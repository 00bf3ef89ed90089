/*
 * Builds and drives the view for one row of an episode list. The constructor picks a landscape or
 * portrait layout from the list mode and looks up its child views, and the setters then fill in
 * the title, summary, icon, playing highlight and download badge. Landscape rows have only a title
 * and a badge, so clicks and tags go on the title there and on the whole row in portrait.
 */
package com.oppo.video.onlineplayer.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oppo.video.R;
import com.oppo.video.utils.ImgUtils;
import com.oppo.video.utils.OnlinePlayConstants;
import com.oppo.video.utils.OnlinePlayConstants.EpisodeListMode;

public class EpisodeListItem implements EpisodeItem {
	private EpisodeListMode mListMode = EpisodeListMode.PORT_PLAY_NORMAL;
    private ImageView mIcon;
    private TextView mTitle;
    private TextView mSummary;
    private ImageView mDownloadStateImage;
    private View mRootView;
    private Context mContext;

	public EpisodeListItem(Context context, EpisodeListMode listMode) {
		this.mContext =context;
	    mListMode = listMode;
	    LayoutInflater li = LayoutInflater.from(context);
	    // Only the portrait layout has an icon and a summary; in landscape modes mIcon and
	    // mSummary stay null, so setsummary and setIcon belong to portrait rows.
	    if(isLandListMode()){
	        mRootView = li.inflate(R.layout.episode_list_item_land, null);
	    } else {
	        mRootView = li.inflate(R.layout.episode_list_item_port, null);
	        mIcon = (ImageView)mRootView.findViewById(R.id.iv_icon);
	        mSummary = (TextView)mRootView.findViewById(R.id.tv_summary);
	    }
	    mTitle = (TextView)mRootView.findViewById(R.id.tv_title);
	    mDownloadStateImage = (ImageView)mRootView.findViewById(R.id.iv_download_state);
	    // Normal portrait modes show no summary, so the title is made to fill the row height and
	    // is centred vertically; the cast assumes the title's parent is a RelativeLayout.
	    if(isPortNormalMode()){
	        mSummary.setVisibility(View.GONE);
	        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mTitle.getLayoutParams();
	        params.height = RelativeLayout.LayoutParams.MATCH_PARENT;
	        params.addRule(RelativeLayout.CENTER_VERTICAL);
	        mTitle.setLayoutParams(params);
	    }
	}

	@Override
	public View getRootView() {
		return mRootView;
	}

	@Override
	public void setPlaying(boolean isPlaying) {
		mTitle.setSelected(isPlaying);
	}

	@Override
	public void setDownloadState(OnlinePlayConstants.DownloadState state) {
	    // Only DOWNLOADING and DOWNLOADED show a badge; any other state keeps resource 0 and GONE,
	    // so the badge is hidden.
	    int image = 0;
	    int visibility = View.GONE;
	    switch(state){
	    case DOWNLOADING:
	        image = R.drawable.episode_downloading;
	        visibility = View.VISIBLE;
	        break;
	    case DOWNLOADED:
            image = R.drawable.episode_downloaded;
            visibility = View.VISIBLE;
            break;
	    }
	    mDownloadStateImage.setImageResource(image);
	    mDownloadStateImage.setVisibility(visibility);
	}

	public void setTitle(String title){
		mTitle.setText(title);
	}

	public void setsummary(String summary){
	    mSummary.setText(summary);
	}

	public void setIcon(final String url){
	   ImgUtils.loadImg(mContext, url, 2, mIcon);
	}

	@Override
	public void setOnItemClickListener(View.OnClickListener listener) {
		if(isLandListMode()){
		    mTitle.setOnClickListener(listener);
		} else {
		    mRootView.setOnClickListener(listener);
		}
	}

	/**
	 * Stores the caller's tag under R.id.tag2 and this item under R.id.item on the same view that
	 * setOnItemClickListener registers on, so a click handler can recover both from the clicked
	 * view.
	 */
	@Override
	public void setTag(Object tag){
		if(isLandListMode()){
		    mTitle.setTag(R.id.tag2, tag);
		    mTitle.setTag(R.id.item, this);
		} else {
		    mRootView.setTag(R.id.tag2, tag);
		    mRootView.setTag(R.id.item, this);
		}
	}

	private boolean isLandListMode(){
	    return (mListMode == EpisodeListMode.LAND_PLAY) || (mListMode == EpisodeListMode.LAND_DOWNLOAD) || (mListMode == EpisodeListMode.LAND_PLAY_OFFLINE);
	}

	private boolean isPortNormalMode(){
	    return (mListMode == EpisodeListMode.PORT_PLAY_NORMAL) || (mListMode == EpisodeListMode.PORT_DOWNLOAD_NORMAL);
	}
}
