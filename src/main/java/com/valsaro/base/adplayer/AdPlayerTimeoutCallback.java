package com.valsaro.base.adplayer;

import com.valsaro.base.log.LogManager;

/**
 *  A class that handles the type of action that is done when the
 *  ad timer fires.
 */
class AdPlayerTimeoutCallback implements TimeoutCallback {

    final AdPlayer adPlayer;

    AdPlayerTimeoutCallback(AdPlayer adPlayer) {
        this.adPlayer = adPlayer;
    }

    @Override
    public void onTimeout() {
        LogManager.d("AdPlayer", "AdsTimer time up,call the callback");
        adPlayer.playerManager.handler.sendEmptyMessage(8388631);
    }
}
