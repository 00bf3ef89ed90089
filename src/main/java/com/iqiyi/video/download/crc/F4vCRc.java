/*
 * Holds the header and CRC table of a .f4vcrc file, which CRCUtils.getF4vCRC fills field by field.
 * setFile_length derives the number of 2 MiB sections from the file length, and setCrc_length
 * sizes the crc_data buffer. parseCRC32Values splits crc_data into one unsigned 32-bit value per
 * section and appends each to crc_values. The parse runs only when the section count equals
 * crc_length / 4, meaning one 4-byte CRC for each 2 MiB of file.
 */
package com.iqiyi.video.download.crc;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.velreren.android.corejar.log.AppLog;

public class F4vCRc {
	private static final String TAG = "F4vCRc";
	public static final long TWO_M = 2 * 1024 * 1024;

	/**
	 * These are the buffer sizes setCrc_length picks from, so crc_data is never smaller than 40
	 * bytes.
	 */
	public static final int CRC_LENGTH_40 = 40;
	public static final int CRC_LENGTH_60 = 60;
	public static final int CRC_LENGTH_80 = 80;
	public static final int CRC_LENGTH_100 = 100;
	public static final int CRC_LENGTH_120 = 120;
	public static final int CRC_LENGTH_140 = 140;
	public static final int CRC_LENGTH_160 = 160;
	public static final int CRC_LENGTH_180 = 180;
	public static final int CRC_LENGTH_200 = 200;
	public static final int CRC_LENGTH_240 = 240;

	/** crc版本号 */
	public int version;
	/** video的id号 */
	public byte[] fids = new byte[20];
	/** 文件字节数 */
	private long file_length;
	/** f4v文件码率 */
	public int bitrate;
	/** 允许的最大码率 */
	public int max_bitrate;

	/** 分段传输的段大小 */
	public int block_size;
	public int piece_size;
	/** 视频总时长 */
	public int content_time;

	/** CRC 标识的块字节数 */
	private int crc_length;
	/** 2M分段数 */
	private int sections;

	/** CRC32校验数据 */
	public byte[] crc_data;

	/**
	 * Each parseCRC32Values call appends to this list rather than replacing it.
	 */
	public List<Long> crc_values = new ArrayList<Long>();

	public int getCrc_length() {
		return crc_length;
	}

	public List<Long> getCrc_values() {
		return crc_values;
	}

	public long getFile_length() {
		return file_length;
	}

	public int getSections() {
		return sections;
	}

	/**
	 * 分解出crc32的内容
	 */
	public void parseCRC32Values() {
		// This is integer division, so a crc_length of 12 or 13 both count as 3 entries. On a
		// mismatch crc_values is left unchanged.
		if (sections != (crc_length / 4)) {
			AppLog.log(TAG, "f4vcrc的数据格式有误");
			return;
		}
		ByteArrayInputStream in = new ByteArrayInputStream(crc_data);
		DataInputStream dataIn = new DataInputStream(in);
		for (int i = 0; i < sections; i++) {
			// crc的值是用4个字节表示的。
			long value = CRCUtils.unsigned4BytesToInt(crc_data, i * 4);
			crc_values.add(value);
		}
	}

	/**
	 * Each call replaces crc_data with a new zero-filled buffer, dropping its earlier contents.
	 */
	public void setCrc_length(int crc_length) {
		this.crc_length = crc_length;
		// The buffer is rounded up to the next listed size, so a crc_length of 50 gets 60 bytes.
		// Anything above 200 gets 240, or crc_length itself when that is larger.
		if (crc_length <= F4vCRc.CRC_LENGTH_40) {
			crc_data = new byte[F4vCRc.CRC_LENGTH_40];
		} else if (crc_length <= F4vCRc.CRC_LENGTH_60) {
			crc_data = new byte[F4vCRc.CRC_LENGTH_60];
		} else if (crc_length <= F4vCRc.CRC_LENGTH_80) {
			crc_data = new byte[F4vCRc.CRC_LENGTH_80];
		} else if (crc_length <= F4vCRc.CRC_LENGTH_100) {
			crc_data = new byte[F4vCRc.CRC_LENGTH_100];
		} else if (crc_length <= F4vCRc.CRC_LENGTH_120) {
			crc_data = new byte[F4vCRc.CRC_LENGTH_120];
		} else if (crc_length <= F4vCRc.CRC_LENGTH_140) {
			crc_data = new byte[F4vCRc.CRC_LENGTH_140];
		} else if (crc_length <= F4vCRc.CRC_LENGTH_180) {
			crc_data = new byte[F4vCRc.CRC_LENGTH_180];
		} else if (crc_length <= F4vCRc.CRC_LENGTH_200) {
			crc_data = new byte[F4vCRc.CRC_LENGTH_200];
		} else {
			crc_data = new byte[Math.max(crc_length, F4vCRc.CRC_LENGTH_240)];
		}
	}

	/** 设置文件真实字节大小，由此值确定分块数值 */
	public void setFile_length(long file_length) {
		this.file_length = file_length;
		// sections is the ceiling of file_length / 2 MiB. 5,000,000 bytes is 2 full sections plus
		// a remainder, giving 3; exactly 4,194,304 gives 2; and 0 gives 0.
		this.sections = (int) ((file_length % TWO_M == 0) ? file_length
				/ TWO_M : (file_length / TWO_M + 1));
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("F4vCRC->\n");
		sb.append("version:" + version + "\n");
		sb.append("file_length:" + file_length + "\n");
		sb.append("bitrate:" + bitrate + "\n");
		sb.append("max_bitrate:" + max_bitrate + "\n");
		sb.append("block_size:" + block_size + "\n");
		sb.append("piece_size:" + piece_size + "\n");
		sb.append("content_time:" + content_time + "\n");
		sb.append("crc_length:" + crc_length + "\n");
		sb.append("sections:" + sections);
		sb.append("crc_data:" + Arrays.toString(crc_data) + "\n");
		sb.append("crcValues:" + crc_values.toString() + "\n");
		return sb.toString();
	}
}
