/*
 * Holds a log tag and a RequestQueue field left null, with no methods.
 */
package com.oppo.video.basic.model;

import com.android.volley.RequestQueue;

public class NetworkRequestManager {

    private static final String TAG = "NetworkRequestManager";
    private RequestQueue mQueue = null;

}
