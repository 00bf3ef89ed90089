/*
 * Host-side handler of typed player requests: run an action, query for a string, or check a
 * condition.
 */
package org.velreren.android.corejar.player;

import android.os.Handler;

import org.velreren.android.corejar.model.PlayExtraObject;

public interface PlaybackDelegate
{

    Object dispatch(int type, PlayExtraObject extra, Handler handler, Object... params);

    String query(int tye, Object... params);

    boolean check(int type, Object... params);
}
