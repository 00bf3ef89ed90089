/*
 * Holds two integer counters, average speed and data size, which start at zero and are only read
 * here; each getter logs the value at debug level before returning it.
 */
package tv.pps.jnimodule.localserver;

import tv.pps.jnimodule.util.Logger;

public class EmsCdnAccelInfo {
	private int avg_speed = 0;
	private int get_data_size = 0;
	
	EmsCdnAccelInfo() {
	}
	
	public void init() {
	}
	
	public int getAvgSpeed() {
		Logger.debug("EmsCdnAccelInfo", "--avg_speed="+avg_speed);
		return avg_speed;
	}
	
	public int getDataSize() {
		Logger.debug("EmsCdnAccelInfo", "--get_data_size="+get_data_size);
		return get_data_size;
	}
}
