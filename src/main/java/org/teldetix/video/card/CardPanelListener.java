/*
 * Callbacks for a panel's show, data, hide and clear steps; PanelHandler calls them on the main
 * thread.
 */
package org.teldetix.video.card;

public interface CardPanelListener {
    void onShow();
    void onData(Object data);
    void onHide();
    void onClear();
}
