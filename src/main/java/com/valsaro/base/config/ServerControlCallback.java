/*
 * Receives the server-control response for one partner and passes it to ServerControlUtil. Errors
 * are logged and leave stored settings unchanged. Results are saved under the partner, and the
 * current time is recorded as the last fetch.
 */
package com.valsaro.base.config;

import android.content.Context;

import com.valsaro.base.log.LogManager;
import com.valsaro.base.utils.NetResultHandler;
import com.valsaro.base.utils.PreferenceUtils;

final class ServerControlCallback extends NetResultHandler {

    final String partner;
    final Context context;

    /**
     * @param partner partner of servercontrol
     */
    ServerControlCallback(String partner, Context ctx) {
        super();
        this.partner = partner;
        context = ctx;
    }

    @Override
    protected void handleErrorMessage(int requestCode, int code, String msg) {
        LogManager.w("ServerControlUtil", "error:" + code + ",msg:" + msg);
        // Null data makes saveServerControlInfo log and return, so earlier settings remain.
        ServerControlUtil.saveServerControlInfo(null, null);
    }

    @Override
    protected void handleNetResult(int requestCode, boolean isNext, Object data) {
        LogManager.d("ServerControlUtil", "handleNetResult:" + data);
        ServerControlUtil.saveServerControlInfo(data, partner);
        // requestServerControl compares this time against its 24-hour expiry before fetching
        // again.
        PreferenceUtils.putLong(context, ServerControlUtil.lastAccessTimeKey, System.currentTimeMillis());
    }
}
