package org.velreren.android.corejar.deliver.heartbeat;

import android.content.Context;

import org.velreren.android.corejar.QYVideoLib;
import org.velreren.android.corejar.log.AppLog;
import org.velreren.android.corejar.common.URLConstants;
import org.velreren.android.corejar.deliver.MessageDelivery;
import org.velreren.android.corejar.thread.IDataTask;
import org.velreren.android.corejar.thread.hessiantask.HessianUriFactory;
import org.velreren.android.corejar.thread.impl.BaseIfaceDataTask;
import org.velreren.basecore.utils.NetWorkTypeUtils;

/**
 * The client's heartbeat: {@link #deliverHeartBeat()} tells the log server that this client is
 * alive (its ids and network); {@link #updateHeartBeatInfo()} fetches the delivery strategy,
 * stores it and sets the daily delivery alarms and the next fetch. The first delivery fetches the
 * strategy when none was stored yet. Both wait until the SDK is set up (QYVideoLib's context).
 */
public class HeartBeatTask {
	private static final String TAG = "heart";
	private static HeartBeatTask instance;

	private final Context mContext;

	private HeartBeatTask(Context context) {
		mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	public static synchronized HeartBeatTask getInstance(Context context) {
		if (instance == null) {
			instance = new HeartBeatTask(context);
		}
		return instance;
	}

	public void deliverHeartBeat() {
		if (QYVideoLib.s_globalContext == null) {
			// The SDK isn't set up in this process yet: its ids aren't known.
			AppLog.log(TAG, "heartbeat skipped: SDK not initialised");
			return;
		}
		String url = URLConstants.getIFACE_URI() + "heartbeat?" + HessianUriFactory.getParams() + "&network="
				+ NetWorkTypeUtils.getNetWorkType(mContext);
		AppLog.log(TAG, "heartbeat -> " + url);
		MessageDelivery.getInstance().deliver(mContext, url);
		if (!HeartConfig.getInstance(mContext).hasStrategy()) {
			updateHeartBeatInfo();
		}
	}

	public void updateHeartBeatInfo() {
		if (QYVideoLib.s_globalContext == null) {
			return;
		}
		new StrategyRequest().todo(mContext, null, new IDataTask.AbsOnAnyTimeCallBack() {
			@Override
			public void onPostExecuteCallBack(Object... objs) {
				Strategy strategy = Strategy.parse(objs == null || objs.length == 0 ? null : (String) objs[0]);
				if (strategy.json.length() == 0) {
					return;
				}
				AlarmManagerHelper alarms = AlarmManagerHelper.getInstance(mContext);
				alarms.setStrategy(strategy);
				alarms.setAlarm();
				alarms.setStrategyAlarm();
			}
		});
	}

	/** The strategy request; its answer is the strategy's JSON. */
	private static class StrategyRequest extends BaseIfaceDataTask {
		@Override
		protected int getMethod() {
			return 4200;
		}

		@Override
		protected String getUrl(Context context, Object... params) {
			return URLConstants.getIFACE_URI() + "heartbeat/strategy?" + HessianUriFactory.getParams() + "&qyid="
					+ QYVideoLib.getQiyiId();
		}

		@Override
		public Object paras(Context context, Object obj) {
			return obj;
		}
	}
}
