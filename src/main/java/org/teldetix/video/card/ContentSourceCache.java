/*
 * Singleton panel that reports, from the shared card's content_from value, whether the current
 * content is local or online.
 */
package org.teldetix.video.card;

import hessian._B;

import java.util.ArrayList;
import java.util.List;

public class ContentSourceCache extends CardPanel {

    private static ContentSourceCache instance = null;

    private List<_B> contentEpisodes = new ArrayList<>();

    private boolean loaded = false;

    public static synchronized ContentSourceCache getInstance() {
        if (ContentSourceCache.instance == null) {
            ContentSourceCache.instance = new ContentSourceCache();
        }
        return ContentSourceCache.instance;
    }

    private ContentSourceCache() {
    }

    public boolean isLocalContent() {
        // A content_from of 0 means local and 1 means online; any other value, or no card, makes
        // both checks false.
        return card != null && card.content_from == 0;
    }

    public boolean isOnlineContent() {
        return card != null && card.content_from == 1;
    }

}
