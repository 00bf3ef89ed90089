/*
 * Static helpers for the f4v CRC check: CRC32 of byte arrays, parsing a .f4vcrc file into an
 * F4vCRc, and finding the .f4vcrc and .properties files beside a section's .f4v file. The rest
 * swap byte order, read 2 MiB chunks, and wait on or wake a section's monitor. getF4vCRC reads
 * every header number with DataInputStream and swaps its bytes, so the file stores them
 * little-endian. waitForF4vCRC and notifyAllF4vCRC lock the same F4vSection object, so a thread
 * blocked on a section resumes when another wakes it or the timeout passes.
 */
package com.iqiyi.video.download.crc;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.zip.CRC32;

import org.velreren.android.corejar.log.AppLog;

import tv.pps.jnimodule.localserver.F4vSection;

public class CRCUtils {
	private static final String TAG = "CRCUtils";

	/**
	 * 2,097,152 bytes; readTwoM writes up to this many bytes, so its buffer must hold at least
	 * TWO_M.
	 */
	public static final int TWO_M = 2 * 1024 * 1024;

	public static long getCRCValue(byte[] b) {
		// -1 lies outside the CRC32 range of 0 to 2^32-1, so it cannot be mistaken for a checksum.
		if (b == null || b.length == 0) {
			return -1;
		}
		CRC32 crc = new CRC32();
		crc.update(b);
		return crc.getValue();
	}

	public static long getCRCValue(byte[] b, int off, int len) {
		// Only the whole array is checked; off and len must lie within b.
		if (b == null || b.length == 0) {
			return -1;
		}
		CRC32 crc = new CRC32();
		crc.update(b, off, len);
		return crc.getValue();
	}

	/**
	 * 得到f4vcrc数据
	 */
	public static F4vCRc getF4vCRC(File crcFile) throws IOException {
		F4vCRc f4vCRCData = null;
		// A null or missing file is only logged, and the method returns null.
		if (crcFile != null && crcFile.exists()) {
			f4vCRCData = new F4vCRc();
			FileInputStream in = new FileInputStream(crcFile);
			DataInputStream dataIn = new DataInputStream(in);
			try {
			// Fields are read in file order: version, 20 fid bytes, file length, bitrate, max
			// bitrate, block size, piece size, content time, CRC length, then the CRC table.
			f4vCRCData.version = CRCUtils.liter2big(dataIn.readInt());
			dataIn.read(f4vCRCData.fids);
			f4vCRCData
					.setFile_length(CRCUtils.liter2big(dataIn.readLong()));
			f4vCRCData.bitrate = CRCUtils
					.liter2big(dataIn.readInt());
			f4vCRCData.max_bitrate = CRCUtils
					.liter2big(dataIn.readInt());
			f4vCRCData.block_size = CRCUtils
					.liter2big(dataIn.readInt());
			f4vCRCData.piece_size = CRCUtils
					.liter2big(dataIn.readInt());
			f4vCRCData.content_time = CRCUtils
					.liter2big(dataIn.readInt());

			// setCrc_length allocates crc_data, so it must run before the read into it, and
			// parseCRC32Values needs both sections and crc_length already set.
			f4vCRCData.setCrc_length(CRCUtils
					.liter2big(dataIn.readInt()));
			dataIn.read(f4vCRCData.crc_data);
			f4vCRCData.parseCRC32Values();
			} finally {
				// Closing the DataInputStream also closes the wrapped FileInputStream.
				dataIn.close();
			}
		} else {
			AppLog.log(TAG, "指定的f4vcrc文件不存在，无法进行解析！");
		}
		return f4vCRCData;
	}

	/**
	 * 得到f4vcrc文件
	 */
	public static File getF4vCRCFile(F4vSection section) {
		File crcFile = null;
		String path = section.getSavePath();
		// Returns null unless the save path ends in .f4v; for example, /d/a.f4v becomes
		// /d/a.f4vcrc.
		if (path.endsWith(".f4v")) {
			path = path.replace(".f4v", ".f4vcrc");
			crcFile = new File(path);
		}
		return crcFile;
	}

	/**
	 * 得到f4v属性文件
	 */
	public static File getF4vPropertyFile(F4vSection section) {
		File crcFile = null;
		String path = section.getSavePath();
		if (path.endsWith(".f4v")) {
			path = path.replace(".f4v", ".properties");
			crcFile = new File(path);
		}
		return crcFile;
	}

	/**
	 * 小端模式的字节流转换为大端模式
	 */
	public static int liter2big(int littleEndData) {
		ByteBuffer buf = ByteBuffer.allocate(32);
		// putInt writes big-endian by default, and reading index 0 as LITTLE_ENDIAN reverses the
		// four bytes, so 0x01020304 becomes 0x04030201. Only the first 4 bytes of the buffer are
		// used.
		buf.putInt(littleEndData);
		buf.order(ByteOrder.LITTLE_ENDIAN);
		return buf.getInt(0);
	}

	/**
	 * 小端模式的字节流转换为大端模式
	 */
	public static long liter2big(long littleEndData) {
		ByteBuffer buf = ByteBuffer.allocate(64);
		// Same swap over eight bytes: 0x0102030405060708 becomes 0x0807060504030201.
		buf.putLong(littleEndData);
		buf.order(ByteOrder.LITTLE_ENDIAN);
		return buf.getLong(0);
	}

	/**
	 * 唤醒f4v的CRC验证
	 */
	public static void notifyAllF4vCRC(F4vSection section) {
		if (section == null) {
			return;
		}
		synchronized (section) {
			section.notifyAll();
		}
	}

	/**
	 * 读取2M的数据
	 * 
	 * @return 真实读取的数据
	 */
	public static int readTwoM(InputStream is, byte[] buf) throws IOException {
		int byteTotal = 0;
		int readCount = 0;
		int bytesRead = 0;
		do {
			// Each read asks only for the space left below TWO_M. Reads of 1,500,000 and then
			// 597,152 bytes reach 2,097,152 and stop the loop. EOF returns the total so far, which
			// is 0 if the stream was already at its end.
			bytesRead = is.read(buf, readCount, TWO_M - readCount);
			if (bytesRead == -1) {
				break;
			}
			byteTotal = bytesRead + byteTotal;
			if ((readCount + bytesRead) >= TWO_M) {
				break;
			}
			readCount += bytesRead;
		} while (true);
		return byteTotal;
	}

	/**
	 * 将无符号的四字节数据转为long
	 */
	public static long unsigned4BytesToInt(byte[] data, int startIndex) {
		// data[startIndex] is the lowest byte and startIndex+3 must be in range. Bytes 01 00 00 80
		// give 0x80000001: the int shift makes it negative, and the mask after widening to long
		// restores 2147483649.
		int byte01 = 0xFF & data[startIndex];
		int byte02 = 0xFF & data[startIndex + 1];
		int byte03 = 0xFF & data[startIndex + 2];
		int byte04 = 0xFF & data[startIndex + 3];
		startIndex += 4;
		return ((long) (byte04 << 24 | byte03 << 16 | byte02 << 8 | byte01))
				& 0xFFFFFFFFL;
	}

	/**
	 * 等待f4v的CRC验证
	 */
	public static void waitForF4vCRC(F4vSection section, long timeout) {
		if (section == null) {
			return;
		}
		synchronized (section) {
			try {
				// wait needs the section's monitor, and a timeout of 0 waits until notified. An
				// interrupt is only logged, and the method returns as if the wait had ended.
				section.wait(timeout);
			} catch (InterruptedException e) {
				AppLog.log(TAG, "InterruptedException-->" + e.getMessage());
			}
		}
	}
}
