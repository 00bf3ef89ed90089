/*
 * Holds an overall download progress value, starting at 0, together with a list of per-segment
 * progress entries.
 */
package com.valsaro.base.download;

import java.util.List;

public class DownloadProgressInfo {
    private List<SegmentProgress> segments;
    private float progress = 0.0f;

    public List<SegmentProgress> getSegments() {
        return this.segments;
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }

    public void setSegments(List<SegmentProgress> segments) {
        this.segments = segments;
    }
}
