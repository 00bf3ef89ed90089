/*
 * Displays the queue of downloads that are still in progress. Each row shows a title, a poster
 * with an overlay, a status icon and label, a progress bar, the size, the percentage and a
 * selection checkbox. Selection state and the select-mode flag come from SelectModeBaseAdapter,
 * and the checkbox listener feeds select and unselect back into it. The public ifFinish flag
 * switches the size text between a total only and "downloaded/total" with a percentage.
 */
package com.oppo.video.download.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.oppo.video.R;
import com.oppo.video.utils.ImgUtils;
import com.oppo.video.utils.MyLog;
import com.oppo.video.utils.StringUtils;
import com.oppo.video.utils.ViewAnimationHelper;

import java.text.DecimalFormat;

import org.velreren.android.corejar.model.DownloadObject;
import org.velreren.android.corejar.model.DownloadStatus;

/**
 * 下载中Adapter
 */
public class DownloadingVideoAdapter extends SelectModeBaseAdapter<DownloadObject> {
    private static final String TAG = DownloadingVideoAdapter.class.getSimpleName();

    /**
     * Read on every getView call. When true, rows show only the total file size, and the
     * percentage view keeps whatever visibility it had before.
     */
    public boolean ifFinish = false;
    public boolean mOnCancel = false;

    public DownloadingVideoAdapter(Context ctx) {
        super(ctx);
    }

    @Override
    public int getCount() {
        // Returns 0 rather than failing when mData is null.
        return (mData == null) ? 0 : mData.size();
    }

    @Override
    public Object getItem(int position) {
        return (mData == null) ? null : mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return (mData == null) ? 0 : position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // 下面的是第一次初始化时新建视图
        if (convertView == null) {
            // 第一次出现，要新建
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_listview_video_downloading, null);
            holder = new ViewHolder();
            holder.mVideoImg = (ImageView) convertView.findViewById(R.id.downloading_image);
            holder.mCover = convertView.findViewById(R.id.downloading_image_cover);
            holder.mVideoTitle = (TextView) convertView.findViewById(R.id.downloading_title);
            holder.mVideoStatusIcon = (ImageView) convertView.findViewById(R.id.downloading_status_icon);
            holder.mVideoStatusText = (TextView) convertView.findViewById(R.id.download_status_text);
            holder.mProgress = (ProgressBar) convertView.findViewById(R.id.downloading_progressbar);
            holder.mVideoSize = (TextView) convertView.findViewById(R.id.downloading_size);
            holder.mVideoPercent = (TextView) convertView.findViewById(R.id.downloading_percent);
            holder.mVideoCheckBox = (CheckBox) convertView.findViewById(R.id.choice);


            // This is attached once per inflated row. It resolves the item through the checkbox
            // tag, so it always works on the item bound most recently to this row.
            holder.mVideoCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        select((DownloadObject) buttonView.getTag());
                    } else {
                        unselect((DownloadObject) buttonView.getTag());
                    }
                }
            });

            convertView.setTag(holder);
        } else {
            // 重用出现过的行对象
            holder = (ViewHolder) convertView.getTag();

        }

         // This must run before setChecked further down. setChecked may trigger the listener,
         // which would otherwise select or unselect the row's previous item.
         holder.mVideoCheckBox.setTag(mData.get(position));

        // 下面是初始化视图内容
        if (mData.size() <= position) {
            convertView = null;
        } else {
            DownloadObject dObj = mData.get(position);
            if (dObj != null) {
                holder.mVideoTitle.setText(dObj.text);
                // The title is marked selected only for WAITING items. Every other status clears
                // the flag, including one left over on a recycled row.
                holder.mVideoTitle.setSelected(dObj.status == DownloadStatus.WAITING);
                // 非下载中状态时显示灰色遮罩,下载中时隐藏
                holder.mCover.setVisibility(dObj.status == DownloadStatus.DOWNLOADING ? View.GONE : View.VISIBLE);
                ImgUtils.loadImg(mContext, dObj.imgUrl, 2, holder.mVideoImg);
                MyLog.d(TAG, "dObj.imgUrl=" + dObj.imgUrl);

                MyLog.d(TAG, "albumId=" + dObj.getAlbumId() + ",tvId=" + dObj.getTVId() + ",text=" + dObj.text + ",subTitle" + dObj.subTitle
                        + ",status=" + dObj.status + ",_id=" + dObj._id + ",cid=" + dObj.cid + ",episode=" + dObj.episode + ",vid=" + dObj.vid);
                // Maps status to label and icon. DOWNLOADING shows the downloading label and icon.
                // WAITING shows the pause label and icon. DEFAULT shows the waiting label and
                // icon. FAILED and FINISHED clear the icon, and FINISHED also shows an empty
                // label.
                if (dObj.status == DownloadStatus.DOWNLOADING) {
                    holder.mVideoStatusText.setText(R.string.download_downloading);
                    holder.mVideoStatusIcon.setImageResource(R.drawable.offine_downloading);
                } else if (dObj.status == DownloadStatus.WAITING) {
                    holder.mVideoStatusText.setText(R.string.download_pause);
                    holder.mVideoStatusIcon.setImageResource(R.drawable.offline_pause);
                } else if (dObj.status == DownloadStatus.DEFAULT) {
                    holder.mVideoStatusText.setText(R.string.download_waitting);
                    holder.mVideoStatusIcon.setImageResource(R.drawable.offline_waiting);
                } else if (dObj.status == DownloadStatus.FAILED) {
                    holder.mVideoStatusText.setText(R.string.download_failed);
                    holder.mVideoStatusIcon.setImageDrawable(null);
                } else if (dObj.status == DownloadStatus.FINISHED) {
                    holder.mVideoStatusText.setText("");
                    holder.mVideoStatusIcon.setImageDrawable(null);
                }
                // Both views are retagged with this item's DOWNLOAD_KEY, which replaces the key of
                // any item the recycled row displayed earlier.
                holder.mVideoStatusText.setTag(dObj.DOWNLOAD_KEY);
                holder.mProgress.setTag(dObj.DOWNLOAD_KEY);
                holder.mProgress.setProgress((int) dObj.progress);

                // In finished mode the row shows only the total size, formatted by
                // StringUtils.byte2XB.
                if (ifFinish) {
                    String mFileSize = StringUtils.byte2XB(dObj.fileSize);
                    holder.mVideoSize.setText(mFileSize);
                    holder.mVideoSize.setVisibility(View.VISIBLE);
                } else {
                    String mFileSize = StringUtils.byte2XB(dObj.fileSize);
                    // progress is a percentage, so the downloaded amount is fileSize × progress /
                    // 100. For example, 200,000,000 bytes at 25 gives 50,000,000, and the row
                    // shows byte2XB of each value joined by "/".
                    float progress = (((float) dObj.fileSize * (float) dObj.progress) / (float) 100);
                    String mDownloadSize = StringUtils.byte2XB(progress);
                    holder.mVideoSize.setText(mDownloadSize + "/" + mFileSize);
                    DecimalFormat fmt = new DecimalFormat("#0.00");
                    // Values above 100 are shown as 100. The pattern "#0.00" keeps at least one
                    // integer digit and two decimals: 7.5 becomes "7.50%", 0.333 becomes "0.33%"
                    // and 104 becomes "100.00%".
                    String progreeString = fmt.format(dObj.progress <= 100 ? dObj.progress : 100);
                    holder.mVideoPercent.setText(progreeString + "%");
                    holder.mVideoSize.setVisibility(View.VISIBLE);
                    holder.mVideoPercent.setVisibility(View.VISIBLE);
                    holder.mProgress.setProgress((int) dObj.progress);
                }

                MyLog.d(TAG, "mode=" + getSelectMode() + ",checked=" + isSelected(dObj) + " " + dObj.text);
                // In select mode the checkbox slides in only if it is hidden, then reflects
                // whether this item is in the selected set.
                if (getSelectMode()) {
                    if (holder.mVideoCheckBox.getVisibility() != View.VISIBLE) {
                        ViewAnimationHelper.makeRightIn(holder.mVideoCheckBox);
                        holder.mVideoCheckBox.setVisibility(View.VISIBLE);
                    }
                    holder.mVideoCheckBox.setChecked(isSelected(dObj));
                } else {
                    if (holder.mVideoCheckBox.getVisibility() == View.VISIBLE) {
                        ViewAnimationHelper.makeRightOut(holder.mVideoCheckBox);
                        final CheckBox thisBox = holder.mVideoCheckBox;
                        // The box is hidden 200 ms after the slide-out starts, so the animation
                        // runs on a visible view.
                        thisBox.postDelayed(new Runnable() {
                            public void run() {
                                thisBox.setVisibility(View.GONE);
                            }
                        }, 200L);
                    }

                }

            }
        }
        // 返回该行对应视图
        return convertView;
    }

    class ViewHolder {
        TextView mVideoTitle;// 标题
        ImageView mVideoImg;// 图片
        View mCover;// 遮罩
        ImageView mVideoStatusIcon;// 状态图片
        TextView mVideoStatusText;// 状态文字
        TextView mVideoSize;// 下载的文件大小
        TextView mVideoPercent;// 百分比
        ProgressBar mProgress;// 进度百分比

        CheckBox mVideoCheckBox;
    }


}
