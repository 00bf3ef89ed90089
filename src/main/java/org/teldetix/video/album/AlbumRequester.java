/*
 * Starts album requests, retries failed ones and applies a loaded album to the shared VideoPlayer
 * state. requestAlbum records its arguments, installs a fresh AlbumCallback as the current
 * callback and starts an AlbumFetchTask thread. That callback later calls back into resetPlayer,
 * scheduleRetry or onAlbumLoaded. The single instance keeps the retry count and the last request's
 * parameters, which AlbumRetryTask replays. It also keeps the current callback, which responses
 * are checked against so that stale ones are ignored.
 */
package org.teldetix.video.album;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import hessian._A;
import hessian._T;

import java.util.Map;

import org.teldetix.video.control.PlayerUtils;
import org.teldetix.video.external.PromptDialogs;
import org.teldetix.video.playback.PlayerStub;
import org.teldetix.video.playback2.PlayerConfig;
import org.teldetix.video.playback2.VideoPlayer;
import org.teldetix.video.playback3.EnableableTask;
import org.teldetix.video.playback3.LayoutMode;
import org.teldetix.video.playback3.PlayControlLogic;
import org.teldetix.video.playback3.PlayStreamUtils;
import org.velreren.android.corejar.QYVideoLib;
import org.velreren.android.corejar.deliver.utils.TimeRecorder;
import org.velreren.android.corejar.log.AppLog;
import org.velreren.android.corejar.thread.IDataTask;
import org.velreren.android.corejar.thread.impl.AlbumTask;
import org.velreren.android.corejar.utils.StringSecurity;
import org.velreren.android.corejar.utils.aVideoPlayTestConstants;
import org.velreren.android.video.controllerlayer.utils.P2PTools;
import org.velreren.basecore.utils.StringUtils;

import tv.pps.jnimodule.localserver.EmsVodInterface;
import tv.pps.jnimodule.util.PlayTimeStatistics;

public class AlbumRequester
  extends PlayerStub
{
  private static AlbumRequester instance;
  /**
   * Number of retries made since the last successful load. onAlbumLoaded and resetRetryCount set
   * it to 0, AlbumRetryTask raises it, and scheduleRetry uses it as the delay factor.
   */
  int retryCount;
  /**
   * Holds albumId, target time, episode index and ignoreResult as "1" or "0", saved so
   * AlbumRetryTask can repeat the same request.
   */
  String[] requestParams;
  /**
   * Identity of the one callback whose response still counts; volatile because it is written by
   * the requesting thread and read on the thread where responses are delivered.
   */
  volatile IDataTask.AbsOnAnyTimeCallBack callback;
  
  private AlbumRequester() {}
  
  /**
   * The context is not used; the instance is created lazily under the class lock.
   */
  public static synchronized AlbumRequester getInstance(Context context) {
    if (instance == null) {
      instance = new AlbumRequester();
    }
    return instance;
  }
  
  /**
   * Posts the retry on the main looper, not on the given handler. With retryCount 0, 1 and 2 the
   * delays are 0, 3000 and 6000 ms. A fourth failure waits 9000 ms and then hits the limit in
   * AlbumRetryTask.
   */
  void scheduleRetry(Handler handler, EnableableTask listener) {
    if(VideoPlayer.getInstance().playExtra != null) {
      // the delay grows with every retry already made
      new Handler(Looper.getMainLooper()).postDelayed(new AlbumRetryTask(this, handler, listener), 3000 * retryCount);
    }
  }
  
  /**
   * Marks playback as live when the album's ctype is "3", and shows a toast if the native library
   * failed to load. Any other or missing ctype clears the flag. Expects playExtra to be non-null.
   */
  private void updateLiveState(Context context) {
    if ((!VideoPlayer.getInstance().playExtra.ifNullAObject()) && (!StringUtils.isEmpty(VideoPlayer.getInstance().playExtra.getA().ctype)) && (VideoPlayer.getInstance().playExtra.getA().ctype.equals("3"))) {
      VideoPlayer.getInstance().playExtra.setIsLiving(true);
      if (!EmsVodInterface.isLoadLibraryOK) {
        PromptDialogs.toast2(context, "亲，由于库加载失败，无法播放直播");
      }
      return;
    }
    VideoPlayer.getInstance().playExtra.setIsLiving(false);
  }
  
  public void resetPlayer() {
    VideoPlayer.getInstance().retryPlay();
  }
  
  public void requestAlbum(Context context, Handler handler, EnableableTask listener, String albumId, boolean ignoreResult, Object... args) {
    AppLog.log("streamlog", "AlbumRequest", "步骤： 请求剧集数据");
    PlayTimeStatistics.getInstance().record("AlbumRequest-getAlbum-start");
    String extraParam = "";
    int episodeIndex = 0;
    if (P2PTools.isOpen()) {
      
    }
    String targetTime;
    // Optional args are positional: args[0] is the target time (default "0"), args[1] the episode
    // index (default 0) and args[2] the extra parameter (default empty).
    if (!StringUtils.isEmptyArray(args, 1)) {
      targetTime = (String)args[0];
    } else {
      targetTime = "0";
    }
    if (!StringUtils.isEmptyArray(args, 2)) {
      episodeIndex = StringUtils.toInt(args[1], 0);
    }
    if (!StringUtils.isEmptyArray(args, 3)) {
      extraParam = StringUtils.toStr(args[2], "");
    }
    requestParams = new String[] { albumId, targetTime, String.valueOf(episodeIndex), ignoreResult ? "1" : "0" };
    if (VideoPlayer.getInstance().getAlbumController() != null) {
      VideoPlayer.getInstance().getAlbumController().resetState();
    }
    AlbumTask request = new AlbumTask();
    request.setAsync(true);
    // Must be set before the AlbumFetchTask is made: it keeps owner.callback for its task, and the
    // callbacks compare themselves with this field.
    callback = new AlbumCallback(this, context, request, handler, ignoreResult, listener);
    request.setRequestHeader(StringSecurity.getSignedHeader(QYVideoLib.s_globalContext, QYVideoLib.param_mkey_phone, 0, ""));
    TimeRecorder.putTaskString(context, "qos_player_status", "0");
    TimeRecorder.onTaskStart(context, "qos_player_request_time");
    AppLog.log("streamlog", "AlbumRequest", "步骤： 请求开始发起");
    // The fetch gets a new thread because it blocks in its own Looper.loop until the looper is
    // quit.
    new Thread(new AlbumFetchTask(this, request, context, albumId, targetTime, episodeIndex, 1, extraParam)).start();
  }
  
  public void parsePlayUrl(Context context, Handler handler, boolean ifIgnory) {
    AppLog.logObject("dev_one", "stream log", "开始解析播放地址");
    AppLog.info("streamlog", "步骤： 数据解析完成，准备播放");
    // A missing piece (play extras, the T object or the album controller) reports failure to the
    // handler with message 24580 instead of starting playback.
    if (VideoPlayer.getInstance().playExtra == null || VideoPlayer.getInstance().playExtra.getT() == null || VideoPlayer.getInstance().getAlbumController() == null) {
      AppLog.logObject("dev_one", "stream log", "parsePlayURL 开始解析播放地址前 发现eobj或者stats有异常");
      handler.obtainMessage(24580).sendToTarget();
      return ;
    }
    if (!ifIgnory) {
      PlayControlLogic.getInstance().startOnlinePlay(context, handler);
    }
    return ;
  }
  
  /**
   * Returns false when there are no play extras or no album. It also returns false after sending
   * message 24583, when m_av is not 1, _id is set and the D object is missing. Otherwise it
   * returns true, which lets AlbumCallback run the listener.
   */
  public boolean onAlbumLoaded(_A album, Context mContext, Handler mHandler, boolean ifIgnory, EnableableTask listener) {
    boolean handled = false;
    AppLog.info("streamlog", "步骤： 获取剧集信息成功，解析数据");
    if ((VideoPlayer.getInstance().playExtra == null) || (album == null)) {
      return handled;
    }
    AppLog.debug("dev_two", getClass().getName() + ":getAlbumSuccess(_A aObj,final Context mContext, Handler mHandler, boolean ifIgnory)");
    // A successful load ends the retry sequence, so the next failure starts again with zero delay.
    retryCount = 0;
    // A non-zero pending bitrate is applied once to this album and then cleared.
    if (PlayerConfig.getInstance().getBitrate() != 0) {
      album.plt_episode = PlayerConfig.getInstance().getBitrate();
      PlayerConfig.getInstance().setBitrate(0);
    }
    VideoPlayer.getInstance().playExtra.setA(album);
    PlayerUtils.getTs();
    updateLiveState(mContext);
    VideoPlayer.getInstance().updateAlbumStat();
    if (AppLog.isDebug()) {
      QYVideoLib.isSupportHWDecodeUseNative = aVideoPlayTestConstants.supportHardWare;
    }
    if ((mHandler != null) && (album != null) && (album.m_av != 1) && (!StringUtils.isEmpty(album._id)) && (VideoPlayer.getInstance().playExtra.ifNullDObject())) {
      mHandler.obtainMessage(24583).sendToTarget();
      return handled;
    }
    // Entry "0" of the tv map becomes the current T and entry "1", possibly null, becomes the next
    // T. Without entry "0" the T objects are left as they were.
    Map<String, Object> map = VideoPlayer.getInstance().playExtra.getA().tv;
    if ((!StringUtils.isEmptyMap(map)) && (map.get("0") != null)) {
      VideoPlayer.getInstance().playExtra.setT((_T)map.get("0"));
      _T nextT = (_T)map.get("1");
      if (nextT != null) {
        AppLog.log("streamlog", "预加载", "下一集 _T 对象不为空");
      }
      VideoPlayer.getInstance().playExtra.setNextT(nextT);
      // clm is kept only when _blk is 1.
      if (VideoPlayer.getInstance().playExtra.getA()._blk != 1) {
        VideoPlayer.getInstance().playExtra.getA().clm = "";
      }
      if (PlayControlLogic.getInstance().getPlayWayOut() == LayoutMode.Base) {
        PlayStreamUtils.initAds();
      }
    }
    // The play-start message is skipped when the caller asked to ignore the result, but the method
    // still returns true.
    if ((mHandler != null) && (!ifIgnory)) {
      mHandler.obtainMessage(24577).sendToTarget();
    }
    return true;
  }
  
  public void resetRetryCount() {
    retryCount = 0;
  }
  
  public void clearCallback() {
    callback = null;
  }
}
