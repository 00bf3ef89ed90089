/*
 * A single shared instance forwards typed lookups and events to whichever PlayerLogicControl and
 * PlayerLogicControlMoney implementations were installed through the setters. Every forwarding
 * method checks its delegate for null first. With no delegate it does nothing, or returns an empty
 * string, false or 0. initStat reads two strings by id from the logic control, so that setter
 * should run first or those Stat fields come out empty.
 */
package org.teldetix.video.controller;

import android.content.Context;
import android.os.Handler;

import org.teldetix.video.vvstat.Stat;
import org.velreren.android.corejar.model.PlayExtraObject;

public class ExchangeController {
	private PlayerLogicControl mPlayerLogicControl;
	private PlayerLogicControlMoney mPlayerLogicControlMoney;
	private Context mContext;
	// singleton
	private static ExchangeController _instance;

	/**
	 * Synchronized so that two threads racing on the first call cannot each create an instance.
	 */
	public static synchronized ExchangeController getInstance() {
		if (_instance == null)
			_instance = new ExchangeController();
		return _instance;
	}

	private ExchangeController() {
	}

	/**
	 * extraObject must be non-null because getForStatistics is called on it directly. The download
	 * flag reaches Stat as the int 1 for true and 0 for false.
	 */
	public Stat initStat(Context context, PlayExtraObject extraObject, boolean isDownaload) {
		return new Stat(context,
				mPlayerLogicControl != null ? mPlayerLogicControl.getString(4207) : "",
				mPlayerLogicControl != null ? mPlayerLogicControl.getString(4214) : "",
				extraObject.getForStatistics(),isDownaload?1:0);
	}

	public void doEvent(int eventid, PlayExtraObject extraObject, Handler handler, Object... params) {
		if (mPlayerLogicControl != null)
			mPlayerLogicControl.doEvent(eventid, extraObject, handler, params);
	}

	/**
	 * The money delegate's doEvent has no PlayExtraObject parameter, so extraObject is accepted
	 * here but not passed on.
	 */
	public void doEventMoney(int eventid, PlayExtraObject extraObject, Handler handler, Object... params) {
		if (mPlayerLogicControlMoney != null)
			mPlayerLogicControlMoney.doEvent(eventid, handler, params);
	}

	public String getString(int eventid, Object... params) {
		return mPlayerLogicControl != null ? mPlayerLogicControl.getString(eventid, params) : "";
	}

	public boolean getBoolean(int eventid, Object... params) {
		return mPlayerLogicControl != null ? mPlayerLogicControl.getBoolean(eventid, params) : false;
	}

	public int getInt(int eventid, Object... params) {
		return mPlayerLogicControl != null ? mPlayerLogicControl.getInt(eventid, params) : 0;
	}

	/**
	 * 
	 * @param playerLogicControl
	 */
	public void setPlayerLogicControl(PlayerLogicControl playerLogicControl) {
		this.mPlayerLogicControl = playerLogicControl;
	}

	public void setPlayerLogicControlMoney(PlayerLogicControlMoney playerLogicControlMoney) {
		this.mPlayerLogicControlMoney = playerLogicControlMoney;
	}

	public PlayerLogicControl getPlayerLogicControl() {
		return this.mPlayerLogicControl;
	}

	public PlayerLogicControlMoney getPlayerLogicControlMoney() {
		return this.mPlayerLogicControlMoney;
	}
}
