/*
 * Holds the PlayControlLogic instance, which is created when this class is initialized.
 */
package org.teldetix.video.playback3;

class PlayerCoreHolder {
   public static PlayControlLogic playerCore = new PlayControlLogic();
}
