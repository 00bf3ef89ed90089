/*
 * Holds the PpsPlayController instance; the field is not final, and getInstance re-creates it if
 * the field is null.
 */
package org.teldetix.video.playback3;

class PpsControllerHolder {
    public static PpsPlayController controller = new PpsPlayController();
}
