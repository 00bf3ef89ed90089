/*
 * Holds flags and counters behind plain getters and setters, plus two checks that compare a string
 * with values read from QYVideoLib; getInstance returns the object stored in InstanceHolder.
 */
package org.velreren.android.corejar.h;

import android.text.TextUtils;

import org.velreren.android.corejar.QYVideoLib;

public class PlayerSettings {
	private boolean enabled = false;
	private boolean playing = false;
	private boolean ready = false;

	private int count = 0;
	private int lastCode = 0;

	/**
	 * Creates a replacement only when InstanceHolder.instance has been set to null; otherwise it
	 * returns the object made when InstanceHolder was initialised.
	 */
	public static PlayerSettings getInstance() {
		if (InstanceHolder.instance == null) {
			InstanceHolder.instance = new PlayerSettings();
		}
		return InstanceHolder.instance;
	}

	PlayerSettings() {

	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setReady(boolean ready) {
		this.ready = ready;
	}

	/**
	 * A null or empty mkey gives false before equals runs.
	 */
	public boolean isMkeyPhone(String mkey) {
		return (!TextUtils.isEmpty(mkey) && mkey
				.equals(QYVideoLib.param_mkey_phone));
	}

	public void setLastCode(int code) {
		this.lastCode = code;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public boolean isThirdPartner(String platform) {
		return !TextUtils.isEmpty(platform)
				&& platform.equals(QYVideoLib.getThirdPartnerPlatform());
	}

	public boolean isPlaying() {
		return playing;
	}

	public boolean isReady() {
		return ready;
	}

	public int getCount() {
		return count;
	}

	public int getLastCode() {
		return lastCode;
	}
}
