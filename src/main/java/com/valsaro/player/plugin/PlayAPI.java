/*
 * Starts an external player through an implicit Intent whose extras describe the videos, and
 * relays that player's end and interrupt broadcasts to a caller's listener. The single-video play
 * flattens one VideoInfo into top-level extras. The list play sends each video as a Bundle in a
 * parcelable list. One static PlayReceiver is shared by all callers: registerPlayListener swaps
 * its listener and registers it for both actions, and unregisterPlayListener removes it.
 * convert(Bundle) is the inverse of convert(VideoInfo), and PlayReceiver uses it to rebuild videos
 * from broadcast extras.
 */
package com.valsaro.player.plugin;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public final class PlayAPI {

	/**
	 * 播放单个视频
	 * @param context
	 * @param video
	 * @param appKey 注册到搜狐视频开发者平台后的appkey
	 * @param subPartner 合作者ID
	 */
	public static final boolean play(Context context, VideoInfo video, String appKey, int subPartner) {
		// A true result only means the Intent was handed to startActivity.
		if (context == null || video == null) {
			return false;
		}
		Intent intent = new Intent("sohu.intent.action.PLAY");
		// putExtras copies the bundle's keys to the top level, so here extra_type is the video's
		// own type.
		intent.putExtras(convert(video));
		intent.putExtra("extra_app_key", appKey);
		intent.putExtra("extra_sub_partner", subPartner);
		context.startActivity(intent);
		return true;
	}


	/**
	 * 播放视频列表
	 * @param context
	 * @param videos
	 * @param appKey 注册到搜狐视频开发者平台后的appkey
	 * @param subPartner 合作者ID
	 */
	public static final boolean play(Context context, List<VideoInfo> videos, String appKey, int subPartner) {
		if (context == null || videos == null || videos.size() <= 0) {
			return false;
		}

		Intent intent = new Intent("sohu.intent.action.PLAY");
		// The list form puts 4 under extra_type at the top level, where the single form puts the
		// video's type.
		intent.putExtra("extra_type", 4);
		intent.putParcelableArrayListExtra("extra_item_list", convert(videos));
		intent.putExtra("extra_app_key", appKey);
		intent.putExtra("extra_sub_partner", subPartner);
		context.startActivity(intent);
		return true;
	}


	/**
	 * 播放状态通知
	 */
	private static PlayReceiver mReceiver = null;


	/**
	 * 播放状态监听注册
	 * @param listener
	 */
	public static final void registerPlayListener(Context context, IPlayListener listener) {
		// Created once and reused. Each call overwrites the listener, so only the latest one is
		// notified, and it registers again with the given context.
		if (mReceiver == null) {
			mReceiver = new PlayReceiver();
		}
		mReceiver.setPlayListener(listener);
		IntentFilter filter = new IntentFilter("sohu.intent.action.PLAY_END");
		filter.addAction("sohu.intent.action.PLAY_INTERRUPT");
		context.registerReceiver(mReceiver, filter);

	}


	/**
	 * 播放状态监听取消注册
	 */
	public static final void unregisterPlayListener(Context context) {
		// Must follow registerPlayListener on the same context; Android throws
		// IllegalArgumentException for a receiver not registered there. The listener reference
		// stays set.
		context.unregisterReceiver(mReceiver);
	}

	/**
	 * 将VideoInfo类转换成Bundle类
	 * @param video
	 */
	private static Bundle convert(VideoInfo video) {
		// Every key written here must match the key read in convert(Bundle), or the round trip
		// loses that field.
		Bundle bundle = new Bundle();
		bundle.putString("extra_id", video.getId());
		bundle.putString("extra_poster", video.getPoster());
		bundle.putInt("extra_start_position", video.getStartPosition());
		bundle.putString("extra_summary", video.getSummary());
		bundle.putString("extra_title", video.getTitle());
		bundle.putString("extra_uri", video.getUri());
		bundle.putInt("extra_type", video.getType());
		bundle.putLong("extra_sid", video.getSid());
		bundle.putLong("extra_vid", video.getVid());
		bundle.putInt("extra_tvid", video.getTvId());
		bundle.putLong("extra_task_id", video.getTaskId());
		bundle.putString("extra_keyword", video.getKeyword());
		return bundle;
	}

	/**
	 * 将Bundle类转换成VideoInfo类
	 * @param bundle
	 */
	static VideoInfo convert(Bundle bundle) {
		// Keys absent from the bundle come back as Bundle defaults: null for strings and 0 for
		// numbers.
		VideoInfo video = new VideoInfo();
		video.setId(bundle.getString("extra_id"));
		video.setPoster(bundle.getString("extra_poster"));
		video.setStartPosition(bundle.getInt("extra_start_position"));
		video.setSummary(bundle.getString("extra_summary"));
		video.setTitle(bundle.getString("extra_title"));
		video.setUri(bundle.getString("extra_uri"));
		video.setType(bundle.getInt("extra_type"));
		video.setSid(bundle.getLong("extra_sid"));
		video.setVid(bundle.getLong("extra_vid"));
		video.setTvId(bundle.getInt("extra_tvid"));
		video.setTaskId(bundle.getLong("extra_task_id"));
		video.setKeyword(bundle.getString("extra_keyword"));
		return video;
	}

	/**
	 * 将VideoInfo列表转换成Bundle列表
	 * @param videos
	 */
	private static ArrayList<? extends Parcelable> convert(List<VideoInfo> videos) {
		// One Bundle per video, in list order, typed to fit putParcelableArrayListExtra.
		ArrayList<Bundle> bundles = new ArrayList<Bundle>();

		for (VideoInfo video : videos) {
			bundles.add(convert(video));
		}

		return bundles;
	}
}
