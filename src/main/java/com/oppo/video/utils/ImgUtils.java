/*
 * Picks and loads images for list and grid items. An int image kind from the public constants
 * selects a fallback drawable through getDefaultDrawable, which checks the theme flag for most
 * kinds. loadImg either sets that drawable directly when the path is empty or hands the path to
 * Picasso with the drawable as placeholder. checkImgKindValid gates both uses, so only kinds 0 to
 * 4 ever get a fallback. The grid helpers derive an item width from the screen width, margins and
 * gaps, and a height from that width by a fixed ratio per orientation.
 */
package com.oppo.video.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import com.oppo.video.R;
import com.oppo.video.theme.ThemeManager;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

public class ImgUtils {
    private static String TAG = ImgUtils.class.getSimpleName();
    /**
     * Kinds 0 to 4 must stay contiguous: checkImgKindValid accepts exactly the range BIG_LAND to
     * SMALL_ALL_CHANNEL, so a new kind outside it would never get a default drawable from loadImg.
     */
    public static final int BIG_LAND = 0;
    public static final int SMALL_PORTRAIT = 1;
    public static final int LOCAL_SMALL_LAND = 2;
    public static final int MINI_TV = 3;
    public static final int SMALL_ALL_CHANNEL = 4;
    public static final int INVALID = -1;

    /**
     * The theme is read on every call, so a theme switch affects the next load. INVALID and any
     * unknown kind fall back to the same list drawable as SMALL_PORTRAIT, though loadImg never
     * asks for them.
     */
    public static int getDefaultDrawable(int imgKind) {
        int rtnValue;
        switch (imgKind) {
            case BIG_LAND:
                if (ThemeManager.getInstance().getIsBlackTheme()) {
                    rtnValue = R.drawable.focus_default_black;
                } else {
                    rtnValue = R.drawable.focus_default;
                }
                break;
            case SMALL_PORTRAIT:
                if (ThemeManager.getInstance().getIsBlackTheme()) {
                    rtnValue = R.drawable.list_default_black;
                } else {
                    rtnValue = R.drawable.list_default;
                }
                break;
            case LOCAL_SMALL_LAND:
                if (ThemeManager.getInstance().getIsBlackTheme()) {
                    rtnValue = R.drawable.video_default_mini_icon_black;
                } else {
                    rtnValue = R.drawable.video_default_mini_icon;
                }
                break;

            case MINI_TV:
                rtnValue = R.drawable.tv_normal;
                break;
            case SMALL_ALL_CHANNEL:
                rtnValue = R.drawable.channel_selected;
                break;
            case INVALID:
            default:
                if (ThemeManager.getInstance().getIsBlackTheme()) {
                    rtnValue = R.drawable.list_default_black;
                } else {
                    rtnValue = R.drawable.list_default;
                }
                break;
        }
        return rtnValue;
    }

    public static void loadImg(Context context, String path,
                               int imgKind, ImageView iv) {
        MyLog.d(TAG, "path=" + path + " imgKind=" + imgKind);
        // TextUtils.isEmpty treats null and zero-length paths alike, so both skip the network
        // load; for an invalid kind the view keeps whatever image it showed before.
        if (TextUtils.isEmpty(path)) {
            MyLog.d(TAG, "path is Empty!");
            if (checkImgKindValid(imgKind)) {
                iv.setImageResource(getDefaultDrawable(imgKind));
            }
        } else {
            Picasso picasso = Picasso.with(context);
            RequestCreator rc = picasso.load(path);
            if (checkImgKindValid(imgKind)) {
                rc.placeholder(getDefaultDrawable(imgKind));
            }
            // RGB_565 stores two bytes per pixel and no alpha, half the memory of ARGB_8888, so
            // any transparency in the image is lost.
            rc.config(Bitmap.Config.RGB_565);
            rc.into(iv);
        }
    }

    private static boolean checkImgKindValid(int imgKind) {
        boolean rtnValue = false;
        if (imgKind >= BIG_LAND && imgKind <= SMALL_ALL_CHANNEL) {
            rtnValue = true;
        }
        MyLog.d(TAG, "checkImgKindValid=" + rtnValue +
                " imgKind=" + imgKind);
        return rtnValue;
    }

    public static int computeGridImageWidth(Context context, int gridColumn) {
        int gridLeftRightGap = context.getResources()
                .getDimensionPixelSize(R.dimen.recommend_fragment_left_right_margin);
        int itemHorizontalGap = context.getResources()
                .getDimensionPixelSize(R.dimen.list_child_item_horizontal_space);
        // The context must be an Activity or the cast throws, and gridColumn must be at least 1.
        // Example: screen width 1080, margin 24, gap 12, 3 columns gives (1080 - 48 - 24) / 3 =
        // 336; integer division drops any remainder.
        int width = (ScreenUtils.getWidth((Activity) context) -
                gridLeftRightGap * 2 -
                (gridColumn - 1) * itemHorizontalGap) / gridColumn;

        return width;
    }

    public static int computeGridImageHeight(Context context, ImageOrient orient, int gridColumn) {
        int width = computeGridImageWidth(context, gridColumn);

        // Multiplying before dividing keeps integer precision. From width 336: LAND gives 336 *
        // 160 / 284 = 189, while any other orient, null included, gives 336 * 236 / 180 = 440.
        int height = (orient == ImageOrient.LAND) ? width * 160 / 284 : width * 236 / 180;

        return height;
    }

    public enum ImageOrient {
        PORT, LAND;
    }
}
