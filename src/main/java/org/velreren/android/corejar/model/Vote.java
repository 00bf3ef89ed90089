/*
 * Data holder for one vote: title, option texts, creator, timing, join count, the users who joined
 * and per-option counts. All list fields start null, and optionSelectedCount declares no fields.
 */
package org.velreren.android.corejar.model;

import java.util.ArrayList;

public class Vote {
	public String title;
	public ArrayList<String> options;
	public String endTime;
	public String _id;
	public String uid;
	public String uname;
	public String voteUrl;
	public boolean joined;
	public String voteCreateTime;
	public String opType;
	public String voteID;
	public String voteJoinCount;
	public ArrayList<Vote.voteUserJoin> voteUserJoins;
	public ArrayList<Vote.optionSelectedCount> optionSelectedCounts;

	/**
	 * One user's join on a vote; option holds the option texts that user picked.
	 */
	public static class voteUserJoin {
		public String voteID;
		public String uid;
		public String uname;
		public String profileUrl;
		public String joinTime;
		public ArrayList<String> option;
	}

	/** The count of one option's selections. */
	public static class optionSelectedCount {
	}
}
