/*
 * Serializable per-playback state that carries the play, ad, download, current and next-play
 * addresses, statistics data, saved positions, related and prevue video lists, cached download
 * objects and a free-flow info record. Most members are plain getters and setters. The two
 * play-address setters pass their input through Utility.playAddrAddSid before storing it, and the
 * copy constructor builds an instance from another by reading each field. The ifNull helpers let
 * callers test for presence, treating empty lists like null, and toString renders only the
 * statistics array through Utility.array2String.
 */
package org.velreren.android.corejar.model;

import hessian._A;
import hessian._R;
import hessian._T;

import java.io.Serializable;
import java.util.List;

import org.velreren.android.corejar.utils.Utility;
import org.velreren.basecore.utils.StringUtils;

import tv.pps.jnimodule.localserver.F4vSectionContent;

public class PlayExtraObject implements Serializable {
	/**
	 * The fixed version id keeps serialized instances readable across edits of this class;
	 * changing it makes previously stored objects unreadable.
	 */
	private static final long serialVersionUID = -5076766344924137329L;
	private String event;
	private String fc = "";// 频道号
	private String mCurrentPlayAddr;// 当前播放地址，用来比较当前播放地址和(mPlayAddr， mPlayAddrWithAD， mDownAddr)的情况
	private String mPlayAddr;// 播放地址
	private String mPlayAddrWithAD;// 带有广告的播放地址
	private String mDownAddr;// 下载地址
	private String mNextPlayAddr;// 连播地址
	private String mPingBackId;// 网络统计id，唯一
	/**
	 * The array is stored and returned by reference, and it is the only data that toString prints.
	 */
	private Object[] mForStatistics;// 用于相关统计的数据
	public boolean isDisplayBlock = true; // 用于普通播放器，是否显示广告

	private int aNextId;// 专辑连播id
	private List<String> otherTvId;

	private long saveTime;// 离开前播放时间,进入播放的时候seek到这里
	private long playTime;// 继续播放时间

	private String videoName;// 视频名称，收藏/历史记录用
	private _R rObj;

	private _A aObj;
	private List<_A> otherList;// 相关视频对象

	private DownloadObject dObj;// 缓存播放的数据对象
	private DownloadObject dNextObj;// 缓存连播的数据对象
	
	
	private _T tObj;// 连播时会用到
	private _T tNextObj;// 离线连播所用的播放信息
	private List<_A> prevueList;// 预告片列表

	private String cdnAccelerateAddress; // CDN 加速播放地址

	private F4vSectionContent f4vSectionContent;
	// 是否为直播
	private boolean isLiving = false;
	private boolean isDownAndPlay = false;
	public boolean isShowSplite = false;
	private DxInfo dxInfo;// 定向流量（免流）信息

	/** The carrier's free-flow (directional flow) state of this play: dx 1 with its query part. */
	public static class DxInfo implements Serializable {
		private static final long serialVersionUID = 1L;
		public int dx;
		public String dx_value;
	}

	/**
	 * Returns null on an instance built by the no-argument constructor; isDxInfoNull gives the
	 * same test as a boolean.
	 */
	public DxInfo getDxInfo() {
		return dxInfo;
	}

	public boolean isDxInfoNull() {
		return dxInfo == null;
	}
	public int currentDownloadRate = -1; // 当前清晰度
	public boolean isDownload;// 是否为下载状态
	private int mLikeStatus; // 对专辑的收藏或者点赞标记

	/**
	 * All fields take their declared defaults: fc empty, isDisplayBlock true, currentDownloadRate
	 * -1, and everything else null, false or 0.
	 */
	public PlayExtraObject() {
	}

	/**
	 * Shallow copy: object, array and list fields such as aObj, dObj, otherList, mForStatistics
	 * and dxInfo end up shared with old, so a change made through either instance shows in both.
	 * Addresses are read through getters and assigned directly rather than through the setters, so
	 * playAddrAddSid is not applied a second time. Passing a null old throws NullPointerException.
	 */
	public PlayExtraObject(PlayExtraObject old) {

		aNextId = old.aNextId;
		aObj = old.getA();
		cdnAccelerateAddress = old.getCdnAccelerateAddress();
		currentDownloadRate = old.currentDownloadRate;
		dNextObj = old.getNextD();
		dObj = old.getD();
		dxInfo = old.getDxInfo();
		event = old.getEvent();
		f4vSectionContent = old.getF4vSectionContent();
		// new String gives this copy its own String with equal text; it throws
		// NullPointerException if old.fc is null, so fc must be non-null before copying.
		fc = new String(old.fc);
		isDisplayBlock = old.isDisplayBlock;
		isDownAndPlay = old.isDownAndPlay;
		isDownload = old.isDownload;
		isLiving = old.isLiving;
		isShowSplite = old.isShowSplite;

		mCurrentPlayAddr = old.getmCurrentPlayAddr();
		mDownAddr = old.getDownloadAddr();
		mForStatistics = old.getForStatistics();
		mLikeStatus = old.mLikeStatus;
		mNextPlayAddr = old.getNextPlayAddr();
		mPingBackId = old.getPingBackId();
		mPlayAddr = old.getPlayAddr();
		mPlayAddrWithAD = old.getPlayAddrWithADS();

		otherList = old.getOtherList();
		otherTvId = old.getOtherTvidList();
		playTime = old.getPlayTime();
		prevueList = old.getPrevueList();

		rObj = old.getR();
		saveTime = old.getSaveTime();
		tNextObj = old.getNextT();
		tObj = old.getT();
		videoName = old.getVideoName();
	}

	public _A getA() {
		return aObj;
	}

	public String getCdnAccelerateAddress() {
		return cdnAccelerateAddress;
	}

	public DownloadObject getD() {
		return dObj;
	}

	public String getDownloadAddr() {
		return mDownAddr;
	}

	public String getEvent() {
		return event;
	}

	public F4vSectionContent getF4vSectionContent() {
		return f4vSectionContent;
	}

	public String getFc() {
		return fc;
	}

	/**
	 * Returns the stored array itself, so changes the caller makes show up in this object and in
	 * toString.
	 */
	public Object[] getForStatistics() {
		return mForStatistics;
	}

	public boolean getIsLiving() {
		return isLiving;
	}

	public int getLikeStatus() {
		return mLikeStatus;
	}

	public DownloadObject getNextD() {
		return dNextObj;
	}

	public int getNextId() {
		return aNextId;
	}

	public String getNextPlayAddr() {
		return mNextPlayAddr;
	}

	public _T getNextT() {
		return tNextObj;
	}

	public List<_A> getOtherList() {
		return otherList;
	}

	public List<String> getOtherTvidList() {
		return otherTvId;
	}

	public String getPingBackId() {
		return mPingBackId;
	}

	public String getPlayAddr() {
		return mPlayAddr;
	}

	public String getPlayAddrWithADS() {
		return mPlayAddrWithAD;
	}

	public long getPlayTime() {
		return playTime;
	}

	public List<_A> getPrevueList() {
		return prevueList;
	}

	public _R getR() {
		return rObj;
	}

	public long getSaveTime() {
		return saveTime;
	}

	public _T getT() {
		return tObj;
	}

	public String getVideoName() {
		return videoName;
	}

	public String getmCurrentPlayAddr() {
		return mCurrentPlayAddr;
	}

	public boolean ifNullAObject() {
		return aObj == null;
	}

	public boolean ifNullDObject() {
		return dObj == null;
	}

	/**
	 * Treats a null list and an empty list alike, so an empty ArrayList counts as missing;
	 * ifNullTvIdObject and ifNullYObject follow the same rule.
	 */
	public boolean ifNullOObject() {
		return otherList == null || otherList.size() == 0;
	}

	/**
	 * Checks the stored address, which is the value after setPlayAddr's playAddrAddSid step, not
	 * the raw input.
	 */
	public boolean ifNullPlayAddr() {
		return StringUtils.isEmpty(mPlayAddr);
	}

	public boolean ifNullRObject() {
		return rObj == null;
	}

	public boolean ifNullTNextObject() {
		return tNextObj == null;
	}

	public boolean ifNullTObject() {
		return tObj == null;
	}

	public boolean ifNullTvIdObject() {
		return otherTvId == null || otherTvId.size() == 0;
	}

	public boolean ifNullYObject() {
		return prevueList == null || prevueList.size() == 0;
	}

	public boolean isDownAndPlay() {
		return isDownAndPlay;
	}

	public void setA(final _A o) {
		aObj = o;
	}

	public void setCdnAccelerateAddress(final String cdnAccelerateAddress) {
		this.cdnAccelerateAddress = cdnAccelerateAddress;
	}

	public void setD(final DownloadObject o) {
		dObj = o;
	}

	public void setDownAndPlay(final boolean isDownAndPlay) {
		this.isDownAndPlay = isDownAndPlay;
	}

	public void setDownloadAddr(final String addr) {
		mDownAddr = addr;
	}

	public void setEvent(final String e) {
		event = e;
	}

	public void setF4vSectionContent(final F4vSectionContent f4vSectionContent) {
		this.f4vSectionContent = f4vSectionContent;
	}

	public void setFc(final String fc) {
		this.fc = fc;
	}

	public void setForStatistics(final Object[] forStatistics) {
		mForStatistics = forStatistics;
	}

	public void setIsLiving(final boolean isLiving) {
		this.isLiving = isLiving;
	}

	public void setLikeStatus(final int likeStatus) {
		mLikeStatus = likeStatus;
	}

	public void setNextD(final DownloadObject nextD) {
		dNextObj = nextD;
	}

	public void setNextId(final int nextId) {
		aNextId = nextId;
	}

	public void setNextPlayAddr(final String addr) {
		mNextPlayAddr = addr;
	}

	public void setNextT(final _T nextT) {
		tNextObj = nextT;
	}

	public void setOtherList(final List<_A> o) {
		otherList = o;
	}

	public void setOtherTvidList(final List<String> other2) {
		otherTvId = other2;
	}

	public void setPingBackId(final String pingBackId) {
		mPingBackId = pingBackId;
	}

	/**
	 * Rewrites the address with Utility.playAddrAddSid before storing it, so getPlayAddr returns
	 * the rewritten form, not the argument; setPlayAddrWithADS does the same, while the download,
	 * next-play, current-play and CDN setters store their input unchanged.
	 */
	public void setPlayAddr(String addr) {
		addr = Utility.playAddrAddSid(addr);
		mPlayAddr = addr;
	}

	public void setPlayAddrWithADS(String addr) {

		addr = Utility.playAddrAddSid(addr);
		mPlayAddrWithAD = addr;
	}

	public void setPlayTime(final long playTime) {
		this.playTime = playTime;
	}

	public void setPrevueList(final List<_A> prevueList) {
		this.prevueList = prevueList;
	}

	public void setR(final _R obj) {
		rObj = obj;
	}

	public void setSaveTime(final long saveTime) {
		this.saveTime = saveTime;
	}

	public void setT(final _T obj) {
		tObj = obj;
	}

	public void setVideoName(final String name) {
		videoName = name;
	}

	public void setmCurrentPlayAddr(final String mCurrentPlayAddr) {
		this.mCurrentPlayAddr = mCurrentPlayAddr;
	}

	@Override
	public String toString() {
		// Only the statistics array is printed; no address or id appears in the result.
		return Utility.array2String(getForStatistics());
	}
}
