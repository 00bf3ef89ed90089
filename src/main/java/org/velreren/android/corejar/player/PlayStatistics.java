/*
 * Collects one play's statistics in fields that callers fill through set, mark and compute methods
 * as the play moves through the album request, the real mp4 request and playback, and toString
 * joins them into one tab-separated line. upload passes that line, the shared files directory and
 * a no-network flag to a VvStatTask. The constructor reads device and client values and parses the
 * args array. Each timer pairs a mark call, which stores System.currentTimeMillis, with a compute
 * call that subtracts it. The enabled flag gates upload: markAborted and disableReport clear it,
 * and markFinished sets it again.
 */
package org.velreren.android.corejar.player;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.iqiyi.player.nativemediaplayer.WhiteList;

import java.util.concurrent.RejectedExecutionException;

import org.velreren.android.corejar.QYVideoLib;
import org.velreren.android.corejar.a.AppLog;
import org.velreren.android.corejar.model.PlayerObjectForBigCore;
import org.velreren.android.corejar.utils.Utility;
import org.velreren.basecore.utils.NetWorkTypeUtils;
import org.velreren.basecore.utils.StringUtils;

/**
 * 负责PlayVv的统计，不负责播放请求加解析
 */
public class PlayStatistics
{
	private VvStatTask asyncTask;

	private final String category = "stat";// 汇总后数据
	private boolean enabled;// 是否启用
	private String date;// 日期
	private String qiyiId;// 奇异ID
	private String platform;// 手机平台
	private String osVersion;// 系统版本
	private String model;// 手机型号
	private String networkType;// 网络类型
	private String userId;// 用户ID
	private String appKey;
	private String clientVersion;// 客户端版本
	private String resolution;// 分辨率
	private int playType; // 没有初始化默认0，3是启播失败【包括播前数据请求成功但是playerobj没有】
	private String playId;// 为同次播放统计定义唯一播放ID
	private int requestType;// 请求类别
	private String objectId;// 最小内容单元ID
	private int quality;// 视频清晰度级别
	private String source;// 追加内容来源标识
	private int state;// 当前状态
	private int hasError;// 是否发生播放错误
	private long playDuration;// 正常播放时长
	private long bufferTime = 0;// 播放过程中的缓冲时间
	private int hasSeeked;// 播放过程中是否拖动
	private int isFinished;// 播放是否结束
	private long waitTime;// 启播等待时间，为正数
	/**
	 * Starts at -1000, so the first setPlayTime position above that, even 0, replaces it; toString
	 * sends it only when isFinished is 1, and getMaxPlayTime rewrites it from playDuration.
	 */
	private long maxPlayTime = -1000;// 最大播放时长
	private int hasRetried;// 是否有重启播放
	private int errorCode;// 错误代码
	private int retryCount = 0;// 重试次数
	private long albumTime = 0; // 请求专辑时长
	private long realMp4Time = 0; // 请求真实mp4时长

	private String extraInfo; // 扩展参数;启动播放类型分类
	private String coreType; // 记录所使用的CORE类型
	private int sourceType;

	private String fileType;

	private String macAddress;

	private String openUdid;

	private boolean cacheHit;

	private int sessionCount;

	private boolean isLive;

	private String playUrl;

	private int extraCode;

	private String extraParams = "";

	private int localServerMode = 0; // 0-原有方式|1-本地服务器status|2-本地服务器nostatue；

	private int appType = 1;

	private String ifdv;

	private String extraU = "";

	private String extraV = "0";

	private String extraW = "";

	private String extraX = "";

	private String extraY = "";

	/**
	 * Each recordStepTime call appends one millisecond count and a comma, for example "120,85,"
	 * after two steps; resetTimes empties both builders.
	 */
	private StringBuilder successTimes = new StringBuilder(32);

	private StringBuilder failTimes = new StringBuilder(32);

	private int logIndex = -1;

	private boolean isCompleted = false;

	private boolean isCancelled = false;

	private int retryTimes = 0;

	private String extraTag = "-1";

	private boolean smallWindow;

	private boolean trySee;

	private long albumStartTime = 0; // 记录获取专辑开始时间
	private long realMp4StartTime = 0; // 记录获取真实链接开始时间

	private long waitStartTime = 0; // 开始等待时间
	/**
	 * Holds -1 after recordStepTime or stopAdTimer and 0 before any markStepStart; in either case
	 * recordStepTime appends nothing.
	 */
	private long stepStartTime = 0; // 开始下一个步骤的时间

	private PlayRequestStep requestStep; // 当前步骤
	/**
	 * Static, so each constructor overwrites it and every instance uploads with the files
	 * directory of the most recently constructed one.
	 */
	private static String filesPath;

	public PlayStatistics(Context context, String appKey, String userId, Object[] args)
	{
		this.appKey = appKey;
		this.userId = userId;
		this.parseArgs(args);
		this.state = 0;
		this.enabled = true;
		this.date = Utility.formatDate();
		this.qiyiId = StringUtils.encoding(QYVideoLib.getQiyiId());
		this.platform = Utility.getPlatFormType();
		this.osVersion = Utility.getOSVersionInfo();
		this.model = Utility.getMobileModel();
		this.clientVersion = QYVideoLib.getClientVersion(context);
		this.resolution = Utility.getResolution(null);
		this.maxPlayTime = -1000;
		this.playType = 0;
		this.hasRetried = 0;
		this.hasSeeked = 0;
		this.isFinished = 0;
		this.hasError = 0;
		this.requestStep = PlayRequestStep.GET_ALBUM;
		this.openUdid = QYVideoLib.getOpenUDID();
		this.macAddress = Utility.getMacAddress(context);
		this.ifdv = Utility.getIFDV(context);

		initFilesPath(context);
		initNetworkType(context);
		initAppId(context);
	}

	private void initFilesPath(Context context)
	{
		PlayStatistics.filesPath = context.getFilesDir().getAbsolutePath();
		asyncTask = new VvStatTask();
	}

	/**
	 * args holds, by index, the request type, the object id, quality, source, extraY and extraTag.
	 * Each index from 1 on is read only when isEmptyArray(args, index + 1) is false, so a short
	 * array leaves the later fields at their defaults, while source still gets "".
	 */
	private void parseArgs(Object[] args)
	{
		if (!StringUtils.isEmptyArray(args))
			this.requestType = StringUtils.toInt(args[0], 1);
		if (!StringUtils.isEmptyArray(args, 2))
		{
			// For request types 4, 7, 9, 13, 14, 22, 35 and 44 the object id is kept as text with
			// default "0"; any other type, including 0 when args[0] was not read, has it read
			// through toInt with default 0 and turned back into text.
			switch (this.requestType)
			{
			case 4:
			case 7:
			case 9:
			case 13:
			case 14:
			case 22:
			case 35:
			case 44:
				this.objectId = StringUtils.toStr(args[1], "0");
				break;
			default:
				this.objectId = StringUtils.toInt(args[1], 0) + "";
			}
		}
		if (!StringUtils.isEmptyArray(args, 3))
			this.quality = StringUtils.toInt(args[2], 0);
		if (!StringUtils.isEmptyArray(args, 4))
			this.source = StringUtils.toStr(args[3], "");
		else
			this.source = "";

		if (!StringUtils.isEmptyArray(args, 5))
			this.extraY = StringUtils.toStr(args[4], "");

		// args[5] is taken only when it is non-null and its string form is not empty, so extraTag
		// otherwise stays "-1".
		if (!StringUtils.isEmptyArray(args, 6) && args[5] != null)
		{
			if (!"".equals(args[5] + ""))
				this.extraTag = args[5] + "";
		}

	}

	private void initNetworkType(Context context)
	{
		this.networkType = NetWorkTypeUtils.getNetWorkType(context);
		// An empty result becomes "0" so this column is never blank.
		if (StringUtils.isEmpty(this.networkType))
			this.networkType = "0";
	}

	private void initAppId(Context context)
	{
		String packageName = context.getPackageName();
		// appType keeps its field default 1 for any package not matched here; one of the two names
		// gives 16.
		if (packageName.equals("tv.pps.mobile"))
			appType = 16;
		else if (packageName.equals("com.velreren.video"))
			appType = 1;
	}

	/**
	 * Returns the held task only when its status is FINISHED; while that task is still pending or
	 * running, a new VvStatTask is built and returned without being stored, so the field keeps the
	 * first task.
	 */
	private VvStatTask getTask()
	{
		if (asyncTask == null)
			asyncTask = new VvStatTask();
		if (asyncTask.getStatus().equals(AsyncTask.Status.FINISHED))
			return asyncTask;
		return new VvStatTask();
	}

	public void resetState()
	{
		this.state = 0;
	}

	public void setErrorCode(int code)
	{
		this.errorCode = code;
	}

	/**
	 * Only a position below 1 touches playDuration, resetting it to 0; any position raises
	 * maxPlayTime when larger, so 5000 followed by 3000 leaves 5000.
	 */
	public void setPlayTime(long position)
	{
		if (position < 1)
		{
			this.playDuration = 0;
		}
		if (position > this.maxPlayTime)
		{
			this.maxPlayTime = position;
		}
	}

	public void setPlayId(String playId)
	{
		this.playId = playId;
	}

	public void setPlayerType(String url, PlayerType2 playerType2)
	{
		if (playerType2 != null)
		{
			switch (playerType2)
			{
			case QIYI$PPS_MP4:
			case LOCAL_SYSTEM:
				localServerMode = 0;
				break;
			case PPS_LOCALSERVER_F4V:
			case PPS_LOCALSERVER_LIVE:
			case PPS_LOCALSERVER_ONLINE:
			case PPS_FFMPEG_PFV:
				localServerMode = 2;
				break;
			case QIYI_TS:
			case QIYI_TS_HARDWARE:
				if(TextUtils.isEmpty(url)||url.indexOf("127.0.0.1") <= -1){
					localServerMode = 0;
				}else{
					localServerMode = 1;
				}
				break;
			}
		}
	}

	/**
	 * coreType is the current core string followed by one flag digit. For core "1" or "5" the flag
	 * comes from WhiteList.codec_type, where 3 or 4 gives 1 and any other value gives 2, and
	 * playerType2 is ignored. For other cores the flag comes from playerType2, with null giving 2.
	 * For example, core "5" with codec_type 4 gives "51", and core "2" with QIYI_TS gives "22".
	 */
	public void setCoreType(PlayerType2 playerType2)
	{
		int flag = 3;
		String current_play_core = QYVideoLib.current_play_core;
		if (current_play_core.equals("1") || current_play_core.equals("5"))
		{
			if (WhiteList.codec_type == 0)
				flag = 2;
			else if (WhiteList.codec_type == 3 || WhiteList.codec_type == 4)
				flag = 1;
			else
				flag = 2;
		}
		else
		{
			if (playerType2 != null)
			{
				switch (playerType2)
				{
				case QIYI$PPS_MP4:
				case LOCAL_SYSTEM:
				case PPS_LOCALSERVER_F4V:
				case PPS_LOCALSERVER_LIVE:
				case PPS_LOCALSERVER_ONLINE:
				case PPS_LOCALSERVER_LOCAL:
					flag = 3;
					break;
				case PPS_FFMPEG_PFV:
				case QIYI_TS_HARDWARE:
					flag = 1;
					break;
				case QIYI_TS:
				case WANGNENG:
					flag = 2;
					break;
				default:
					flag = 2;
					break;
				}
			}
			else
			{
				flag = 2;
			}
		}
		this.coreType = current_play_core + "" + flag;
	}

	/**
	 * setUrlType and markAborted also write playType, so the last of these calls decides the value
	 * sent.
	 */
	public void setPlayerState(PlayerObjectForBigCore playerObj)
	{
		if (playerObj == null)
			this.playType = 3;
		else
			this.playType = 1;
	}

	public void setCacheHit(boolean cacheHit)
	{
		this.cacheHit = cacheHit;
	}

	public void stateLoading()
	{
		this.state = 1;
	}

	public void setSourceType(int sourceType)
	{
		this.sourceType = sourceType;
	}

	public void addPlayDuration(long perSeconds)
	{
		playDuration += perSeconds;
	}

	public void setUrlType(String url)
	{
		if (StringUtils.isEmpty(url))
		{
			this.playType = 3;
		}
		else if (url.toLowerCase().matches(".*(\\.mp4|\\.m3u|\\.php|\\.pfv).*"))
		{
			this.playType = 1;
		}
		else
		{
			this.playType = 4;
		}
	}

	public void setLive(boolean isLive)
	{
		this.isLive = isLive;
	}

	public void setStateFinished()
	{
		this.state = 3;
	}

	public void setSessionCount(int sessionCount)
	{
		this.sessionCount = sessionCount;
	}

	public void setPlayUrl(String playUrl)
	{
		this.playUrl = playUrl;
	}

	/**
	 * toString runs on the calling thread, so the record is fixed and logged before the task
	 * starts. A RejectedExecutionException is printed and that record is not sent. Nothing happens
	 * while enabled is false.
	 */
	public void upload(boolean forceNoNetwork)
	{
		if (enabled)
		{
			try
			{
				getTask().execute(this.toString(), filesPath, forceNoNetwork);
			}
			catch (RejectedExecutionException e)
			{
				e.printStackTrace();
			}
		}
	}

	public String getPlayId()
	{
		return this.playId;
	}

	public void setQuality(int quality)
	{
		this.quality = quality;
	}

	public void setExtraInfo(String mExtraInfo)
	{
		extraInfo = mExtraInfo;
	}

	/**
	 * Records only with a positive stepStartTime from markStepStart; afterwards it stores -1, so a
	 * second call without a new markStepStart appends nothing.
	 */
	public void recordStepTime(boolean isSuccess)
	{
		if (stepStartTime > 0)
		{
			if (isSuccess)
			{
				successTimes.append(System.currentTimeMillis() - stepStartTime + ",");
			}
			else
			{
				failTimes.append(System.currentTimeMillis() - stepStartTime + ",");
			}
		}

		stepStartTime = -1;
	}

	public void markSeeked()
	{
		hasSeeked = 1;
	}

	public void setLogIndex(int index)
	{
		logIndex = index;
	}

	/**
	 * The tests run in order, so a url holding both .m3u8 and .mp4 gives "m3u8", and .php also
	 * counts as m3u8; an empty url gives "".
	 */
	public void setFileType(String url)
	{
		if (!StringUtils.isEmpty(url))
		{
			if (url.toLowerCase().indexOf(".m3u8") > -1 || url.toLowerCase().indexOf(".php") > -1)
			{
				this.fileType = "m3u8";
			}
			else if (url.toLowerCase().indexOf(".mp4") > -1)
			{
				this.fileType = "mp4";
			}
			else if (url.toLowerCase().indexOf(".pfv") > -1)
			{
				this.fileType = "pfv";
			}
			else
			{
				this.fileType = "other";
			}
		}
		else
		{
			fileType = "";
		}

	}

	public void setCancelled(boolean cancelled)
	{
		isCancelled = cancelled;
	}

	/**
	 * Sets enabled again, so a play that markAborted or disableReport had silenced can still be
	 * uploaded once finished.
	 */
	public void markFinished()
	{
		isFinished = 1;
		if (!enabled)
		{
			enabled = true;
		}
	}

	public void setRequestType(int requestType)
	{
		this.requestType = requestType;
	}

	public void setExtraParams(String params)
	{
		extraParams = params;
	}

	public void markRetried()
	{
		hasRetried = 1;
	}

	/**
	 * Appends to what setExtraParams stored, so "a=1" with id 7 gives "a=1&upderid=7"; each call
	 * adds another pair.
	 */
	public void appendUpdaterId(String id)
	{
		extraParams += "&upderid=" + id;
	}

	public void clearRetried()
	{
		hasRetried = 0;
	}

	/**
	 * This is not a plain getter: it overwrites maxPlayTime with playDuration, or with 0 when that
	 * is not positive, so the largest setPlayTime position is replaced from then on.
	 */
	public long getMaxPlayTime()
	{
		this.maxPlayTime = playDuration > 0 ? playDuration : 0;
		return maxPlayTime;
	}

	public long getPlayDuration()
	{
		return this.playDuration;
	}

	public void incrementRetry()
	{
		retryCount++;
	}

	public void markWaitStart()
	{
		waitStartTime = System.currentTimeMillis();
	}

	/**
	 * Only runs while waitTime is at most 1, so the first value above 1 ms stays through later
	 * calls; with no markWaitStart it stores 0.
	 */
	public void computeWaitTime()
	{
		if (waitTime <= 1)
			waitTime = waitStartTime != 0 ? (System.currentTimeMillis() - waitStartTime) : 0;
	}

	public void markAlbumStart()
	{
		albumStartTime = System.currentTimeMillis();
		requestStep = PlayRequestStep.GET_ALBUM;
	}

	/**
	 * Without markAlbumStart it stores 0; a repeat call measures from the same start and replaces
	 * the earlier value.
	 */
	public void computeAlbumTime()
	{
		albumTime = albumStartTime != 0 ? (System.currentTimeMillis() - albumStartTime) : 0;
	}

	public void markRealMp4Start()
	{
		realMp4StartTime = System.currentTimeMillis();
		requestStep = PlayRequestStep.GET_REAL_MP4;
	}

	/**
	 * Also moves requestStep to FINISH_REQUEST, after the GET_ALBUM and GET_REAL_MP4 values set by
	 * the two mark methods.
	 */
	public void computeRealMp4Time()
	{
		realMp4Time = realMp4StartTime != 0 ? (System.currentTimeMillis() - realMp4StartTime) : 0;
		requestStep = PlayRequestStep.FINISH_REQUEST;
	}

	/**
	 * playType 2 also makes toString send 0 for albumTime.
	 */
	public void markAborted()
	{
		playType = 2;
		enabled = false;
	}

	public void markError()
	{
		hasError = 1;
	}

	public void disableReport()
	{
		this.enabled = false;
	}

	/**
	 * The append order is the record's column layout, so adding or moving one append shifts every
	 * later column. Values are tab-separated with no trailing tab, and two columns are always
	 * empty strings that hold the following fields in place. Each call also passes the builder to
	 * AppLog.log, including the call that upload makes.
	 */
	@Override
	public String toString()
	{
		StringBuffer sb = new StringBuffer();
		sb.append(this.state).append("\t");
		sb.append(this.date).append("\t");
		sb.append(this.qiyiId).append("\t");
		sb.append(this.platform).append("\t");
		sb.append(this.osVersion).append("\t");
		sb.append(this.resolution).append("\t");
		sb.append(this.model).append("\t");
		sb.append(this.networkType).append("\t");
		sb.append(StringUtils.toStr(this.userId, "")).append("\t");
		sb.append(this.appKey).append("\t");
		sb.append(this.clientVersion).append("\t");
		sb.append(this.playId).append("\t");
		sb.append(this.requestType).append("\t");
		sb.append(this.objectId).append("\t");
		sb.append(this.quality).append("\t");
		sb.append(this.source).append("\t");
		sb.append(this.hasError).append("\t");
		sb.append(this.bufferTime).append("\t");
		sb.append(this.hasSeeked).append("\t");
		// Reports isFinished as set by markFinished, whatever hasSeeked holds.
		sb.append(this.isFinished).append("\t");
		sb.append(this.waitTime).append("\t");
		// hasRetried and maxPlayTime are sent as 0 unless isFinished is 1.
		sb.append(this.isFinished == 1 ? this.hasRetried : 0).append("\t");
		sb.append(this.isFinished == 1 ? this.maxPlayTime : 0).append("\t");
		sb.append(this.errorCode).append("\t");
		sb.append(this.retryCount).append("\t");
		sb.append(this.playType).append("\t");
		// An aborted play, with playType 2, reports 0 here.
		sb.append(this.playType != 2 ? this.albumTime : 0).append("\t");
		sb.append(this.realMp4Time).append("\t");
		sb.append(StringUtils.toStr(this.extraInfo, "")).append("\t");
		sb.append(this.sourceType).append("\t");
		sb.append(this.playUrl).append("\t");
		sb.append(this.extraCode).append("\t");
		sb.append(this.coreType).append("\t");
		sb.append(StringUtils.toStr(this.fileType, "")).append("\t");

		sb.append(StringUtils.toStr(this.macAddress, "")).append("\t");
		sb.append(StringUtils.toStr(this.openUdid, "")).append("\t");
		sb.append("").append("\t");

		sb.append(cacheHit ? 1 : 0).append("\t");
		sb.append(sessionCount).append("\t");

		sb.append(isLive ? 1 : 0).append("\t");
		sb.append(playDuration).append("\t");

		sb.append(localServerMode).append("\t");
		sb.append(appType).append("\t");
		sb.append(ifdv).append("\t");

		sb.append(extraParams).append("\t");
		sb.append(extraU).append("\t");
		sb.append(extraV).append("\t");
		sb.append("").append("\t");
		sb.append(extraW).append("\t");
		sb.append(extraX).append("\t");
		sb.append(extraY).append("\t");
		sb.append(successTimes).append("\t");
		sb.append(failTimes).append("\t");
		sb.append(logIndex).append("\t");
		sb.append(isCompleted ? 1 : 0).append("\t");
		sb.append(isCancelled ? 1 : 0).append("\t");
		sb.append(retryTimes);

		sb.append("\t");

		sb.append(extraTag);

		// smallWindow and trySee close the record as 1 or 0.
		sb.append("\t").append(smallWindow ? 1 : 0);
		sb.append("\t").append(trySee ? 1 : 0);

		AppLog.log(sb);

		return sb.toString();
	}

	public void uploadOnce()
	{
		this.upload(false);
	}

	/**
	 * recordStepTime records a step only after this has stored a positive time.
	 */
	public void markStepStart()
	{
		stepStartTime = System.currentTimeMillis();
	}

	public long getStepStartTime()
	{
		return stepStartTime;
	}

	/** The episode is the record's object id. */
	public void setTvId(String tvId)
	{
		this.objectId = tvId;
	}

	public void setAlbumId(String albumId)
	{
		this.extraU = StringUtils.toStr(albumId, "");
	}

	public void setChannelId(String channelId)
	{
		this.extraW = StringUtils.toStr(channelId, "");
	}

	public void setChannelId(int channelId)
	{
		this.extraW = String.valueOf(channelId);
	}

	/** A play of a downloaded file: extraV "1"; an online play: "0". */
	public void markOffline()
	{
		this.extraV = "1";
	}

	public void markOnline()
	{
		this.extraV = "0";
	}

	/**
	 * Until this is called, extraX is sent as an empty string.
	 */
	public void setPaid(boolean paid)
	{
		this.extraX = paid ? "1" : "0";
	}

	/** Clears the step times of the last play, for a new or resumed one. */
	public void resetTimes()
	{
		successTimes.setLength(0);
		failTimes.setLength(0);
	}

	/** The ad's time is no request step: a running step is dropped unrecorded. */
	public void stopAdTimer()
	{
		stepStartTime = -1;
	}

	public void setSmallWindow(boolean smallWindow)
	{
		this.smallWindow = smallWindow;
	}

	public void setTrySee(boolean trySee)
	{
		this.trySee = trySee;
	}

	/** A buffering that ended by itself: its time since markWaitStart adds to the buffer time. */
	public void onAutoBufferingEnd()
	{
		// waitStartTime is not cleared, so each call adds the whole span since the last
		// markWaitStart; with no start, nothing is added.
		if (waitStartTime != 0)
			bufferTime += System.currentTimeMillis() - waitStartTime;
	}

	/** A buffering that a user's seek caused counts as a seek. */
	public void setSeekBuffering(boolean seekBuffering)
	{
		if (seekBuffering)
			markSeeked();
	}
}
