/*
 * Holds three per-instance playback booleans (enabled, silent and pending), all starting false,
 * plus one static flag shared by every caller. Callers reach the shared instance through
 * getInstance, which keeps it in PrnHolder.instance instead of in this class.
 */
package org.velreren.android.corejar;

public class PlaybackFlags {

    private boolean enabled, silent, pending;

    private static boolean globalFlag = false;

    PlaybackFlags() {
        enabled = false;
        silent = false;
        pending = false;

    }

    /**
     * PrnHolder creates its instance when that class loads, so this normally returns that object.
     * A new one is made only if the field has been set to null.
     */
    public static PlaybackFlags getInstance() {
        if (PrnHolder.instance == null) {
            PrnHolder.instance = new PlaybackFlags();
        }
        return PrnHolder.instance;
    }

    public static void setGlobalFlag(boolean flag) {
        PlaybackFlags.globalFlag = flag;
    }

    public static boolean isGlobalFlag() {
        return PlaybackFlags.globalFlag;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setSilent(boolean silent) {
        this.silent = silent;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Clears enabled and pending but leaves silent as it was.
     */
    public void reset() {
        enabled = false;
        pending = false;
    }

    public void setPending(boolean pending) {
        this.pending = pending;
    }

    public boolean isSilent() {
        return silent;
    }

    public boolean isPending() {
        return pending;
    }
}
