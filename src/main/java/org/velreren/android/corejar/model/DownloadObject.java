/*
 * Holds one video download task: its identity (albumId and tvId joined into DOWNLOAD_KEY), where
 * its file lives, its size and progress, its status and its display data. It crosses process
 * boundaries as a Parcel, and the Parcel constructor must read fields in exactly the order that
 * writeToParcel writes them. It is also Java-Serializable, and its f4vSections payload can be
 * turned into a byte array and back. The numeric downloadWay decides how playability is judged and
 * which file on disk counts as playable, trying suffixed fallbacks such as .pmv, .tqs and .temp.
 * setStatus maps integer task codes onto DownloadStatus and keeps the raw code for getStatus;
 * progress and complete size are derived from each other through fileSize.
 */
package org.velreren.android.corejar.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import org.velreren.android.corejar.QYVideoLib;
import org.velreren.android.corejar.debug.AppLog;
import org.velreren.basecore.utils.StringUtils;

/**
 * equals and hashCode use albumId and tvId, while compareTo looks only at timestamp, so sorting
 * orders tasks by time and does not group them by identity.
 */
public class DownloadObject implements Parcelable, Serializable, Comparable<DownloadObject>, XTaskBean {
	/**
	 * Fixed so that instances serialized earlier stay readable; changing it makes existing
	 * serialized data fail to deserialize.
	 */
	private static final long serialVersionUID = -7276732366418609011L;

	private static final String PRINT_ENTER = "\n";

	/**
	 * Leaves DOWNLOAD_KEY null until setDownloadKey is called, so getId returns null and
	 * getJsonFileName gives "null.json" in the meantime.
	 */
	public DownloadObject() {
	}

	/**
	 * The key joins the two ids with an underscore; vid is stored but is not part of it. A null id
	 * becomes the text "null", e.g. albumId null and tvId "7" give "null_7".
	 */
	public DownloadObject(String albumId, String tvId, String vid) {
		this.albumId = albumId;
		this.tvId = tvId;
		this.vid = vid;
		DOWNLOAD_KEY = albumId + "_" + tvId;
	}

	/**
	 * Reads fields in the same order and with the same types as writeToParcel; adding, removing or
	 * reordering a field in one place but not the other shifts every later read. Fields that are
	 * not parceled, such as downloadWay, vid, fid, pps, timestamp and p2pDownloadUrl, keep their
	 * declared defaults, so downloadWay comes back as -1.
	 */
	public DownloadObject(Parcel parcel) {
		albumId = parcel.readString();
		tvId = parcel.readString();
		downloadRequestUrl = parcel.readString();
		downloadFileDir = parcel.readString();
		_id = parcel.readInt();
		text = parcel.readString();
		subTitle = parcel.readString();
		fDownloadRequestUrl = parcel.readString();
		fileName = parcel.readString();
		fileSize = parcel.readLong();
		status = (DownloadStatus) parcel.readSerializable();
		progress = parcel.readFloat();
		imgUrl = parcel.readString();
		episode = parcel.readInt();
		videoDuration = parcel.readLong();
		cid = parcel.readInt();
		clm = parcel.readString();
		res_type = parcel.readInt();
		pausedReason = (DownloadObject.PausedReason) parcel.readSerializable();
		// The boolean travels as a single byte, where 0 means false.
		isFirstAdded = (parcel.readByte() != 0);
		downloadSource = (DownloadObject.DownloadSource) parcel.readSerializable();
		displayType = (DownloadObject.DisplayType) parcel.readSerializable();
		_a_t = parcel.readString();
		year = parcel.readString();
		clicked = parcel.readInt();
		// isDownloadPlay travels as an int, and only 1 reads back as true.
		isDownloadPlay = parcel.readInt() == 1;
		speed = parcel.readLong();
		errorCode = parcel.readString();
		f4vJsonUrl = parcel.readString();
		f4vSections = parcel.readSerializable();
		taskStatus = parcel.readInt();
		_pc = parcel.readInt();
		dx_value = parcel.readString();
		// DOWNLOAD_KEY is not parceled; it is rebuilt from the ids just read.
		DOWNLOAD_KEY = albumId + "_" + tvId;
	}

	/** 下载方式 */
	public int downloadWay = -1;
	/** 是否首次主动添加 */
	public boolean isFirstAdded = false;

	/** 展示类型：电视剧、单集视频、综艺 */
	public DownloadObject.DisplayType displayType = DownloadObject.DisplayType.SINGLE_EPISODE;

	/** 下载地址 */
	public String downloadRequestUrl;
	/**
	 * Identity string "albumId_tvId", returned by getId and used for the JSON file name. The
	 * constructors and setDownloadKey rebuild it, but writing albumId or tvId directly does not.
	 */
	public String DOWNLOAD_KEY;

	/** 下载目录 */
	public String downloadFileDir;
	public int _id;
	public String fileName;
	/**
	 * Divisor for progress in setCompleteSize; a value of zero or less forces progress to 0.
	 */
	public long fileSize;
	public String text;
	public String subTitle;
	/**
	 * Percentage of fileSize completed, e.g. 50.0 for half; getCompleteSize turns it back into a
	 * size.
	 */
	public float progress;
	/**
	 * setStatus keeps this in step with taskStatus. update and the Parcel path copy it directly,
	 * and writing it directly leaves taskStatus unchanged.
	 */
	public DownloadStatus status;
	public String errorCode;
	public int promptCode;
	public int cid;
	/**
	 * albumId and tvId together form the identity used by equals, hashCode and DOWNLOAD_KEY.
	 */
	public String albumId = null;
	public String tvId = null;
	/** 图片封面 */
	public String imgUrl;
	/** 剧集数 */
	public int episode;
	public long videoDuration;
	public int res_type;
	/**
	 * clm is the name getName returns for VARIETY_TYPE and is joined with year in getFullName;
	 * res_type 1 with a non-empty clm makes updateAttributes choose VARIETY_TYPE.
	 */
	public String clm;
	
	/**
	 * Any value above zero makes isVip return true.
	 */
	public int _pc;
	
	public String dx_value;

	/**
	 * Can be any Serializable payload. It is parceled with writeSerializable and can be turned
	 * into bytes with f4vSectionsObj2Bytes and back with bytes2F4vSectionsObj.
	 */
	public Serializable f4vSections;
	/** 文件ID */
	public String fid = "";
	/** 视频ID */
	public String vid = "";
	public int pps;

	/** 下载入口来源 */
	public DownloadObject.DownloadSource downloadSource = DownloadObject.DownloadSource.DOWNLOAD_DEFAULT;

	/** 暂停原因，默认手动暂停 */
	public DownloadObject.PausedReason pausedReason = DownloadObject.PausedReason.MANUALLY;

	/**
	 * Raw integer code last given to setStatus and returned by getStatus; only setStatus, update
	 * and the Parcel path change it.
	 */
	private int taskStatus;

	public String p2pDownloadUrl;

	public String segidx;

	public String svrip;

	/**
	 * The only key used by compareTo; it is neither parceled nor copied by update.
	 */
	public long timestamp;

	/**
	 * When downloadWay is 12, getJsonFileName uses this value as the JSON base name instead of the
	 * key.
	 */
	public String fDownloadRequestUrl;

	public long downloadTime;
	public long speed;
	/** 判断此条本地缓存是否已重试 */
	public boolean isRetrying;

	public String f4vJsonUrl;

	/**
	 * Album title that getName and getFullName show for TV_TYPE; updateAttributes sets it only
	 * from a non-empty albumTitle.
	 */
	public String _a_t;
	public String year;

	/**
	 * 是否可以播放
	 */
	public boolean canPlay() {
		// Ways 2, 10, 4 and 12 need at least 10 * 1024 * 1024 = 10485760 completed as well as the
		// flag. For example, fileSize 20971520 at progress 40 gives 8388608, so the result is
		// false.
		if (downloadWay == 2 || downloadWay == 10) {
			return getCompleteSize() >= 10 * 1024 * 1024 && isDownloadPlay;
		} else if (downloadWay == 4 || downloadWay == 12) {
			return getCompleteSize() >= 10 * 1024 * 1024 && isDownloadPlay;
		} else if (downloadWay == 5) {
			// Way 5 ignores size but also needs one of the two QYVideoLib core checks to return
			// true.
			return isDownloadPlay && (QYVideoLib.checkIsBigCore() || QYVideoLib.checkIsSimplifiedBigCore());
		} else {
			// Every other way, including the default -1, relies on the flag alone.
			return isDownloadPlay;
		}
	}

	/**
	 * 获取可播的文件
	 */
	public File getPlayFile() {
		File file = null;
		// For ways 4 and 12 the directory itself is the playable target; all other ways join
		// downloadFileDir and fileName.
		if (downloadWay == 4 || downloadWay == 12) {
			file = new File(downloadFileDir);
		} else {
			file = new File(downloadFileDir, fileName);
			// Ways 2 and 10 switch to the name plus ".pmv" when the plain file is absent, without
			// checking that the .pmv file exists.
			if (downloadWay == 2 || downloadWay == 10) {
				if (!file.exists()) {
					// try .pmv
					String pmvPath = file.getAbsolutePath() + ".pmv";
					file = new File(pmvPath);
				}
			} else if (downloadWay == 5 || downloadWay == 7 || downloadWay == 8) {
				// Ways 5, 7 and 8 build a fallback chain: the plain name, then .tqs, then .temp,
				// and .temp is kept even if it does not exist.
				File tqsFile = file;
				if (!tqsFile.exists()) {
					// try .tqs
					String tqsPath = file.getAbsolutePath() + ".tqs";
					tqsFile = new File(tqsPath);
					if (!tqsFile.exists()) {
						// try .temp
						String tempPath = file.getAbsolutePath() + ".temp";
						tqsFile = new File(tempPath);
					}
				}
				// The plain file is rebuilt and preferred when it exists, so the .tqs/.temp
				// candidate is used only when the plain file is absent.
				file = new File(downloadFileDir, fileName);
				if (!file.exists()) {
					// fall back to .tqs/.temp
					file = tqsFile;
				}
			}
		}
		// Existence is not checked here; any other downloadWay returns downloadFileDir/fileName as
		// it is.
		return file;
	}

	/**
	 * Repeats the getPlayFile lookup, except that ways 4 and 12 get no special case: they check
	 * downloadFileDir/fileName, not the directory.
	 */
	public boolean isPlayFileExist() {
		File file = new File(downloadFileDir, fileName);
		if (downloadWay == 2 || downloadWay == 10) {
			if (!file.exists()) {
				// try .pmv
				String pmvPath = file.getAbsolutePath() + ".pmv";
				file = new File(pmvPath);
			}
		} else if (downloadWay == 5 || downloadWay == 7 || downloadWay == 8) {
			File tqsFile = file;
			if (!tqsFile.exists()) {
				// try .tqs
				String tqsPath = file.getAbsolutePath() + ".tqs";
				tqsFile = new File(tqsPath);
				if (!tqsFile.exists()) {
					// try .temp
					String tempPath = file.getAbsolutePath() + ".temp";
					tqsFile = new File(tempPath);
				}
			}
			file = new File(downloadFileDir, fileName);
			if (!file.exists()) {
				// fall back to .tqs/.temp
				file = tqsFile;
			}
		}
		// The resolved path is logged only when AppLog.isDebug() returns true.
		if (AppLog.isDebug()) {
			if (file != null)
				AppLog.log("downloadplay", "downloadplay路径 = " + file.getAbsolutePath());
		}
		return file.exists();
	}

	/** 是否可播标志 */
	public boolean isDownloadPlay;

	public int clicked;

	/**
	 * Picks the label by displayType and falls back to text for any other value; a null
	 * displayType makes the switch throw NullPointerException.
	 */
	public String getName() {
		switch (displayType) {
		case SINGLE_EPISODE:
			return text;
		case TV_TYPE:
			return _a_t;
		case VARIETY_TYPE:
			return clm;
		default:
			return text;

		}
	}

	/**
	 * For example, TV_TYPE with _a_t "Show" and episode 3 gives "Show 第3集", and VARIETY_TYPE with
	 * clm "Talk" and a null year gives "Talk null".
	 */
	public String getFullName() {
		String fullName = "";
		switch (displayType) {
		case SINGLE_EPISODE:
			fullName = text;
			break;
		case TV_TYPE:
			fullName = _a_t + " " + "第" + episode + "集";
			break;
		case VARIETY_TYPE:
			fullName = clm + " " + year;
			break;
		default:
			fullName = text;
			break;
		}
		return fullName;
	}

	/**
	 * Sets both ids and rebuilds DOWNLOAD_KEY in one step, so the key, equals and hashCode stay in
	 * agreement.
	 */
	public void setDownloadKey(String albumId, String tvId) {
		this.albumId = albumId;
		this.tvId = tvId;
		DOWNLOAD_KEY = albumId + "_" + tvId;
	}

	/**
	 * For example, key "12_34" gives "12_34.json", and way 12 with fDownloadRequestUrl "abc" gives
	 * "abc.json".
	 */
	public String getJsonFileName() {
		if (downloadWay == 12) {
			return fDownloadRequestUrl + ".json";
		}
		return getId() + ".json";
	}

	/**
	 * 与当前对象相等时直接更新相关字段，而不是新生成一个对象
	 * 
	 * @param downloadObject
	 */
	public void update(DownloadObject downloadObject) {
		// Copies fields only when downloadObject equals this, which means the same albumId and
		// tvId when this object's ids are non-empty, and otherwise only the same instance. The
		// ids, DOWNLOAD_KEY, downloadWay, vid, fid and timestamp are kept, and a null argument
		// throws NullPointerException.
		if (downloadObject.equals(this)) {
			this.downloadRequestUrl = downloadObject.downloadRequestUrl;
			this.downloadFileDir = downloadObject.downloadFileDir;
			this._id = downloadObject._id;
			this.text = downloadObject.text;
			this.subTitle = downloadObject.subTitle;
			this.fDownloadRequestUrl = downloadObject.fDownloadRequestUrl;
			this.fileName = downloadObject.fileName;
			this.fileSize = downloadObject.fileSize;
			this.status = downloadObject.status;
			this.progress = downloadObject.progress;
			this.imgUrl = downloadObject.imgUrl;
			this.episode = downloadObject.episode;
			this.videoDuration = downloadObject.videoDuration;
			this.cid = downloadObject.cid;
			this.clm = downloadObject.clm;
			this.res_type = downloadObject.res_type;
			this.pausedReason = downloadObject.pausedReason;
			this.isFirstAdded = downloadObject.isFirstAdded;
			this.downloadSource = downloadObject.downloadSource;
			this.displayType = downloadObject.displayType;
			this._a_t = downloadObject._a_t;
			this.year = downloadObject.year;
			this.clicked = downloadObject.clicked;
			this.isDownloadPlay = downloadObject.isDownloadPlay;
			this.speed = downloadObject.speed;
			this.errorCode = downloadObject.errorCode;
			this.f4vJsonUrl = downloadObject.f4vJsonUrl;
			this.f4vSections = downloadObject.f4vSections;
			// taskStatus is copied raw next to status instead of going through setStatus, so both
			// keep the source's values.
			this.taskStatus = downloadObject.taskStatus;
			this._pc = downloadObject._pc;
			this.dx_value  = downloadObject.dx_value;
		}
	}

	/**
	 * 更新相关信息，包括displayType、_a_t、imgUrl、year
	 * 
	 * @param res_type
	 * @param episode
	 * @param albumTitle
	 * @param year
	 * @param imgUrl
	 */
	public void updateAttributes(int res_type, int episode, String albumTitle, String year, String imgUrl) {
		// VARIETY_TYPE takes precedence and is checked against this object's clm, not an argument.
		// If neither case applies, e.g. res_type 0 and episode 1, displayType keeps its current
		// value; the episode argument is never stored.
		if (res_type == 1 && !StringUtils.isEmpty(clm)) {
			displayType = DownloadObject.DisplayType.VARIETY_TYPE;
		} else if (episode > 1) {
			displayType = DownloadObject.DisplayType.TV_TYPE;
		}
		// Null or empty arguments leave the existing values in place.
		if (!StringUtils.isEmpty(albumTitle)) {
			this._a_t = albumTitle;
		}
		if (!StringUtils.isEmpty(year)) {
			this.year = year;
		}
		if (!StringUtils.isEmpty(imgUrl)) {
			this.imgUrl = imgUrl;
		}
	}

	/**
	 * 主要用于保证唯一性，albumId+tvId(video id)
	 */
	@Override
	public boolean equals(final Object obj) {
		// If the other object has a non-empty albumId and tvId, comparing both ids decides the
		// result; otherwise the check falls back to identity through Object.equals.
		if (obj instanceof DownloadObject) {
			final DownloadObject item = (DownloadObject) obj;
			if (!TextUtils.isEmpty(item.albumId) && !TextUtils.isEmpty(item.tvId)) {
				// item.albumId is non-empty here, so this call cannot throw; a null id on this
				// side simply gives false.
				if (item.albumId.equals(albumId) && item.tvId.equals(tvId)) {
					return true;
				} else {
					return false;
				}

			}
		}
		return super.equals(obj);
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

	@Override
	public int hashCode() {
		// Adds the two id hashes, counting null as 0, so objects that are equal by ids share a
		// hash; swapped ids such as ("a","b") and ("b","a") also collide.
		return (this.albumId == null ? 0 : this.albumId.hashCode()) + (this.tvId == null ? 0 : this.tvId.hashCode());
	}

	@Override
	public int compareTo(final DownloadObject another) {
		// Ascending by timestamp, and equal timestamps return 0 even when the ids differ;
		// Long.compare avoids the overflow that subtracting two longs could cause.
		return Long.compare(this.timestamp, another.timestamp);
	}

	@Override
	public String toString() {
		// Lists most fields for logging; the f4vSections entry uses that object's own toString.
		StringBuffer buffer = new StringBuffer("DownloadObject [");
		buffer.append("downloadWay=").append(downloadWay).append(", ");
		buffer.append("fDownloadRequestUrl=").append(fDownloadRequestUrl).append(", ");
		buffer.append("downloadRequestUrl=").append(downloadRequestUrl).append(", ");
		buffer.append("DOWNLOAD_KEY=").append(DOWNLOAD_KEY).append(", ");
		buffer.append("isFirstAdded=").append(isFirstAdded).append(", ");
		buffer.append("displayType=").append(displayType).append(", ");
		buffer.append("downloadFileDir=").append(downloadFileDir).append(", ");
		buffer.append("_id=").append(_id).append(", ");
		buffer.append("fileName=").append(fileName).append(", ");
		buffer.append("fileSize=").append(fileSize).append(", ");
		buffer.append("text=").append(text).append(", ");
		buffer.append("subTitle=").append(subTitle).append(", ");
		buffer.append("progress=").append(progress).append(", ");
		buffer.append("status=").append(status).append(", ");
		buffer.append("promptCode=").append(promptCode).append(", ");
		buffer.append("cid=").append(cid).append(", ");
		buffer.append("albumId=").append(albumId).append(", ");
		buffer.append("tvId=").append(tvId).append(", ");
		buffer.append("imgUrl=").append(imgUrl).append(", ");
		buffer.append("episode=").append(episode).append(", ");
		buffer.append("videoDuration=").append(videoDuration).append(", ");
		buffer.append("clm=").append(clm).append(", ");
		buffer.append("res_type=").append(res_type).append(", ");
		buffer.append("p2pDownloadUrl=").append(p2pDownloadUrl).append(", ");
		buffer.append("fid=").append(fid).append(", ");
		buffer.append("vid=").append(vid).append(", ");
		buffer.append("pps=").append(pps).append(", ");
		buffer.append("downloadSource=").append(downloadSource).append(", ");
		buffer.append("pausedReason=").append(pausedReason).append(", ");
		buffer.append("_a_t=").append(_a_t).append(", ");
		buffer.append("year=").append(year).append(", ");
		buffer.append("clicked=").append(clicked).append(", ");
		buffer.append("taskStatus=").append(taskStatus).append(", ");
		buffer.append("isDownloadPlay=").append(isDownloadPlay).append(", ");
		buffer.append("speed=").append(speed).append(", ");
		buffer.append("errorCode=").append(errorCode).append(", ");
		buffer.append("downloadTime=").append(downloadTime).append(", ");
		buffer.append("f4vJsonUrl=").append(f4vJsonUrl).append(", ");
		buffer.append("f4vSections=").append(f4vSections).append(", ");
		buffer.append("_pc=").append(_pc).append(", ");
		buffer.append("dx_value=").append(dx_value);
		buffer.append("]");
		return buffer.toString();
	}

	@Override
	public int describeContents() {
		// 0 means the parcel carries no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		// The order and types here must match the Parcel constructor field by field.
		parcel.writeString(albumId);
		parcel.writeString(tvId);
		parcel.writeString(downloadRequestUrl);
		parcel.writeString(downloadFileDir);
		parcel.writeInt(_id);
		parcel.writeString(text);
		parcel.writeString(subTitle);
		parcel.writeString(fDownloadRequestUrl);
		parcel.writeString(fileName);
		parcel.writeLong(fileSize);
		parcel.writeSerializable(status);
		parcel.writeFloat(progress);
		parcel.writeString(imgUrl);
		parcel.writeInt(episode);
		parcel.writeLong(videoDuration);
		parcel.writeInt(cid);
		parcel.writeString(clm);
		parcel.writeInt(res_type);
		parcel.writeSerializable(pausedReason);
		parcel.writeByte((byte) (isFirstAdded ? 1 : 0));
		parcel.writeSerializable(downloadSource);
		parcel.writeSerializable(displayType);
		parcel.writeString(_a_t);
		parcel.writeString(year);
		parcel.writeInt(clicked);
		parcel.writeInt(isDownloadPlay ? 1 : 0);
		parcel.writeLong(speed);
		parcel.writeString(errorCode);
		parcel.writeString(f4vJsonUrl);
		parcel.writeSerializable(f4vSections);
		parcel.writeInt(taskStatus);
		parcel.writeInt(_pc);
		parcel.writeString(dx_value);

	}

	/** 根据任务状态码同步设置下载状态 */
	@Override
	public void setStatus(int status) {
		// Stores the raw code first, then maps it: -1 WAITING, 0 DEFAULT, 1 DOWNLOADING, 2
		// FINISHED, 3 FAILED, 4 STARTING, 5 PAUSING. Any other code, e.g. 9, updates taskStatus
		// but leaves status unchanged. These codes are not DownloadStatus ordinals: code 3 means
		// FAILED here, while ordinal 3 is WAITING.
		this.taskStatus = status;
		switch (status) {
		case -1: {
			this.status = DownloadStatus.WAITING;
		}
			break;
		case 0: {
			this.status = DownloadStatus.DEFAULT;
		}
			break;
		case 2: {
			this.status = DownloadStatus.FINISHED;
		}
			break;
		case 3: {
			this.status = DownloadStatus.FAILED;
		}
			break;
		case 1: {
			this.status = DownloadStatus.DOWNLOADING;
		}
			break;
		case 4: {
			this.status = DownloadStatus.STARTING;
		}
			break;
		case 5: {
			this.status = DownloadStatus.PAUSING;
		}
			break;
		}
	}

	@Override
	public int getType() {
		// Exposes downloadWay as the task type.
		return this.downloadWay;
	}

	@Override
	public int getNeeddel() {
		// Always 0 for this class.
		return 0;
	}

	@Override
	public int getStatus() {
		// Returns the raw code, not the status enum.
		return this.taskStatus;
	}

	@Override
	public String getId() {
		return this.DOWNLOAD_KEY;
	}

	public void setCompleteSize(long completeSize) {
		// Computes the ratio in double, narrows it to float, then scales it by 100. For example,
		// completeSize 5 with fileSize 20 gives 25.0, and a completeSize larger than fileSize
		// gives more than 100.
		if (fileSize <= 0) {
			// 避免公式计算中除数为0
			progress = 0;
		} else {
			progress = (float) (completeSize / (double) fileSize) * 100;
		}
	}

	public long getCompleteSize() {
		// Inverse of setCompleteSize, truncated toward zero: progress 25.0 with fileSize 20 gives
		// 5. For large sizes, float precision in progress can make the value read back differ
		// slightly from the size last set.
		return (long) (progress * fileSize / 100);
	}

	public String getAlbumId() {
		return this.albumId;
	}

	public String getTVId() {
		return this.tvId;
	}

	public boolean isVip() {
		return this._pc > 0;
	}

	/**
	 * 使用java的序列化工具将f4vSections转为字节数组
	 * @return
	 */
	public byte[] f4vSectionsObj2Bytes() {
		// Returns null for a null payload or when serialization throws, and the stack trace is
		// printed only in debug mode.
		if (f4vSections != null) {
			try {
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				ObjectOutputStream oos = new ObjectOutputStream(baos);
				oos.writeObject(f4vSections);
				// Closing flushes the object stream, so the byte array holds the whole object
				// before it is read.
				oos.close();
				return baos.toByteArray();
			} catch (Exception e) {
				if(AppLog.isDebug()) {
					e.printStackTrace();
				}
			}
		}
		return null;
	}
	
	/**
	 * 使用java的序列化工具将字节数组还原为f4vSections对象
	 * @param items
	 * @return
	 */
	public Serializable bytes2F4vSectionsObj(byte[] items) {
		// Returns null for null input or for any read or cast failure. The result is returned to
		// the caller and is not assigned to f4vSections.
		if(items != null) {
			try {
				ByteArrayInputStream bais = new ByteArrayInputStream(items);
				ObjectInputStream ois = new ObjectInputStream(bais);
				Serializable obj = (Serializable) ois.readObject();
				ois.close();
				return obj;
			} catch(Exception e) {
				if(AppLog.isDebug()) {
					e.printStackTrace();
				}
			}
		}
		return null;
	}


	/** 展示类型：电视剧、单集视频、综艺 */
	public enum DisplayType {
		TV_TYPE, SINGLE_EPISODE, VARIETY_TYPE
	}

	/** 下载的来源 */
	public enum DownloadSource {
		/**
		 * DOWNLOAD_DEFAULT is the initial value of downloadSource.
		 */
		DOWNLOAD_DEFAULT, DOWNLOAD_91
	}

	/** 暂停的原因 */
	public enum PausedReason {
		/**
		 * The only constant, used as the initial pausedReason.
		 */
		MANUALLY
	}
}
