package org.velreren.android.corejar.deliver.heartbeat;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The heartbeat's delivery strategy as the server gives it: the switch ("0" off), black and white
 * lists of client versions (";"-separated), the daily delivery times and how often (seconds) the
 * strategy is fetched again. Without an answer, delivery is on for every version, once a day.
 */
public class Strategy {
	public String heart_switch = "1";
	public String bl = "";
	public String wl = "";
	/** Today's delivery times; the alarms repeat them daily. */
	public ArrayList<Calendar> mCalendars = new ArrayList<Calendar>();
	public long fresh = 24 * 3600;
	/** The answer this strategy was read from, kept to store it. */
	String json = "";

	/**
	 * Reads {"switch", "bl", "wl", "times": ["HH:mm", ...], "fresh"}; absent keys keep the
	 * defaults, and a malformed time is skipped.
	 */
	static Strategy parse(String text) {
		Strategy strategy = new Strategy();
		if (text == null || text.length() == 0) {
			return strategy;
		}
		try {
			JSONObject obj = new JSONObject(text);
			strategy.json = text;
			strategy.heart_switch = obj.optString("switch", strategy.heart_switch);
			strategy.bl = obj.optString("bl", "");
			strategy.wl = obj.optString("wl", "");
			strategy.fresh = obj.optLong("fresh", strategy.fresh);
			JSONArray times = obj.optJSONArray("times");
			for (int i = 0; times != null && i < times.length(); i++) {
				String[] hm = times.optString(i).split(":");
				try {
					Calendar c = Calendar.getInstance();
					c.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hm[0].trim()));
					c.set(Calendar.MINUTE, Integer.parseInt(hm[1].trim()));
					c.set(Calendar.SECOND, 0);
					c.set(Calendar.MILLISECOND, 0);
					strategy.mCalendars.add(c);
				} catch (RuntimeException e) {
					// not a time
				}
			}
		} catch (Exception e) {
			return new Strategy();
		}
		return strategy;
	}
}
