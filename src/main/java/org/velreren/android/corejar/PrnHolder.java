package org.velreren.android.corejar;

/**
 * Holds the shared PlaybackFlags instance.
 */
class PrnHolder {

    /**
     * Created when this class loads; PlaybackFlags.getInstance recreates it if the field is set to
     * null.
     */
    public static PlaybackFlags instance = new PlaybackFlags();
}
