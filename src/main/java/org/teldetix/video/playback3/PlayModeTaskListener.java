/*
 * Receives the play-address task callbacks and drives PlayControlLogic by writing its
 * package-visible fields directly. onPrepare marks the task Prepare, clears any pending result and
 * arms a watchdog message 257 for 120000 ms. onResult disarms it, then either restarts with a
 * retry play mode or stores and dispatches the result. onFailure cancels the task and stops
 * playback.
 */
package org.teldetix.video.playback3;

import org.teldetix.video.playback2.VideoPlayer;
import org.teldetix.video.playmode.PlayModeListener;
import org.teldetix.video.playmode.PlayResult;
import org.velreren.android.corejar.log.AppLog;
import tv.pps.module.player.video.model.VideoInfo;

class PlayModeTaskListener implements PlayModeListener {
   final PlayControlLogic playerController;
   
   PlayModeTaskListener(PlayControlLogic controller) {
      this.playerController = controller;
   }

   @Override
   public void onPrepare(VideoInfo info) {
      AppLog.debug("qiyippsplay", "MyPlayModeListener onPreExecute task启动");
      AppLog.info("qiyippsplay", "check time : 获取播放地址 开始时间 : " + System.currentTimeMillis());
      this.playerController.playState = PlayTaskState.Prepare;
      this.playerController.isWaitingMainPlay = false;
      this.playerController.pendingPlayRequest = null;
      // If onResult never arrives, message 257 is delivered on delayHandler after 120000 ms;
      // PlayerMessageHandler routes that code to onTaskStartTimeout.
      this.playerController.delayHandler.sendEmptyMessageDelayed(257, 120000L);
   }

   @Override
   public void onResult(VideoInfo info, PlayResult result) {
      AppLog.debug("qiyippsplay", "MyPlayModeListener onPostExecute task结束 ; " + result);
      AppLog.info("qiyippsplay", "check time : 获取播放地址 结束时间 : " + System.currentTimeMillis());
      // The message is removed first so the watchdog cannot fire once a result has arrived.
      this.playerController.delayHandler.removeMessages(257);
      // A retry mode means another attempt: the result's URI becomes the play address and play
      // restarts with the same currentCodeRate, leaving playState unchanged.
      if (result.getRetryPlayMode() != null) {
         VideoPlayer.getInstance().playExtra.setPlayAddr(result.getUriStr());
         this.playerController.startSelectedPlay(result.getRetryPlayMode(), this.playerController.currentCodeRate);
      } else {
         // These assignments reverse the reset done in onPrepare, and they are made before the
         // dispatch that reads them.
         this.playerController.pendingPlayRequest = result;
         this.playerController.isWaitingMainPlay = true;
         this.playerController.playState = PlayTaskState.Finish;
         this.playerController.dispatchPlayRequest(this.playerController.pendingPlayRequest);
      }
   }

   @Override
   public void onFinish(VideoInfo info) {
      AppLog.debug("qiyippsplay", "MyPlayModeListener onDoing task工作中");
      // This callback sets Doing; Finish is set only in onResult.
      this.playerController.playState = PlayTaskState.Doing;
   }

   @Override
   public void onFailure(VideoInfo info, PlayResult result) {
      AppLog.debug("qiyippsplay", "MyPlayModeListener onError task异常");
      AppLog.info("qiyippsplay", "check time : 获取播放地址 结束时间 : " + System.currentTimeMillis());
      // playState is left unchanged here; the task is cancelled and the player stopped before the
      // error is shown.
      this.playerController.currentPlayTask.cancel2();
      this.playerController.stopPlayer();
      this.playerController.showMessage(result.getError());
   }


}
