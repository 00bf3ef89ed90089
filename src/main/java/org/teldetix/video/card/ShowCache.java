/*
 * Lazily created, synchronized singleton card panel that PlayerLogic reads to pick and locate the
 * next around video.
 */
package org.teldetix.video.card;

/**
 * @Description 周边视频数据<br>
 */
public class ShowCache extends CardPanel {
    private boolean loaded = false;

    private static ShowCache instance;

    private ShowCache() {
    }

    public synchronized static ShowCache getInstance() {
        if (instance == null)
            instance = new ShowCache();
        return instance;
    }

}
