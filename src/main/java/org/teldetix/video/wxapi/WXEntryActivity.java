/*
 * Acts as the WeChat open SDK's callback activity. On create and on each new intent, it hands the
 * intent to IWXAPI.handleIntent with itself as handler. The SDK then calls onReq or onResp. A
 * request opens the app's launch activity, and a response shows a toast for success, code -4 or
 * cancel. Both paths finish this activity.
 */
package org.teldetix.video.wxapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.velreren.android.corejar.utils.ResourcesTool;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

	private static final String TAG = "weixin";

	public static final String SHARE_TYPE = "share_type";
	public static final int SHARE_TO_FRIEND = 0;
	public static final int SHARE_TO_FRIENDS = 1;
	private Context mContext;
	private Activity mActivity;

	public void init(Context context, Activity activity) {
		mContext = context;
		mActivity = activity;
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		IWXAPI api = WXAPIFactory.createWXAPI(this,
				"YOUR_WX_APP_ID", false);
		// handleIntent parses the intent and dispatches to onReq or onResp on this activity.
		if (api.handleIntent(getIntent(), this)) {
		}
	}

	protected void onResume() {
		super.onResume();
	}

	protected void onPause() {
		super.onPause();
	}

	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * A new intent delivered to this running activity goes through the same handleIntent path as
	 * in onCreate.
	 */
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		IWXAPI api = WXAPIFactory.createWXAPI(this,
				"YOUR_WX_APP_ID", false);
		if (api.handleIntent(intent, this)) {
		}
	}

	/**
	 * Any incoming request, whatever its type, starts the app's launch activity and then closes
	 * this one.
	 */
	public void onReq(BaseReq req) {
		Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
		startActivity(intent);
		close();
	}

	public void onResp(BaseResp resp) {
		// Each handled code looks up its string resource by name through ResourcesTool. Codes
		// other than these three show no toast.
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_OK:
			Toast.makeText(this,
					ResourcesTool
							.getResourceIdForString("weixin_toast_share_success"),
					Toast.LENGTH_SHORT).show();
			break;
		case -4:
			Toast.makeText(this,
					ResourcesTool
							.getResourceIdForString("weixin_toast_share_failed"),
					Toast.LENGTH_SHORT).show();
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			Toast.makeText(this,
					ResourcesTool
							.getResourceIdForString("weixin_toast_share_cancel"),
					Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}
		// Runs after every response, whether or not a toast was shown, so the activity never stays
		// open.
		close();
	}

	private void close() {
		finish();
	}
}
