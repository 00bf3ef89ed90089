/*
 * Runnable that records the current app's package name in ConfigStore, enabling it when register
 * is set and disabling it otherwise.
 */
package com.nearme.mcs;

import android.content.Context;

import com.nearme.mcs.util.ConfigStore;
import com.nearme.mcs.util.ServerHosts;

final class PackageRegisterTask implements Runnable {
    private final Context context;
    final MCSManager manager;
    private final boolean register;

    PackageRegisterTask(MCSManager manager, Context context) {
        this.manager = manager;
        this.context = context;
        // The sole constructor fixes register to true, so run takes the enableKey branch; a null
        // context or empty package name does nothing.
        this.register = true;
    }

    @Override
    public final void run() {
        if (this.context != null) {
            String packageName = this.context.getPackageName();
            if (!ServerHosts.isEmpty(packageName)) {
                if (this.register) {
                    ConfigStore.enableKey(packageName);
                } else {
                    ConfigStore.disableKey(packageName);
                }
            }
        }
    }
}
