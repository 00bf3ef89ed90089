/*
 * Records one play's status values and counts its buffering episodes, then logs the play result
 * and can ask the owning VideoPlayFlowTracker for a quality log entry. start resets the count and
 * marks the session as buffering. update stores every key and value and watches the "buffering"
 * key. flushResult passes the count on when report is true.
 */
package com.valsaro.base.playflow;

import com.valsaro.base.log.LogManager;

import java.util.LinkedHashMap;
import java.util.Map;

/** One play of an item: its buffer count and the player's result report. */
class PlayFlowSession {
    final VideoPlayFlowTracker owner;
    PlayResultInfo resultInfo;
    int bufferCount;
    private boolean buffering;
    private final Map<String, String> info = new LinkedHashMap<String, String>();

    PlayFlowSession(VideoPlayFlowTracker owner) {
        this.owner = owner;
    }

    void start() {
        bufferCount = 0;
        buffering = true;
    }

    boolean isBuffering() {
        return buffering;
    }

    void update(String key, String value) {
        info.put(key, value);
        if ("buffering".equals(key)) {
            // Any value other than "1" means not buffering, and only a rise from not buffering to
            // buffering counts. Because start sets buffering to true, the first load is not
            // counted: after start, the values 0, 1, 1, 0, 1 give bufferCount 2.
            boolean now = "1".equals(value);
            if (now && !buffering) {
                bufferCount++;
            }
            buffering = now;
        }
    }

    void flushResult(String resultString, String detail, String backgroundTime, boolean report) {
        LogManager.d("PlayFlowSession", "result:" + resultString + " detail:" + detail + " bg:" + backgroundTime);
        if (report) {
            owner.createQualityLogItem(detail, backgroundTime, bufferCount, "0");
        }
    }
}
