/*
 * Fans player events out to registered listeners from one lazily created shared instance.
 * addListener puts each listener in one queue and, if it also implements SizeChangeListener, in a
 * second queue that alone receives onVideoSizeChanged; the other callbacks go to the first queue
 * in insertion order. Both queues are LinkedBlockingQueue, whose iterators do not throw when
 * listeners are added or removed during a dispatch.
 */
package com.valsaro.base.adplayer;

import com.valsaro.base.player.VideoPlayer2;

import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

public class PlayerEventDispatcher implements SizeChangeListener, PlayerListener {

    /**
     * volatile together with the synchronized second null check lets getInstance create only one
     * instance across threads.
     */
    private static volatile PlayerEventDispatcher instance;
    private Queue<PlayerListener> listeners = new LinkedBlockingQueue<PlayerListener>();
    private Queue<SizeChangeListener> actionListeners = new LinkedBlockingQueue<SizeChangeListener>();

    private PlayerEventDispatcher() {
    }

    public static PlayerEventDispatcher getInstance() {
        if (instance == null) {
            synchronized (PlayerEventDispatcher.class) {
                if (instance == null) {
                    instance = new PlayerEventDispatcher();
                }
            }
        }
        return instance;
    }

    @Override
    public void onVideoSizeChanged(VideoPlayer2 p, int width, int height) {
        for (SizeChangeListener q : actionListeners) {
            q.onVideoSizeChanged(p, width, height);
        }
    }

    public boolean addListener(PlayerListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            // A SizeChangeListener joins the size queue only when it is also new to the main
            // queue.
            if (listener instanceof SizeChangeListener && !actionListeners.contains(listener)) {
                actionListeners.offer((SizeChangeListener) listener);
            }
            // Null or already registered listeners are rejected with false.
            return listeners.offer(listener);
        } else {
            return false;
        }
    }

    public void removeListener(PlayerListener l) {
        // Removes from both queues; removing a listener that is not present has no effect.
        listeners.remove(l);
        actionListeners.remove(l);
    }

    @Override
    public void onBuffering(int percent) {
        for (PlayerListener q : listeners) {
            q.onBuffering(percent);
        }
    }

    @Override
    public void onDecodeTypeChanged(boolean isHardwareDecoder, int def, int type) {
        for (PlayerListener q : listeners) {
            q.onDecodeTypeChanged(isHardwareDecoder, def, type);
        }
    }

    @Override
    public void onError(int what, int extra) {
        for (PlayerListener q : listeners) {
            q.onError(what, extra);
        }
    }

    @Override
    public void onNotify(int work, int msg) {
        for (PlayerListener q : listeners) {
            q.onNotify(work, msg);
        }
    }
}
