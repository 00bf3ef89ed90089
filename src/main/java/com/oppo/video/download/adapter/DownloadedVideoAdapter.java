/*
 * Displays the list of downloaded items: each row shows a title, a size, a poster and a checkbox
 * for multi-selection. The data list, the selection set and the select-mode flag come from
 * SelectModeBaseAdapter. Ticking a row's checkbox calls select or unselect, which refreshes the
 * list and calls getView again. mModeInside chooses between two layouts for TV_TYPE items: an
 * album summary when it is false, and a plain episode row when it is true.
 */
package com.oppo.video.download.adapter;

import android.content.Context;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.oppo.video.R;
import com.oppo.video.utils.FileUtils;
import com.oppo.video.utils.ImgUtils;
import com.oppo.video.utils.MyLog;
import com.oppo.video.utils.ViewAnimationHelper;

import org.velreren.android.corejar.model.DownloadObject;
import org.velreren.android.corejar.model.DownloadObject.DisplayType;

/**
 * 已下载页面Adapter
 */
public class DownloadedVideoAdapter extends SelectModeBaseAdapter<DownloadObject> {
    private static final String TAG = DownloadedVideoAdapter.class.getSimpleName();

    /**
     * Set by setShowMode; getView reads it on every call. When false, a TV_TYPE item is drawn as
     * an album summary (subTitle, episode count, cover overlay). When true, it is drawn like any
     * other file.
     */
    private boolean mModeInside = false;

    public DownloadedVideoAdapter(Context ctx) {
        super(ctx);
    }

    @Override
    public int getCount() {
        return super.getCount();
    }

    public void setShowMode(boolean mode) {
        this.mModeInside = mode;
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so ids are stable only while mData keeps the same
        // order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyLog.d(TAG, "getView, position=" + position + ",ed size=" + mData.size());
        ViewHolder holder;
        if (convertView == null) {
            // 当该行初始化时，new出视图
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_listview_video_downloaded, null);
            // 绑定对应资源到holder中
            holder = new ViewHolder();
            holder.mDownloadedVideoTitle = (TextView) convertView.findViewById(R.id.downloaded_video_title);
            holder.mDownloadedVideoSize = (TextView) convertView.findViewById(R.id.downloaded_video_size);
            holder.mDownloadedVideoImage = (ImageView) convertView.findViewById(R.id.downloaded_video_image);
            holder.mDownloadedVideoImageCover = convertView.findViewById(R.id.downloaded_video_image_cover);
            holder.mDownloadedVideoCheckBox = (CheckBox) convertView.findViewById(R.id.choice);
            holder.mDownloadedAlbumTotalText = (TextView) convertView.findViewById(R.id.album_totaltext);

            // The listener is attached once per inflated row and reads the item from the checkbox
            // tag at the moment it fires. A recycled row therefore acts on whichever item was last
            // bound to it, not the item it was created for.
            holder.mDownloadedVideoCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        select((DownloadObject) buttonView.getTag());
                    } else {
                        unselect((DownloadObject) buttonView.getTag());
                    }
                }
            });
            // 将holder设置为该行的标记
            convertView.setTag(holder);
        } else {
            // 不是第一次出现的行，取出标记
            holder = (ViewHolder) convertView.getTag();
        }

        // The tag has to be set before setChecked runs further down. setChecked can fire the
        // listener, and the listener must select or unselect the item now at this position rather
        // than the one the recycled row showed before.
        holder.mDownloadedVideoCheckBox.setTag(mData.get(position));

        // obj就是当前要显示的对象
        DownloadObject obj = mData.get(position);

        // The same condition as the block below: an album summary (TV_TYPE while mModeInside is
        // false) shows subTitle, and every other case shows text.
        if (obj.displayType.equals(DisplayType.TV_TYPE) && !mModeInside) {
            // 显示子剧集标题
            holder.mDownloadedVideoTitle.setText(obj.subTitle);
        } else {
            holder.mDownloadedVideoTitle.setText(obj.text);
        }

        if (obj.displayType.equals(DisplayType.TV_TYPE) && !mModeInside) {// 是专辑专辑才显示此类
            String totallist = mContext.getResources().getString(R.string.download_video_total, obj.clicked);
            holder.mDownloadedAlbumTotalText.setText(totallist);
            // For album summaries the size is taken from cid in kilobytes: cid 2048 gives 2048 ×
            // 1024 = 2,097,152 bytes before formatting. The long literal keeps the product in long
            // arithmetic.
            String filesize = FileUtils.byteCountToDisplaySize(obj.cid * 1024L);
            holder.mDownloadedVideoSize.setText(filesize);
            ImgUtils.loadImg(mContext, obj.imgUrl, 2, holder.mDownloadedVideoImage);
            holder.mDownloadedVideoImageCover.setVisibility(View.VISIBLE);// 显示遮罩

            holder.mDownloadedAlbumTotalText.setVisibility(View.VISIBLE);
        } else {
            String filesize = FileUtils.byteCountToDisplaySize(obj.fileSize);
            holder.mDownloadedVideoSize.setText(filesize);
            ImgUtils.loadImg(mContext, obj.imgUrl, 2, holder.mDownloadedVideoImage);
            holder.mDownloadedVideoImageCover.setVisibility(View.GONE);// 隐藏遮罩
            holder.mDownloadedAlbumTotalText.setVisibility(View.GONE);
        }
        MyLog.d(TAG, "obj.imgUrl=" + obj.imgUrl);

        MyLog.d(TAG, "obj=" + obj + ",title=" + obj.text + ",isSelected=" + isSelected(obj));
        // 设置CheckBox
        if (getSelectMode()) {
            // The slide-in animation runs only when the box was not already visible. Rebinding a
            // row while staying in select mode then just updates its checked state.
            if (holder.mDownloadedVideoCheckBox.getVisibility() != View.VISIBLE) {
                ViewAnimationHelper.makeRightIn(holder.mDownloadedVideoCheckBox);
                holder.mDownloadedVideoCheckBox.setVisibility(View.VISIBLE);
            }
            holder.mDownloadedVideoCheckBox.setChecked(isSelected(obj));
        } else {
            // On leaving select mode, a visible box slides out. It is set to GONE only after 200
            // ms, so the animation can play while the view is still shown.
            if (holder.mDownloadedVideoCheckBox.getVisibility() == View.VISIBLE) {
                ViewAnimationHelper.makeRightOut(holder.mDownloadedVideoCheckBox);
                // set visibility as GONE after a delay.
                final CheckBox thisBox = holder.mDownloadedVideoCheckBox;
                thisBox.postDelayed(new Runnable() {
                    public void run() {
                        thisBox.setVisibility(View.GONE);
                    }
                }, 200L);
            }

        }

        // 返回该行
        return convertView;
    }

    private String getSizeText(long size) {
        String str = "";

        if (size >= 0) {
            str = Formatter.formatFileSize(mContext, size);
        }

        return str;
    }

    private class ViewHolder {
        TextView mDownloadedVideoTitle;// 电影名称
        TextView mDownloadedVideoSize;// 电影大小
        TextView mDownloadedAlbumTotalText;// 专辑种类下载的电影集数
        ImageView mDownloadedVideoImage;// 电影海报小图
        View mDownloadedVideoImageCover;// 电影海报小图的遮罩
        CheckBox mDownloadedVideoCheckBox;

    }
}
