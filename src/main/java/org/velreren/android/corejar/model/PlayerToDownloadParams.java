/*
 * Carries one download request from the player: an ACTION fixed at construction, plus the auth
 * cookie, Context, online flag, list of _B, download rate, download key and id that the action
 * needs. Nothing here checks which fields go with which action, and every field but action starts
 * null, 0 or false. The callback is a public field with no accessor, so callers assign it
 * directly.
 */
package org.velreren.android.corejar.model;

import android.content.Context;

import hessian._B;

import java.util.List;

public class PlayerToDownloadParams {
    public enum ACTION {
        onStartPlayer, onQuitPlayer, onAddDownloadTask, onUpdateDownloadObject, onBindDownloadService, getUnFinishedCount, addBatchDownloadTasks, getDownloadingTaskCount
    }

    ;

    /**
     * Implemented by the caller and stored in callback; this class never invokes either method.
     */
    public interface IAddTaskForPlayerCallback {
        public void addCancel();

        public void addSuccess(List<DownloadObject> b);
    }

    private ACTION action;

    private String authCookie;
    private Context context;
    private boolean isOnlinePlay;

    private List<_B> downloadData;
    public IAddTaskForPlayerCallback callback;

    private int downloadRate;
    private String downloadKey;
    private String qipuId;


    public PlayerToDownloadParams(ACTION action) {
        super();
        this.action = action;
    }

    public ACTION getAction() {
        return action;
    }

    public String getAuthCookie() {
        return authCookie;
    }

    public Context getContext() {
        return context;
    }

    public String getDownloadKey() {
        return downloadKey;
    }

    /**
     * The getter and setter names differ from the field: getDownloadObjects and setDownloadTasks
     * both work on downloadData, and the list is stored by reference.
     */
    public List<_B> getDownloadObjects() {
        return downloadData;
    }

    public int getDownloadRate() {
        return downloadRate;
    }

    public String getQipuId() {
        return qipuId;
    }

    public boolean isOnlinePlay() {
        return isOnlinePlay;
    }

    public void setAuthCookie(String authCookie) {
        this.authCookie = authCookie;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setDownloadKey(String downloadKey) {
        this.downloadKey = downloadKey;
    }

    public void setDownloadRate(int downloadRate) {
        this.downloadRate = downloadRate;
    }

    public void setDownloadTasks(List<_B> downloadData) {
        this.downloadData = downloadData;
    }

    public void setOnlinePlay(boolean isOnlinePlay) {
        this.isOnlinePlay = isOnlinePlay;
    }

    public void setQipuId(String qipuId) {
        this.qipuId = qipuId;
    }

}
