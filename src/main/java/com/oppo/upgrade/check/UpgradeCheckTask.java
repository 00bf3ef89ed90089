/*
 * Checks on a background thread whether a newer build exists. requestUpgrade hashes the installed
 * APK and posts an XML request built from PhoneInfo, the locale code and that MD5 to an endpoint
 * chosen by EnvConstants.ENV. It parses the reply's product node into the shared upgradeInfo and
 * sets response.resultCode to 0 or 304. onPostExecute turns that code into the listener's boolean,
 * passing null info when the request failed, and reports nothing once cancelled.
 */
package com.oppo.upgrade.check;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.oppo.common.EnvConstants;
import com.oppo.upgrade.util.CommonUtils;
import com.oppo.upgrade.http.HttpPostSender;
import com.oppo.upgrade.http.PostResult;
import com.oppo.upgrade.model.PhoneInfo;
import com.oppo.upgrade.model.UpgradeInfo;

import java.io.File;

import org.w3c.dom.Node;

public final class UpgradeCheckTask extends AsyncTask<Object, Object, Boolean> {

	private Context context = null;

	private PhoneInfo phoneInfo = null;
	private UpgradeCheckListener listener = null;

	private PostResult response;
	private UpgradeInfo upgradeInfo = new UpgradeInfo();

	public UpgradeCheckTask(Context context, PhoneInfo phoneinfo,
							UpgradeCheckListener lsn) {
		this.context = context;
		this.phoneInfo = phoneinfo;
		this.listener = lsn;
	}

	/**
	 * Returns true only for an HTTP 200 reply that parses without error; any other status or any
	 * exception returns false, which leads to onCheckResult(false, null).
	 */
	private Boolean requestUpgrade() {
		try {
			PackageInfo info = null;
			try {
				PackageManager manager = this.context.getPackageManager();
				if (manager != null) {
					info = manager.getPackageInfo(this.context.getPackageName(),
							0);
				}
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}

			// The installed APK's MD5 becomes the checkMd5 element of the request.
			String oldMD5Str = CommonUtils.getFileMd5(new File(info.applicationInfo.sourceDir));

			// 1组装数据
			StringBuilder builder = new StringBuilder();
			builder.append("<request version=\"1\">");
			builder.append("<product_code>").append(phoneInfo.product_code).append("</product_code>");
			builder.append("<version_code>").append(phoneInfo.version_code).append("</version_code>");
			builder.append("<screen_size>").append(phoneInfo.screen_size).append("</screen_size>");
			builder.append("<platform>").append(phoneInfo.platform).append("</platform>");
			builder.append("<system_type>").append(phoneInfo.system_type).append("</system_type>");
			builder.append("<rom_version>").append(phoneInfo.rom_version).append("</rom_version>");
			builder.append("<model>").append(phoneInfo.mobile_name).append("</model>");
			builder.append("<brand>").append(phoneInfo.brand).append("</brand>");
			builder.append("<rom_type>").append(phoneInfo.rom_type).append("</rom_type>");
			builder.append("<language>").append(CommonUtils.getLocaleCode()).append("</language>");
			builder.append("<checkMd5>").append(oldMD5Str).append("</checkMd5>");
			builder.append("</request>");

			// 2发送请求
			CommonUtils.logDebug("check upgrade requestBody=" + builder.toString());

			HttpPostSender sender = new HttpPostSender(this.context);
			String url;
			// 按运行环境选择服务地址，默认正式服务地址
			switch (EnvConstants.ENV) {
				case 1:
					url = "http://203.0.113.10:21211/MobileAPI/CheckInnerUpgrade.ashx";
					break;
				case 2:
					url = "http://203.0.113.11:8091/MobileAPI/CheckInnerUpgrade.ashx";
					break;
				case 3:
					url = "http://appstorejava2.vendor-pre.example/MobileAPI/CheckInnerUpgrade.ashx";
					break;
				default:
					url = "http://i2.store.vendor.example/MobileAPI/CheckInnerUpgrade.ashx";
					break;
			}

			response = sender.send(url,builder.toString(), false);

			if (response != null && response.statusCode == 200) {

				// 解析XML文本
				Node product = CommonUtils.findChildNode(CommonUtils.parseXml(response.body), "product");
				upgradeInfo.versionCode = CommonUtils.parseIntSafe(CommonUtils.getNodeValue(product,"version_code"));
				upgradeInfo.versionName = CommonUtils.getNodeValue(product,"version_name");
				upgradeInfo.downloadUrl = CommonUtils.getNodeValue(product,"download_url");
				// If product's first child is a text node that is not blank after trimming, that
				// text is used untrimmed; otherwise the upgrade_comment child is used, or "" when
				// it is null. For example, "<product> Fixes </product>" gives " Fixes ", while a
				// whitespace-only first child such as a newline falls back to upgrade_comment.
				upgradeInfo.upgradeComment = product.getFirstChild()!=null&&product.getFirstChild().getNodeType()==Node.TEXT_NODE&&product.getFirstChild().getNodeValue().trim().length()>0?product.getFirstChild().getNodeValue():CommonUtils.getNodeValue(product,"upgrade_comment")==null?"":CommonUtils.getNodeValue(product,"upgrade_comment");
				upgradeInfo.upgradeFlag = CommonUtils.parseIntSafe(CommonUtils.getNodeValue(product,"upgrade_flag"));
				upgradeInfo.newApkFileSize = CommonUtils.parseLongSafe(CommonUtils.getNodeValue(product,"file_size"));
				upgradeInfo.patchSize = CommonUtils.parseIntSafe(CommonUtils.getNodeValue(product,"patch_size"));
				upgradeInfo.patchUrl = CommonUtils.getNodeValue(product,"patch_url");
				String patchMD5StrValue = CommonUtils.getNodeValue(product,"patchMd5");
				// A missing or empty patch MD5 is stored as "" rather than null, and the same is
				// done for fileMD5 below.
				upgradeInfo.patchMD5 = TextUtils.isEmpty(patchMD5StrValue) ? "" : patchMD5StrValue;
				// 无版本名或无需更新时置为304
				if (upgradeInfo.versionName == null
						|| upgradeInfo.upgradeFlag == 1) {
					// 304 marks no upgrade. For example, version_name "2.0" with upgrade_flag 1
					// gives 304, and the listener then gets false together with the filled info.
					response.resultCode = 304;
				} else {
					response.resultCode = 0;
				}
				String resultMD5Str = CommonUtils.getNodeValue(product,"fileMD5");
				upgradeInfo.fileMD5 = TextUtils.isEmpty(resultMD5Str) ? "" : resultMD5Str;
				return true;
			} else {
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// 异常
		return false;
	}

	@Override
	protected Boolean doInBackground(Object... params) {
		return requestUpgrade();
	}

	@Override
	protected void onPostExecute(Boolean retVal) {
		super.onPostExecute(retVal);

		if (!isCancelled()) {
			if (retVal) {
				if (listener != null) {
					// Only resultCode 0 maps to true; a 304 reply still hands the parsed
					// upgradeInfo to the listener, with false.
					listener.onCheckResult(
							(response.resultCode == 0) ? true : false, upgradeInfo);
				}
			} else {
				if (listener != null) {
					listener.onCheckResult(false, null);
				}
			}
		}
	}
}
