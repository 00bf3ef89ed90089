/*
 * Lazily created, synchronized singleton card panel with no state of its own; the private
 * constructor forces callers through getInstance.
 */
package org.teldetix.video.card;

public class DetailCache extends CardPanel {

    private static DetailCache instance;

    private DetailCache() {
    }

    public synchronized static DetailCache getInstance() {
        if (instance == null) {
            instance = new DetailCache();
        }
        return instance;
    }

}
