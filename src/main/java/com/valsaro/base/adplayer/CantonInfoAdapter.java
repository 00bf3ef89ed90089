/*
 * Forwards canton info strings from the player layer to PlayerManager.reportCantonInfo. Each
 * string is logged first, then passed on only if it has content.
 */
package com.valsaro.base.adplayer;

import android.text.TextUtils;

import com.valsaro.base.log.LogManager;
import com.valsaro.base.player.CantonInfoListener;

class CantonInfoAdapter implements CantonInfoListener {
    final PlayerManager manager;
    
    CantonInfoAdapter(PlayerManager manager) {
        this.manager = manager;
    }
    
    @Override
    public void onCantonInfo(String cantonInfo) {
        LogManager.d("PlayerManager", "onReportCantonInfo, info:" + cantonInfo);
        // TextUtils.isEmpty is true for both null and "", so neither is reported to the manager.
        if (!TextUtils.isEmpty(cantonInfo)) {
            PlayerManager.reportCantonInfo(manager, cantonInfo);
        }
    }
}
