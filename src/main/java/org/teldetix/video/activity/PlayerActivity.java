package org.teldetix.video.activity;

import android.support.v4.app.FragmentActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;

import hessian._A;
import hessian._T;

import org.teldetix.video.player.VideoPlayer;
import org.velreren.android.corejar.model.PlayExtraObject;
import org.velreren.android.corejar.utils.ResourcesTool;

/**
 * 旧版播放页：承载 VideoPlayer 及其横竖屏面板（反射区的 ViewPager 用 support FragmentManager），生命周期交给 VideoPlayer。
 * 播放对象来自 EXTRA_NAME_FORSTATISTICS，或由 album_id / tv_id 组成（统计数组为空的四项）。
 */
public class PlayerActivity extends FragmentActivity {
	protected VideoPlayer mVideoPlayer;

	protected VideoPlayer createVideoPlayer() {
		return VideoPlayer.getInstance();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(ResourcesTool.getResourceIdForLayout("main_play"));
		mVideoPlayer = createVideoPlayer();
		mVideoPlayer.eObj = parseIntent(getIntent());
		mVideoPlayer.setCurRateType(getIntent().getIntExtra("EXTRA_NAME_CODE_RATE", 0));
		mVideoPlayer.initVideoPlayer(this, getApplicationContext());
	}

	protected PlayExtraObject parseIntent(Intent intent) {
		Object extra = intent.getSerializableExtra("EXTRA_NAME_FORSTATISTICS");
		if (extra instanceof PlayExtraObject)
			return (PlayExtraObject) extra;
		PlayExtraObject eObj = new PlayExtraObject();
		// the statistics slots that the panels and the agent read and fill
		eObj.setForStatistics(new Object[4]);
		String albumId = intent.getStringExtra("album_id");
		if (albumId != null) {
			_A a = new _A();
			a._id = albumId;
			eObj.setA(a);
		}
		String tvId = intent.getStringExtra("tv_id");
		if (tvId != null) {
			_T t = new _T();
			t._id = tvId;
			eObj.setT(t);
		}
		return eObj;
	}

	@Override
	protected void onResume() {
		super.onResume();
		mVideoPlayer.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mVideoPlayer.onPause();
	}

	@Override
	protected void onDestroy() {
		mVideoPlayer.onDestory();
		super.onDestroy();
	}

	/** Touches no view takes (the video area; the bars and the tabs below take their own) go to the current panel: a tap shows or hides it, a drag changes volume, brightness or the position. */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return mVideoPlayer.getPanelController().onTouch(event);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// true: back right after the start (or from a state that leaves at once) closes the page here
			if (mVideoPlayer.keyBackMethod())
				finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
