/*
 * Holds per-player switches for seek, pause, resume and retry, plus a retry count. By default
 * every switch is enabled and the count is two. debugEnabled and logLevel are static, so every
 * instance shares them.
 */
package com.valsaro.base.adplayer;

public class PlayerConfig {

    public static boolean debugEnabled = true;
    public static int logLevel = 3;
    
    private boolean seekEnabled = true;
    private boolean pauseEnabled = true;
    private boolean resumeEnabled = true;
    private boolean retryEnabled = true;
    private int retryCount = 2;

    /**
     * Stores any int as given, including zero or negative values; the count is kept separately
     * from retryEnabled.
     */
    public void setRetryCount(int count) {
        retryCount = count;
    }

    public void setSeekEnabled(boolean enable) {
        seekEnabled = enable;
    }

    public boolean isSeekEnabled() {
        return seekEnabled;
    }

    public void setPauseEnabled(boolean enable) {
        pauseEnabled = enable;
    }

    public boolean isPauseEnabled() {
        return pauseEnabled;
    }

    public void setResumeEnabled(boolean enable) {
        resumeEnabled = enable;
    }

    public boolean isResumeEnabled() {
        return resumeEnabled;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void setRetryEnabled(boolean enabled) {
        retryEnabled = enabled;
    }

    public boolean isRetryEnabled() {
        return retryEnabled;
    }

}
