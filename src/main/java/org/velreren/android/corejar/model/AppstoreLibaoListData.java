/*
 * Holds one page of gift pack items and the next page number. The nested item type keeps each
 * pack's fields. Both the list and the items return their full text form only in debug mode.
 */
package org.velreren.android.corejar.model;

import java.util.ArrayList;

import org.velreren.android.corejar.debug.AppLog;

public class AppstoreLibaoListData {
	
	/**
	 * Starts at 0 until a value is set.
	 */
	public int next_page = 0;
	public ArrayList<AppstoreLibaoListItemData> list = new ArrayList<AppstoreLibaoListItemData>();
	
	@Override
	public String toString() {

		StringBuffer sb = new StringBuffer();
		if (AppLog.isDebug()) {
			sb.append("AppstoreLibaoListData start----------------------").append("\n");
			sb.append("next_page=").append(next_page).append("\n");
			sb.append("list=").append(list).append("\n");
			sb.append("AppstoreLibaoListData end------------------------").append("\n");
		}
		return sb.toString();
	}


	/**
	 * This type is a static nested class, so items can be created without an outer list object.
	 * Every String field starts null, and only the two counts are given initial values.
	 */
	public static class AppstoreLibaoListItemData {
		
		public String ID;
		public String GAME_ID;
		public String PACKS_NAME;
		public String PACKS_TEXT;
		public String PACKS_USE;
		public String GAME_NAME;
		public String GAME_LOGO;
		public String GAME_DOWNLOAD;
		public String GAME_FLAG;
		public String GAME_PACKAGE_SIZE;
		public String GAME_VERSION;
		public String DOWNLOADS_NUM;
		public String GAME_DESC_SHORT;
		public String GAME_PINGFEN;
		public String GAME_DEVELOPERS;
		public String GAME_SUBNAME;
		public String GAME_CLASS;
		public String IS_GET_LB;
		public int TOTAL_NUM = 0;
		public int REMAIN_NUM = 0;
		
		public String BIND_MOBILE;
		public String CARD_STATTIME;
		public String CARD_ENDTIME;
		public String CARD_PWD;
		
		@Override
		public String toString() {

			// Builds the description in a single concatenation; unset fields appear as the text
			// null, e.g. an item with only ID set reads ID=…, GAME_ID=null, and so on.
			if (AppLog.isDebug()) {
				return "AppstoreLibaoListItemData [ID=" + ID + ", GAME_ID=" + GAME_ID + ", PACKS_NAME="
						+ PACKS_NAME + ", PACKS_TEXT=" + PACKS_TEXT + ", PACKS_USE=" + PACKS_USE + ", GAME_NAME="
						+ GAME_NAME + ", GAME_LOGO=" + GAME_LOGO + ", GAME_DOWNLOAD=" + GAME_DOWNLOAD
						+ ", GAME_FLAG=" + GAME_FLAG + ", GAME_PACKAGE_SIZE=" + GAME_PACKAGE_SIZE
						+ ", GAME_VERSION=" + GAME_VERSION + ", DOWNLOADS_NUM=" + DOWNLOADS_NUM
						+ ", GAME_DESC_SHORT=" + GAME_DESC_SHORT + ", GAME_PINGFEN=" + GAME_PINGFEN
						+ ", GAME_DEVELOPERS=" + GAME_DEVELOPERS + ", GAME_SUBNAME=" + GAME_SUBNAME
						+ ", GAME_CLASS=" + GAME_CLASS + ", IS_GET_LB=" + IS_GET_LB 
						+ ", TOTAL_NUM=" + TOTAL_NUM + ", REMAIN_NUM=" + REMAIN_NUM
						+ ", BIND_MOBILE=" + BIND_MOBILE + ", CARD_STATTIME=" + CARD_STATTIME
						+ ", CARD_ENDTIME=" + CARD_ENDTIME + ", CARD_PWD=" + CARD_PWD + "]";
			} else {
				// Returns an empty string outside debug, so logging an item directly prints
				// nothing.
				return "";
			}
		}
	}
	

}
