/*
 * Holds the play list as PlayItems with a current index, and runs loading tasks on one
 * single-thread executor. The busy flag lets only one play task be queued or running; play
 * requests that arrive while it is set are dropped. Tasks call back into the package-private
 * methods (findNearbyItem, applyItem, notifyItemReady, notifyFailed), which update the current
 * item under the object lock and then post listener calls to the main thread. Every list change
 * ends in notifyPlaylist, which snapshots the list and the neighbour flags under the lock before
 * posting.
 */
package com.valsaro.base.media.advert;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.valsaro.api.SohuPlayerItemBuilder;
import com.valsaro.base.adplayer.PlayInfo;
import com.valsaro.base.log.LogManager;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The play list behind the player: holds the items, loads the current one (its play address) on a
 * worker thread and hands the result to the player (PlayItemChangeListener) and to the app's
 * listeners, on the main thread.
 */
public class PlayerDataSource implements PlaylistController {
    private static final String TAG = "PlayerDataSource";

    /**
     * Guarded by this object's lock; readers outside the lock work on copies.
     */
    final ArrayList<PlayItem> items = new ArrayList<PlayItem>();
    PageResult<PlayItem> relativeList;
    PageResult<PlayItem> albumList;
    PageResult<PlayItem> cachedRelatives;
    PlayItem currentItem;
    /**
     * -1 means no current item; insertItems and clear leave it at -1 whenever the list is empty.
     */
    int currentIndex = -1;
    PlayItemChangeListener changeListener;
    final PlayItemListener itemListener = new DataSourceCallbackAdapter(this);
    /**
     * Set by compareAndSet when a play task is queued; while it is true, playCurrent, playNearby
     * and playAt queue nothing.
     */
    final AtomicBoolean busy = new AtomicBoolean(false);
    final AtomicBoolean albumLoading = new AtomicBoolean(false);
    final AtomicBoolean relativeLoading = new AtomicBoolean(false);
    final AtomicBoolean relativeWaiting = new AtomicBoolean(false);
    final Object relativeLock = new Object();
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Listener calls are posted to the main looper, so listeners run on the UI thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private LoadingListener loadingListener;
    private PlaylistListener playlistListener;
    private DataListener dataListener;
    private PlayInfo readyInfo;
    /**
     * +1 for a move forward, -1 for back, 0 after the list was replaced; notifyItemReady reports a
     * change to dataListener only when it is nonzero.
     */
    private int direction;

    private void post(Runnable r) {
        mainHandler.post(r);
    }

    public void setLoadingListener(LoadingListener l) {
        loadingListener = l;
    }

    public void addChangeListener(PlayItemChangeListener l) {
        changeListener = l;
    }

    public void setPlayerListener(PlaylistListener l) {
        playlistListener = l;
    }

    public void setDataListener(DataListener l) {
        dataListener = l;
    }

    /** Play list becomes this one item (a new data source). */
    public synchronized void addItem(SohuPlayerItemBuilder item) {
        // Builds a one-element list and replaces the whole play list through insertItems, starting
        // at index 0.
        ArrayList<SohuPlayerItemBuilder> list = new ArrayList<SohuPlayerItemBuilder>();
        list.add(item);
        insertItems(list, 0);
    }

    /** Appends the items to the play list. */
    public synchronized void setItems(ArrayList<SohuPlayerItemBuilder> builders) {
        ArrayList<PlayItem> more = PlayItemFactory.createPlayItems(builders);
        // When no PlayItems are created, nothing is added, but the listeners are still notified.
        if (more != null) {
            items.addAll(more);
        }
        notifyPlaylist();
    }

    /** Play list becomes these items, playing from index. */
    public synchronized void insertItems(ArrayList<SohuPlayerItemBuilder> builders, int index) {
        items.clear();
        ArrayList<PlayItem> list = PlayItemFactory.createPlayItems(builders);
        if (list != null) {
            items.addAll(list);
        }
        // An invalid index falls back to the first item, or to -1 when the list is empty; example:
        // index 5 with 3 items gives 0.
        currentIndex = index >= 0 && index < items.size() ? index : (items.isEmpty() ? -1 : 0);
        currentItem = currentIndex < 0 ? null : items.get(currentIndex);
        if (currentItem != null) {
            // The item keeps its position, so applyItem can restore currentIndex from it later.
            currentItem.index = currentIndex;
        }
        // Clearing these keeps the old item's play address from being reported, and makes the next
        // notifyItemReady skip dataListener.
        readyInfo = null;
        direction = 0;
        notifyPlaylist();
    }

    public void removeItemById(String id) {
        LogManager.d(TAG, "keyword:" + id);
    }

    public synchronized boolean isEmpty() {
        return items.isEmpty();
    }

    public synchronized void clear() {
        items.clear();
        currentItem = null;
        currentIndex = -1;
        readyInfo = null;
    }

    public void removeAt(int index) {
        LogManager.d(TAG, "play mode:" + index);
    }

    /** Appends one item to the play list. */
    public synchronized void removeItem(SohuPlayerItemBuilder item) {
        PlayItem playItem = PlayItemFactory.createPlayItem(item);
        if (playItem != null) {
            items.add(playItem);
            notifyPlaylist();
        }
    }

    public void moveToNext() {
        LogManager.d(TAG, "paused at item " + currentIndex);
    }

    public synchronized ArrayList<PlayItem> getPlayItems(int count) {
        // Returns a copy of the whole list, so callers cannot change the play list through it.
        return new ArrayList<PlayItem>(items);
    }

    public synchronized PlayItem getCurrentItem() {
        return currentItem;
    }

    public synchronized boolean canPlayAt(int index) {
        return index >= 0 && index < items.size();
    }

    public synchronized void setExtras(int index, Bundle extras) {
        if (canPlayAt(index)) {
            // Indexes outside the list are ignored.
            items.get(index).reserved = extras;
        }
    }

    public synchronized boolean hasNext() {
        return currentIndex + 1 < items.size();
    }

    /** The play address of the current item, once loaded. */
    public synchronized PlayInfo getReadyInfo() {
        return readyInfo;
    }

    /** Loads the current item (again, when refresh) and hands its play address on. */
    public void playCurrent(boolean autoPlay) {
        synchronized (this) {
            // Cleared before the busy check, so getReadyInfo returns null even when this request
            // is dropped because a task is still running.
            readyInfo = null;
        }
        if (busy.compareAndSet(false, true)) {
            executor.execute(new PlayCurrentTask(this, autoPlay));
        }
    }

    public void playNearby(boolean next, boolean autoPlay) {
        if (busy.compareAndSet(false, true)) {
            // The direction changes only when the task is actually queued.
            direction = next ? 1 : -1;
            executor.execute(new NearbyVideoTask(this, next, autoPlay));
        }
    }

    public synchronized void playAt(int index) {
        if (!canPlayAt(index) || !busy.compareAndSet(false, true)) {
            return;
        }
        // Example: currentIndex 2 and index 5 give 1; picking the current index itself gives -1.
        direction = index > currentIndex ? 1 : -1;
        // albumList becomes a one-page snapshot of the current items, and getPage returns it
        // whatever page number is asked for.
        PageResult<PlayItem> page = new PageResult<PlayItem>();
        page.addAll(items);
        albumList = page;
        executor.execute(new VideoAtTask(this, 1, index, false));
    }

    PageResult<PlayItem> getPage(int page) {
        return albumList;
    }

    /** The next item of the list. */
    synchronized PlayItem findNearbyItem(PlayItemListener listener) {
        return findNearbyItem(true, listener);
    }

    synchronized PlayItem findNearbyItem(boolean next, PlayItemListener listener) {
        // Moves currentIndex only when the neighbour exists; example: going back from index 0
        // gives -1, so null is returned and the index stays.
        int index = currentIndex + (next ? 1 : -1);
        if (index < 0 || index >= items.size()) {
            return null;
        }
        currentIndex = index;
        PlayItem item = items.get(index);
        item.index = index;
        return item;
    }

    void recordHistory(PlayItem from, PlayItem to) {
        LogManager.d(TAG, "history: " + (from == null ? null : from.id) + " -> " + (to == null ? null : to.id));
    }

    void applyItem(PlayItem item, boolean autoPlay) {
        // The play address is built before the lock is taken.
        PlayInfo info = item.toPlaySource();
        synchronized (this) {
            currentItem = item;
            // An item with a negative index leaves currentIndex unchanged.
            if (item.index >= 0) {
                currentIndex = item.index;
            }
            readyInfo = info;
        }
        // No play address reports failure 4006; otherwise onDataReady is posted only when autoPlay
        // is set and a change listener exists.
        if (info == null) {
            notifyFailed(LoadType.PLAYINFO, 4006, "no play address");
        } else if (autoPlay && changeListener != null) {
            final PlayInfo ready = info;
            post(new Runnable() {
                @Override
                public void run() {
                    changeListener.onDataReady(ready);
                }
            });
        }
    }

    void notifyItemReady() {
        // Read on the calling thread, so the posted runnable reports the values of this moment,
        // not later changes.
        final PlayItem item = currentItem;
        final int index = currentIndex;
        final int dir = direction;
        post(new Runnable() {
            @Override
            public void run() {
                if (loadingListener != null) {
                    loadingListener.onLoadingComplete(LoadType.PLAYINFO, item);
                }
                // dataListener hears only of a move (direction nonzero) to an actual item.
                if (dataListener != null && item != null && dir != 0) {
                    dataListener.onPlayItemChanged(item.toBuilder(), index, dir);
                }
                notifyPlaylist();
            }
        });
    }

    void onTaskFinished() {
        LogManager.d(TAG, "task finished");
    }

    void notifyStarted(final LoadType type) {
        post(new Runnable() {
            @Override
            public void run() {
                if (loadingListener != null) {
                    loadingListener.onStartLoading(type);
                }
            }
        });
    }

    void notifyFailed(LoadType type, int code) {
        notifyFailed(type, code, "");
    }

    void notifyFailed(final LoadType type, final int code, final String message) {
        post(new Runnable() {
            @Override
            public void run() {
                if (loadingListener != null) {
                    loadingListener.onLoadingFailed(type, code, message, null);
                }
                // playlistListener gets every failure except PLAYINFO, with the load type's
                // ordinal as its first argument.
                if (playlistListener != null && type != LoadType.PLAYINFO) {
                    playlistListener.onLoadPlaylistFailed(type.ordinal(), code, message);
                }
            }
        });
    }

    void notifyError(LoadType type, Exception e) {
        LogManager.e(TAG, "load " + type + " failed", e);
        // String.valueOf turns a null exception message into the text "null".
        notifyFailed(type, 4008, String.valueOf(e.getMessage()));
    }

    void notifyResult(int listType, PageResult<PlayItem> result) {
        notifyPlaylist();
    }

    void notifyRelativesLoaded(int type, int code) {
        LogManager.d(TAG, "relatives loaded " + type + "," + code);
    }

    boolean hasRelatives() {
        return relativeList != null && !relativeList.isEmpty();
    }

    void loadRelatives() {
        // Queues a preload only when there is a current item and no relatives load is already
        // running.
        if (currentItem != null && relativeLoading.compareAndSet(false, true)) {
            executor.execute(new PreloadRelativesTask(this));
        }
    }

    boolean canLoadRelatives() {
        return cachedRelatives != null;
    }

    int getRelativeType() {
        return 2;
    }

    int getRelativeCode() {
        return relativeList == null ? 0 : relativeList.size();
    }

    private void notifyPlaylist() {
        final ArrayList<SohuPlayerItemBuilder> list;
        final int index;
        final boolean hasPrevious;
        final boolean hasNext;
        synchronized (this) {
            // Taken under the lock from a copy of the items, so the posted runnable does not see
            // later list changes.
            list = PlayItemFactory.toBuilders(new ArrayList<PlayItem>(items));
            index = currentIndex;
            // Example: 3 items with currentIndex 0 give hasPrevious false and hasNext true;
            // currentIndex -1 on a non-empty list also gives hasNext true.
            hasPrevious = currentIndex > 0;
            hasNext = currentIndex + 1 < items.size();
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (playlistListener != null) {
                    playlistListener.onPlaylistUpdated(list, index, hasPrevious, hasNext);
                }
                if (loadingListener != null) {
                    loadingListener.notifyNextPreviousState(hasPrevious, hasNext);
                }
            }
        });
    }
}
