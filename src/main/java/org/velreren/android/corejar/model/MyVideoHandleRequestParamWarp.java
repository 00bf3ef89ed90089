/*
 * Request parameters whose paging is preset as strings to page "1" of size "20", with sort 1.
 */
package org.velreren.android.corejar.model;

public class MyVideoHandleRequestParamWarp {
	public String op;
    public String myuid;
    public String openudid;
    public String file_ids;
    public String albumId;
    public int sort = 1; //0或者1
    public String page = "1";
    public String page_size = "20";
}
