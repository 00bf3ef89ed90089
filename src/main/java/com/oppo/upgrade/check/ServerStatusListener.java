/*
 * Callbacks for ServerStatusTask: onStart before the request, then onResult with the parsed
 * status.
 */
package com.oppo.upgrade.check;

import com.oppo.upgrade.model.ServerStatusInfo;

public interface ServerStatusListener {
	void onStart();
	void onResult(ServerStatusInfo status);
}
