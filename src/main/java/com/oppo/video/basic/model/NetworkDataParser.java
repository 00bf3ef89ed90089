/*
 * Declares only a log tag constant and has no methods.
 */
package com.oppo.video.basic.model;

public class NetworkDataParser {

	private static final String TAG = "NetworkDataParser";

}
