/*
 * Feeds an expandable list where each group is one PrefectureInfo from the list given to
 * setPrefectureInfo, and each group has exactly one child row holding a grid of that group's
 * videos. getGroupView binds the group's title and tag image. getChildView reuses or creates a
 * PrefectureVideoListAdapter on the grid and hands it the group's preVideoList. One click listener
 * serves every grid: it reads the tapped PrefectureVideoInfo back from that grid's adapter, then
 * starts playback, shows Switch3GDialog with the play fields in a Bundle, or shows a toast,
 * depending on network state and a stored preference.
 */
package com.oppo.video.home;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.oppo.video.R;
import com.oppo.video.utils.MyLog;
import com.oppo.video.utils.Switch3GDialog;
import com.oppo.video.utils.VideoUtils;

import java.util.ArrayList;

public class ListViewAdapter extends BaseExpandableListAdapter {
    private static final String TAG = "ListViewAdapter";
    /**
     * Each group holds a single child, the grid itself, so every group reports this count however
     * many videos it has.
     */
    private static final int CHILD_GRID_VIEW_COUNT = 1;

    private LayoutInflater mLayoutInflater;
    private Context mContext;
    /**
     * Held by reference, not copied, and null until setPrefectureInfo is called; every reader
     * checks for null before indexing it.
     */
    private ArrayList<PrefectureInfo> mPrefectureList = null;

    public ListViewAdapter(Context context) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return CHILD_GRID_VIEW_COUNT;
    }

    /**
     * Only swaps the reference and does not notify the view, so the caller must call
     * notifyDataSetChanged for the list to redraw.
     */
    public void setPrefectureInfo(ArrayList<PrefectureInfo> prefectureList) {
        mPrefectureList = prefectureList;
    }

    /**
     * Returns null while no list is set; otherwise it indexes directly, so a position outside
     * 0..size-1 throws IndexOutOfBoundsException.
     */
    public PrefectureInfo getPrefectureInfo(int position) {
        PrefectureInfo pInfo = null;
        if (mPrefectureList != null) {
            pInfo = mPrefectureList.get(position);
        }

        return pInfo;
    }

    /**
     * Builds the single grid child of a group. When there is no recycled view, it inflates
     * list_child_item, wires the shared click listener, disables overscroll and stores a
     * ChildViewHolder as the tag, so later calls skip findViewById.
     */
    @Override
    public View getChildView(int groupPosition, int childPosition,
            boolean isLastChild, View convertView, ViewGroup parent) {
        MyLog.e(TAG, "getView groupPosition=" + groupPosition + " childPosition=" + childPosition);
        ChildViewHolder holder;
        ArrayList<PrefectureVideoInfo> preVideoList = null;
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.list_child_item, null);
            holder = new ChildViewHolder();
            holder.child = (MyGridView)convertView.findViewById(R.id.child_item);
            holder.child.setOnItemClickListener(preVideoItemClickListener);
            holder.child.setOverScrollMode(View.OVER_SCROLL_NEVER);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder)convertView.getTag();
        }

        // With no list set, preVideoList stays null, and the inner adapter then falls back to
        // reporting six default cells.
        if (mPrefectureList != null) {
            preVideoList = mPrefectureList.get(groupPosition).preVideoList;
            MyLog.e(TAG, "preVideoList = " + preVideoList);
        }
        MyLog.e(TAG, "preVideoList = " + preVideoList);

        // A recycled child view keeps the adapter it was given before, so only the data is
        // swapped; for example, a grid first built for group 0 and recycled for group 3 gets group
        // 3's preVideoList here.
        PrefectureVideoListAdapter preVideoListAdapter = (PrefectureVideoListAdapter)holder.child.getAdapter();
        if (preVideoListAdapter == null) {
            preVideoListAdapter = new PrefectureVideoListAdapter(mContext);
            holder.child.setAdapter(preVideoListAdapter);
        }
        preVideoListAdapter.setPrefectureVideoInfo(preVideoList);
        // The new list may be the same object as before, so the grid is told to refresh
        // explicitly.
        preVideoListAdapter.notifyDataSetChanged();
        return convertView;
    }


    @Override
    public Object getGroup(int groupPosition) {
        return null;
    }

    @Override
    public int getGroupCount() {
        // Until a list is set, this reports ten groups whose rows are inflated but left without a
        // title.
        return mPrefectureList != null ? mPrefectureList.size() : 10;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    /**
     * Uses the same holder pattern as getChildView: the views are looked up once per inflated row
     * and cached in the tag.
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
            View convertView, ViewGroup parent) {
        GroupViewHolder groupHolder;
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.list_group_item, null);
            groupHolder = new GroupViewHolder();
            groupHolder.title = (TextView)convertView.findViewById(R.id.title_view);
            groupHolder.imageButton = (ImageView) convertView.findViewById(R.id.tag_img);
            convertView.setTag(groupHolder);
        } else {
            groupHolder = (GroupViewHolder)convertView.getTag();
        }
        if (mPrefectureList != null) {
            final String groupName = mPrefectureList.get(groupPosition).title;
            groupHolder.title.setText(groupName);
            // The tag image is hidden only when the group's channel_id is 0; for example, 0 hides
            // it and 2 shows it.
            groupHolder.imageButton.setVisibility(mPrefectureList.get(groupPosition).channel_id == 0 ? View.GONE : View.VISIBLE);
        }
        return convertView;
    }

    /**
     * Caches a group row's title and tag image so a recycled row needs no lookups.
     */
    public class GroupViewHolder {
        TextView title;
        ImageView imageButton;
    }

    /**
     * Caches the grid of a child row so a recycled row keeps its grid and adapter.
     */
    public class ChildViewHolder {
        MyGridView child;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Reports stable IDs while group and child IDs are just their positions, so an ID follows a
     * position rather than a particular PrefectureInfo.
     */
    @Override
    public boolean hasStableIds() {
        return true;
    }

    /**
     * Shared by every child grid; it reads the item from the grid that was clicked, not from
     * mPrefectureList, so the same listener works for any group.
     */
    private AdapterView.OnItemClickListener preVideoItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            MyLog.i(TAG, "position=" + position);
            PrefectureVideoListAdapter preVideoListAdapter = (PrefectureVideoListAdapter)parent.getAdapter();
            if (preVideoListAdapter != null) {
                final PrefectureVideoInfo preVideoInfo = preVideoListAdapter.getPrefectureVideoInfo(position);
                if (preVideoInfo != null) {
                    String albumId = preVideoInfo.album_id;
                    String channelId = preVideoInfo.channel_id;
                    String initialTvId = preVideoInfo.tv_id;
                    // Playback started from this list always uses order 0.
                    String initialOrder = "0";
                    String videoTime = preVideoInfo.duration;
                    String continueType = preVideoInfo.continueType;
                    MyLog.d(TAG, "album_id=" + albumId + " channel_id=" + channelId + " title=" + preVideoInfo.title);

                    // Wi-Fi is checked first, so when both Wi-Fi and mobile are valid, playback
                    // starts without consulting the preference.
                    if(true == VideoUtils.isWiFiValid())
                    {
                        VideoUtils.startPlayVideo(mContext, albumId, channelId,
                                initialTvId, initialOrder, videoTime,continueType);
                    }
                    else if(true == VideoUtils.isMobileValid())
                    {
                        // On mobile data, the stored preference decides: when it is set, play at
                        // once; otherwise the same six play fields go into a Bundle under the keys
                        // below for Switch3GDialog.
                        if(switchState())//3g_wifi switch on
                        {
                            VideoUtils.startPlayVideo(mContext, albumId, channelId,
                                    initialTvId, initialOrder, videoTime,continueType);
                        }
                        else //3g_wifi switch off
                        {

                            Bundle playInfo = new Bundle();
                            playInfo.putString("album_id", albumId);
                            playInfo.putString("channel_id", channelId);
                            playInfo.putString("tv_id", initialTvId);
                            playInfo.putString("order", initialOrder);
                            playInfo.putString("duration", videoTime);
                            playInfo.putString("continueType", continueType);

                            Switch3GDialog.getInstance().onCreateDialog(mContext, playInfo).show();
                        }
                    }
                    else
                    {
                        // When neither network is valid, nothing plays and only the toast appears.
                        VideoUtils.showToast(mContext, R.string.message_no_3g_wifi);
                    }
                }
            }
        }
    };

    /**
     * Reads pref_3gswitch_state_key from the video preferences and treats a missing key as false,
     * so with no stored value the mobile-data path shows the dialog.
     */
    private boolean switchState()
    {
        boolean switchState = (boolean) VideoUtils.getVideoPreferences(mContext).getBoolean("pref_3gswitch_state_key", false);
        MyLog.v(TAG, "switchState=" + switchState);
        return switchState;
    }
}
