package org.teldetix.video.album;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import org.teldetix.video.control.PlayerUtils;
import org.teldetix.video.playback2.PlayerConfig;
import org.teldetix.video.playback2.VideoPlayer;
import org.velreren.android.corejar.QYVideoLib;
import org.velreren.android.corejar.thread.IDataTask;
import org.velreren.android.corejar.thread.impl.AlbumTask;
import org.velreren.basecore.utils.StringUtils;

class AlbumFetchTask
  implements Runnable
{
  final AlbumRequester owner;
  final AlbumTask task;
  final Context context;
  final String albumId;
  final String requestType;
  final int episodeIndex;
  final int extra;
  final String extraParam;
  /**
   * Captured at construction rather than read in run, so a newer requestAlbum call cannot redirect
   * this request's result.
   */
  final IDataTask.AbsOnAnyTimeCallBack callback;
  
  AlbumFetchTask(AlbumRequester owner, AlbumTask task, Context context, String albumId, String requestType, int episodeIndex, int extra, String extraParam)
  {
    this.owner = owner;
    this.task = task;
    this.context = context;
    this.albumId = albumId;
    this.requestType = requestType;
    this.episodeIndex = episodeIndex;
    this.extra = extra;
    this.extraParam = extraParam;
    callback = owner.callback;
  }
  
  @Override
  public void run() {
    // the callback quits this looper when the request returns
    Looper.prepare();
    if(VideoPlayer.getInstance().playExtra != null) {
      // Zero counts as absent for the episode index and the extra value, which are then sent as
      // null; otherwise they are sent as decimal text, e.g. episodeIndex 5 becomes "5". The user
      // id is empty when no login response exists. Each statistics slot falls back to 0 when
      // StringUtils.isEmptyArray reports the array too short for it.
      task.todo(context, 
              String.valueOf(albumId), 
              callback, 
              String.valueOf(albumId), 
              requestType, 
              (episodeIndex == 0 ? null : new StringBuilder().append("").append(episodeIndex).toString()), 
              "1", "0", null, 
              (
                QYVideoLib.getUserInfo().getLoginResponse() == null ? "" : QYVideoLib.getUserInfo().getLoginResponse().getUserId()), 
              null, 
              (extra == 0 ? null : new StringBuilder().append("").append(extra).toString()), 
              PlayerConfig.getInstance().getRetry(), 
              PlayerConfig.getInstance().getErrorCode(), 
              (VideoPlayer.getInstance().playExtra.ifNullDObject() ? 0 : 1), 
              VideoPlayer.getInstance().playExtra.getPlayTime(), 
              0, 
              (StringUtils.isEmptyArray(VideoPlayer.getInstance().playExtra.getForStatistics(), 1) ? Integer.valueOf(0) : VideoPlayer.getInstance().playExtra.getForStatistics()[0]), 
              (StringUtils.isEmptyArray(VideoPlayer.getInstance().playExtra.getForStatistics(), 2) ? Integer.valueOf(0) : VideoPlayer.getInstance().playExtra.getForStatistics()[1]), 
              VideoPlayer.getInstance().playExtra.getSaveTime(), 
              PlayerUtils.getHwDecodeType(), 
              (!QYVideoLib.dubi_status ? 0 : 1), 
              extraParam, 
              PlayerConfig.getInstance().getWidth(), 
              PlayerConfig.getInstance().getSizeCode(), 
              PlayerConfig.getInstance().getHeight(), 
              (TextUtils.isEmpty(PlayerConfig.getInstance().getTitle()) ? "" : PlayerConfig.getInstance().getTitle()));
    } else {
      // No request means no callback, so quit now and let loop return at once.
      Looper.myLooper().quit();
    }
    // The title is cleared after every fetch attempt, so it goes out with at most one request
    // unless it is set again.
    PlayerConfig.getInstance().setTitle("");
    // Blocks this thread until the looper is quit: by the callback after a request, or just above
    // when no request was made.
    Looper.loop();
  }
}
