/*
 * Resolves a playable address for a request, taking play data from the shared VideoPlayer instance
 * rather than from parameters. doWork2 starts an HTTP authentication through VipAuthCallback2 for
 * URLs containing ".php?" and otherwise calls finish directly. The callback writes the
 * authenticated address into playUrl and then calls finish. finish may substitute an ad or local
 * P2P address, dispatches event 4133 with a mode value, and reports either the URL or a -100
 * failure through listener.onResult.
 */
package org.teldetix.video.playmode;

import android.content.Context;
import android.text.TextUtils;

import org.teldetix.video.playback2.PlaybackSession;
import org.teldetix.video.playback2.PlaybackStats;
import org.teldetix.video.playback2.VideoPlayer;
import org.teldetix.video.playback3.LayoutMode;
import org.teldetix.video.playback3.PlayControlLogic;
import org.teldetix.video.realaddr.HttpUrlTask;
import org.velreren.android.corejar.PlayerDataCache;
import org.velreren.android.corejar.log.AppLog;
import org.velreren.android.corejar.player.PlaybackManager;
import org.velreren.android.corejar.model.PlayExtraObject;
import org.velreren.android.video.controllerlayer.utils.P2PTools;
import org.velreren.basecore.utils.NetWorkTypeUtils;
import org.velreren.basecore.utils.NetworkStatus;
import org.velreren.basecore.utils.StringUtils;

import tv.pps.module.player.video.model.VideoInfo;

public class OnlinePlayMode extends AbsPlayModeTask
{
    private VipAuthCallback2 authCallback;

    String playUrl = null;

    HttpUrlTask authTask;

    public OnlinePlayMode(Context context, PlayModeListener listener)
    {
        super(context, listener);
    }

    /**
     * A cancelled task skips reporting; otherwise the failure goes out through onResult carrying
     * error code -100 and the given reason.
     */
    void reportFailure(String reason)
    {
        AppLog.info("playModeTask", "onFail() 没有播放地址");
        if (isCancelled())
            return;
        result.setErrorCode(-100);
        result.setError(reason);
        if (listener != null)
        {
            listener.onResult(playParams, result);
        }
    }

    final void finish()
    {
        AppLog.info("playModeTask", "onSuccess() 播放地址 playUrl = " + playUrl);
        if (isCancelled())
            return;
        PlayExtraObject playExtra = VideoPlayer.getInstance().playExtra;
        // Either ad status check being true allows the ad address, which is used only when
        // ifNullDObject returns true and the layout is Base.
        if (VideoPlayer.getInstance().adsController.getAdStauts(8801) || VideoPlayer.getInstance().adsController.getAdStauts(8802))
        {
            if ((playExtra.ifNullDObject()) && (LayoutMode.Base == PlayControlLogic.getInstance().getPlayWayOut()))
            {
                playUrl = playExtra.getPlayAddrWithADS();
            }
        }
        boolean ifShowCleanMemory = P2PTools.ifShowCleanMemoryToast(context);
        boolean ifMemoryEnough = P2PTools.ifMemoryEnoughForP2P(context);
        PlayerDataCache.loading = (P2PTools.isOpen()) && (ifShowCleanMemory);
        // The same P2P gate as the setParams-based mode: A present with open_p2p nonzero, enough
        // memory, _pc not positive, not mobile 3G, not live.
        if ((!playExtra.ifNullAObject()) && (playExtra.getA().open_p2p != 0) && (ifMemoryEnough) && (playExtra.getA()._pc <= 0) && (NetWorkTypeUtils.getNetworkStatus(context) != NetworkStatus.MOBILE_3G) && (!playExtra.getIsLiving()))
        {
            // Position comes from the playback error count divided by 1000, offset from the
            // session's elapsed value divided by 1000, and duration from playExtra's play time
            // divided by 1000; for example, an elapsed value of 45000 gives 45.
            playUrl = P2PTools.getLocalPlayAddr(playUrl, PlaybackStats.getInstance().getErrorCount() / 1000, (playExtra.ifNullTObject() ? -1 : StringUtils.toInt(playExtra.getT().s_t, -1)), PlaybackSession.getInstance().getElapsed() / 1000L, playExtra.getPlayTime() / 1000L, playExtra.getA()._pc > 0, (playExtra.getR() != null) && (!StringUtils.isEmpty(playExtra.getR().fid)) ? playExtra.getR().fid : "", (playExtra.getR() != null) && (!StringUtils.isEmpty(playExtra.getR().pps)) ? playExtra.getR().pps : "", playExtra.getA().pps_p2p, playExtra.ifNullTObject() ? "0" : playExtra.getT()._id, (playExtra.getR() != null) && (!StringUtils.isEmpty(playExtra.getR()._v)) ? playExtra.getR()._v: "", playExtra.getA().p2pargs, playExtra.getA().p2p_pa);
        }
        // Mode 2 is sent only when R has a non-empty fid, a pps not ending in "0" and a non-empty
        // _v, P2P is open, and A exists with pps_p2p nonzero; every other case sends 1.
        if ((playExtra.getR() != null) && (!StringUtils.isEmpty(playExtra.getR().fid)) && (!StringUtils.isEmpty(playExtra.getR().pps)) && (!playExtra.getR().pps.endsWith("0")) && (!StringUtils.isEmpty(playExtra.getR()._v)) && (P2PTools.isOpen()))
        {
            PlaybackManager.getInstance().dispatch(4133, null, null, new Object[] { Integer.valueOf((playExtra.ifNullAObject() || playExtra.getA().pps_p2p == 0) ? 1 : 2), Boolean.valueOf(true), context });
        }
        else
        {
            PlaybackManager.getInstance().dispatch(4133, null, null, new Object[] { Integer.valueOf(1), Boolean.valueOf(true), context });
        }
        // The dispatch happens before this check, so event 4133 is sent even when the address is
        // then rejected.
        if ((!TextUtils.isEmpty(playUrl)) && (playUrl.startsWith("http://")))
        {
            result.setUriStr(playUrl);

            if (listener != null)
               listener.onResult(playParams, result);
        } else {
            reportFailure("没有播放地址");
        }
    }

    @Override
    protected void doWork2(VideoInfo request, PlayResult result)
    {
        AppLog.info("playModeTask", "doWork()");

        playUrl = request.getPath();

        if (!TextUtils.isEmpty(playUrl))
        {
            // Here authentication depends only on ".php?" in the URL; login state and _pc play no
            // part.
            if (playUrl.contains(".php?"))
            {
                // 进行url鉴权
                AppLog.info("playModeTask", "进行vip鉴权，鉴权地址 = "+playUrl);

                authCallback = new VipAuthCallback2(this);
                authTask = new HttpUrlTask();

                authTask.todo(context, "vipauthen", authCallback, playUrl);
            }
            else
            {
                AppLog.info("playModeTask", "不需要进行vip鉴权");
                // finish runs on the calling thread here, whereas the authenticated path reaches
                // it from VipAuthCallback2.
                finish();
            }

        } else {
			reportFailure("没有播放地址");
		}
	}
}
