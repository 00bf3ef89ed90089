/*
 * Keeps one shared ViewObject in a lazily created, synchronized singleton; getViewObject returns
 * the last value passed to setViewObject, or null before any set.
 */
package org.teldetix.video.playback2;

import hessian.ViewObject;

public class PlayerViewHolder {
    private static PlayerViewHolder instance;

    private ViewObject viewObject;

    /* Gets player view holder instance */
    synchronized public static  PlayerViewHolder getInstance(){
        if (instance == null) {
            instance = new PlayerViewHolder();
        }
        return instance;
    }

    public void setViewObject(ViewObject viewObject) {
        this.viewObject = viewObject;
    }

    public ViewObject getViewObject() {
        return viewObject;
    }
}
