/*
 * Chooses the next video when one ends and records where the current video sits in its source
 * lists, sharing state through PlaybackSession's source kind and max count. playNext tries
 * episodes, then the around-video card (ShowCache), then the guess-you-like card
 * (ContentSourceCache). Each step runs only while the kind is UNKOWN or its own, and a step that
 * finds nothing in its own source moves the kind on with a count of 0. A found item becomes _A/_T
 * ids on VideoPlayer's shared playExtra and is posted to VideoPlayer's handler as message 4105.
 * updatePlayIndex goes the other way, storing the playing video's 1-based position.
 */
package org.teldetix.video.card;

import android.text.TextUtils;

import hessian._A;
import hessian._B;
import hessian._T;

import java.util.List;

import org.teldetix.video.eventbus.PlayIdUtils;
import org.teldetix.video.playback2.PlayInfoManager;
import org.teldetix.video.playback2.PlaybackSession;
import org.teldetix.video.playback2.PlaySourceType;
import org.teldetix.video.playback2.VideoPlayer;
import org.velreren.android.corejar.model.PlayExtraObject;
import org.velreren.android.corejar.PlayerDataCache;
import org.velreren.android.corejar.QYVideoLib;
import org.velreren.android.corejar.debug.AppLog;
import org.velreren.basecore.utils.StringUtils;

public class PlayerLogic {
	private final String logTag = "PlayerLogic";

	PlayerLogic() {
	}

	/**
	 * Checked under the class lock. LogicHolder already builds the instance eagerly, so the null
	 * branch runs only if that package-visible, non-final field was set to null.
	 */
	public synchronized static PlayerLogic getInstance() {
		if (LogicHolder.instance == null) {
			LogicHolder.instance = new PlayerLogic();
		}
		return LogicHolder.instance;

	}

	/**
	 * @param _a
	 * @param _t
	 * @return true album not download
	 *         false album downloaded
	 */
	private boolean isAlbumMissing(_A _a, _T _t) {
		// A null album means there is nothing to check, so the result is false. A missing or empty
		// tv id is treated as "0", and the whole album is then looked up with hasDownload; any
		// other tv id is looked up as an album/tv pair with hasDownloadItem. Example: album "A1"
		// with tv "0" and no download of A1 gives true.
		if (_a != null) {
			String a = _a._id;
			String t = "0";
			if (_t != null) {
				t = StringUtils.isEmpty(_t._id) ? "0" : _t._id;
			}

			if ("0".equals(t)) {
				if (!PlayerDataCache.getInstance().hasDownload(a)) {
					return true;
				}
			} else {
				if (!PlayerDataCache.getInstance().hasDownloadItem(a, t)) {
					return true;
				}
			}

		}

		return false;
	}

	/**
	 * @Description 播放选集中的视频<br>
	 * @param bItem
	 * @return true 已发送播放消息，false 没有可播放的视频
	 */
	private boolean playItem(_B bItem) {
		// Assumes click_event.data is set whenever click_event is. A tv id that is empty or "0"
		// leaves t null, so only the album is played and isAlbumMissing checks the whole album.
		if (bItem != null && bItem.click_event != null) {
			_A a = new _A();
			a._id = bItem.click_event.data.album_id;
			_T t = null;
			if (!TextUtils.isEmpty(bItem.click_event.data.tv_id) && !"0".equals(bItem.click_event.data.tv_id)) {
				t = new _T();
				t._id = bItem.click_event.data.tv_id;
				t.albumid = bItem.click_event.data.album_id;
			}
			AppLog.log("qiyippsplay", logTag, "从选集里面播放下一集播放的视频");

			boolean isMissing = false;
			// The missing flag is worked out only when playExtra already carries a D object, the
			// same test isPlayingOffline uses; otherwise 0 is sent.
			if (!VideoPlayer.getInstance().playExtra.ifNullDObject()) {
				isMissing = isAlbumMissing(a, t);
			}

			VideoPlayer.getInstance().playExtra.setA(a);
			VideoPlayer.getInstance().playExtra.setT(t);
			// playExtra is filled before posting because the message carries that same object.
			// arg1 4279 marks this path and arg2 is the missing flag. The method returns true once
			// a message is posted, whether or not the video is downloaded.
			VideoPlayer.getInstance().handler.obtainMessage(4105, 4279, isMissing?1:0, VideoPlayer.getInstance().playExtra).sendToTarget();
			return true;
		}
		return false;
	}

	/**
	 * @Description 判断数据是否准备好<br>
	 * @param cachePanel
	 * @return true 准备好了,false 数据还没有准备好
	 */
	private boolean isDataReady(CardPanel cachePanel) {
		return cachePanel.isCardReady();
	}

	/**
	 * @Description 查找下一集要播放的视频<br>
	 * @param playItem
	 * @return 找到的视频，没有找到时为 null
	 */
	private _B findNextItem(CardPanel playItem) {
		// 判断数据是否初始化
		if (playItem.getCard() != null
				&& !StringUtils.isEmptyList(playItem.getCard().albumItems)
				&& playItem.getCard().albumItems.size() > PlaybackSession.getInstance().getPendingIndex()) {
			// The pending index is used as a 0-based position. With 3 items, index 2 picks the
			// last one, and index 3 fails the size test and returns null. A non-_B item at that
			// slot also gives null.
			Object albumItem = playItem.getCard().albumItems.get(PlaybackSession.getInstance().getPendingIndex());
			if (albumItem instanceof _B) {
				_B bItem = (_B) albumItem;
				AppLog.log("qiyippsplay", logTag, "寻找到下一集播放的视频");
				return bItem;
			}

		}

		return null;
	}

	/**
	 * @Description 从选集里面播放下一集<br>
	 * @return true 已切换到下一集
	 */
	private boolean tryNextEpisode() {
		boolean isNextChanged = false;
		// Runs only when no source is fixed yet or episodes are the current source. The next
		// episode is looked up from the global context plus the current video and target ids.
		if (PlaybackSession.getInstance().getSourceKind() == PlaySourceType.UNKOWN
				|| PlaybackSession.getInstance().getSourceKind() == PlaySourceType.EPISODE) {
			String a = PlayInfoManager.getInstance().getVideoId();
			String t = PlayInfoManager.getInstance().getTargetId();
			_B next = EpisodeCache.getInstance().findEpisode(QYVideoLib.s_globalContext, a, t);
			isNextChanged = playItem(next);
			// On success the source is pinned to EPISODE and the max count becomes pending index +
			// 1, so pending 4 gives 5. On failure, an EPISODE source falls through to ARROUNDVIDEO
			// with count 0, so the next step in playNext runs in the same call. An UNKOWN source
			// stays UNKOWN, so the later steps still run.
			if (isNextChanged) {
				PlaybackSession.getInstance().setSourceKind(PlaySourceType.EPISODE);
				PlaybackSession.getInstance().setMaxCount(PlaybackSession.getInstance().getPendingIndex() + 1);
			} else if (PlaybackSession.getInstance().getSourceKind() == PlaySourceType.EPISODE) {
				PlaybackSession.getInstance().setSourceKind(PlaySourceType.ARROUNDVIDEO);
				PlaybackSession.getInstance().setMaxCount(0);
			}
		}
		return isNextChanged;
	}

	/**
	 * @Description 从周边视频里面播放下一集<br>
	 * @return true 已切换到下一集
	 */
	private boolean tryNextAroundVideo() {
		// 从周边视频里面播放下一集
		boolean isNextChanged = false;
		// Uses the same gate and item-to-ids steps as playItem, but the item comes from the
		// around-video card at the pending index and the message carries 4276.
		if (PlaybackSession.getInstance().getSourceKind() == PlaySourceType.UNKOWN
				|| PlaybackSession.getInstance().getSourceKind() == PlaySourceType.ARROUNDVIDEO) {
			_B aroundItem = findAroundNextItem();
			if (aroundItem != null && aroundItem.click_event != null) {
				_A a = new _A();
				a._id = aroundItem.click_event.data.album_id;
				_T t = null;
				if (!TextUtils.isEmpty(aroundItem.click_event.data.tv_id) && !"0".equals(aroundItem.click_event.data.tv_id)) {
					t = new _T();
					t._id = aroundItem.click_event.data.tv_id;
					t.albumid = aroundItem.click_event.data.album_id;
				}
				AppLog.log("qiyippsplay", logTag, "从周边视频里面播放下一集播放的视频");

				boolean isMissing = false;
				if (!VideoPlayer.getInstance().playExtra.ifNullDObject()) {
					isMissing = isAlbumMissing(a, t);
				}

				VideoPlayer.getInstance().playExtra.setA(a);
				VideoPlayer.getInstance().playExtra.setT(t);
				VideoPlayer.getInstance().handler.obtainMessage(4105, 4276, isMissing?1:0, VideoPlayer.getInstance().playExtra).sendToTarget();
				isNextChanged = true;
			}
			// On failure an ARROUNDVIDEO source hands over to GUESSYOULIKE with count 0, which
			// lets tryNextGuessYouLike run straight after it in playNext.
			if (isNextChanged) {
				PlaybackSession.getInstance().setSourceKind(PlaySourceType.ARROUNDVIDEO);
				PlaybackSession.getInstance().setMaxCount(PlaybackSession.getInstance().getPendingIndex() + 1);
			} else if (PlaybackSession.getInstance().getSourceKind() == PlaySourceType.ARROUNDVIDEO) {
				PlaybackSession.getInstance().setSourceKind(PlaySourceType.GUESSYOULIKE);
				PlaybackSession.getInstance().setMaxCount(0);
			}
		}
		return isNextChanged;
	}

	/**
	 * @Description 从猜你喜欢里面播放下一集<br>
	 * @return true 已切换到下一集
	 */
	private boolean tryNextGuessYouLike() {
		// 从猜你喜欢里面播放下一集
		boolean isNextChanged = false;
		if (PlaybackSession.getInstance().getSourceKind() == PlaySourceType.UNKOWN
				|| PlaybackSession.getInstance().getSourceKind() == PlaySourceType.GUESSYOULIKE) {
			_B guessItem = findGuessNextItem();
			if (guessItem != null && guessItem.click_event != null) {
				_A a = new _A();
				a._id = guessItem.click_event.data.album_id;
				_T t = null;
				if (!TextUtils.isEmpty(guessItem.click_event.data.tv_id) && !"0".equals(guessItem.click_event.data.tv_id)) {
					t = new _T();
					t._id = guessItem.click_event.data.tv_id;
					t.albumid = guessItem.click_event.data.album_id;
				}
				AppLog.log("qiyippsplay", logTag, "从猜你喜欢视频中播放下一集需要播放的视频");

				boolean isMissing = false;
				if (!VideoPlayer.getInstance().playExtra.ifNullDObject()) {
					isMissing = isAlbumMissing(a, t);
				}

				VideoPlayer.getInstance().playExtra.setA(a);
				VideoPlayer.getInstance().playExtra.setT(t);
				// 消息来源取决于猜你喜欢数据的类型
				int source = ContentSourceCache.getInstance().isLocalContent() ? 4277
						: ContentSourceCache.getInstance().isOnlineContent() ? 4278 : 4277;
				// arg1 is 4277 for local content, 4278 for online content, and 4277 when neither
				// test holds. Local is tested first, so data that passes both tests gets 4277.
				VideoPlayer.getInstance().handler.obtainMessage(4105, source, isMissing?1:0, VideoPlayer.getInstance().playExtra).sendToTarget();
				isNextChanged = true;
			}

			if (isNextChanged) {
				PlaybackSession.getInstance().setSourceKind(PlaySourceType.GUESSYOULIKE);
				PlaybackSession.getInstance().setMaxCount(PlaybackSession.getInstance().getPendingIndex() + 1);
			} else {
				// Guess-you-like is the last source, so any failure here, including one started
				// from UNKOWN, resets the kind to UNKOWN with count 0, and the next playNext
				// starts again from episodes.
				PlaybackSession.getInstance().setSourceKind(PlaySourceType.UNKOWN);
				PlaybackSession.getInstance().setMaxCount(0);
			}
		}
		return isNextChanged;

	}

	/**
	 * @Description 从本地选集里面播放下一集<br>
	 * @return true 已切换到下一集
	 */
	private boolean tryNextFromEpisodes() {
		// Reached only through playNextEpisode, not playNext. Items come from the local episode
		// list, the missing flag is never computed and arg2 is always 0. A failure resets the kind
		// to UNKOWN instead of moving on to another source.
		boolean isNextChanged = false;
		if (PlaybackSession.getInstance().getSourceKind() == PlaySourceType.UNKOWN
				|| PlaybackSession.getInstance().getSourceKind() == PlaySourceType.EPISODE) {
			_B episodeItem = findEpisodeNextItem();
			if (episodeItem != null && episodeItem.click_event != null) {
				_A a = new _A();
				a._id = episodeItem.click_event.data.album_id;
				_T t = null;
				if (!TextUtils.isEmpty(episodeItem.click_event.data.tv_id) && !"0".equals(episodeItem.click_event.data.tv_id)) {
					t = new _T();
					t._id = episodeItem.click_event.data.tv_id;
					t.albumid = episodeItem.click_event.data.album_id;
				}
				AppLog.log("qiyippsplay", logTag, "从猜你喜欢视频中播放下一集需要播放的视频");

				VideoPlayer.getInstance().playExtra.setA(a);
				VideoPlayer.getInstance().playExtra.setT(t);
				VideoPlayer.getInstance().handler.obtainMessage(4105, 4279, 0, VideoPlayer.getInstance().playExtra).sendToTarget();
				isNextChanged = true;
			}
			if (isNextChanged) {
				PlaybackSession.getInstance().setSourceKind(PlaySourceType.EPISODE);
				PlaybackSession.getInstance().setMaxCount(PlaybackSession.getInstance().getPendingIndex() + 1);
			} else {
				PlaybackSession.getInstance().setSourceKind(PlaySourceType.UNKOWN);
				PlaybackSession.getInstance().setMaxCount(0);
			}
		}
		return isNextChanged;
	}

	/**
	 * @Description 根据当前播放的视频更新本地选集中的播放索引<br>
	 */
	private void updateEpisodeIndex() {
		// Does nothing without local episodes. Null or empty album and tv ids become "" before
		// PlayIdUtils.matchClickEvent compares them with each item.
		if (LocalEpisodeCache.getInstance().hasLocalEpisodes()) {
			String albumId = (VideoPlayer.getInstance().playExtra.ifNullAObject()) ? ""
					: VideoPlayer.getInstance().playExtra.getA()._id;
			String tvId = (VideoPlayer.getInstance().playExtra.ifNullTObject()) ? ""
					: VideoPlayer.getInstance().playExtra.getT()._id;
			albumId = TextUtils.isEmpty(albumId) ? "" : albumId;
			tvId = TextUtils.isEmpty(tvId) ? "" : tvId;
			// Positions are 1-based and count every slot, non-_B ones included. The loop does not
			// stop on a match, so the last matching item decides the count: matches at slots 2 and
			// 5 leave the max count at 5.
			int index = 1;
			List<_B> columns = LocalEpisodeCache.getInstance().getCard().episodes;
			for (Object object : columns) {
				if (object instanceof _B) {
					_B item = (_B) object;
					boolean isSameVideo = PlayIdUtils.matchClickEvent(item, albumId, tvId);
					if (isSameVideo) {
						PlaybackSession.getInstance().setMaxCount(index);
					}
				}
				index = index + 1;
			}
		}
	}

	/**
	 * @Description 在选集中查找视频的播放索引<br>
	 * @param a
	 * @param t
	 * @return 从 1 开始的索引，没有找到时为 -1
	 */
	public int findEpisodeIndex(String a, String t) {
		// Returns -1 when the episode panel is not ready, when getAllEpisodes(true) gives null, or
		// when nothing matches. Null items and items without a click event still take up a
		// position, so with entries [null, X] a match on X returns 2.
		int index = -1;
		boolean isDataReady = isDataReady(EpisodeCache.getInstance());
		int pos = 0;
		if (isDataReady) {
			List<_B> first = EpisodeCache.getInstance().getAllEpisodes(true);
			if (first != null) {
				index = 1;
				for (pos = 0; pos < first.size(); pos++) {
					_B item = first.get(pos);
					if (item != null && item.click_event != null) {
						boolean isSameVideo = PlayIdUtils.isSameVideo(a, item.click_event.data.album_id, t,
								item.click_event.data.tv_id);
						if (isSameVideo) {
							AppLog.log("qiyippsplay", logTag, "获选集取播放索引 index = " + index);
							return index;
						}
					}
					index = index + 1;
				}
			}
		}

		return -1;
	}

	/**
	 * @Description 在本地选集中查找视频的播放索引<br>
	 * @param a
	 * @param t
	 * @return 从 1 开始的索引，没有找到时为 -1
	 */
	public int findPlayIndex(String a, String t) {
		// Unlike findEpisodeIndex, there is no readiness check beyond hasLocalEpisodes. Positions
		// still count every slot, non-_B ones included, and the first match wins.
		int index = 1;

		{
			AppLog.debug("cqx0204", "revisePlayIndexForEpisode" + (LocalEpisodeCache.getInstance().getCard() == null));
			if (LocalEpisodeCache.getInstance().hasLocalEpisodes()) {
				List<_B> columns = LocalEpisodeCache.getInstance().getLocalEpisodes();
				for (Object object : columns) {
					if (object instanceof _B) {
						_B item = (_B) object;
						if (item.click_event != null) {
							boolean isSameVideo = PlayIdUtils.isSameVideo(a, item.click_event.data.album_id, t,
									item.click_event.data.tv_id);
							if (isSameVideo) {
								AppLog.log("qiyippsplay", logTag, "获选集取播放索引 index = " + index);
								return index;
							}
						}

					}
					index = index + 1;

				}
			}
		}

		return -1;
	}

	/**
	 * @Description 播放下一集<br>
	 * @return true 已切换到下一集
	 */
	public boolean playNext() {
		// The short-circuit order matters. A later source is tried only when the earlier ones
		// returned false, and a failing step may already have moved the source kind on for the
		// next one.
		return tryNextEpisode() || tryNextAroundVideo() || tryNextGuessYouLike();
	}

	/**
	 * @Description 在周边视频中查找视频的播放索引<br>
	 * @param a
	 * @param t
	 * @return 从 1 开始的索引，没有找到时为 -1
	 */
	public int findAroundVideoIndex(String a, String t) {
		// 判断数据是否初始化
		if (isDataReady(ShowCache.getInstance())) {
			// Runs only when the around-video panel reports ready; otherwise the result is -1. The
			// first match wins, and skipped non-_B items still advance the 1-based position.
			int index = 1;
			for (Object albumItem : ShowCache.getInstance().getCard().albumItems) {
				if (albumItem instanceof _B) {
					_B bItem = (_B) albumItem;
					if (bItem != null && bItem.click_event != null) {
						boolean isSameVideo = PlayIdUtils.isSameVideo(a, bItem.click_event.data.album_id, t,
								bItem.click_event.data.tv_id);
						if (isSameVideo) {
							AppLog.log("qiyippsplay", logTag, "获选集取播放索引 index = " + index);
							return index;
						}
					}
				}
				index = index + 1;
			}
		}
		return -1;
	}

	/**
	 * @Description 从本地选集里面播放下一集<br>
	 * @return true 已切换到下一集
	 */
	public boolean playNextEpisode() {
		return tryNextFromEpisodes();
	}

	/**
	 * @Description 在猜你喜欢中查找视频的播放索引<br>
	 * @param a
	 * @param t
	 * @return 从 1 开始的索引，没有找到时为 -1
	 */
	public int findGuessIndex(String a, String t) {
		// 判断数据是否初始化
		if (isDataReady(ContentSourceCache.getInstance())) {
			int index = 1;
			// Follows the same rules as findAroundVideoIndex, over the guess-you-like panel's
			// album items.
			for (Object albumItem : ContentSourceCache.getInstance().getCard().albumItems) {
				if (albumItem instanceof _B) {
					_B bItem = (_B) albumItem;
					if (bItem != null && bItem.click_event != null) {
						boolean isSameVideo = PlayIdUtils.isSameVideo(a, bItem.click_event.data.album_id, t,
								bItem.click_event.data.tv_id);
						if (isSameVideo) {
							AppLog.log("qiyippsplay", logTag, "获选集取播放索引 index = " + index);
							return index;
						}
					}
				}
				index = index + 1;
			}
		}
		return -1;
	}

	/**
	 * @Description 查找下一集要播放的视频<br>
	 * @return 找到的视频，没有找到时为 null
	 */
	public _B findAroundNextItem() {
		AppLog.log("qiyippsplay", logTag, "从周边视频里面寻找下一集播放的视频");
		return findNextItem(ShowCache.getInstance());
	}

	/**
	 * @Description 查找下一集要播放的视频<br>
	 * @return 找到的视频，没有找到时为 null
	 */
	public _B findGuessNextItem() {
		AppLog.log("qiyippsplay", logTag, "从猜你喜欢里面寻找下一集播放的视频");
		return findNextItem(ContentSourceCache.getInstance());
	}

	/**
	 * @Description 重新记录播放索引<br>
	 */
	public synchronized void updatePlayIndex() {
		
		// Ids come from the current playExtra. A missing A or T object, or a null id, becomes "",
		// so the lookups never see null.
		String a = (VideoPlayer.getInstance().playExtra.ifNullAObject()) ? ""
				: VideoPlayer.getInstance().playExtra.getA()._id;
		String t = (VideoPlayer.getInstance().playExtra.ifNullTObject()) ? ""
				: VideoPlayer.getInstance().playExtra.getT()._id;
		a = TextUtils.isEmpty(a)?"":a;
		t = TextUtils.isEmpty(t)?"":t;
		// Lists are searched in the order playNext uses, then the local episode list. The first
		// hit sets the source kind and stores its 1-based position as the max count. If no list
		// holds the video, only the count is reset to 0 and the kind is left as it was.
		int index = findEpisodeIndex(a, t);
		if (index >= 0) {
			PlaybackSession.getInstance().setSourceKind(PlaySourceType.EPISODE);
			PlaybackSession.getInstance().setMaxCount(index);
		} else {
			index = findAroundVideoIndex(a, t);
			if (index >= 0) {
				PlaybackSession.getInstance().setSourceKind(PlaySourceType.ARROUNDVIDEO);
				PlaybackSession.getInstance().setMaxCount(index);
			} else {
				index = findGuessIndex(a, t);
				if (index >= 0) {
					PlaybackSession.getInstance().setSourceKind(PlaySourceType.GUESSYOULIKE);
					PlaybackSession.getInstance().setMaxCount(index);
				} else {
					index = findPlayIndex(a, t);
					if (index >= 0) {
						PlaybackSession.getInstance().setSourceKind(PlaySourceType.EPISODE);
						PlaybackSession.getInstance().setMaxCount(index);
					} else {
						PlaybackSession.getInstance().setMaxCount(0);
					}
				}
			}
		}
	}

	/**
	 * @Description 查找下一集要播放的视频<br>
	 * @return 找到的视频，没有找到时为 null
	 */
	public _B findEpisodeNextItem() {
		String a = PlayInfoManager.getInstance().getVideoId();
		String t = PlayInfoManager.getInstance().getTargetId();
		
		
		// The local list is loaded for the current video id before it is queried. While no source
		// is fixed, the max count is first rebuilt from the playing video's position, and only
		// then does the lookup run.
		LocalEpisodeCache.getInstance().loadLocalEpisodes(a);
		if (LocalEpisodeCache.getInstance().hasLocalEpisodes()) {
			if (PlaybackSession.getInstance().getSourceKind() == PlaySourceType.UNKOWN) {
				updateEpisodeIndex();
			}
			Object albumItem = LocalEpisodeCache.getInstance().findLocalEpisode(a, t);
			
			if (albumItem instanceof _B) {
				_B bItem = (_B) albumItem;
				AppLog.log("qiyippsplay", logTag, "从选集里面获取到下一集播放的视频");
				return bItem;
			}

		}

		return null;
	}

	/**
	 * True while the current video was picked from a list (episodes, around videos, guess-you-like).
	 */
	public boolean isPlayingList() {
		// Any kind other than UNKOWN counts here, including the fall-through kinds that
		// tryNextEpisode and tryNextAroundVideo set with a count of 0 when their list ran out.
		return PlaybackSession.getInstance().getSourceKind() != PlaySourceType.UNKOWN;
	}

	/**
	 * True while a downloaded copy plays.
	 */
	public boolean isPlayingOffline() {
		PlayExtraObject extra = VideoPlayer.getInstance().playExtra;
		// A non-null playExtra holding a D object counts as offline; the same D-object test gates
		// the missing-download check before a next video is posted.
		return extra != null && !extra.ifNullDObject();
	}

	/**
	 * Play data waited for the album; now that it is in, the play index is found.
	 */
	public void notifyDataReady() {
		// Marks the session's play data status as 1 first, then rebuilds the source kind and max
		// count from the current video.
		PlaybackSession.getInstance().setPlayDataStatus(1);
		updatePlayIndex();
	}
}
