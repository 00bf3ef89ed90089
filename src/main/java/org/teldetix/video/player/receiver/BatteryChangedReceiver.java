/*
 * Turns battery-change broadcasts into a fraction of full charge and stores it in PlayTools. When
 * the fraction differs from the stored one, it posts message 516 with the raw level and scale to
 * the handler given at construction.
 */
package org.teldetix.video.player.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import org.teldetix.video.player.VideoPlayer;
import org.teldetix.video.tools.PlayTools;

public class BatteryChangedReceiver extends BroadcastReceiver {

    private int batteryLevel;
    private int batteryScale;

    private Handler mHandler;

    public BatteryChangedReceiver(Handler mHandler) {
        this.mHandler = mHandler;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
            // The defaults are level 0 and scale 100, so missing extras give a fraction of 0.
            batteryLevel = intent.getIntExtra("level", 0);
            batteryScale = intent.getIntExtra("scale", 100);
            // A level above the scale is divided by ten: level 1000 with scale 100 becomes 100, a
            // fraction of 1.0.
            if (batteryLevel > batteryScale) {
                batteryLevel = batteryLevel / 10;
            }
            // Exact float comparison, and an unchanged fraction sends nothing.
            if ((float) batteryLevel / batteryScale == PlayTools.getBatteryPercent()) {
                return;
            }
            PlayTools.setBatteryPercent((float) batteryLevel / batteryScale);
            // Checks the singleton's handler field but posts to mHandler, so the message goes out
            // only once VideoPlayer has a ControllerHandler.
            if (VideoPlayer.getInstance().mControllerHandler != null) {
                mHandler.obtainMessage(516,
                        batteryLevel, batteryScale).sendToTarget();
            }
        }
    }
}
