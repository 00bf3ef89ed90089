package com.iqiyi.video.download.key;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

import org.velreren.android.corejar.log.AppLog;

/**
 * The key service's codecs: DES (ECB, no padding) for the key it sends, and MD5 for the
 * signatures of key and VIP requests.
 */
class QiyiB {
	private static final String TAG = "QiyiB";

	/** Decrypts whole 8-byte blocks of data with the first 8 bytes of key; null on failure. */
	static String desDecrypt(byte[] data, byte[] key) {
		try {
			SecretKeyFactory factory = SecretKeyFactory.getInstance("DES");
			Cipher cipher = Cipher.getInstance("DES/ECB/NoPadding");
			cipher.init(Cipher.DECRYPT_MODE, factory.generateSecret(new DESKeySpec(key)));
			int length = data.length - data.length % 8;
			return new String(cipher.doFinal(data, 0, length), "ISO-8859-1");
		} catch (Exception e) {
			AppLog.log(TAG, "desDecrypt failed: " + e.getMessage());
			return null;
		}
	}

	/** Lower-case hex MD5 of the parts joined together. */
	static String str2md5(String[] parts) {
		try {
			StringBuilder text = new StringBuilder();
			for (String part : parts) {
				text.append(part);
			}
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.toString().getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (Exception e) {
			return "";
		}
	}
}
