package com.oppo.statistics.net;

import android.content.Context;
import android.text.TextUtils;

import com.oppo.statistics.util.LogUtil;

public class NetExcuteHelper {
	/**
	 * If failed to upload, it will retry, up to 3 attempts. After the 1st failure it will sleep for 5s and try again.
	 * After the 2nd failure it will sleep for 10s. After the 3rd failure, nothing will be done.
	 */
	public static String askForResult(Context context, int urlID, String info) {
		String strPostRet = null;
		for (int i = 0; i < 3; i++) {
			try {
				strPostRet = HttpCreateHelper.executeHttpPost(context, urlID, info);
			} catch (Exception e) {
				LogUtil.e("NearMeStatistics", e);
				strPostRet = null;
				return strPostRet;
			} catch (OutOfMemoryError e) {
				LogUtil.e("NearMeStatistics", e.getLocalizedMessage());
				strPostRet = null;
				return strPostRet;
			}
			if (TextUtils.isEmpty(strPostRet)) {
				try {
					if (i == 0) {
						LogUtil.d("NearMeStatistics", "upload failed,sleep 5s and retry.");
						Thread.sleep(5000L);
					} else if (1 == i) {
						LogUtil.d("NearMeStatistics", "upload failed,sleep 10s and retry.");
						Thread.sleep(10000L);
					} else if (2 == i) {
						LogUtil.d("NearMeStatistics", "upload failed,return.");
						return null;
					}
				} catch (Exception e) {
					LogUtil.e("NearMeStatistics", e);
					strPostRet = null;
					return strPostRet;
				} catch (OutOfMemoryError e) {
					LogUtil.e("NearMeStatistics", e.getLocalizedMessage());
					strPostRet = null;
					return strPostRet;
				}
			} else {
				return strPostRet;
			}
		}
		return strPostRet;
	}
}
