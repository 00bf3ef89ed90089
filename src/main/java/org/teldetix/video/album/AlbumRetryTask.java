/*
 * Runs one delayed retry of the last album request. Below three retries it replays requestParams
 * through requestAlbum and counts the attempt. At three it stops and reports failure to the
 * handler with message 24578. Without a handler it does nothing.
 */
package org.teldetix.video.album;

import android.os.Handler;

import org.teldetix.video.playback2.VideoPlayer;
import org.teldetix.video.playback3.EnableableTask;
import org.velreren.android.corejar.QYVideoLib;
import org.velreren.android.corejar.log.AppLog;
import org.velreren.basecore.utils.StringUtils;

class AlbumRetryTask
  implements Runnable
{
  final AlbumRequester owner;
  final Handler handler;
  final EnableableTask listener;
  
  AlbumRetryTask(AlbumRequester requester, Handler handler, EnableableTask listener)
  {
    owner = requester;
    this.handler = handler;
    this.listener = listener;
  }
  
  @Override
  public void run() {
    if (handler != null) {
      if (owner.retryCount < 3)
      {
        AppLog.log("streamlog", "AlbumRequest", "getAlbum 重试 : " + owner.retryCount);
        // Without play extras the retry is dropped and the count stays the same.
        if (VideoPlayer.getInstance().playExtra == null) {
          return ;
        }
        // The stored ignoreResult string is turned back into a boolean, with "1" giving true. The
        // count is raised only after the request has started, so the next scheduleRetry waits 3000
        // ms longer.
        owner.requestAlbum(QYVideoLib.s_globalContext, handler, listener, StringUtils.toStr(owner.requestParams[0], "0"), StringUtils.toInt(owner.requestParams[3], 0) != 0, new Object[] { owner.requestParams[1], owner.requestParams[2] });
        owner.retryCount += 1;
        return ;
      }
      AppLog.log("streamlog", "AlbumRequest", "getAlbum 重试结束 : " + owner.retryCount);
      handler.obtainMessage(24578).sendToTarget();
    }
  }
}
