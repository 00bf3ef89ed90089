/*
 * Runnable that reports one message's acknowledgement through McsUtils, sending status 5 when read
 * is set and 6 otherwise.
 */
package com.nearme.mcs;

import android.content.Context;

import com.nearme.mcs.util.ServerHosts;
import com.nearme.mcs.util.McsUtils;

final class MsgAckTask implements Runnable {
    private final Context context;
    private final String globalId;
    final MCSManager manager;
    private final boolean read;

    MsgAckTask(MCSManager manager, Context context, String globalId, boolean read) {
        this.manager = manager;
        this.context = context;
        this.globalId = globalId;
        this.read = read;
    }

    @Override
    public final void run() {
        // Re-checks the context and global id on the worker thread; if either is missing, nothing
        // is reported.
        if (null != this.context && !ServerHosts.isEmpty(this.globalId)) {
            if (this.read) {
                McsUtils.reportMessageStatus(this.context, this.globalId, 5);
            } else {
                McsUtils.reportMessageStatus(this.context, this.globalId, 6);
            }
        }
    }
}
