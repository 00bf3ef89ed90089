/*
 * Base for the singleton card panels: it holds the current card and its view object, plus a
 * handler on the main looper so that listener callbacks run on the UI thread.
 */
package org.teldetix.video.card;

import android.os.Handler;
import android.os.Looper;

import hessian.ViewObject;

import org.velreren.android.corejar.model.Card;

public abstract class CardPanel {

    protected Handler uiHandler;

    protected Card card;

    protected ViewObject viewObject;

    public CardPanel() {
        uiHandler= new PanelHandler(this,Looper.getMainLooper());
    }

    /**
     * Ready only when a card exists with at least one album item and a view object has been set.
     */
    public boolean isCardReady() {
        return card != null && card.albumItems != null && card.albumItems.size() > 0 && viewObject != null;
    }

    public Card getCard() {
        return card;
    }
}
