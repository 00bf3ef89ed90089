/*
 * A mutable holder for the objects a native player instance needs: environment, user info,
 * settings, movie init params as an object and as a string, player init params and an int state.
 * Each field has one getter and one setter, with no checks, copies or defaults. Any getter returns
 * null, or 0 for state, until its setter runs. toString joins all seven fields into one bracketed
 * line.
 */
package org.velreren.android.corejar.model;

import com.iqiyi.player.nativemediaplayer.Environment;
import com.iqiyi.player.nativemediaplayer.MovieInitParams;
import com.iqiyi.player.nativemediaplayer.PlayerInitParam;
import com.iqiyi.player.nativemediaplayer.Settings;

public class PlayerObjectForBigCore {
    private Environment mEnvironment;
    /**
     * Fully qualified because this package has its own UserInfo (QYMessage uses it unqualified),
     * so a short name here would clash.
     */
    private com.iqiyi.player.nativemediaplayer.UserInfo mUserInfo;
    private Settings mSettings;
    private MovieInitParams mMovieInitParams;
    /**
     * Kept apart from mMovieInitParams, and nothing here derives one from the other, so callers
     * that read both must set both.
     */
    private String mMovieInitParamsString;
    private PlayerInitParam param;
    /**
     * Starts at 0; this class defines no values for it and checks none.
     */
    private int state;

    public Environment getEnvironment() {
        return mEnvironment;
    }

    public MovieInitParams getMovieInitParams() {
        return mMovieInitParams;
    }

    public String getMovieInitParamsString() {
        return mMovieInitParamsString;
    }

    public PlayerInitParam getPlayerInitParam() {
        return param;
    }

    public Settings getSettings() {
        return mSettings;
    }

    public int getState() {
        return state;
    }

    public com.iqiyi.player.nativemediaplayer.UserInfo getUserInfo() {
        return mUserInfo;
    }

    public void setEnvironment(Environment mEnvironment) {
        this.mEnvironment = mEnvironment;
    }

    public void setMovieInitParams(MovieInitParams mMovieInitParams) {
        this.mMovieInitParams = mMovieInitParams;
    }

    public void setMovieInitParamsString(String mMovieInitParamsString) {
        this.mMovieInitParamsString = mMovieInitParamsString;
    }

    public void setPlayerInitParam(PlayerInitParam param) {
        this.param = param;
    }

    public void setSettings(Settings mSettings) {
        this.mSettings = mSettings;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setUserInfo(com.iqiyi.player.nativemediaplayer.UserInfo mUserInfo) {
        this.mUserInfo = mUserInfo;
    }

    @Override
    public String toString() {
        return "PlayerObjectForBigCore [mEnvironment=" + mEnvironment + ", mUserInfo="
                + mUserInfo + ", mSettings=" + mSettings + ", mMovieInitParams="
                + mMovieInitParams
                + ", mMovieInitParamsString=" + mMovieInitParamsString + ", param=" + param
                + ", state="
                + state + "]";
    }

}
