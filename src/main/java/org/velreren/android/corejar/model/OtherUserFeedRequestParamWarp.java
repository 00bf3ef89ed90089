package org.velreren.android.corejar.model;

public class OtherUserFeedRequestParamWarp {
	 public String myuid;
	 public String ppuid;
	 public String feed_id;
	 public String page;
	 /**
	  * limit and page_size both default to twenty; page and feed_timestamp start null.
	  */
	 public int recommend = 0;
	 public String limit = "20";
	 public String page_size ="20";
	 public String feed_timestamp;
	 public String tab = "0";//"0" mean feed, "1" mean work
	 public String choose = "1";//1（默认）：只看有声音的  2：全部Feed 3：只看我关注的人 4：只看达人推荐的人
}
