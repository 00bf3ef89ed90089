/*
 * Shows the player's prompts and drives the decoder plugin upgrade. checkNetworkBeforePlay uses
 * the network type to decide whether to warn, upgrade at once or ask first. checkPluginAndUpgrade
 * then either loads app init data or calls upgradeDecoderPlugin, which shows a progress dialog
 * while CoreLoader downloads. The other methods build error, address, download-complete and
 * offline dialogs from string resources looked up by name, and each dialog gets its own click
 * listener holding this manager.
 */
package org.teldetix.video.playback2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import org.teldetix.video.external.PlayErrorMessages;
import org.teldetix.video.external.PromptDialogs;
import org.velreren.android.corejar.QYVideoLib;
import org.velreren.android.corejar.thread.impl.IfaceInitAppTask;
import org.velreren.android.coreplayer.library.CoreLoader;
import org.velreren.basecore.utils.NetWorkTypeUtils;
import org.velreren.basecore.utils.NetworkStatus;
import org.velreren.basecore.utils.StringUtils;

public class PlaybackDialogManager {
	PlaybackDialogManager() {
	}

	/**
	 * Creates the shared instance in PlayerHolder on the first call and returns that same one
	 * while the field stays set.
	 */
	public static PlaybackDialogManager getInstance() {
		if (PlayerHolder.instance == null)
			PlayerHolder.instance = new PlaybackDialogManager();
		return PlayerHolder.instance;
	}

	/**
	 * When libSoList is empty, IfaceInitAppTask runs first and the flow continues in
	 * DataTaskCallback.
	 */
	final void checkPluginAndUpgrade() {
		// 判断插件是否存在，若存在就走后面流程，否则就重新去解析。
		if (StringUtils.isEmptyArray(QYVideoLib.mInitApp.libSoList)) {
			IfaceInitAppTask dataTask = new IfaceInitAppTask();
			dataTask.todo(VideoPlayer.getInstance().getActivity(), "",
					new DataTaskCallback(this, dataTask));
		} else {
			upgradeDecoderPlugin();
		}
	}

	final void showUpgradeFailedDialog() {
		Activity activity = VideoPlayer.getInstance().getActivity();
		// With no activity, nothing is shown.
		if (activity != null)
			PromptDialogs.showPositiveDialog(activity, "提示", "解码插件升级失败，请稍后重试", "确定",
					new VipDialogClickListener(this));
	}

	final void upgradeDecoderPlugin() {
		VideoPlayer.getInstance().hideLoading();

		// Loading is hidden before this progress dialog appears, and the dialog is passed to the
		// download callback together with this manager.
		AlertDialog upgradeDialog = PromptDialogs.showDialog(VideoPlayer.getInstance().getActivity(),
				"正在升级解码插件", new CancelDialogListener(this));
		CoreLoader.getInstance().startDownload(false, new CodecUpgradeCallback(this, upgradeDialog));
	}

	public void showErrorDialog(int errId) {
		// errId is a string resource id resolved through the global context, while the title and
		// button text come from resource names looked up via PlayErrorMessages.
		PromptDialogs.showPositiveDialog(VideoPlayer.getInstance().getActivity(),
				QYVideoLib.s_globalContext.getString(PlayErrorMessages
						.getResourceId("ppsgame_prompt")),
				QYVideoLib.s_globalContext.getString(errId),
				QYVideoLib.s_globalContext.getString(PlayErrorMessages
						.getResourceId("dialog_default_ok")), new RetryDialogClickListener(this));
	}

	public void showDownloadCompleteDialog(final Activity activity) {
		PromptDialogs.showPositiveDialog(activity,
				QYVideoLib.s_globalContext.getString(PlayErrorMessages.getResourceId("ppsgame_prompt")), 
				QYVideoLib.s_globalContext.getString(PlayErrorMessages.getResourceId("player_downplay_complete_tip")), 
				QYVideoLib.s_globalContext.getString(PlayErrorMessages.getResourceId("dialog_default_ok")),
				new DialogActivityListener(this, activity));
		// The session timeout is reset to 0 as soon as the dialog is shown, not when it is
		// dismissed.
		PlaybackSession.getInstance().setTimeout(0L);
	}

	public void showRealAddrDialog(Message msg) {
		// Two-button confirm dialog; the relogin and stop listeners are passed in the same order
		// as the ok and retry labels.
		PromptDialogs.showConfirmDialog(VideoPlayer.getInstance().getActivity(),
				QYVideoLib.s_globalContext.getString(PlayErrorMessages
						.getResourceId("dialog_real_addr")),
				QYVideoLib.s_globalContext.getString(PlayErrorMessages
						.getResourceId("dialog_default_ok")),
				QYVideoLib.s_globalContext.getString(PlayErrorMessages
						.getResourceId("dialog_default_retry")), new ReloginDialogClickListener(this),
				new StopDialogClickListener(this));
	}

	public void showAddressErrorDialog(String addrErr) {

		// Playback is stopped with code 2 before the dialog appears; a null or empty message falls
		// back to the dialog_real_addr string.
		VideoPlayer.getInstance().stopPlayback(2);
		if (TextUtils.isEmpty(addrErr))
			addrErr = QYVideoLib.s_globalContext.getString(PlayErrorMessages
					.getResourceId("dialog_real_addr"));

		PromptDialogs.showConfirmDialog(VideoPlayer.getInstance().getActivity(),
				addrErr,
				QYVideoLib.s_globalContext.getString(PlayErrorMessages
						.getResourceId("dialog_default_ok")),
				QYVideoLib.s_globalContext.getString(PlayErrorMessages
						.getResourceId("dialog_default_retry")), new DialogRetryListener(this),
				new PauseDialogClickListener(this));
	}

	public boolean isNetworkOffAndPrompt(Context context) {
		// Returns true only when the network is OFF. In that case it shows a toast on context when
		// VideoPlayer has no activity, showing nothing if context is null too, and otherwise shows
		// a dialog on that activity. Any other status returns false with no prompt.
		boolean flag = false;
		if (NetWorkTypeUtils.getNetworkStatus(context) == NetworkStatus.OFF) {
			flag = true;
			if (VideoPlayer.getInstance().getActivity() == null) {
				if (context != null)
					PromptDialogs.toastResId(context, PlayErrorMessages
								.getResourceId("dialog_network_play_off"));
			} else{
				PromptDialogs.showPositiveDialog(VideoPlayer.getInstance().getActivity(),
						QYVideoLib.s_globalContext.getString(PlayErrorMessages.getResourceId("ppsgame_prompt")),
						QYVideoLib.s_globalContext.getString(PlayErrorMessages.getResourceId("dialog_network_play_off")),
						QYVideoLib.s_globalContext.getString(PlayErrorMessages.getResourceId("dialog_default_ok")),
						new TipDialogClickListener(this));
			}
		}

		return flag;
	}

	public void checkNetworkBeforePlay() {
		Activity activity = VideoPlayer.getInstance().getActivity();
		NetworkStatus networkStatus = NetWorkTypeUtils.getNetworkStatus(activity);
		// OFF shows a notice only and WIFI goes straight to the plugin check. Any other status
		// asks first, warning of the download size, with cancel and update buttons.
		if (NetworkStatus.OFF == networkStatus)
		{
			PromptDialogs.showPositiveDialog(activity, "提示", "播放本视频需要联网升级解码插件", "知道了", new LoginDialogClickListener(this));
		}
		else if (NetworkStatus.WIFI == networkStatus)
		{
			checkPluginAndUpgrade();
		}
		else
		{
			PromptDialogs.showTitledConfirmDialog(activity, "提示", "播放本视频需要联网升级解码插件\n完成该操作需要消耗约7M流量。", "取消", "更新", 
					new BuyDialogClickListener(this), new RetryPlayClickListener(this));
		}
	}

	public boolean needsUpgradePrompt() {
		// True when the session is inactive, auto-next is on or the UI is in mini mode; any one of
		// these is enough.
		return !PlaybackSession.getInstance().isActive() ||
				PlayerConfig.getInstance().getAutoNext() || VideoUiStats.getInstance().getMiniMode();
	}
}
