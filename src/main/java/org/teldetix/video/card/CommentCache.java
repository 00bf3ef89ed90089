/*
 * Lazily created singleton card panel. getInstance is synchronized, so concurrent first calls
 * still build one object. It holds a private comment list that starts empty.
 */
package org.teldetix.video.card;

import java.util.ArrayList;
import java.util.List;

import org.velreren.android.corejar.model.CommentInfo;

public class CommentCache extends CardPanel {

    private static CommentCache instance;

    private List<CommentInfo> comments = new ArrayList<CommentInfo>();

    private CommentCache() {
    }

    public synchronized static CommentCache getInstance() {
        if (instance == null) {
            instance = new CommentCache();
        }
        return instance;
    }

}
