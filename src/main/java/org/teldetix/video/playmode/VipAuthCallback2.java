/*
 * Receives the result of OnlinePlayMode's ".php?" authentication request, and every path ends by
 * calling the owner's reportFailure or finish.
 */
package org.teldetix.video.playmode;

import org.teldetix.video.playback2.VideoPlayer;
import org.velreren.android.corejar.log.AppLog;
import org.velreren.android.corejar.model.PlayExtraObject;
import org.velreren.android.corejar.thread.IDataTask;
import org.velreren.basecore.utils.StringUtils;

class VipAuthCallback2 extends IDataTask.AbsOnAnyTimeCallBack
{
    private final OnlinePlayMode owner;

    VipAuthCallback2(OnlinePlayMode owner)
    {
        this.owner = owner;
    }

    @Override
    public void onNetWorkException(Object... result)
    {
    	super.onNetWorkException( result );
    	
    	AppLog.info("playModeTask", "onNetWorkException() vip鉴权异常" + result);
        // A network error ends the request here; finish is not called.
        owner.reportFailure("进行Vip鉴权失败" );
    }

    @Override
    public void onPostExecuteCallBack(Object... result)
    {
        AppLog.info("playModeTask", "进行vip鉴权完毕");
        if ((!StringUtils.isEmptyArray(result)) && ((result[0] instanceof String)) )
        {
			// The owner's authTask parses the String reply, and the address is written both to
			// playUrl and to the shared playExtra.
			owner.playUrl = (String)owner.authTask.paras(owner.context, result[0]);
			
			PlayExtraObject dataPlayer = VideoPlayer.getInstance().playExtra;
			dataPlayer.setPlayAddr(owner.playUrl);
        } else {
            // With a null address, finish then fails with -100 unless its ad step replaces the
            // URL.
            owner.playUrl = null;
        }

        owner.finish();
    }
}
