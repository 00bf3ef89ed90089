/*
 * Holds a Pair of a string and a SearchHotWord list, plus a comicon string.
 */
package org.velreren.android.corejar.model;

import android.util.Pair;

import java.util.ArrayList;

public class SearchHotWordObj {
	public Pair<String, ArrayList<SearchHotWord>> hotkeys;
	public String comicon;
}
