/*
 * Bundles the arguments for one cinema-ticket jump: the ACTION given at construction, plus a movie
 * id, a Context, from and sub-from types, an online-play flag and an AD. Callers build it with the
 * action and then fill the rest through setters. Unset strings and the AD stay null, and
 * isOnlinePlay stays false.
 */
package org.velreren.android.corejar.model;

import android.content.Context;

public class PlayerToCinemaTicketParams {
    public enum ACTION {
        jump2CinemaListByMovieIdTKUri, jump2MovieDetailTKUri
    };

    private ACTION action;
    private String movieId;
    private Context context;
    private String fromType;
    private String subFromType;
    private boolean isOnlinePlay;

    private AD mAd;

    /**
     * There is no setter for action, so the value passed here, null included, is fixed for the
     * object's life.
     */
    public PlayerToCinemaTicketParams(ACTION action) {
        super();
        this.action = action;
    }

    public ACTION getAction() {
        return action;
    }

    public AD getAd() {
        return mAd;
    }

    public Context getContext() {
        return context;
    }

    public String getFromType() {
        return fromType;
    }

    public String getMovieId() {
        return movieId;
    }

    public String getSubFromType() {
        return subFromType;
    }

    public boolean isOnlinePlay() {
        return isOnlinePlay;
    }

    public void setAd(AD mAd) {
        this.mAd = mAd;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setFromType(String fromType) {
        this.fromType = fromType;
    }

    public void setMovieId(String movieId) {
        this.movieId = movieId;
    }

    public void setOnlinePlay(boolean isOnlinePlay) {
        this.isOnlinePlay = isOnlinePlay;
    }

    public void setSubFromType(String subFromType) {
        this.subFromType = subFromType;
    }
}
