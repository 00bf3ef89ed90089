/*
 * Queries server availability on a background thread. onPreExecute fires the listener's onStart,
 * and doInBackground posts an XML request carrying the product code and locale tag. Unless the
 * task was cancelled, onPostExecute hands the shared status object to onResult. requestStatus
 * fills that object; the boolean it returns is never forwarded to the listener.
 */
package com.oppo.upgrade.check;

import android.content.Context;
import android.os.AsyncTask;

import com.oppo.upgrade.util.CommonUtils;
import com.oppo.upgrade.http.HttpPostSender;
import com.oppo.upgrade.http.PostResult;
import com.oppo.upgrade.model.ServerStatusInfo;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public final class ServerStatusTask extends AsyncTask<Object, Object, Boolean> {

	private Context context = null;
	public String productCode;

	private ServerStatusListener listener = null;
	private ServerStatusInfo status = new ServerStatusInfo();

	public ServerStatusTask(Context context, String productCode,
			ServerStatusListener listener) {
		this.context = context;
		this.productCode = productCode;
		this.listener = listener;
	}

	/**
	 * Returns false only when there is no network or isServerAvailable reports false; a non-200
	 * reply, an empty parse or any exception returns true and leaves status at its defaults.
	 */
	private Boolean requestStatus() {
		// 0无网络返回不可用
		if (!CommonUtils.isNetworkAvailable(this.context)) {
			// The listener sees this status 2 in onResult, because only the status object reaches
			// it.
			status.serverStatus = 2;
			return false;
		}

		// 1构造请求数据
		StringBuilder builder = new StringBuilder();
		builder.append("<request version=\"1\">");
		builder.append("<product_code>").append(productCode)
				.append("</product_code>");
		builder.append("<language>").append(CommonUtils.getLocaleTag())
				.append("</language>");
		builder.append("</request>");

		// 2发送请求
		try {
			HttpPostSender sender = new HttpPostSender(context);
			PostResult result = sender.send("http://www.vendor.example/index.php?q=index/store",
					builder.toString(), true);
			if (result != null && result.statusCode == 200) {
				// 结果为空默认可用
				Element rsp = CommonUtils.parseXml(result.body);
				if(rsp ==null){
					return true;
				}

				// 3解析XML文本
				Node serverStatusNode = CommonUtils.findChildNode(rsp,"server_status");
				Node maintainMsgNode = CommonUtils.findChildNode(rsp,"maintain_msg");

				// 4返回服务器状态
				if (serverStatusNode.getFirstChild() != null) {
					String strStatus = serverStatusNode.getFirstChild().getNodeValue();
					status.serverStatus = CommonUtils.parseIntSafe(strStatus);
				}

				if (maintainMsgNode.getFirstChild() != null) {
					String strMsg = maintainMsgNode.getFirstChild().getNodeValue();
					status.maintainMsg = strMsg;
				}

				return status.isServerAvailable();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// 异常
		return true;
	}

	@Override
	protected Boolean doInBackground(Object... params) {
		return requestStatus();
	}

	@Override
	protected void onPostExecute(Boolean result) {
		super.onPostExecute(result);

		// A cancelled task never calls onResult, although onStart may already have run.
		if (!this.isCancelled()) {
			if (listener != null) {
				listener.onResult(status);
			}
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

		if (listener != null) {
			listener.onStart();
		}
	}
}
