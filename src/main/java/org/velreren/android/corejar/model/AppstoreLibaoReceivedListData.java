/*
 * Holds one page of gift packs already received, with the next page number. The nested item type
 * keeps each received pack's fields, all starting as empty strings. Both toString methods produce
 * text only in debug mode.
 */
package org.velreren.android.corejar.model;

import java.util.ArrayList;

import org.velreren.android.corejar.debug.AppLog;

public class AppstoreLibaoReceivedListData {
	
	public int next_page = 0;
	public ArrayList<AppstoreLibaoReceivedListItemData> list = new ArrayList<AppstoreLibaoReceivedListItemData>();
	
	
	@Override
	public String toString() {

		StringBuffer sb = new StringBuffer();
		if (AppLog.isDebug()) {
			sb.append("AppstoreLibaoListData start----------------------").append("\n");
			sb.append("next_page=").append(next_page).append("\n");
			// The list prints through each item's toString, so items show their own start and end
			// markers inside the brackets.
			sb.append("list=").append(list).append("\n");
			sb.append("AppstoreLibaoListData end------------------------").append("\n");
		}
		return sb.toString();
	}


	/**
	 * This type is a static nested class, so an item can be built on its own. Every field starts
	 * as "" rather than null.
	 */
	public static class AppstoreLibaoReceivedListItemData {
		
		public String GAME_ID = "";
		public String GAME_NAME = "";
		public String PACKS_NAME = "";
		public String PACKS_TEXT = "";
		public String GAME_LOGO = "";
		public String CARD_PWD = "";
		public String LB_ID = "";
		public String CARD_STATTIME = "";
		public String CARD_ENDTIME = "";
		
		@Override
		public String toString() {

			// Uses the same debug gate as the outer class, so no item data is written when debug
			// is off.
			StringBuffer sb = new StringBuffer();
			if (AppLog.isDebug()) {
				sb.append("AppstoreLibaoReceivedListItemData start-----------------").append("\n");
				sb.append("GAME_ID=").append(GAME_ID).append("\n");
				sb.append("GAME_NAME=").append(GAME_NAME).append("\n");
				sb.append("PACKS_NAME=").append(PACKS_NAME).append("\n");
				sb.append("PACKS_TEXT=").append(PACKS_TEXT).append("\n");
				sb.append("GAME_LOGO=").append(GAME_LOGO).append("\n");
				sb.append("CARD_PWD=").append(CARD_PWD).append("\n");
				sb.append("LB_ID=").append(LB_ID).append("\n");
				sb.append("CARD_STATTIME=").append(CARD_STATTIME).append("\n");
				sb.append("CARD_ENDTIME=").append(CARD_ENDTIME).append("\n");
				sb.append("AppstoreLibaoReceivedListItemData end-------------------").append("\n");
			}
			return sb.toString();
		}
	}
	

}
