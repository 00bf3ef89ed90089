/*
 * Holds the fields of one share-delivery record as a plain mutable bean, with a getter and setter
 * per field and no logic of its own. ShareDeliver reads rseat, shareC1, shrtp, shrtgt and
 * shareLocation from it to build a QoS statistic, and sends shareLocation as that statistic's s2.
 */
package org.velreren.android.corejar.deliver.share;

import org.velreren.basecore.utils.ResourcesTool;

/**
 * 分享投递bean
 */
public class ShareBean
{

	/**
	 * 投递分享日志url路径
	 **/
	private String url = "";
	/**
	 * 分享类型：  视频单体分享=1;    合辑视频分享:2;     短视频分享:3
	 **/
	private int shareType;
	/**
	 * 视频id，精确到集, 默认是空
	 **/
	private String tvid = "";
	/**
	 * 列表专辑id，精确到专辑级别的id
	 **/
	private String loacation;
	/**
	 * 分享渠道来源ID
	 **/
	private String shrtp;
	/**
	 * 目标分享渠道
	 **/
	private String shrtgt;
	/**
	 * 投递qos路径
	 **/
	private String shareC1;
	/**
	 * 投递Qos分享位置路径
	 **/
	private String shareLocation;
	/**
	 * c1,  u=android设备型号 (本地网络环境参数) v=qimo版本号 sv=tvSDK版本号 app=app认证号 ba=设备mac
	 **/
	private String c1 = "";
	/**
	 * s1,  4G=1，  3G = 2，  2G=3，  WIFI=4，  other=5
	 **/
	private String s1 = "";
	/**
	 * s2,  分享位置，0 = 宫格,   1= 播放器, 这个参数是手机端传过来的
	 **/
	private String s2 = "";
	/**
	 * s3,  上传速度(KBps)（速度由手机端获取的）
	 **/
	private String s3 = "";
	/**
	 * u，设备唯一标识。PC：cookie；Phone\TV： MAC
	 **/
	private String pu;
	/**
	 * v,  版本号，type phone
	 **/
	private String platform;
	/**
	 * rseat:用来区分分享投递来自哪个页面或位置
	 **/
	private String rseat;
	/**
	 * 点播
	 **/
	private int _pc;
	/**
	 * t=11
	 **/
	private String _t = "";
	/** 1,  DLNA投递  2，机卡 **/
	private String tvfcs = "";
	/** is_zb:= 0,直播；is_zb= 1，点播 **/
	private int is_zb;
	/**
	 * ctype=2 后台注册tvid返回, 注册了才有ctype
	 **/
	private String ctype = "";
	/** picurl: 缩略图url **/
	private String bitmapUrl = "";
	/** des:  专辑描述 **/
	private String des = "";
	/** 默认分享图片 **/
	private int defaultPicRsID= ResourcesTool.getResourceIdForDrawable("phone_album_default");
	/** title:标题 **/
	private String title = "";
	/** from: 分享来源版块 **/
	private String from;

	/**
	 * Like most text fields here it starts as an empty string. The loacation, shrtp, shrtgt,
	 * shareC1, shareLocation, pu, platform, rseat and from fields start as null instead, so their
	 * getters return null until set.
	 */
	private String r = "";
	
	/**
	 * Defaults to false and is accessed through isLandscape and setLandscape rather than names
	 * matching the field.
	 */
	private boolean isLandscape= false;
	/**
	 * Starts at 0 until setChannelType is called; the int fields shareType, _pc and is_zb also
	 * start at 0.
	 */
	private int channelType;

	public String getBitmapUrl() {
		return bitmapUrl;
	}
	/**
	 * ShareDeliver sends getShareC1, not this value, as the statistic's c1.
	 */
	public String getC1() {
		return c1;
	}
	public int getChannelType() {
		return channelType;
	}

	public String getCtype() {
		return ctype;
	}
	public String getDes() {
		return des;
	}

	/**
	 * Returns the drawable id looked up by the name phone_album_default when the bean was
	 * constructed, unless setDfPicId has replaced it.
	 */
	public int getDfPicId()
	{
		return defaultPicRsID;
	}
	public String getFrom() {
		return from;
	}
	public int getIs_zb() {
		return is_zb;
	}

	public String getLoacation() {
		return loacation;
	}


	public String getPlatform() {
		return platform;
	}
	public String  getPu() {
		return pu;
	}
	public String getR() { return r;}

	public String getRseat() {
		return rseat;
	}

	public String getS1() {
		return s1;
    }

	/**
	 * ShareDeliver does not send this value as s2; it uses getShareLocation instead.
	 */
	public String getS2() {
		return s2;
	}

	public String getS3() {
		return s3;
	}

	public String getShareC1() {
		return shareC1;
	}
    public String getShareLocation() {
		return shareLocation;
	}
	public int getShareType() {
		return shareType;
	}
	public String getShrtgt() {
		return shrtgt;
	}

	public String getShrtp() {
		return shrtp;
	}

	public String getTitle()
	{
		return title;
	}

	public String getTvfcs() {
		return tvfcs;
	}

	public String getTvid() {
		return tvid;
	}
	public String getUrl() {
		return url;
	}

	public int get_pc()
	{
		return _pc;
	}
	public String get_t() {
		return _t;
	}
	public boolean isLandscape() {
		return isLandscape;
	}
	public void setBitmapUrl(String bitmapUrl) {
		this.bitmapUrl = bitmapUrl;
	}
	public void setC1(String c1) {
		this.c1 = c1;
	}
	public void setChannelType(int channelType) {
		this.channelType = channelType;
	}
	public void setCtype(String ctype) {
		this.ctype = ctype;
	}
	public void setDes(String des) {
		this.des = des;
	}
	/**
	 * Overrides the drawable id resolved at construction; the getter and setter use the DfPicId
	 * name rather than the field name.
	 */
	public void setDfPicId(int picRsID)
	{
		this.defaultPicRsID = picRsID;
	}

	public void setFrom(String from) {
		this.from = from;
	}
	public void setIs_zb(int is_zb) {
		this.is_zb = is_zb;
	}
	public void setLandscape(boolean isLandscape) {
		this.isLandscape = isLandscape;
	}
	public void setLoacation(String loacation) {
		this.loacation = loacation;
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}
	public void setPu(String pu) {
		this.pu = pu;
	}
	public void setR(String r) { this.r = r;}
	public void setRseat(String rseat) {
		this.rseat = rseat;
	}
	public void setS1(String s1)
	{
		this.s1 = s1;
	}
	public void setS2(String s2) {
		this.s2 = s2;
	}
	public void setS3(String s3) {
		this.s3 = s3;
	}
	public void setShareC1(String shareC1) {
		this.shareC1 = shareC1;
	}
	public void setShareLocation(String shareLocation) {
		this.shareLocation = shareLocation;
	}
	public void setShareType(int shareType) {
		this.shareType = shareType;
	}
	public void setShrtgt(String shrtgt) {
		this.shrtgt = shrtgt;
	}
	public void setShrtp(String shrtp) {
		this.shrtp = shrtp;
	}
	public void setTitle(String title)
	{
		this.title = title;
	}

	public void setTvfcs(String tvfcs) {
		this.tvfcs = tvfcs;
	}
	public void setTvid(String tvid) {
		this.tvid = tvid;
	}
	public void setUrl(String url) {
		this.url = url;
	}

	public void set_pc(int _pc) {
		this._pc = _pc;
	}
	public void set_t(String _t)
	{
		this._t = _t;
	}
}
