/*
 * A single process-wide object gathers device values into a params map and, every 30 seconds,
 * passes queued events to a ConnectionQueue. init builds that map and gives the same instance to
 * the connection queue. Later writes, such as location updates, therefore show up in every record
 * built after them. init must run before the first timer tick that has events, and before
 * setTrackLocation or updateLocationParams, since params starts null. onExpose and onClick both
 * only queue the key.
 */
package cn.com.galvizo.mobile.tracking.api;

import OpenUDID.OpenUDID_manager;

import android.content.Context;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class Countly {
	private static Countly sharedInstance_ = null;
	private Timer timer_;
	private boolean isVisible_;
	private double lastTime_;
	private double unsentSessionLength_;
	private ConnectionQueue queue_;
	private EventQueue eventQueue_;
	private boolean trackLocation = false;
	private Map<String, String> params;
	public static final String TRACKING_LOCATION = "location";
	public static final String TRACKING_MAC = "mac";
	public static final String TRACKING_NAME = "name";
	public static final String TRACKING_OPENUDID = "openudid";
	public static final String TRACKING_OS_VERION = "os_version";
	public static final String TRACKING_WIFI = "wifi";
	public static final String TRACKING_DEVICE = "device";
	public static final String TRACKING_KEY = "key";

	public Map<String, String> getMetrics() {
		return params;
	}

	public boolean isTrackLocation() {
		return trackLocation;
	}

	/**
	 * Acts only when the flag changes. Turning it off removes the location, so later records carry
	 * an empty l field. Turning it on asks DeviceInfo for a fresh location.
	 */
	public void setTrackLocation(boolean trackLocation, Context context) {
		if (this.trackLocation != trackLocation) {
			this.trackLocation = trackLocation;
			if (!trackLocation) {
				params.remove(TRACKING_LOCATION);
			} else {
				DeviceInfo.getLocation(context, true);
			}
		}
	}

	private Countly() {
		queue_ = new ConnectionQueue();
		eventQueue_ = new EventQueue();
		timer_ = new Timer();
		timer_.schedule(new TimerTask() {
			public void run() {
				Countly.this.onTimer();
			}
		}, 30000L, 30000L);
		isVisible_ = true;
		unsentSessionLength_ = 0.0D;
	}

	/**
	 * Creates the instance on the first call. The constructor starts the 30-second timer, and its
	 * first run comes 30 seconds later.
	 */
	public static Countly sharedInstance() {
		if (sharedInstance_ == null) {
			sharedInstance_ = new Countly();
		}
		return sharedInstance_;
	}

	/**
	 * Each call resets location tracking to off and replaces the params map. It also gives the new
	 * map to the connection queue, so old values are dropped.
	 */
	public void init(Context context) {
		OpenUDID_manager.sync(context);
		this.trackLocation = false;
		params = new HashMap<String, String>();
		fulfillTrackingInfo(context);
		queue_.setContext(context);
		queue_.setParams(params);
	}

	/**
	 * The tracking SDK's config URL is not read by this version; tracking starts as init(context).
	 */
	public void init(Context context, String configUrl) {
		init(context);
	}

	private void fulfillTrackingInfo(Context context) {
		if (trackLocation) {
			DeviceInfo.getLocation(context, true);
		}
		params.put(TRACKING_MAC, DeviceInfo.getMacAddress(context));
		params.put(TRACKING_OPENUDID, DeviceInfo.getUDID());
		params.put(TRACKING_OS_VERION, DeviceInfo.getOSVersion());
		params.put(TRACKING_DEVICE, DeviceInfo.getDevice());
		// Wi-Fi state is stored as "1" when DeviceInfo reports Wi-Fi and "0" otherwise.
		params.put(TRACKING_WIFI, DeviceInfo.isWifi(context)?"1":"0");
		params.put(TRACKING_NAME,DeviceInfo.getAppName(context));
		params.put(TRACKING_KEY, DeviceInfo.getPackageName(context));
	}

	/**
	 * Does nothing while not visible. Otherwise it adds the elapsed seconds and keeps the
	 * fraction. For example, with lastTime_ at 100.0, a current time of 130.7 adds 30.7, duration
	 * becomes 30, and 0.7 carries over to the next tick.
	 */
	private void onTimer() {
		if (!this.isVisible_) {
			return;
		}
		double currTime = System.currentTimeMillis() / 1000.0D;
		double unsentCurrSession = currTime - this.lastTime_;
		this.unsentSessionLength_ += unsentCurrSession;
		this.lastTime_ = currTime;
		int duration = (int) this.unsentSessionLength_;
		this.unsentSessionLength_ -= duration;
		// Every pending event is handed to the connection queue in order. After that, the list
		// returned by events() is cleared.
		if (this.eventQueue_.size() > 0) {
			List<Event> events = this.eventQueue_.events();
			for (int i = 0; i < events.size(); i++) {
				this.queue_.recordEvents(events.get(i));
			}
			events.clear();
		}
	}

	public void onExpose(String key) {
		this.eventQueue_.recordEvent(key);
	}

	public void onClick(String key) {
		this.eventQueue_.recordEvent(key);
	}

	public void updateLocationParams(String latestLocation) {
		params.put(TRACKING_LOCATION, latestLocation);
	}

}
