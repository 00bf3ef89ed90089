/*
 * Turns the events of one video playback into log records and callbacks, through one shared
 * instance from getInstance. onVideoVV starts a new item; onLoad, onVideoStart, onVideoPause,
 * onEnterBackground and onVideoStop then move playState among the PlayState values and start or
 * stop a stopwatch kept in TimerRegistry. Seconds on that stopwatch give the first-frame time and
 * the watched duration, which go out as VideoPlayLogItem records through Logger and to the
 * PlayFlowCallback. In mode 0, PlayQualityLogItem records are also sent, built by
 * createQualityLogItem from playItemLog and a '|'-separated key=value detail string. reset clears
 * the per-item fields.
 */
package com.valsaro.base.playflow;

import android.text.TextUtils;

import com.valsaro.base.adplayer.Definition;
import com.valsaro.base.adplayer.model.VideoSource;
import com.valsaro.base.log.LogManager;
import com.valsaro.base.logsystem.Logger;
import com.valsaro.base.logsystem.bean.PlayQualityLogItem;
import com.valsaro.base.logsystem.bean.VideoPlayLogItem;
import com.valsaro.base.utils.StringUtils2;
import com.valsaro.base.utils.Stopwatch;
import com.valsaro.base.utils.TimerRegistry;

import java.net.URLEncoder;

/**
 * 播放流程控制器。
 */
public class VideoPlayFlowTracker {
    /**
     * Volatile so that the double-checked locking in getInstance hands out a fully built tracker.
     */
    private static volatile VideoPlayFlowTracker instance;

	private VideoPlayFlowTracker() {
	}
    
    public static VideoPlayFlowTracker getInstance() {
		if (instance == null) {
			synchronized (VideoPlayFlowTracker.class) {
				if (instance == null) {
					instance = new VideoPlayFlowTracker();
				}
			}
		}
		return instance;
	}

	/**
	 * Duration falls back to "0" when time is empty, and item fields come from playItemLog when it
	 * exists. Detail is read as key=value pairs split on '|': "code=4|error=timeout|foo=1" sets
	 * code 4 and error timeout and ignores foo. Callers may overwrite these fields afterwards.
	 */
	final PlayQualityLogItem createQualityLogItem(final String detail, final String time,
			int catonTimes, final String reserved) {
		PlayQualityLogItem bean = new PlayQualityLogItem();
		bean.setDuration(TextUtils.isEmpty(time) ? "0" : time);
		bean.setBufferNum(catonTimes);
		if (playItemLog != null) {
		    bean.setPlayerType(playItemLog.getPlayerType());
		    bean.setAlbumId(playItemLog.getAlbumId());
			bean.setVideoId(playItemLog.getVideoId());
			bean.setLivePlayType(playItemLog.getLivePlayType());
			bean.setVideoDefinition(playItemLog.getVideoDefinition());
			bean.setGlobleCategoryCode(playItemLog.getGlobleCategoryCode());
			bean.setVtype(playItemLog.getVtype());
		}

		if (!TextUtils.isEmpty(detail)) {
			String[] pair = detail.split("\\|");
			if (pair != null) {
				for (String keyval : pair) {
					String[] kv = splitKeyValue(keyval);
					if ("code".equals(kv[0])) {
						bean.setCode(kv[1]);
					} else if ("error".equals(kv[0])) {
						bean.setError(kv[1]);
					} else if ("cdnid".equals(kv[0])) {
						bean.setCdnId(kv[1]);
					} else if ("cdnip".equals(kv[0])) {
						bean.setCdnIp(kv[1]);
					} else if ("clientip".equals(kv[0])) {
						bean.setClientIp(kv[1]);
					} else if ("duFile".equals(kv[0])) {
						bean.setDuFile(URLEncoder.encode(kv[1]));
					} else if ("cdnFile".equals(kv[0])) {
						bean.setCdnFile(URLEncoder.encode(kv[1]));
					} else if ("httpcode".equals(kv[0])) {
						bean.setHttpCode(kv[1]);
					}
				}
			}
		}
		// 设置播放相关参数
		
		bean.setPlayId(playId);
		return bean;
	}

	/**
	 * Returns the value of the first error= pair, or an empty string when detail is empty or has
	 * no such pair; "code=4|error=x" gives "x".
	 */
	private String extractErrorMessage(final String detail) {
		if (!TextUtils.isEmpty(detail)) {
			String[] pair = detail.split("\\|");
			if (pair != null) {
				for (String keyval : pair) {
					String[] kv = splitKeyValue(keyval);
					if ("error".equals(kv[0])) {
						return kv[1];
					}
				}
			}
		}
		return "";
	}

	/**
	 * Sends the closing quality record and then drops playSession, so it runs at most once per
	 * session and does nothing when there is none.
	 */
	private void sendBufferEndLog(long duration, int errorType) {
	    if (playSession != null) {
	        String error = "";
	        if (playSession.resultInfo != null) {
	            error = extractErrorMessage(playSession.resultInfo.resultString);
	        }
	        
	        // For example, two finished buffers while still buffering give a caton time of "3".
	        int catonTimes = playSession.bufferCount;
	        if (playSession.isBuffering()) {
	            catonTimes++;
	        }
	        
	        PlayQualityLogItem qualityBean = createQualityLogItem(null, StringUtils2.longToString(duration), 0, "0");
	        String msg = "7";
	        
	        // Error types 0 and 1 send code 8 with the session's error text and their own other
	        // value; any other type sends code 7 with no error.
	        if (errorType == 0 || errorType == 1) {
                msg = "8";
                qualityBean.setError(error);

                if (errorType == 0) {
                    qualityBean.setOther("10088");
                } else {
                    qualityBean.setOther("10087");
                }
            }
	        qualityBean.setCode(msg);
	        qualityBean.setCatonTime(StringUtils2.intToString(catonTimes));
	        Logger.log(qualityBean);
	        
	        playSession = null;
	    }
	}
	
	private void notifyStatusListener(String key, int value) {
	    if (statusListener != null && canShowLog()) {
	        statusListener.onStatusChanged(key, value);
	    }
	}
	
	// Mode 0 always sends, mode 2 never sends, other modes send only when onlyUploadSystem is false.
	private boolean shouldSendLog(int playMode, boolean onlyUploadSystem) {
		// Every caller here passes false for onlyUploadSystem, so in practice only mode 2 stops
		// the logs.
		boolean should = true;
		switch (playMode) {
        case 0:
            break;
        case 2:
            should = false;
            break;
        default:
            should = !onlyUploadSystem;
            break;
        }
		return should;
	}
	
	private void sendFirstFrameLog(long duration) {
		PlayQualityLogItem bean = createQualityLogItem(null, StringUtils2.longToString(duration), 0, "0");
		bean.setCode("5");
		bean.setCatonTime("0");
		Logger.log(bean);
	}
	/**
	 * Splits at the first '=': "cdnip=1=2" gives key cdnip and value 1=2. Without an '=' the key
	 * is empty and matches no name in the callers.
	 */
	private String[] splitKeyValue(String line) {
		String[] ret = new String[2];
		int pos = line.indexOf("=");
		if (pos == -1) {
			pos = 0;
		}
		ret[0] = line.substring(0, pos);
		ret[1] = line.substring(pos + 1);
		if (ret[1] == null) {
			ret[1] = "";
		}
		return ret;
	}
	
	private boolean isStateTrackerReady() {
		return stateTracker.isReady();
	}
	
	/**
	 * Looked up by name on each call, so every method here drives the same stopwatch.
	 */
	final Stopwatch getPlayClock() {
		return TimerRegistry.getTimer(TIMER_NAME);
	}
	
	private void startBufferMonitor() {
	    bufferMonitor.start();
	}
	
	private void pauseBufferMonitor() {
	    bufferMonitor.pause();
	}
	
	private boolean canShowLog() {
	    return LogManager.canShow();
	}
	
	private void sendInitLog() {
	    PlayQualityLogItem qualityBean = createQualityLogItem(null, "", 0, "0");
	    qualityBean.setCode("10");
	    qualityBean.setCatonTime("0");
	    Logger.log(qualityBean);
	}
	
	private long millisToSeconds(long millis) {
	    return millis / 1000;
	}

	/**
	 * 播放状态。
	 */
	public static class PlayState {
		/**
		 * 未开始播放。
		 */
		public static final int STOP = 0;

		/**
		 * 播放缓冲。
		 */
		public static final int BUFFER = 1;

		/**
		 * 播放中。
		 */
		public static final int PLAYING = 2;

		/**
		 * 暂停中。
		 */
		public static final int PAUSE = 3;

		/**
		 * 播放完成。
		 */
		public static final int END = 4;
	}

	private static final String TIMER_NAME = "com.sohu.app.tag.video_play";

	@Deprecated
	private long vid = -1;
	private int site = 0;
	private PlayStateTracker stateTracker = new PlayStateTracker(this);
	/**
	 * Set from the current time in ms for each new item and shared by that item's VV, start,
	 * breakoff, end and quality records; empty after reset.
	 */
	private String playId = "";
	/**
	 * Created only when null in onVideoVV and dropped only by sendBufferEndLog, so outside mode 0
	 * it survives reset into the next item.
	 */
	private PlayFlowSession playSession;
	/**
	 * Play-clock seconds at the first frame, or -1 before it; watched time is measured from here.
	 */
	long startTime = -1;
	private long playDuration = 0;
	private boolean pendingFlush = false;
	int playState = PlayState.STOP;
	/**
	 * State that onLoad returns to after a pause or background; STOP when none is saved.
	 */
	private int stateBeforePause = PlayState.STOP;
	/**
	 * Set by the first onVideoStart after BUFFER or PAUSE; it gates the breakoff and end records.
	 */
	private boolean hasStarted = false;
	int playMode = 0;
	private BufferMonitor bufferMonitor = new BufferMonitor(this);
	private long backgroundTime = 0;
	private boolean logEnabled;

	VideoSource videoSource;
	PlayFlowCallback playCallback;
	private PlayStatusListener statusListener;
	/**
	 * Rebuilt from the play item whenever a VV, start or end record is sent; null after reset,
	 * which also makes setDefinition do nothing.
	 */
	VideoPlayLogItem playItemLog;

	public void setPlayCallback(PlayFlowCallback callback) {
		this.playCallback = callback;
	}

	/**
	 * A saved BUFFER or PLAYING state, or a started item, is restored and the clock resumes;
	 * anything else is a fresh load in BUFFER with the clock reset. A started item with no saved
	 * state ends up in STOP.
	 */
	public void onLoad(PlayItem playItem) {
		if (!isStateTrackerReady()) {
			return;
		}

		LogManager.d("VideoPlayFlow", "onLoad start, state:" + playState + ", mStateBeforePause:" + stateBeforePause);

		if (stateBeforePause == PlayState.BUFFER || stateBeforePause == PlayState.PLAYING || hasStarted) {
			playState = stateBeforePause;
			getPlayClock().start();
		} else {
			playState = PlayState.BUFFER;
			getPlayClock().reset();
		}
		stateBeforePause = PlayState.STOP;
		startBufferMonitor();
		
		LogManager.d("VideoPlayFlow", "onLoad start, end:" + playState);
	}

	/**
	 * Does nothing for the item already being tracked. For a new item it resets per-item state,
	 * makes a playId and creates a session if none exists. Unless the mode is 2, it then logs a
	 * playCount VV and calls onVV, and in mode 0 it also sends the init quality record (code 10).
	 */
	public void onVideoVV(PlayItem playItem, int playMode) {
		if (!isStateTrackerReady() || !stateTracker.isSameItem(playItem)) {
			reset();
			playState = PlayState.STOP;
			stateTracker.setItem(playItem);

			vid = playItem.vid;
			site = playItem.site;
			
			LogManager.d("VideoPlayFlow", "uri:" + playItem.uri);
			
			videoSource = playItem.toVideoSource();

			this.playMode = playMode;

			playId = StringUtils2.longToString(System.currentTimeMillis());
			if (playSession == null) {
				playSession = new PlayFlowSession(this);
				playSession.start();
			}
			boolean send = shouldSendLog(this.playMode, false);
			if (send) {
				playItemLog = playItem.toLogItem();
				playItemLog.setPlayId(playId);
				playItemLog.setSite(String.valueOf(site));
				playItemLog.setPlayTime("0");
				playItemLog.setMsg("playCount");
				playItemLog.setStartTime(StringUtils2.longToString(System.currentTimeMillis()));

				Logger.log(playItemLog);

				if (playCallback != null) {
					playCallback.onVV(videoSource);
				}

				LogManager.d("VideoPlayFlow", "send VV, vid:" + playItem.vid + ", msg:" + playItemLog.getMsg()
						+ " WatchType: " + playItemLog.getWatchType());

				if (this.playMode == 0) {
					sendInitLog();
				}
			}
			
			LogManager.d("VideoPlayFlow", "onLogVV, vid:" + vid + ",mode:" + playMode);
		}
	}

	public void onVideoStart(PlayItem playItem, boolean send) {
		if (!isStateTrackerReady()) {
			return;
		}

		int lastState = playState;
		LogManager.d("VideoPlayFlow", "onStart, state:" + lastState + ", mHasStart:" + hasStarted);
		playState = PlayState.PLAYING;

		// Only the first move into playing counts as a real start; later calls just set PLAYING
		// and resume the clock.
		if ((lastState == PlayState.BUFFER || lastState == PlayState.PAUSE) && !hasStarted) {
			hasStarted = true;
			// 3500 ms on the play clock gives startTime 3, which is also passed to onRealVV.
			startTime = millisToSeconds(getPlayClock().getElapsed());
			boolean should = shouldSendLog(playMode, false);
			if (should) {
				playItemLog = playItem.toLogItem();
				playItemLog.setPlayId(playId);
				playItemLog.setMsg("videoStart");
				playItemLog.setPlayTime(StringUtils2.longToString(startTime));
				playItemLog.setStartTime(StringUtils2.longToString(System.currentTimeMillis()));
				Logger.log(playItemLog);

				if (playCallback != null) {
					playCallback.onRealVV(videoSource, (int) startTime);
				}

				LogManager.d("VideoPlayFlow", "send realVV, vid:" + playItem.vid + ", msg:" + playItemLog.getMsg());
				
				if (playMode == 0) {
					sendFirstFrameLog(startTime);
				}
			}
		}
		stateBeforePause = PlayState.STOP;
		startBufferMonitor();
		getPlayClock().start();
	}

	/**
	 * Only BUFFER or PLAYING can pause, and the state is saved for onLoad; from any other state
	 * nothing changes.
	 */
	public void onVideoPause(PlayItem playItem, boolean send, int breakPoints) {
		if (!isStateTrackerReady()) {
			return;
		}

		int lastState = playState;
		LogManager.d("VideoPlayFlow", "onPause, state:" + lastState);
		if (lastState == PlayState.BUFFER || lastState == PlayState.PLAYING) {
			stateBeforePause = lastState;
			playState = PlayState.PAUSE;
			pauseBufferMonitor();
			getPlayClock().stop();
		}
	}
	
	/**
	 * Other definitions leave the stored value unchanged.
	 */
	public void setDefinition(Definition d) {
		if (playItemLog == null) return;
		if (d == Definition.FLUENCY) {
			playItemLog.setVideoDefinition(0);
        } else if(d == Definition.HIGH){
        	playItemLog.setVideoDefinition(1);
        } else if(d == Definition.SUPER){
        	playItemLog.setVideoDefinition(21);
        } else if(d == Definition.ORIGINAL){
        	playItemLog.setVideoDefinition(31);
        }
	}

	public void updateSessionInfo(String key, String value) {
		if (playSession != null) {
			playSession.update(key, value);
		}
	}
	
	public void setPendingFlush(boolean pendingFlush) {
		this.pendingFlush = pendingFlush;
	}
	
	/**
	 * Reuses the last playItemLog and changes no state; play time is clock seconds minus
	 * startTime, so 95 s after a start at 3 s gives 92.
	 */
	public void onPlayBreakoff() {
		boolean should = shouldSendLog(playMode, false);
		if (playItemLog != null && should && hasStarted) {
			playItemLog.setPlayId(playId);
			playItemLog.setVideoId(StringUtils2.longToString(vid));
			playItemLog.setMsg("breakoff");

			long time = 0;
			if (startTime != -1) {
				time = millisToSeconds(getPlayClock().getElapsed()) - startTime;
			}
			playItemLog.setPlayTime(StringUtils2.longToString(time));
			
			playItemLog.setStartTime(StringUtils2.longToString(System.currentTimeMillis()));
			
			Logger.log(playItemLog);

			LogManager.d("VideoPlayFlow", "send breakoff, msg:" + playItemLog.getMsg());
		}
	}

	/**
	 * Watched seconds are clock seconds minus startTime (95400 ms with a start at 3 gives 92), or
	 * 0 if playback never started. Mode 0 closes the quality session first. A started item then
	 * logs vclose or videoends and calls onEnd. The listener hears the message in every case, and
	 * reset runs last, which leaves playState at END.
	 */
	public void onVideoStop(PlayItem playItem, boolean manually, int breakPoints) {
		if (!isStateTrackerReady()) {
			return;
		}

		LogManager.d("VideoPlayFlow", "onStop, state:" + playState);
		playState = PlayState.END;
		pauseBufferMonitor();
		long elapse = getPlayClock().takeElapsed();
		if (startTime != -1) {
			playDuration = millisToSeconds(elapse) - startTime;
		} else {
			playDuration = 0;
		}

		String msg = manually ? "vclose" : "videoends";
		
		if (playMode == 0) {
			sendBufferEndLog(playDuration, breakPoints);
		}
		
		boolean should = shouldSendLog(playMode, false);
		if (should && hasStarted) {
			playItemLog = playItem.toLogItem();
			playItemLog.setPlayId(playId);
			playItemLog.setMsg(msg);
			playItemLog.setPlayTime(StringUtils2.longToString(playDuration));
			playItemLog.setStartTime(StringUtils2.longToString(System.currentTimeMillis()));
			Logger.log(playItemLog);

			if (playCallback != null) {
				playCallback.onEnd(videoSource, (int) playDuration, manually);
			}
			LogManager.d("VideoPlayFlow", "send play end, vid:" + playItem.vid + ", msg:" + playItemLog.getMsg());
		}
		notifyStatusListener(msg, (int) playDuration);
		reset();
	}

	public void setLogEnabled(boolean enabled) {
		logEnabled = enabled;
	}
	
    /**
     * Works like a pause but also applies from PAUSE itself, and it sets pendingFlush. BUFFER is
     * saved as BUFFER and the other two states as PLAYING, so onLoad resumes a paused item as
     * playing.
     */
    public void onEnterBackground() {
        LogManager.d("VideoPlayFlow", "onBackGround");
        if (!isStateTrackerReady()) {
            return;
        }

        if (playState == PlayState.PLAYING || playState == PlayState.BUFFER
                || playState == PlayState.PAUSE) {
            if (playState == PlayState.BUFFER) {
                stateBeforePause = PlayState.BUFFER;
            } else {
                stateBeforePause = PlayState.PLAYING;
            }

            playState = PlayState.PAUSE;
            pauseBufferMonitor();
            getPlayClock().stop();
            setPendingFlush(true);
        }
    }
	
	/**
	 * Read-and-clear: only the first call after going to background returns true.
	 */
	public boolean consumePendingFlush() {
		boolean desc = pendingFlush;
		if (desc) {
			setPendingFlush(false);
		}
		return desc;
	}

	/**
	 * playState, playSession, backgroundTime and the callbacks are left as they are.
	 */
	public void reset() {
		LogManager.d("VideoPlayFlow", "destory");
		vid = -1;
		startTime = -1;
		playDuration = 0;
		playItemLog = null;
		videoSource = null;
		playId = "";
		playMode = 0;
		hasStarted = false;
		stateBeforePause = PlayState.STOP;
		setPendingFlush(false);
		stateTracker.clear();
	}
	
	/**
	 * Acts only when the session's result has code digit 4 or 6. It flushes the result with the
	 * background seconds: a mark at 10000 and a current time of 25500 give "15", while no mark or
	 * an earlier current time gives 0. It then clears the result and the mark.
	 */
	public void onForeground() {
	    if (playSession != null && playSession.resultInfo != null) {
	        PlayResultInfo resultInfo = playSession.resultInfo;
	        if (resultInfo != null && resultInfo.hasErrorCode()) {
	            long bgTime = 0;
	            
	            if (backgroundTime != 0) {
	                long curTime = TimerRegistry.now();
	                if (curTime - backgroundTime >= 0) {
	                    bgTime = millisToSeconds(curTime - backgroundTime);
	                }
	            }
	            
	            playSession.flushResult(resultInfo.resultString, resultInfo.detail, StringUtils2.longToString(bgTime), true);
	            playSession.resultInfo = null;
	            backgroundTime = 0;
	        }
	    }
	}
	
	public void markBackgroundTime() {
	    backgroundTime = TimerRegistry.now();
	}
	
	public boolean isLogEnabled() {
		return logEnabled;
	}
}
