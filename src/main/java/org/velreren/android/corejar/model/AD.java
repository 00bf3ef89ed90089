/*
 * Plain data holder for one ad entry: public fields and no methods, with a nested holder for extra
 * movie values reached through ad_json. Nothing here checks or links the fields, so whatever fills
 * them sets every value.
 */
package org.velreren.android.corejar.model;

public class AD {
    public int slotid;
    public String page_id;
    public int scolumn_id;
    public String album_id;
    public int page_number;
    /**
     * partner_id, type, is_qiyi and open_type start at zero, and the String fields from ad_name
     * down start null, the same as Java's defaults.
     */
    public int partner_id=0;
    public int ad_id;
    public int type=0;
    public String ad_name=null ;
    public String ad_desc= null;
    public String ad_link= null;
    public int is_qiyi=0;
    public int open_type=0;
    public String app_details=null;
    public String app_dp=null;
    public String list_logo=null;
    public String banner_pic=null;
    public String pack_name=null;
    public String t_icon;
    public String b_icon;
    public int t_icon_only;
    /**
	 * 弹窗广告
	 */
	public String popup_pic;
	/**
	 * 包版本
	 */
	public String pack_version;

	public String _id;
	/** What kind of entry this ad is in a list (4096 and up). */
	public int adCategory;
	public String ad_link_type;
	public int app_type;
	public String md5;
	/**
	 * Null until assigned; the ADExData holds the movie-specific values.
	 */
	public ADExData ad_json;

	/**
	 * Extra data of a movie ad.
	 */
	public static class ADExData {
		public int ntype;
		public String movie_id;
		public String movie_level;
		public String score;
		public String now_price;
	}
}
