/*
 * Turns a media button press into a tap on the mini player's play button. Only key-up events
 * count, so one press toggles once. The manager comes from the MiniController singleton, and
 * nothing happens unless its current float view is a VideoViewMiniView; then performClick runs the
 * play listener of that view's control layout.
 */
package com.velreren.sdk.miniplay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

public class MiniMediaButtonReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("android.intent.action.MEDIA_BUTTON".equals(intent.getAction())) {
            if (intent.getParcelableExtra("android.intent.extra.KEY_EVENT") != null
                    && ((KeyEvent) intent.getParcelableExtra("android.intent.extra.KEY_EVENT")).getAction() == KeyEvent.ACTION_UP){

                // This call builds the manager if none exists, but such a new manager has no float
                // view yet, so the checks below stop there.
                MiniFloatWindowManager miniFloatWindowManager = MiniController.getInstance().getMiniFloatWindowManagerInstance(context);
                if(miniFloatWindowManager != null){
                    AbstractMiniView mAbstractMiniView = miniFloatWindowManager.mAbstractMiniView;
                    if (mAbstractMiniView != null && mAbstractMiniView instanceof VideoViewMiniView) {
                        VideoViewMiniView videoViewMiniView = (VideoViewMiniView) mAbstractMiniView;
                        videoViewMiniView.mmplayControlRootLayout.mPlayButton.performClick();
                    }
                }
            }
        }
    }
}
