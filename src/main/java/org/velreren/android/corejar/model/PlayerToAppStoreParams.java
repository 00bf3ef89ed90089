/*
 * Carries a request from the player to the app store side: which ACTION to take, the Activity to
 * act from, a source type, a platform int and an id. Unlike the other param classes here, it has a
 * no-arg constructor and a setAction setter, so action stays null until setAction runs.
 */
package org.velreren.android.corejar.model;

import android.app.Activity;

public class PlayerToAppStoreParams {
    private ACTION action;
    private Activity activity;
    private String fromType;
    private int platfrom;
    private String qipuId;

    public PlayerToAppStoreParams() {
    }

    public ACTION getAction() {
        return this.action;
    }

    public Activity getActivity() {
        return this.activity;
    }

    public String getFromType() {
        return this.fromType;
    }

    public int getPlatfrom() {
        return this.platfrom;
    }

    public String getQipuId() {
        return this.qipuId;
    }

    public void setAction(ACTION action) {
        this.action = action;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setFromType(String fromType) {
        this.fromType = fromType;
    }

    public void setPlatfrom(int platfrom) {
        this.platfrom = platfrom;
    }

    public void setQipuId(String qipuId) {
        this.qipuId = qipuId;
    }

    public enum ACTION {
        DOWNLOAD_APP, SHOW_APP_DETAILS, SHOW_APP_CENTER
    }

}
