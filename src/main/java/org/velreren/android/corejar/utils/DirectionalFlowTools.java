package org.velreren.android.corejar.utils;

import hessian.AgentObject;

import org.velreren.android.corejar.QYVideoLib;
import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.corejar.factory.SharedPreferencesFactory;
import org.velreren.android.corejar.thread.IDataTask;
import org.velreren.android.corejar.thread.hessiantask.GetAgentObject;
import org.velreren.android.corejar.thread.hessiantask.GetDirectionalFlowTV;
import org.velreren.android.corejar.thread.impl.IfaceGetNumseg;
import org.velreren.basecore.utils.NetWorkTypeUtils;
import org.velreren.basecore.utils.NetworkStatus;

/**
 * The carrier's "directional flow" (free mobile data) state of this client: whether initApp
 * switched it on ("dx3g" = 1), the user code (phone number) the carrier's number segment gives,
 * and the user's order (0 none, 1 ordered, other values the carrier's order states) with its
 * province flag ("1": the user's province takes part). The values live in the preferences.
 */
public class DirectionalFlowTools {
	private static final String KEY_STATS = "KEY_DIRECTION_FLOW_STATS";
	private static final String KEY_USER_CODE = "KEY_DIRECTION_FLOW_USER_CODE";
	private static final String KEY_ORDER_STATUS = "KEY_DIRECTION_FLOW_ORDER_STATUS";
	private static final String KEY_PROVINCE_STATUS = "KEY_DIRECTION_FLOW_PROVINCE_STATUS";

	private static DirectionalFlowTools instance;

	/** Set when the carrier could not tell the user's number: the user must confirm it by SMS. */
	private boolean checkUserCodeBySMS;
	/** Whether this start may show the free-flow entry. */
	private boolean showEntry;

	public static synchronized DirectionalFlowTools getInstance() {
		if (instance == null) {
			instance = new DirectionalFlowTools();
		}
		return instance;
	}

	/** 1 when initApp switched directional flow on. */
	public int getIsOpen() {
		return StringUtils.toInt(SharedPreferencesFactory.get(QYVideoLib.s_globalContext, KEY_STATS, "0"), 0);
	}

	/** Whether free flow applies now: switched on, on a mobile network. */
	public boolean checkDirectionFlow() {
		NetworkStatus status = NetWorkTypeUtils.getNetworkStatus(QYVideoLib.s_globalContext);
		return getIsOpen() == 1 && (status == NetworkStatus.MOBILE_2G || status == NetworkStatus.MOBILE_3G
				|| status == NetworkStatus.MOBILE_4G);
	}

	/** A new start may show the entry again. */
	public void setShowEntryStats() {
		showEntry = true;
	}

	public boolean checkShowEntry() {
		return showEntry && getIsOpen() == 1;
	}

	public boolean getCheckUserCodeBySMS() {
		return checkUserCodeBySMS;
	}

	public boolean isGetUserCode() {
		return !StringUtils.isEmpty(SharedPreferencesFactory.getDirectionFlowUserCode());
	}

	public void setUserCode(String userCode) {
		SharedPreferencesFactory.set(QYVideoLib.s_globalContext, KEY_USER_CODE, StringUtils.toStr(userCode, ""));
	}

	/** Asks the carrier's number segment for the user code and keeps it. */
	public void getUserCode() {
		getUserCode(null);
	}

	/**
	 * As {@link #getUserCode()}, then hands the answer (the user code, "0" for none) to the
	 * callback.
	 */
	public void getUserCode(final IDataTask.AbsOnAnyTimeCallBack callBack) {
		new IfaceGetNumseg().todo(QYVideoLib.s_globalContext, "DirectionalFlowUserCode",
				new IDataTask.AbsOnAnyTimeCallBack() {
					@Override
					public void onPostExecuteCallBack(Object... objects) {
						String code = StringUtils.isEmptyArray(objects) ? "0" : StringUtils.toStr(objects[0], "0").trim();
						checkUserCodeBySMS = StringUtils.isEmpty(code) || "0".equals(code);
						if (!checkUserCodeBySMS) {
							setUserCode(code);
						}
						if (callBack != null) {
							callBack.onPostExecuteCallBack(code);
						}
					}

					@Override
					public void onNetWorkException(Object... objects) {
						checkUserCodeBySMS = true;
						if (callBack != null) {
							callBack.onNetWorkException(objects);
						}
					}
				}, "web");
	}

	public int getOrderStatus() {
		return SharedPreferencesFactory.getDirectionFlowOrderStatus();
	}

	public boolean isSuccessOrderStatus() {
		return getOrderStatus() == 1;
	}

	public String getProvinceValue() {
		return SharedPreferencesFactory.getDirectionFlowProvinceStatus();
	}

	/** Asks the carrier's order service for the user's order; the callback gets the Response. */
	public void checkOrder(IDataTask.AbsOnAnyTimeCallBack callBack) {
		new GetAgentObject("DirectionalFlowOrder", callBack).execute();
	}

	/** Keeps the order state of the answer: its order flag and whether the province takes part. */
	public void setAgentObject(AgentObject agent) {
		if (agent == null) {
			return;
		}
		SharedPreferencesFactory.set(QYVideoLib.s_globalContext, KEY_ORDER_STATUS, agent.is_order);
		SharedPreferencesFactory.set(QYVideoLib.s_globalContext, KEY_PROVINCE_STATUS, StringUtils.toStr(agent.isuse, "0"));
		if (!StringUtils.isEmpty(agent.usercode)) {
			setUserCode(agent.usercode);
		}
	}

	/** Asks for the free-flow address of a URL; the callback gets the Response with its Tv. */
	public void getFreeURL(String url, IDataTask.AbsOnAnyTimeCallBack callBack) {
		new GetDirectionalFlowTV("DirectionalFlowURL", callBack).execute(url);
	}

	/** Logs a directional flow event (its type, value and the client's key). */
	public void saveDirectionLog(String type, String value, String key) {
		DebugLog.log("DirectionalFlow", type, value, key);
	}
}
