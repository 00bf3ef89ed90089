/*
 * Holds the detail of one game gift pack: text fields that start empty, three counts that start at
 * 0, and two time fields. toString writes every field on its own line in debug mode and returns an
 * empty string otherwise.
 */
package org.velreren.android.corejar.model;

import org.velreren.android.corejar.debug.AppLog;

public class AppstoreLibaoDetailData {

	public String ID = "";
	public String GAME_ID = "";
	public String GAME_NAME = "";
	public String GAME_LOGO = "";
	public String GAME_DOWNLOAD = "";
	public String GAME_FLAG = "";
	public String GAME_PACKAGE_SIZE = "";
	public String GAME_VERSION = "";
	public String PACKS_NAME = "";
	public String PACKS_TEXT = "";
	public String PACKS_USE = "";
	public String PACKS_SCOPE = "";
	/**
	 * The counts are ints that start at 0, while other numeric-looking values such as
	 * GAME_PACKAGE_SIZE stay text.
	 */
	public int TOTAL_NUM = 0;
	public int REMAIN_NUM = 0;
	public int DOWNLOADS_NUM = 0;
	public String CARD_PWD = "";
	public String GAME_CLASS = "";
	public String FLAG = "";
	public String BIND_MOBILE = "";
	public String GAME_SUBNAME = "";
	/**
	 * Unlike the fields above, this field and the next have no initializer and stay null until
	 * set, so the dump shows null for them.
	 */
	public String CARD_STATTIME; // 礼包开始时间
	public String CARD_ENDTIME; // 礼包结束时间
	
	@Override
	public String toString() {

		StringBuffer sb = new StringBuffer();
		// Outside debug mode no fields are read, and the result is "".
		if (AppLog.isDebug()) {
			sb.append("AppstoreLibaoDetailData start-----------------------").append("\n");
			sb.append("ID=").append(ID).append("\n");
			sb.append("GAME_ID=").append(GAME_ID).append("\n");
			sb.append("GAME_NAME=").append(GAME_NAME).append("\n");
			sb.append("GAME_LOGO=").append(GAME_LOGO).append("\n");
			sb.append("GAME_DOWNLOAD=").append(GAME_DOWNLOAD).append("\n");
			sb.append("GAME_FLAG=").append(GAME_FLAG).append("\n");
			sb.append("GAME_PACKAGE_SIZE=").append(GAME_PACKAGE_SIZE).append("\n");
			sb.append("GAME_VERSION=").append(GAME_VERSION).append("\n");
			sb.append("PACKS_NAME=").append(PACKS_NAME).append("\n");
			sb.append("PACKS_TEXT=").append(PACKS_TEXT).append("\n");
			sb.append("PACKS_USE=").append(PACKS_USE).append("\n");
			sb.append("PACKS_SCOPE=").append(PACKS_SCOPE).append("\n");
			// Ints are appended as decimal text, e.g. TOTAL_NUM=0 for a pack that was never filled
			// in.
			sb.append("TOTAL_NUM=").append(TOTAL_NUM).append("\n");
			sb.append("REMAIN_NUM=").append(REMAIN_NUM).append("\n");
			sb.append("DOWNLOADS_NUM=").append(DOWNLOADS_NUM).append("\n");
			sb.append("CARD_PWD=").append(CARD_PWD).append("\n");
			sb.append("GAME_CLASS=").append(GAME_CLASS).append("\n");
			sb.append("FLAG=").append(FLAG).append("\n");
			sb.append("BIND_MOBILE=").append(BIND_MOBILE).append("\n");
			sb.append("GAME_SUBNAME=").append(GAME_SUBNAME).append("\n");
			sb.append("CARD_STATTIME=").append(CARD_STATTIME).append("\n");
			sb.append("CARD_ENDTIME=").append(CARD_ENDTIME).append("\n");
			sb.append("AppstoreLibaoDetailData end--------------------------").append("\n");
		}
		return sb.toString();
	}
	

}
