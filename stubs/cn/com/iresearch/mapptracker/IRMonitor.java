// Stand-in for iResearch's tracker SDK class cn.com.iresearch.mapptracker.IRMonitor (an outside
// statistics service, not available and not rebuilt): it takes the calls and reports nothing.
package cn.com.iresearch.mapptracker;

import android.content.Context;

public class IRMonitor {

    private static IRMonitor sInstance;

    public static synchronized IRMonitor getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new IRMonitor();
        }
        return sInstance;
    }

    public void Init(String appKey, String mac, boolean debug) {
    }

    public void onResume() {
    }

    public void onPause() {
    }
}
