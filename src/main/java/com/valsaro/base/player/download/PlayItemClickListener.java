/*
 * Starts offline playback of a tapped completed task. It records the sid, gathers bundles for all
 * completed tasks sharing that sid, and finds the tapped task's position by vid. It then sends
 * them in a play intent together with the app key and keyword.
 */
package com.valsaro.base.player.download;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.valsaro.sdk.download.DownloadInfo;

import java.util.ArrayList;

class PlayItemClickListener implements AdapterView.OnItemClickListener {
	final DownloadListActivity activity;

	PlayItemClickListener(DownloadListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// 点击指定的项，使用离线播放
		final DownloadInfo item = (DownloadInfo) parent.getItemAtPosition(position);
		if (item != null) {
			activity.mCurrentPlaySid = item.getSid();

			// 构造播放的Intent
			Intent play = new Intent("sohu.intent.action.PLAY");
			ArrayList<Bundle> items = activity.getBundleBySid(item.getSid());
			// When no bundle's vid matches, the player starts at position 0.
			int pos = activity.getPosition(item.getVid(), items);

			play.putExtra("extra_position", pos);
			play.putParcelableArrayListExtra("extra_item_list", items);
			play.putExtra("extra_type", 4);
			play.putExtra("extra_app_key", "test_asfdfljw;ekjr!wklvlk");
			play.putExtra("extra_keyword", "KTEST");
			activity.startActivity(play);
		}
	}
}
