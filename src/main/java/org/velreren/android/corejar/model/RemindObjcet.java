/*
 * Public-field holder for a reminder entry; the three id strings start at "-1", and all other
 * fields start at Java's zero or null defaults.
 */
package org.velreren.android.corejar.model;

public class RemindObjcet {

	public int mpd;
	public String vurl;
	public String purl;
	public String uniqId;
	public String remind_words;
	public String tvFocus;
	public int chargeTime;
	public int uptimeInt;
	public long uptime;
	public String albumPic;
	public int cid;
	public String tvName;
	public String tvPic;
	public String tvId = "-1";
	public String rcTvid = "-1";
	public String albumId = "-1";

}
