package org.teldetix.video.controller.kdb;

import org.velreren.android.corejar.QYVedioLib;
import org.velreren.android.corejar.model.UserInfo;
import org.velreren.android.corejar.utils.NetWorkTypeUtils;
import org.velreren.android.corejar.utils.StringUtils;
import org.velreren.android.corejar.utils.Utility;

/**
 * How buffer statistics work ? STEP1 create BufferStatistics Object STEP2 for
 * every buffer Event , invoke updateBufferCount() STEP3 call setPlayDuration
 * to set play time!
 * 
 * 
 */
public class BufferStatistics {

	protected static final String TAB = "\t";
	protected static final String PLATFORM_GHONE = "GPhone";

	private String mPPUid;
	private String mAlbumID;
	private String mTVID;
	/* 播放时间 */
	private long mPlayDuration;
	/* 设备标识 */
	private String mDeviceID;
	/* 系统版本 */
	private String mOSVersion;
	/* 客户端版本 */
	private String mClientVersion;
	/* 网络类型 */
	private String mNetworkType;
	/* 平台 */
	private String mPlatform;
	/* 附加信息 */
	private String mUserAgent;
	/* 相对于播放时间count */
	private int mBufferCount;
	private int mResType;
	/* 所有的busufferTimes */
	private StringBuffer mBufferTimes;
	private String openUDID;
	/* Mac Address */
	private String macAddress;
	private String mKey;

	public BufferStatistics() {
		this("0", "0", 0);
	}

	public BufferStatistics(String albumID, String tvId, int restype) {
		mAlbumID = albumID;
		mTVID = tvId;
		mDeviceID = StringUtils.encoding(Utility.getIMEI(QYVedioLib.s_globalContext));
		mOSVersion = Utility.getOSVersionInfo();
		mClientVersion = QYVedioLib.getClientVersion(QYVedioLib.s_globalContext);
		mNetworkType = NetWorkTypeUtils.getNetWorkType(QYVedioLib.s_globalContext);
		mPlatform = PLATFORM_GHONE;
		mUserAgent = Utility.getMobileModel();
		mBufferCount = 0;
		mBufferTimes = new StringBuffer();
		mPPUid = getPPUid();
		mResType = restype;
		openUDID = QYVedioLib.getOpenUDID();
		macAddress = Utility.getMacAddress(QYVedioLib.s_globalContext);
	}

	public void setMkey(String key) {
		this.mKey = key;
	}

	/**
	 * STEP 3 every final play duration;
	 * 
	 * @param duration
	 */
	public void setPlayDuration(long duration) {
		this.mPlayDuration = duration;
	}

	/**
	 * STEP 2:invoke the method update every buffer event
	 */
	public void updateBufferCount() {
		mBufferTimes.append(System.currentTimeMillis() + ",");
		mBufferCount += 1;
	}

	private String formatBufferTimes() {
		String bufferString = mBufferTimes.toString();
		return StringUtils.isEmpty(bufferString) ? "" : bufferString
				.substring(0, bufferString.length() - 1);
	}

	public void setPPUid(String ppuid) {
		mPPUid = ppuid;
	}

	private String getPPUid() {
		return QYVedioLib.getUserInfo() == null ? "" : (QYVedioLib
				.getUserInfo().getUserStatus() == UserInfo.USER_STATUS.LOGIN ? QYVedioLib
				.getUserInfo().getLoginResponse().getUserId() : "");
	}

	@Override
	public String toString() {
		StringBuffer result = new StringBuffer();
		result.append(Utility.formatDate("yyyy-MM-dd HH:mm:ss.S")).append(TAB)
				.append(mDeviceID)
				/* 设备标识 */
				.append(TAB)
				.append(mPlatform)
				/* 平台 */
				.append(TAB)
				.append(mOSVersion)
				/* 系统版本 */
				.append(TAB)
				.append(mUserAgent)
				/* 附加信息 */
				.append(TAB).append(mNetworkType)
				/* 网络类型 */
				.append(TAB).append(mPPUid)
				/* pp user id */
				.append(TAB).append(mClientVersion)
				/* 客户端版本 */
				.append(TAB).append(mAlbumID)
				/* album ID */
				.append(TAB).append(mTVID)
				/* tv id */
				.append(TAB).append(mPlayDuration)
				/* tv play Duration */
				.append(TAB).append(mResType)
				/* res type */
				.append(TAB).append(mBufferCount)
				/* buffer count */
				.append(TAB)
				.append(formatBufferTimes())
				/* buffer times */
				.append(TAB)
				.append(mKey)
				/* key */
				.append(TAB)
				.append(StringUtils.toStr(macAddress, ""))
				/* macAddress */
				.append(TAB)
				.append(StringUtils.toStr(openUDID, ""));
		/* openUDID */
		return result.toString();
	}
}
