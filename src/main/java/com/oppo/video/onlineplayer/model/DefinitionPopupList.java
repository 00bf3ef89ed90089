/*
 * Builds the popup list of video definitions, with one clickable, centered text item per
 * DefinitionInfo. Each item is tagged with its info, so the inherited click listener and
 * setItemSelected can tell the items apart. In landscape the constructor pads the container so the
 * items sit vertically centered on the screen. setItemSelected marks the item whose tag equals a
 * given info, comparing by code and name.
 */
package com.oppo.video.onlineplayer.model;

import android.app.Activity;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oppo.video.R;
import com.oppo.video.theme.ThemeManager;
import com.oppo.video.utils.OnlinePlayConstants.Orientation;
import com.oppo.video.utils.ScreenUtils;

import java.util.List;

/**
 * Definition popup list
 */
public class DefinitionPopupList extends PopupListViewWrapper {

    public DefinitionPopupList(Context context, List<?> datas, Orientation orientation){
        super(context, datas);

        if(orientation == Orientation.LAND){
            int itemHeight = context.getResources().getDimensionPixelSize(R.dimen.definition_popup_list_item_height);
            final int padding = mContext.getResources().getDimensionPixelSize(R.dimen.popup_list_item_left_right_padding_land);
            // Splits the screen height left over by the items evenly above and below; e.g. a 1080
            // px screen with 3 items of 120 px gives (1080 - 360) / 2 = 360 px at top and bottom.
            // In landscape the context must be an Activity for this cast.
            int topBottomPadding = (ScreenUtils.getHeight((Activity) context) - datas.size()*itemHeight)/2 ;

            mContainer.setPadding(padding, topBottomPadding, padding, topBottomPadding);
        }
    }
    
    @Override
    protected void addItems(List<?> datas) {

        final int textSize = mContext.getResources().getDimensionPixelSize(R.dimen.episode_detail_text_size);
        for(int i=0; i<datas.size(); i++){
            // Every element of datas must be a DefinitionInfo, or this cast throws
            // ClassCastException.
            DefinitionInfo info = (DefinitionInfo) datas.get(i);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // Weight 1 gives each item an equal share of the container's spare space.
            lp.weight = 1;

            TextView definitionView = new TextView(mContext);
            definitionView.setLayoutParams(lp);
            definitionView.setClickable(true);
            // getDimensionPixelSize already returns pixels, so the size is applied as PX to avoid
            // scaling it a second time.
            definitionView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            int colorID = ThemeManager.getInstance().getIsBlackTheme() ? R.color.definition_list_item_text_color_black : R.color.definition_list_item_text_color;
            definitionView.setTextColor(mContext.getResources().getColorStateList(colorID));
            definitionView.setGravity(Gravity.CENTER);
            definitionView.setText(info.name);
            // The tag links the view back to its DefinitionInfo, for click handling and for
            // setItemSelected.
            definitionView.setTag(info);
            definitionView.setOnClickListener(mOnClickListener);
            mContainer.addView(definitionView);
        }

    }

    /**
     * set selected item
     * @param info
     */
    public void setItemSelected(DefinitionInfo info){
        if(info != null){

            // Selects the matching items and clears every other one; a null info leaves the
            // current selection untouched, and two items equal to info would both end up selected.
            for (int i = 0; i < mContainer.getChildCount(); ++i) {
                View v = mContainer.getChildAt(i);
                v.setSelected(info.equals(v.getTag()));
            }
        }
    }

    /**
     * The definition information
     */
    public static class DefinitionInfo{

        public int code;        //definition code
        public String name;     //definition name

        public DefinitionInfo() {

        }
        public DefinitionInfo(int code, String name) {
            this.code = code;
            this.name = name;
        }


        /**
         * Two infos are equal when both code and name match; e.g. (2, "HD") equals a separate (2,
         * "HD") but not (3, "HD").
         */
        @Override
        public boolean equals(Object o) {
            if(this == o){
                return true;
            }
            else if(o == null){
                return false;
            }
            else if(getClass() != o.getClass()){
                return false;
            }
            else{
                DefinitionInfo info = (DefinitionInfo)o;
                if(this.code == info.code && this.name.equals(info.name)){
                    return true;
                }
                return false;
            }
        }
    }


}
