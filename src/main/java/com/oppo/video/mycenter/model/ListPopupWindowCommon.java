/*
 * Wraps a modal ListPopupWindow that lists a fixed local-player entry followed by caller-supplied
 * names, with one row marked as selected. switchPopupWindowStatus toggles the popup: when it is
 * hidden, it refills the list and shows the popup at the anchor; when it is shown, it dismisses
 * it. A row click reports the position to OnListItemClickListener.onItemClick and then closes the
 * popup, and showing, hiding or dismissing reports the current visibility through onShow. The
 * adapter holds the same List object as mSpinnerList, so refilling that list in place is what
 * changes the rows.
 */
package com.oppo.video.mycenter.model;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListPopupWindow;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.oppo.video.R;
import com.oppo.video.utils.MyLog;

import java.util.ArrayList;
import java.util.List;

public class ListPopupWindowCommon {
    private static final String TAG = "ListPopupWindowCommon";

    private Context mContext;
    
    private OnListItemClickListener mOnListItemClickListener;
    
    private ListPopupWindowAdapter mListAdapter;
    
    private List<String> mSpinnerList = new ArrayList<String>();
    
    private ListPopupWindow mListPopupWindow;
    
    private boolean isShowPopupWin = false;
    
    /**
     * Reports the clicked position before closing; position 0 is the local-player row added by
     * updateList, so the caller's items start at 1.
     */
    private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
            MyLog.v(TAG, "OnItemClickListener click position = " + position);
            
            if (null != mOnListItemClickListener) {
                mOnListItemClickListener.onItemClick(position);
            }
            
            hidePopupWindow();   
        }
    };
    
    /**
     * Precondition: context must be non-null; otherwise the constructor returns at once and
     * neither the popup nor the adapter is built.
     */
    public ListPopupWindowCommon(Context context,
            OnListItemClickListener onListItemClickListener) {
        if (null == context) {
            MyLog.w(TAG, "ListPopupWindowCommon, context is null!");
            return;
        }
        
        mOnListItemClickListener = onListItemClickListener;
        mContext = context;
        // The adapter keeps a reference to mSpinnerList rather than a copy, so updateList changes
        // what it displays.
        mListAdapter = new ListPopupWindowAdapter(mContext, mSpinnerList);
        
        mListPopupWindow = new ListPopupWindow(mContext);
        // A modal popup receives all touch and key input while it is shown.
        mListPopupWindow.setModal(true);
        mListPopupWindow.setAdapter(mListAdapter);
        mListPopupWindow.setOnItemClickListener(mItemClickListener);
        // Dismissals that do not start in hidePopupWindow also arrive here. onShow is sent once
        // before hidePopupWindow and again from inside it.
        mListPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener(){
            public void onDismiss() {
                notifyShowing();
                hidePopupWindow();
            }
        });
        // Width and offsets come from dimension resources, truncated to whole pixels by the int
        // cast.
        int mWidth = (int) mContext.getResources().getDimension(
                R.dimen.dlna_select_layout_width);
        int mHorizontalOffset = (int) mContext.getResources().getDimension(
                R.dimen.dlna_select_horizontal_offset);
        int mVerticalOffset = (int) mContext.getResources().getDimension(
                R.dimen.dlna_select_vertical_offset);    
      
        mListPopupWindow.setWidth(mWidth);
        mListPopupWindow.setVerticalOffset(mVerticalOffset);
        mListPopupWindow.setHorizontalOffset(mHorizontalOffset);
    }
    
    
    /**
     * Sends the live isShowing() value rather than a stored flag, so the listener gets the
     * window's state at that moment.
     */
    private void notifyShowing() {
        if(mOnListItemClickListener != null) {
            mOnListItemClickListener.onShow(mListPopupWindow.isShowing());
        }
    }

   /**
    * switch popupWindow status, if the popupWindow is show, hide it; otherwise show
    * @param anchor so popupWindow where should be shown 
    * @param curIndex current selected item id
    */
    public void switchPopupWindowStatus(View anchor, List<String> list, int curIndex) {
        MyLog.d(TAG, "switchPopupWindowStatus, index = " + curIndex + " isShowPopupWin:" + isShowPopupWin);

        // Converts the caller's index to a row index, since row 0 is the local-player entry. Any
        // negative value selects row 0; for example, 2 becomes row 3.
        if(curIndex < 0){
            curIndex = 0;
        }else{
            curIndex += 1;
        }
        if(null != mListAdapter){
            mListAdapter.updateCurIndex(curIndex);
        }
        
        // The list argument is used only on the showing branch and is ignored when the call closes
        // the popup.
        if (mListPopupWindow.isShowing()) {
            hidePopupWindow();
        } else {
            updateList(list);
            showPopupWindow(anchor);
        }
    }
    
    /**
     * Rebuilds in place, with the local-player string first and then every caller entry; for
     * example, ["A","B"] gives three rows. A null list makes addAll throw NullPointerException.
     */
    private void updateList(List<String> list) {
        mSpinnerList.clear();
        mSpinnerList.add(mContext.getResources().getString(R.string.dlan_local_player));
        mSpinnerList.addAll(list);
    }
    
    private void showPopupWindow(View anchor) {
        // The anchor must be set before show(), which positions the popup against it using the
        // offsets set in the constructor.
        mListPopupWindow.setAnchorView(anchor);
        MyLog.d(TAG, "showPopupWindow, get vertical offset = "
                + mListPopupWindow.getVerticalOffset());

        mListPopupWindow.show();    
        notifyShowing();
    }

    /**
     * Dismisses only if the popup was built, and reports the resulting visibility afterwards in
     * every case.
     */
    public void hidePopupWindow() {
        if (null!= mListPopupWindow) {
            mListPopupWindow.dismiss();
        }
        notifyShowing();
    }
    
    /**
     * onShow can arrive more than once for a single close, because a dismissal and hidePopupWindow
     * both report.
     */
    public interface OnListItemClickListener {
        /**
         * @param id, currently clicked item id
         */
        public void onItemClick(int id);
        /**
         * notify the views are being shown or not 
         */
        public void onShow(boolean isShowing);
    }

    /**
     * Renders each string with a check image: mSelect for the row equal to mCurIndex and mNormal
     * for all others.
     */
    private class ListPopupWindowAdapter extends BaseAdapter {
        private int mCurIndex = 0;

        private Context mContext;

        private List<String> mList;
        
        private Drawable mNormal;
        private Drawable mSelect;
        
        public ListPopupWindowAdapter(Context context, List<String> list) {
            mContext = context;
            mList = list;
         
            mNormal = mContext.getResources().getDrawable(R.drawable.dlna_normal);
            mSelect = mContext.getResources().getDrawable(R.drawable.dlna_select);
        }

        @Override
        public int getCount() {
            // A null list shows no rows.
            return (null != mList) ? mList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return (null != mList) ? mList.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A position past the end returns convertView unchanged, which may be null.
            if (position >= mList.size()) {
                MyLog.w(TAG, "getView, position is invalib!");
                return convertView;
            }

            String textStr = mList.get(position);
            if (null == convertView) {
                convertView = LayoutInflater.from(mContext).inflate(
                        R.layout.dlna_select_layout, null);
            }
            if (null != convertView) {
                TextView text = (TextView) convertView.findViewById(R.id.text);
                if (null != text && null != textStr) {                    
                    text.setText(textStr);
                }
                ImageView checkView = (ImageView)convertView.findViewById(R.id.check);
                if(checkView != null){
                    if (mCurIndex == position){
                        checkView.setImageDrawable(mSelect);
                    }
                    else{
                        checkView.setImageDrawable(mNormal);
                    }
                }  
            }
            
            return convertView;
        }

        /**
         * Only stores the row; the check images change when getView next runs for each row.
         */
        public void updateCurIndex(int currentId) {
            mCurIndex = currentId;
        }
    }
}
