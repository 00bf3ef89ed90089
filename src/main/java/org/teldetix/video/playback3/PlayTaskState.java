/*
 * Stages of the play-address task: PlayModeTaskListener sets Prepare in onPrepare, Doing in
 * onFinish and Finish in onResult.
 */
package org.teldetix.video.playback3;

public enum PlayTaskState {
   Init, 
   Prepare, 
   Doing, 
   Finish;


}
