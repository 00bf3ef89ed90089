package org.velreren.android.corejar.model;

import java.util.ArrayList;

/**
 * One user's join record for a vote. option is null until assigned.
 */
public class Vote$voteUserJoin {
	public String voteID;
	public String uid;
	public String uname;
	public String profileUrl;
	public String joinTime;
	public ArrayList<String> option;
}
