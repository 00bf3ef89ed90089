/*
 * Callback receiving the new progress value whenever a vertical seek bar changes.
 */
package org.teldetix.video.view;

public abstract interface VerticalSeekBarChangeListener {
  public abstract void onProgressChange(int progress);
}
