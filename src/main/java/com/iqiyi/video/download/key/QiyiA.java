/*
 * Turns a hex-encoded key string from the server into a plain key. Each pair of hex digits becomes
 * a byte, the bytes are DES-decrypted through QiyiB with S_KEY, and a slice of the decrypted text
 * is returned, or null on any failure.
 */
package com.iqiyi.video.download.key;

import android.text.TextUtils;

import org.velreren.android.corejar.log.AppLog;

/**
 * key的解码功能。
 */
public class QiyiA {

	protected static final String S_KEY = "YOUR_DES_KEY";
	protected static final String GET_KEY_URL = "http://key.example/k";
	protected static final String TAG = QiyiKeyManager.class.getSimpleName();
	
	
	/**
	 * Maps one ASCII hex digit of either case to 0–15, e.g. 'b' gives 11; any other byte gives -1.
	 */
	protected static int ctoi(byte ch) {
		if ('0' <= ch && ch <= '9') {
			return 0 + ch - '0';
		}
		if ('A' <= ch && ch <= 'F') {
			return 10 + ch - 'A';
		}
		if ('a' <= ch && ch <= 'f') {
			return 10 + ch - 'a';
		}
		return -1;
	}
	
	
	protected static String decodeKey(String srcKey) {
		String result = null;
		if (!TextUtils.isEmpty(srcKey) && srcKey.length() % 2 == 0) {
			
			// 成功解码的字节数
			int n = 0;
			
			AppLog.log(TAG, "decodeKey().srcKey:" + srcKey);
			byte[] cotiKey = new byte[1024];
			if (srcKey.length() / 2 > cotiKey.length) {
				AppLog.log(TAG, "decodeKey()失败");
				return result;
			}
			// Each pair of chars forms one byte, high nibble first, e.g. "3F" gives 0x3F; n counts
			// the bytes decoded before the first bad digit.
			for (int i = 0; i < srcKey.length() / 2; i++) {
				byte ch0 = (byte) srcKey.charAt(i * 2);
				byte ch1 = (byte) srcKey.charAt(i * 2 + 1);
				
				
				int half1 = ctoi(ch0);
				int half2 = ctoi(ch1);
				if (half1 < 0 || half2 < 0) {
					// 遇到非十六进制字符时清空已解码的部分
					for (int j = 0; j <= n; j++) {
						cotiKey[j] = 0;
					}
					break;
				} else {
					cotiKey[i] = (byte) ((half1 << 4) | half2);
					n++;
				}
			}
			AppLog.log(TAG, "decodeKey().cotiKey:" + cotiKey.toString());
			String decryKey = QiyiB.desDecrypt(cotiKey, S_KEY.getBytes());
			AppLog.log(TAG, "decodeKey().3des解码");
			// The result runs from index 10 of the decrypted text up to n, so at least ten bytes
			// must decode and the text must be at least n chars long.
			if (null != decryKey && decryKey.length() >= 10 && n >= 10 && n <= decryKey.length()) {
				
				result = decryKey.substring(10, n);
				AppLog.log(TAG, "decodeKey()成功！");
			} else {
				AppLog.log(TAG, "decodeKey()失败");
			}
		}
		return result;
	}
}
