/*
 * Two layout constants; PpsPlayController.onCreate resets the layout to Base through
 * setPlayWayOut2.
 */
package org.teldetix.video.playback3;

public enum LayoutMode {
   Base, 
   Square;

}
