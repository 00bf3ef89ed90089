/*
 * Plain holder pairing one segment's progress value with a text label, read and written only
 * through its accessors.
 */
package com.valsaro.base.download;

public class SegmentProgress {
    private float progress;
    private String label;

    public float getProgress() {
        return this.progress;
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getLabel() {
        return this.label;
    }
}
