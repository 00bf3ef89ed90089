/*
 * Receives the outcome of one album request started by AlbumRequester.requestAlbum, and acts on it
 * only while it is still the requester's current callback. On a network error it resets the player
 * and schedules a retry. On success it parses the first result string with the task, stores any
 * view object and hands the album to onAlbumLoaded. When that returns true, it posts a
 * PostBackTask to the handler. Both paths first quit the current looper.
 */
package org.teldetix.video.album;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import hessian._A;

import org.teldetix.video.playback2.PlayerViewHolder;
import org.teldetix.video.playback2.VideoPlayer;
import org.teldetix.video.playback3.EnableableTask;
import org.velreren.android.corejar.deliver.utils.TimeRecorder;
import org.velreren.android.corejar.log.AppLog;
import org.velreren.android.corejar.thread.IDataTask;
import org.velreren.android.corejar.thread.impl.AlbumTask;
import org.velreren.android.coreplayer.library.CoreLoader;
import org.velreren.basecore.utils.StringUtils;
import org.velreren.basecore.utils.TimeRecorder2;

import tv.pps.jnimodule.util.PlayTimeStatistics;

class AlbumCallback
  extends IDataTask.AbsOnAnyTimeCallBack
{
  final Context context;
  final Handler handler;
  /**
   * Passed through to onAlbumLoaded; when true, onAlbumLoaded does not send the play-start
   * message.
   */
  final boolean ignoreResult;
  final EnableableTask listener;
  final AlbumRequester owner;
  final AlbumTask task;
  
  AlbumCallback(AlbumRequester requester, Context context, AlbumTask task, Handler handler, boolean ignoreResult, EnableableTask listener)
  {
    owner = requester;
    this.context = context;
    this.task = task;
    this.handler = handler;
    this.ignoreResult = ignoreResult;
    this.listener = listener;
  }
  
  @Override
  public void onNetWorkException(Object... ob) {
    // Ends the Looper.loop() that AlbumFetchTask.run is blocked in, provided the result is
    // delivered on that thread. It comes before the staleness check, so even ignored responses let
    // the fetch thread finish.
    Looper.myLooper().quit();
    AppLog.error("streamlog", "AlbumRequest", "check time : getAlbum 异常返回时间 : " + System.currentTimeMillis());
    AppLog.log("streamlog", "AlbumRequest", "步骤： 请求异常返回");
    // only the latest request may trigger a retry
    if ((owner.callback == null) || (owner.callback != this)) {
      AppLog.log("streamlog", "AlbumRequest", "过期的请求返回，忽略");
      return ;
    }
    AppLog.log("streamlog", "AlbumRequest", "正常返回");
    // Resets the player through retryPlay before the retry is scheduled; scheduleRetry itself does
    // nothing when playExtra is null.
    owner.resetPlayer();
    owner.scheduleRetry(handler, listener);
  }
  
  @Override
  public void onPostExecuteCallBack(Object... object) {
    Looper.myLooper().quit();
    TimeRecorder2.onTaskStart(context, "getAlbumBack", "dev_ref_stat");
    AppLog.log("streamlog", "AlbumRequest", "步骤： 请求成功返回");
    PlayTimeStatistics.getInstance().record("AlbumRequest-getAlbum-finish");
    // A later requestAlbum replaces owner.callback and clearCallback nulls it, so a response from
    // any earlier request fails this check and is dropped without touching the player.
    if ((owner.callback == null) || (owner.callback != this)) {
      AppLog.log("streamlog", "AlbumRequest", "过期的请求返回，忽略");
      return ;
    } 
    AppLog.log("streamlog", "AlbumRequest", "正常返回");
    TimeRecorder.putTaskString(context, "qos_player_status", "1");
    TimeRecorder.onTaskEnd(context, "qos_player_request_time");
    // Without play extras there is nothing to fill, so the response is dropped after its timing
    // has been recorded.
    if (VideoPlayer.getInstance().playExtra == null) {
      return ;
    }
    owner.resetPlayer();
    // object[0] must be a non-empty response string; it is cast to String, so any other type here
    // would throw.
    if ((StringUtils.isEmptyArray(object)) || (StringUtils.isEmpty((String)object[0]))) {
      return ;
    }
    TimeRecorder.onTaskStart(context, "qos_player_parse_time");
    AlbumTask result = (AlbumTask)task.paras(context, object[0]);
    CoreLoader.getInstance().download();
    TimeRecorder.putTaskString(context, "qos_player_status", "2");
    TimeRecorder.onTaskEnd(context, "qos_player_parse_time");
    if ((result == null) || (result.album == null)) {
      return ;
    }
    _A album = result.album;
    if (result.viewObject != null) {
      PlayerViewHolder.getInstance().setViewObject(result.viewObject);
    }
    
    // onAlbumLoaded returns true only when it stored the album and did not stop early. Only then
    // is the listener run, later, on the handler's thread via PostBackTask.
    if (owner.onAlbumLoaded(album, context, handler, ignoreResult, listener)) {
      handler.post(new PostBackTask(this));
    }
  }
}
