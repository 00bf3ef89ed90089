/*
 * Runs a given Request2 on the calling thread; reset does nothing.
 */
package org.velreren.android.corejar.request;

public class RequestHelper
{

    public RequestHelper()
    {
    }

    public void reset()
    {
    }

    public void execute(Request2 request)
    {
        request.run();
    }
}
