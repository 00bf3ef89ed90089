/*
 * Holds the PlayItem the play flow is following. isReady reports whether one is set. isSameItem
 * matches another item by vid, site and uri, treats two null uris as equal, and treats a null item
 * on either side as different.
 */
package com.valsaro.base.playflow;

/** Which item the play flow follows. */
class PlayStateTracker {
    final VideoPlayFlowTracker owner;
    private PlayItem item;

    PlayStateTracker(VideoPlayFlowTracker owner) {
        this.owner = owner;
    }

    boolean isReady() {
        return item != null;
    }

    boolean isSameItem(PlayItem other) {
        return item != null && other != null && item.vid == other.vid && item.site == other.site
                && (item.uri == null ? other.uri == null : item.uri.equals(other.uri));
    }

    void setItem(PlayItem item) {
        this.item = item;
    }

    void clear() {
        item = null;
    }
}
