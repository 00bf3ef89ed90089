package tv.pps.jnimodule.localserver;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * One section file of an f4v download: its file id, url, save path, sizes and whether it is the
 * mp4 header. F4vSectionContent writes and reads it field by field.
 */
public class F4vSection implements Serializable {
	private static final long serialVersionUID = 1L;

	private String fileId;
	private String url;
	private String savePath;
	private long fileSize;
	private long metaSize;
	private int isMp4Header;

	public String getFileId() {
		return fileId;
	}

	public void setFileId(String fileId) {
		this.fileId = fileId;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getSavePath() {
		return savePath;
	}

	public void setSavePath(String savePath) {
		this.savePath = savePath;
	}

	public long getFileSize() {
		return fileSize;
	}

	public void setFileSize(long fileSize) {
		this.fileSize = fileSize;
	}

	public long getMetaSize() {
		return metaSize;
	}

	public void setMetaSize(long metaSize) {
		this.metaSize = metaSize;
	}

	public int getIsMp4Header() {
		return isMp4Header;
	}

	public void setIsMp4Header(int isMp4Header) {
		this.isMp4Header = isMp4Header;
	}

	/** Writes the fields in the order readF4vSection reads them; null strings are written as "". */
	public void writeF4vSection(ObjectOutputStream oos) throws IOException {
		oos.writeUTF(fileId == null ? "" : fileId);
		oos.writeUTF(url == null ? "" : url);
		oos.writeUTF(savePath == null ? "" : savePath);
		oos.writeLong(fileSize);
		oos.writeLong(metaSize);
		oos.writeInt(isMp4Header);
	}

	public void readF4vSection(ObjectInputStream ois) throws IOException {
		fileId = ois.readUTF();
		url = ois.readUTF();
		savePath = ois.readUTF();
		fileSize = ois.readLong();
		metaSize = ois.readLong();
		isMp4Header = ois.readInt();
	}

	@Override
	public String toString() {
		return "F4vSection{fileId=" + fileId + ", url=" + url + ", savePath=" + savePath + ", fileSize=" + fileSize
				+ ", metaSize=" + metaSize + ", isMp4Header=" + isMp4Header + "}";
	}
}
