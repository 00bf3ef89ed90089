/*
 * Passes a search-play start request through public fields: the ACTION, a _B, an ExtraInfo and a
 * Context, all assigned directly by callers.
 */
package org.velreren.android.corejar.model;

import android.content.Context;

import hessian._B;

import java.io.Serializable;

public class PlayerToSearchPlayParams {
    public enum ACTION {
        onStartPlayer
    }

    ;

    public ACTION action;
    public _B b;
    public ExtraInfo extInfo;
    public Context context;

    public PlayerToSearchPlayParams(ACTION action) {
        super();
        this.action = action;
    }


    /**
     * Serializable; its strings default to empty rather than null, and its flag defaults to false.
     */
    public static class ExtraInfo implements Serializable {
        private static final long serialVersionUID = 1L;
        public String event_id = "";
        public String pinbacklog = "";
        public boolean isFromBaiduVoice = false;

    }
}
