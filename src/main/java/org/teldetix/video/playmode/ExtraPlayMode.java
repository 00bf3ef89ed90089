/*
 * Resolves a playable address for a request whose extra play data is supplied through setParams,
 * and can send the address through an HTTP authentication step first. doWork2 reads the request
 * path and either starts that authentication or calls finish directly. finish may swap in an ad
 * address or a local P2P address, then reports the URL through listener.onResult. Failures also
 * arrive through onResult, with error code -100. setParams must run before doWork2, because
 * finish, and doWork2 for a logged-in user, dereference extra.
 */
package org.teldetix.video.playmode;

import android.content.Context;
import android.text.TextUtils;

import org.teldetix.video.playback3.LayoutMode;
import org.teldetix.video.playback3.PlayControlLogic;
import org.teldetix.video.realaddr.HttpUrlTask;
import org.velreren.android.corejar.PlayerDataCache;
import org.velreren.android.corejar.QYVideoLib;
import org.velreren.android.corejar.log.AppLog;
import org.velreren.android.corejar.model.PlayExtraObject;
import org.velreren.android.video.controllerlayer.utils.P2PTools;
import org.velreren.basecore.utils.NetWorkTypeUtils;
import org.velreren.basecore.utils.NetworkStatus;
import org.velreren.basecore.utils.StringUtils;

import tv.pps.module.player.video.model.VideoInfo;

public class ExtraPlayMode extends AbsPlayModeTask
{
    private int position;

    private int duration;

    private int offset;

    private boolean adAllowed;

    private PlayExtraObject extra;

    String playUrl = null;

    private VipAuthCallback authCallback;

    HttpUrlTask authTask;

    public ExtraPlayMode(Context context, PlayModeListener listener)
    {
        super(context, listener);
    }

    /**
     * Failure is signalled through onResult rather than onFailure, so listeners tell it apart by
     * the -100 error code; a cancelled task reports nothing.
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
        {
            return;
        }

        // The ad address replaces the URL only when ads are allowed, ifNullDObject returns true
        // and the layout is Base.
        if ((adAllowed) && (extra.ifNullDObject()))
        {
            if (LayoutMode.Base == PlayControlLogic.getInstance().getPlayWayOut())
            {
                AppLog.info("playModeTask", "替换成广告播放地址");
                playUrl = extra.getPlayAddrWithADS();
            }
        }
        boolean ifShowCleanMemory = P2PTools.ifShowCleanMemoryToast(context);
        boolean ifMemoryEnough = P2PTools.ifMemoryEnoughForP2P(context);

        // Written on every finish, and true only when P2P is open and the clean-memory toast check
        // passes.
        PlayerDataCache.loading = (P2PTools.isOpen()) && (ifShowCleanMemory);

        // The local P2P address is used only when the A object exists with open_p2p nonzero,
        // memory suffices, _pc is zero or negative, the network is not mobile 3G and the stream is
        // not live.
        if ((!extra.ifNullAObject()) && (extra.getA().open_p2p != 0) && (ifMemoryEnough) && (extra.getA()._pc <= 0) && (NetWorkTypeUtils.getNetworkStatus(context) != NetworkStatus.MOBILE_3G) && (!extra.getIsLiving()))
        {
            // Missing parts fall back to defaults: -1 when T is absent or s_t does not parse, "0"
            // as the id without T, and an empty string for each absent or empty R field.
            playUrl = P2PTools.getLocalPlayAddr(playUrl, position, (extra.ifNullTObject() ? -1 : StringUtils.toInt(extra.getT().s_t, -1)), offset, duration, extra.getA()._pc > 0, (extra.getR() != null) && (!StringUtils.isEmpty(extra.getR().fid)) ? extra.getR().fid : "", (extra.getR() != null) && (!StringUtils.isEmpty(extra.getR().pps)) ? extra.getR().pps : "", extra.getA().pps_p2p, extra.ifNullTObject() ? "0" : extra.getT()._id, (extra.getR() != null) && (!StringUtils.isEmpty(extra.getR()._v)) ? extra.getR()._v: "", extra.getA().p2pargs, extra.getA().p2p_pa);
        }

        if ((!TextUtils.isEmpty(playUrl)) && (playUrl.startsWith("http://")))
        {
            result.setUriStr(playUrl);

            if (listener != null)
                listener.onResult(playParams, result);
        } else {
			reportFailure("没有播放地址");
		}
	}

	public void setParams(PlayExtraObject extra,  int position, int duration, int offset, boolean adAllowed)
	{
		this.extra = extra;
		this.position = position;
		this.duration = duration;
		this.offset = offset;
		this.adAllowed = adAllowed;
	}

	@Override
	protected void doWork2(VideoInfo request, PlayResult result)
	{
		AppLog.info("playModeTask", "doWork()");
		
		playUrl = request.getPath();
		if (!TextUtils.isEmpty(playUrl))
		{
			String userId = (QYVideoLib.getUserInfo() == null || QYVideoLib.getUserInfo().getLoginResponse() == null)
					? null : QYVideoLib.getUserInfo().getLoginResponse().getUserId();

			 // Authentication runs when a logged-in user's A object has _pc above zero, or for any
			 // URL containing ".php?". Otherwise finish runs right away on this thread.
			 if (((!TextUtils.isEmpty(userId) && (extra.getA()._pc > 0)) || (playUrl.contains(".php?"))))
			{
	    			// 进行url鉴权
				AppLog.info("playModeTask", "进行vip鉴权，鉴权地址 = "+playUrl);

				authCallback = new VipAuthCallback(this);
				authTask = new HttpUrlTask();

				authTask.todo(context, "vipauthen", authCallback, playUrl);
	    		}
	    		else
	    		{
				AppLog.info( "playModeTask", "不需要进行vip鉴权" );
	    			finish();
	    		}
		}
		else
			reportFailure("没有播放地址");
	}
}
