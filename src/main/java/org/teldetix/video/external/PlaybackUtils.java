/*
 * Static playback helpers: a seek that adds ad time for the TS player modes, a signature check for
 * launch URIs, a Wi-Fi test, a free-flow query, and an ad-skip answer that is always false.
 */
package org.teldetix.video.external;

import android.app.Activity;
import android.text.TextUtils;

import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.teldetix.video.playback2.PlaybackSession;
import org.teldetix.video.playback2.VideoPlayer;
import org.teldetix.video.playback3.FreeFlowHelper;
import org.teldetix.video.playback3.PlayControlLogic;
import org.velreren.android.corejar.player.PlayerType2;
import org.velreren.android.corejar.utils.Utility;
import org.velreren.basecore.utils.NetWorkTypeUtils;
import org.velreren.basecore.utils.NetworkStatus;

public class PlaybackUtils
{
    /**
     * Seeks to a position in milliseconds and returns VideoPlayer's seek result; for results 1 and
     * 3 the possibly adjusted position is also stored as the session timeout.
     */
    public static int resolveAdPosition(int position)
    {
        int seekResult;
        if ((PlayControlLogic.getInstance().getCurrentPlayMode() != PlayerType2.QIYI_TS) && (PlayControlLogic.getInstance().getCurrentPlayMode() != PlayerType2.QIYI_TS_HARDWARE))
        {
            seekResult = VideoPlayer.getInstance().seekTo(position);
        }
        else
        {
            // TS players count the mid-roll ad time into the position
            int j = VideoPlayer.getInstance().adsController.getMidAdTime_Switch_withoutAdTime_To_withAdTime(position / 1000);
            if (position == 0)
                position = j * 1000 + 1000;
            else
                position = j * 1000 + position;
            seekResult = VideoPlayer.getInstance().seekTo(position);
        }
        if ((1 == seekResult) || (3 == seekResult))
            PlaybackSession.getInstance().setTimeout((long) position);
        return seekResult;
    }

    public static boolean shouldSkipAd(Activity paramActivity)
    {
        return false;
    }

    /**
     * Returns false for an empty string, one lacking "?" or "token=", or one with no parameter
     * starting exactly with "token=", e.g. "?xtoken=1". Sorting compares whole key=value strings,
     * so "?b=2&a=1&token=t" hashes "a=1&b=2&" followed by the salt, and t must equal the lowercase
     * md5 exactly.
     */
    public static boolean verifyTokenSignature(String paramString)
    {
        boolean bool = false;
        if ((!TextUtils.isEmpty(paramString)) && (paramString.contains("?")) && (paramString.contains("token=")))
        {
            // The token is the md5 of the sorted query parameters without it, followed by a salt
            List localList = Arrays.asList(paramString.substring(1 + paramString.indexOf("?")).split("&"));
            Collections.sort(localList);
            StringBuilder localStringBuilder = new StringBuilder(32);
            String str1 = null;
            Iterator localIterator = localList.iterator();
            while (localIterator.hasNext())
            {
                String str2 = (String)localIterator.next();
                if (str2.startsWith("token="))
                    str1 = str2.substring(1 + str2.indexOf("="));
                else
                    localStringBuilder.append(str2).append("&");
            }
            localStringBuilder.append("YOUR_TOKEN_SALT");
            String str3 = Utility.md5(localStringBuilder.toString()).toLowerCase(Locale.CHINA);
            boolean bool2 = (str1 != null) && str1.equals(str3);
            bool = bool2;
        }
        return bool;
    }

    public static boolean isNotWifi(Activity activity)
    {
        // A null activity counts as not on Wi-Fi; otherwise any status other than WIFI returns
        // true.
        boolean bool = true;
        if (activity != null)
        {
            NetworkStatus networkStatus = NetWorkTypeUtils.getNetworkStatus(activity);
            if (NetworkStatus.WIFI == networkStatus)
                bool = false;
        }
        return bool;
    }

    /**
     * Whether the operator's free-flow service carries the stream.
     */
    public static boolean isFlowFree(Activity paramActivity)
    {
        return FreeFlowHelper.getInstance().isFreeFlowEnabled();
    }
}
