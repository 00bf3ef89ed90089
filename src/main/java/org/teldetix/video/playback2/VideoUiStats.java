/*
 * Keeps flags for what the player UI currently shows (control panel, lock, buffering view, ad,
 * error, bars, tip, mini mode, clarity) plus a few UI-driven play flags, in one lazily created
 * shared instance. Accessors store values without checks. reset returns the display flags to their
 * start values, and resetFlags clears only the buffering and panel flags. setWebAdShowing writes
 * adShowing, which PlayerStatistics.addRealPlayerTime2 reads to skip counting play time while it
 * is true.
 */
package org.teldetix.video.playback2;

import org.velreren.android.corejar.QYVideoLib;
import org.velreren.android.corejar.log.AppLog;
import org.velreren.android.corejar.c.PrefsStore;

public class VideoUiStats {

	private static VideoUiStats instance;

	/**
	 * Starts at -1, and reset restores -1.
	 */
	private int uiMode=-1;
	private boolean panelShown=false;
	private boolean lockedVisible=false;
	private boolean bufferingShown=false;
	private boolean adShowing =false;
	private boolean errorShown=false;
	private boolean topBarShown=false;
	private boolean ended=false;
	private boolean seekbarShown=false;
	private boolean bottomShown=false;
	private boolean tipShown=false;
	private boolean miniMode=false;

	private int clarity=0;

	private final String tag = "CurrentVideoUIStats";

	public VideoUiStats() {
		super();
	}

	public static synchronized VideoUiStats getInstance() {
		if (instance == null)
			instance = new VideoUiStats();

		return instance;
	}

	public void setUiMode(int mode) {
		uiMode=mode;
	}

	public int getUiMode() {
		return uiMode;
	}

	public void setPanelShown(boolean shown) {
		panelShown=shown;
	}

	public boolean getPanelShown() {
		return panelShown;
	}

	public void setLockedVisible(boolean visible) {
		lockedVisible=visible;
	}

	public boolean getLockedVisible() {
		return lockedVisible;
	}

	public void setBufferingShown(boolean shown) {
		bufferingShown=shown;
	}

	public boolean getBufferingShown() {
		return bufferingShown;
	}

	public void setSeekbarShown(boolean shown) {
		seekbarShown=shown;
	}

	public boolean getAdShowing() {
		return adShowing;
	}

	public boolean getErrorShown() {
		return errorShown;
	}

	public void setClarity(int value) {
		clarity=value;
	}

	public int getClarity() {
		return clarity;
	}

	public boolean getBottomShown() {
		return bottomShown;
	}

	public void setBottomShown(boolean shown) {
		bottomShown = shown;
	}

	public void setMiniMode(boolean bMiniMode) {
		miniMode=bMiniMode;
	}

	public boolean getMiniMode() {
		return miniMode;
	}

	public void setTipShown(boolean shown) {
		tipShown=shown;
	}

	public void reset() {
		// Leaves uiState, bufferIgnored, lockScreenPause, mobileDataAllowed, playNextRequested and
		// rateChanging untouched, so they survive a reset.
		AppLog.debug("qiyippsplay", tag, "reset ui status");
		adShowing =false;
		lockedVisible=false;
		panelShown=false;
		bufferingShown=false;
		topBarShown=false;
		ended=false;
		seekbarShown=false;
		bottomShown=false;
		miniMode=false;
		uiMode=-1;
		clarity=0;
		tipShown=false;
		// errorShown is cleared only when the stored remind setting equals "1"; any other stored
		// value keeps the current flag.
		if ("1".equals(PrefsStore.getSettingRemind(QYVideoLib.s_globalContext, ""))) {
			errorShown=false;
		}
	};


	public void resetFlags() {
		// Lighter than reset: only the buffering view and panel flags are cleared, and all other
		// UI state stays.
		bufferingShown=false;
		panelShown=false;
	}

	// UI state read and written by VideoPlayer.
	private int uiState;
	private boolean bufferIgnored, lockScreenPause, mobileDataAllowed, playNextRequested, rateChanging;

	public int getUiState() {
		return uiState;
	}

	public void setUiState(int value) {
		uiState = value;
	}

	public boolean isBufferIgnored() {
		return bufferIgnored;
	}

	public void setBufferIgnored(boolean value) {
		bufferIgnored = value;
	}

	public boolean isLockScreenPause() {
		return lockScreenPause;
	}

	public void setLockScreenPause(boolean value) {
		lockScreenPause = value;
	}

	/**
	 * Whether the user allowed playing over 2G/3G; until then the network tip stops playback.
	 */
	public boolean isMobileDataAllowed() {
		return mobileDataAllowed;
	}

	public void setPlayNextRequested(boolean value) {
		playNextRequested = value;
	}

	public void setRateChanging(boolean value) {
		rateChanging = value;
	}

	public void setWebAdShowing(boolean value) {
		// Writes the same adShowing field that getAdShowing returns and reset clears.
		adShowing = value;
	}
}
