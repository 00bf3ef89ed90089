/*
 * Sets the system UI flags of a view for landscape and portrait display and measures the
 * navigation bar. Each show or hide method first asks the window manager service over binder
 * whether the default display has a navigation bar, and does nothing without one.
 * showOrHideLandSystemUi reads the view's current flags and calls showLandSystemUi with the
 * opposite state; showLandSystemUi returns true only when it changed navigation visibility.
 * getNaviBarHeight caches its result in a static field and, as a side effect, sets resolution
 * flags on ScreenUtils.
 */
package com.oppo.video.utils;

import android.app.Activity;
import android.content.Context;
import android.os.RemoteException;
import android.os.ServiceManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.IWindowManager;
import android.view.View;

public class NavigationUtils {
    private final static String TAG = NavigationUtils.class.getSimpleName();
    /**
     * Zero doubles as the not-yet-measured marker, so a measured height of zero is recomputed on
     * every call.
     */
    private static int mNavigationBarHeight = 0;

    public static boolean hasNavigationBar() {
        IWindowManager mWm = IWindowManager.Stub.asInterface(ServiceManager
                .getService(Context.WINDOW_SERVICE));
        boolean rtnValue = false;
        try {
            // A RemoteException is logged and treated as no navigation bar, which makes the show
            // and hide methods below do nothing.
            rtnValue = mWm.hasNavigationBar(android.view.Display.DEFAULT_DISPLAY);
        } catch (RemoteException e) {
            MyLog.e(TAG, "hasNavigationBar error!", e);
        }
        MyLog.d(TAG, "hasNavigationBar=" + rtnValue);
        return rtnValue;
    }

    public static boolean showOrHideLandSystemUi(View view) {
        boolean rtnValue = false;
        MyLog.d(TAG, "showOrHideSystemUi");
        if (hasNavigationBar()) {
            int visibility = view.getSystemUiVisibility();
            MyLog.d(TAG, "showOrHideSystemUi, visibility=" + visibility);
            // If navigation is hidden the call shows it, otherwise it hides it; the result is
            // whatever showLandSystemUi reports.
            if ((visibility & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) == View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) {
                rtnValue = showLandSystemUi(true, view);
            } else {
                rtnValue = showLandSystemUi(false, view);
            }
        }

        return rtnValue;
    }

    public static boolean showLandSystemUi(boolean show, View view) {
        boolean rtnValue = false;
        MyLog.d(TAG, "showLandSystemUi, visible=" + show);
        if (hasNavigationBar()) {
            // setSystemUiVisibility replaces the whole flag set, so each call below drops any flag
            // not in flag. Example: show=false with visibility 0 enters through !show, finds
            // navigation not hidden, adds SYSTEM_UI_FLAG_HIDE_NAVIGATION and returns true.
            int flag = View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            int visibility = view.getSystemUiVisibility();
            MyLog.d(TAG, "showLandSystemUi, visibility=" + visibility);
            if ((visibility &
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN) == View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    || !show) {
                // With navigation already hidden, a hide request changes nothing and returns
                // false.
                if ((visibility & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) == View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) {
                    MyLog.d(TAG, "showLandSystemUi, has View.SYSTEM_UI_FLAG_HIDE_NAVIGATION!");
                    if (show) {
                        view.setSystemUiVisibility(flag);
                        rtnValue = true;
                    }
                } else if (!show) {
                    flag |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
                    MyLog.d(TAG, "showLandSystemUi, flag=" + flag);
                    view.setSystemUiVisibility(flag);
                    rtnValue = true;
                }
            } else {
                // Reached only when showing while layout fullscreen is not set yet: it applies the
                // layout flags but still returns false.
                view.setSystemUiVisibility(flag);
            }
        }
        return rtnValue;
    }

    public static void showPortraitSystemUi(View view) {
        MyLog.d(TAG, "showPortraitSystemUi");
        if (hasNavigationBar()) {
            // SYSTEM_UI_FLAG_VISIBLE is zero, so this clears every flag, including the layout
            // flags set for landscape; the second read logs the outcome.
            int flag = View.SYSTEM_UI_FLAG_VISIBLE;
            int visibility = view.getSystemUiVisibility();
            MyLog.d(TAG, "showPortraitSystemUi, 1 visibility=" + visibility);
            view.setSystemUiVisibility(flag);
            visibility = view.getSystemUiVisibility();
            MyLog.d(TAG, "showPortraitSystemUi, 2 visibility=" + visibility);
        }
    }


    public static int getNaviBarHeight(Activity activity) {
        if (mNavigationBarHeight == 0) {
            Display mDisplay = activity.getWindowManager().getDefaultDisplay();
            DisplayMetrics mRealMetrics = new DisplayMetrics();
            DisplayMetrics mMetrics = new DisplayMetrics();
            mDisplay.getRealMetrics(mRealMetrics);
            mDisplay.getMetrics(mMetrics);

            // Matches against heightPixels as measured in the current orientation, and only during
            // the first measurement.
            if (mRealMetrics.heightPixels == 720) {
                ScreenUtils.mDeviceResolutionHD = true;
            } else if (mRealMetrics.heightPixels == 1080) {
                ScreenUtils.mDeviceResolutionFHD = true;
            }

            // Compares the long side of the full display with the long side left to the app.
            // Example: real long side 2340, usable long side 2214 gives 126.
            int mRealHeight = Math.max(mRealMetrics.heightPixels, mRealMetrics.widthPixels);
            int mHeight = Math.max(mMetrics.heightPixels, mMetrics.widthPixels);
            mNavigationBarHeight = Math.abs(mRealHeight - mHeight);
        }
        MyLog.d(TAG, "getNaviBarHeight, mNavigationBarHeight=" + mNavigationBarHeight);
        return mNavigationBarHeight;

    }
}
