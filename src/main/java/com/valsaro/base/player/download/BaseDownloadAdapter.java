/*
 * Base list adapter for download tasks. It holds the task list, inflates each row from the
 * subclass's layout and hands filling the row to bindView. It also keeps a check map keyed by task
 * id for edit mode. Changing the list or the edit flag calls notifyDataSetChanged so the ListView
 * redraws, and checkAll and clearAllCheckState change the map and refresh the same way. The small
 * helpers find a child view by id in a row, for subclasses to use in bindView.
 */
package com.valsaro.base.player.download;

import android.content.Context;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valsaro.sdk.download.DownloadInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

abstract class BaseDownloadAdapter extends BaseAdapter {

    public Context mContext;
    public boolean mShowEdit;

    /**
     * 当前列表中勾选的任务
     */
    public HashMap<Long, Boolean> mCheckStateMap = new HashMap<Long, Boolean>();

    /**
     * Null until setDownloadList is called; getCount reports 0 while it is null.
     */
    public List<DownloadInfo> mDownloadList;

    public BaseDownloadAdapter(Context context) {
        super();
        this.mContext = context;
    }

    public void setDownloadList(List<DownloadInfo> downloadList) {
        this.mDownloadList = downloadList;
        notifyDataSetChanged();
    }

    abstract int getResourceLayoutId();

    abstract void bindView(View convertView, int position);

    @Override
    public int getCount() {
        return (mDownloadList == null) ? 0 : mDownloadList.size();
    }

    @Override
    public Object getItem(int position) {
        return mDownloadList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the position, not the task id, so a row's id changes when items before it
        // are removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Rows are recycled: a row is inflated only when the ListView offers none to reuse, so
            // bindView must set every child it uses, or values from an earlier task stay on a
            // reused row.
            convertView = LayoutInflater.from(parent.getContext()).inflate(getResourceLayoutId(), null);
        }
        bindView(convertView, position);
        return convertView;
    }

    public void setShowEdit(boolean showEdit) {
        this.mShowEdit = showEdit;
        this.notifyDataSetChanged();
    }


    /**
     * 全选当前的任务
     */
    public void checkAll() {
        if (mDownloadList != null && mDownloadList.size() > 0) {
            for (DownloadInfo info : mDownloadList) {
                mCheckStateMap.put(info.getTaskId(), true);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * 清空所有选中状态
     */
    public void clearAllCheckState() {
        if (mCheckStateMap != null) {
            mCheckStateMap.clear();
        }
        // Leaving edit mode here also causes the refresh, through setShowEdit.
        setShowEdit(false);
    }

    /**
     * 获取选中项
     */
    public List<Long> getAllCheckState() {
        // Returns null, not an empty list, when the map is empty, and only ids mapped to true are
        // collected; callers check for null before use.
        List<Long> checkList = null;
        if (mCheckStateMap != null && mCheckStateMap.size() > 0) {
            checkList = new ArrayList<Long>();
            Set<Long> keySet = mCheckStateMap.keySet();
            for (Long id : keySet) {
                if (mCheckStateMap.get(id)) {
                    checkList.add(id);
                }
            }
        }
        return checkList;
    }

    /**
     * 获得文件大小的文本
     */
    String getSizeText(long total) {
        String sizeText = "";
        // A negative total gives an empty string; otherwise formatFileSize turns the byte count
        // into text with a unit scaled to its size.
        if (total >= 0) {
            sizeText = Formatter.formatFileSize(mContext, total);
        }

        return sizeText;
    }


    void setTextForView(View convertView, int id, String text) {
        ((TextView) convertView.findViewById(id)).setText(text);
    }

    void setImageForView(View convertView, int id, int res) {
        ((ImageView) convertView.findViewById(id)).setBackgroundResource(res);
    }

    void setVisibility(View convertView, int id, int visibility) {
        convertView.findViewById(id).setVisibility(visibility);
    }

}
