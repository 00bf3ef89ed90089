/*
 * Pairs an ACTION, set once by the constructor, with a favorData string that stays null until
 * setFavorData runs. CACHE_FAVOR_DATA is the only action.
 */
package org.velreren.android.corejar.model;

public class PlayerToFavorParams {
    public enum ACTION {
        CACHE_FAVOR_DATA
    };

    private ACTION action;
    private String favorData;

    public PlayerToFavorParams(ACTION action) {
        super();
        this.action = action;
    }

    public ACTION getAction() {
        return action;
    }

    public String getFavorData() {
        return favorData;
    }

    public void setFavorData(String favorData) {
        this.favorData = favorData;
    }

}
