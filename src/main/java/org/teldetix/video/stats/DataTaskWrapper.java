/*
 * Adapts a RequestHelper to the IDataTask interface: execute only resets the helper, and
 * executeWith passes a request on for it to run.
 */
package org.teldetix.video.stats;

import org.velreren.android.corejar.request.Request2;
import org.velreren.android.corejar.request.RequestHelper;
import org.velreren.android.corejar.thread.IDataTask;

public class DataTaskWrapper implements IDataTask {

    private RequestHelper task;

    public DataTaskWrapper() {
        this.task = new RequestHelper();
    }

    public void execute() {
        task.reset();
    }

    public void executeWith(Request2 request) {
        task.execute(request);
    }
}
