/*
 * Logs the user in through Alipay: an Alipay user id and authorization code are sent to the
 * passport server's alipay_auth endpoint, the reply is parsed into an AliPayAuth, and a success
 * reply's authcookie is stored on the user info and passed to UserInfoController.loginByAuth.
 * requestAliUserLogin does this through the shared IfaceDataTaskFactory data task, while the two
 * requestAliUserLoginMethod variants run their own HTTP GET on a new thread, using the URL built
 * by getUrl. In the thread-based variants each failure path calls sendLoginFalidMsg, which posts
 * to the static handler so the toast is shown on the handler's thread with the context saved by
 * the last thread-based request. The last successful thread-based reply is kept in mAliPayAuth,
 * and getALiExternToken reads the wallet token from it.
 */
package org.velreren.android.video.controllerlayer.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.security.KeyStore;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.velreren.android.corejar.QYVedioLib;
import org.velreren.android.corejar.common.URLConstants;
import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.corejar.model.AliPayAuth;
import org.velreren.android.corejar.thread.IDataTask;
import org.velreren.android.corejar.utils.NetWorkTypeUtils;
import org.velreren.android.corejar.utils.ResourcesTool;
import org.velreren.android.corejar.utils.StringUtils;
import org.velreren.android.corejar.utils.UIUtils;
import org.velreren.android.video.controllerlayer.ALipayController;
import org.velreren.android.video.controllerlayer.ControllerManager;
import org.velreren.android.video.controllerlayer.IfaceDataTaskFactory;
import org.velreren.android.video.controllerlayer.UserInfoController;


public class ALiPayLoginMethod
{

	public static final String TAG = "ALiPayLoginMethod";

	/**
	 * Sent as the agenttype query value, the second argument given to getUrl or to the data task,
	 * by every request in this class.
	 */
	public static final String MOBILE_APP_ANDRIOD = "21";

	/**
	 * Response code that marks a successful auth reply; it is compared with AliPayAuth.getCode()
	 * before the authcookie is used.
	 */
	private static final String Success = "A00000";

	/**
	 * Message code posted by sendLoginFalidMsg and matched by the handler to show the failure
	 * toast.
	 */
	private static final int HANDLER_WHAT_LOGIN_FAILD = 10000;

	/**
	 * Last successful reply from the thread-based requests; written on the worker thread and read
	 * by getALiExternToken, so it stays null until one of them succeeds.
	 */
	public static AliPayAuth mAliPayAuth = null;

	/**
	 * Context saved by the two thread-based requests; the handler shows its toast only when this
	 * is non-null, and each later request replaces it.
	 */
	private static Context context = null;

	/**
	 * Sends the request through the shared alipay auth data task instead of a thread of its own,
	 * passing an empty string, the agenttype constant, the user id and the auth code as the task's
	 * arguments. No failure message is posted on any path of this variant.
	 */
	public synchronized static void requestAliUserLogin(final Context mContext, final String alipayUserId, final String authCode, final String appId, final String version, final String alipayClientVersion)
	{

		IfaceDataTaskFactory.mIfaceAlipayAuth.todo(mContext, TAG, new IDataTask.AbsOnAnyTimeCallBack()
		{
			@Override
			public void onPostExecuteCallBack(Object... objects)
			{
				// objects[0] is read below, so the body runs only when StringUtils does not report
				// the result array as empty.
				if (!StringUtils.isEmptyArray(objects, 1))
				{
					AliPayAuth apa = (AliPayAuth) IfaceDataTaskFactory.mIfaceAlipayAuth.paras(mContext, objects[0]);
					DebugLog.log(TAG, "=============================onPostExecuteCallBack===========================");
					DebugLog.log(TAG, apa);
					if (apa != null)
					{
						if (apa.getData() != null)
						{
							DebugLog.log(TAG, apa.getData().malipay_wallet);
						}

						// Both a data block and the success code are needed before the authcookie
						// is stored and used to log in; here an empty authcookie is not rejected
						// and no listener is passed.
						if (apa.getData() != null && Success.equals(apa.getCode()))
						{
							ALipayController.START_FROM_ALIPAY = false;
							QYVedioLib.getUserInfo().setAuth(apa.getData().authcookie);// 存authcookie
							ControllerManager.getUserInfoController().loginByAuth(apa.getData().authcookie, null);
						}

						if (apa.getData() != null && apa.getData().malipay_wallet != null)
						{
							DebugLog.log(TAG, apa.getData().malipay_wallet.addtime);
							DebugLog.log(TAG, apa.getData().malipay_wallet.expire);
							DebugLog.log(TAG, apa.getData().malipay_wallet.ouid);
						}
					}
					DebugLog.log(TAG, "=============================onPostExecuteCallBack===========================");
				}

			}

			// Network errors go only to the base callback; no failure toast is posted from this
			// path.
			public void onNetWorkException(Object... objects)
			{
				super.onNetWorkException(objects);
			};

		}, "", MOBILE_APP_ANDRIOD, alipayUserId, authCode);
	}

	/**
	 * Runs the request on a new worker thread with a default HttpClient. The synchronized lock
	 * covers only the setup and thread start, so two calls can still have workers running at once,
	 * both writing mAliPayAuth and posting to the same handler.
	 */
	public synchronized static void requestAliUserLoginMethod(final Context mContext, final String alipayUserId, final String authCode, final String appId, final String version, final String alipayClientVersion)
	{
		context = mContext;
		// With no available network the request is not attempted; the failure is posted at once,
		// and because context was just set the handler can show the toast.
		if (NetWorkTypeUtils.getAvailableNetWorkInfo(context) != null)
		{
			// 存在可用网络可访问网络
		}
		else
		{
			sendLoginFalidMsg();
			return;
		}
		try
		{
			new Thread(new Runnable()
			{

				public void run()
				{
					try
					{
						// getUrl receives an empty authcookie, agenttype 21, the Alipay user id as
						// ouid and the auth code as auth_token, in that order.
						String url = getUrl(mContext, "", MOBILE_APP_ANDRIOD, alipayUserId, authCode);
						HttpClient client = new DefaultHttpClient();
						HttpGet request1 = new HttpGet();
						request1.setURI(new URI(url));
						HttpResponse response = client.execute(request1);
						String strResult = EntityUtils.toString(response.getEntity());
						// An empty body counts as a failed login; the check that follows then
						// skips parsing.
						if (StringUtils.isEmpty(strResult))
						{
							sendLoginFalidMsg();
						}
						if (!StringUtils.isEmpty(strResult))
						{
							AliPayAuth apa = (AliPayAuth) IfaceDataTaskFactory.mIfaceAlipayAuth.paras(mContext, strResult);
							DebugLog.log(TAG, "=============================onPostExecuteCallBack===========================");
							DebugLog.log(TAG, apa);
							if (apa != null)
							{
								// Login goes ahead only when the reply has data, code A00000 and a
								// non-empty authcookie; any other reply, or a null parse result,
								// posts the failure message.
								if (apa.getData() != null && Success.equals(apa.getCode()) && !StringUtils.isEmpty(apa.getData().authcookie))
								{
									if (apa.getData() != null && apa.getData().malipay_wallet != null)
									{
										DebugLog.log(TAG, apa.getData().malipay_wallet.addtime);
										DebugLog.log(TAG, apa.getData().malipay_wallet.expire);
										DebugLog.log(TAG, apa.getData().malipay_wallet.ouid);
									}
									// The reply is kept before logging in, so getALiExternToken
									// can return the wallet token even if loginByAuth later
									// reports failure.
									mAliPayAuth = apa;
									QYVedioLib.getUserInfo().setAuth(apa.getData().authcookie);// 存authcookie
									// loginByAuth reports back through this listener: success sets
									// START_FROM_ALIPAY_FOR_VIEW, while a network error or login
									// failure posts the failure toast.
									ControllerManager.getUserInfoController().loginByAuth(apa.getData().authcookie, new UserInfoController.LoginListener()
									{
										@Override
										public void onNetworkError()
										{
											sendLoginFalidMsg();
										}
										
										@Override
										public void onLoginSuccess()
										{
											ALipayController.START_FROM_ALIPAY_FOR_VIEW = true;
										}

										@Override
										public void onLoginFail()
										{
											sendLoginFalidMsg();
										}

									});
								}
								else
								{
									sendLoginFalidMsg();
								}
							}
							else
							{
								sendLoginFalidMsg();
							}

							DebugLog.log(TAG, "=============================onPostExecuteCallBack===========================");

						}

					}
					catch (URISyntaxException e)
					{
						// URI, protocol and I/O errors each post the failure message; other
						// runtime exceptions are not caught here and would end the thread before
						// the flag below is cleared.
						sendLoginFalidMsg();
						e.printStackTrace();
					}
					catch (ClientProtocolException e)
					{
						sendLoginFalidMsg();
						e.printStackTrace();
					}
					catch (IOException e)
					{
						sendLoginFalidMsg();
						e.printStackTrace();
					}

					// Cleared on every path that reaches this point, whether the login succeeded
					// or not, without waiting for loginByAuth's listener.
					ALipayController.START_FROM_ALIPAY = false;

				}
			}).start();

		}
		catch (Exception e)
		{

			// Catches failures in creating or starting the thread itself; errors inside run are
			// handled there.
			sendLoginFalidMsg();
			e.printStackTrace();
		}

	}

	/**
	 * Called from worker threads and listeners: the message is queued to mHandler, so the toast
	 * appears on the handler's thread; nothing happens if mHandler is null.
	 */
	static void sendLoginFalidMsg()
	{
		if (mHandler != null)
			mHandler.sendEmptyMessage(HANDLER_WHAT_LOGIN_FAILD);
	}

	/**
	 * Builds the alipay_auth URL from four positional values: params[0] authcookie, params[1]
	 * agenttype, params[2] ouid, params[3] auth_token; mContext is not used. Values are appended
	 * as given, so each must already be valid inside a query string, and fewer than four throws
	 * ArrayIndexOutOfBoundsException. For example ("", "21", "u1", "c1") gives
	 * <base>apis/sns/alipay_auth.php?authcookie=&agenttype=21&ouid=u1&auth_token=c1.
	 */
	static String getUrl(Context mContext, Object... params)
	{
		final String EQ = "=";
		final String AND = "&";
		final String Q = "?";

		String requestUrl = new StringBuffer(URLConstants.getIFACE_PASSPORT_URI_HTTPS())
				.append("apis/sns/alipay_auth.php")
				.append(Q)

				// 客户端的authcookie
				.append("authcookie")
				.append(EQ)
				.append(params[0])
				.append(AND)

				// 客户端类型 21-标识android
				.append("agenttype")
				.append(EQ)
				.append(params[1])
				.append(AND)

				.append("ouid")
				.append(EQ)
				.append(params[2])
				.append(AND)

				// 由支付宝客户端提供,authorization_code,完整字符串
				.append("auth_token")
				.append(EQ)
				.append(params[3])
				.toString();
		return requestUrl;
	}

	/**
	 * atoken使用时:isEmpty判断，Null判断
	 */
	public static String getALiExternToken()
	{
		// Three outcomes: "" when no reply, data or wallet is held; null when the wallet exists
		// but its atoken is empty; otherwise the atoken itself.
		if (mAliPayAuth != null && mAliPayAuth.getData() != null && mAliPayAuth.getData().malipay_wallet != null)
		{
			return StringUtils.isEmpty(mAliPayAuth.getData().malipay_wallet.atoken) ? null : mAliPayAuth.getData().malipay_wallet.atoken;
		}
		return "";
	}

	/**
	 * Same flow as requestAliUserLoginMethod, but with an HttpClient set up for HTTPS and
	 * timeouts, a connection manager shut down after each request, and a catch of every Exception,
	 * so any failure inside run posts the failure message and START_FROM_ALIPAY is cleared.
	 */
	public synchronized static void requestAliUserLoginMethod2(final Context mContext, final String alipayUserId, final String authCode, final String appId, final String version, final String alipayClientVersion)
	{
		context = mContext;
		if (NetWorkTypeUtils.getAvailableNetWorkInfo(context) != null)
		{
			// 存在可用网络可访问网络
		}
		else
		{
			sendLoginFalidMsg();
			return;
		}
		try
		{
			new Thread(new Runnable()
			{

				public void run()
				{
					try
					{
						String url = getUrl(mContext, "", MOBILE_APP_ANDRIOD, alipayUserId, authCode);
						HttpClient client;
						SSLSocketFactory sf = null;
						try
						{
							// A null KeyStore makes the factory use the platform's default trust
							// store; if creation throws, the plain default client below is used
							// instead.
							sf = new SSLSocketFactory((KeyStore) null);
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}
						if (sf != null)
						{
							// The browser-compatible verifier lets a wildcard certificate match
							// subdomains at any depth.
							sf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);

							HttpParams params = new BasicHttpParams();
							HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
							HttpProtocolParams.setContentCharset(params, HTTP.DEFAULT_CONTENT_CHARSET);
							HttpProtocolParams.setUseExpectContinue(params, true);
							// 30000 ms each for waiting on a pooled connection, opening a
							// connection and reading from the socket.
							ConnManagerParams.setTimeout(params, 30000);
							HttpConnectionParams.setConnectionTimeout(params, 30000);
							HttpConnectionParams.setSoTimeout(params, 30000);

							// http on port 80 uses plain sockets and https on port 443 uses the
							// factory above; the thread-safe manager pools connections for both.
							SchemeRegistry schReg = new SchemeRegistry();
							schReg.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
							schReg.register(new Scheme("https", sf, 443));
							ClientConnectionManager conManager = new ThreadSafeClientConnManager(params, schReg);
							client = new DefaultHttpClient(conManager, params);
						}
						else
						{
							client = new DefaultHttpClient();
						}

						if (client == null)
						{
							return;
						}
						HttpGet request1 = new HttpGet();
						request1.setURI(new URI(url));
						HttpResponse response;
						String strResult;
						// The body is read into a string before the finally block shuts the
						// manager down, since reading needs the open connection; the shutdown
						// still runs when execute or the read throws.
						try
						{
							response = client.execute(request1);
							strResult = EntityUtils.toString(response.getEntity());
						}
						finally
						{
							client.getConnectionManager().shutdown();
						}
						if (StringUtils.isEmpty(strResult))
						{
							sendLoginFalidMsg();
						}
						if (!StringUtils.isEmpty(strResult))
						{
							AliPayAuth apa = (AliPayAuth) IfaceDataTaskFactory.mIfaceAlipayAuth.paras(mContext, strResult);
							DebugLog.log(TAG, "=============================onPostExecuteCallBack===========================");
							DebugLog.log(TAG, apa);
							if (apa != null)
							{
								if (apa.getData() != null && Success.equals(apa.getCode()) && !StringUtils.isEmpty(apa.getData().authcookie))
								{
									if (apa.getData() != null && apa.getData().malipay_wallet != null)
									{
										DebugLog.log(TAG, apa.getData().malipay_wallet.addtime);
										DebugLog.log(TAG, apa.getData().malipay_wallet.expire);
										DebugLog.log(TAG, apa.getData().malipay_wallet.ouid);
									}
									mAliPayAuth = apa;
									QYVedioLib.getUserInfo().setAuth(apa.getData().authcookie);// 存authcookie
									ControllerManager.getUserInfoController().loginByAuth(apa.getData().authcookie, new UserInfoController.LoginListener()
									{
										@Override
										public void onNetworkError()
										{
											sendLoginFalidMsg();
										}
										
										@Override
										public void onLoginSuccess()
										{
											ALipayController.START_FROM_ALIPAY_FOR_VIEW = true;
										}

										@Override
										public void onLoginFail()
										{
											sendLoginFalidMsg();
										}

									});
								}
								else
								{
									sendLoginFalidMsg();
								}
							}
							else
							{
								sendLoginFalidMsg();
							}

							DebugLog.log(TAG, "=============================onPostExecuteCallBack===========================");

						}

					}
					catch (URISyntaxException e)
					{
						sendLoginFalidMsg();
						e.printStackTrace();
					}
					catch (ClientProtocolException e)
					{
						sendLoginFalidMsg();
						e.printStackTrace();
					}
					catch (IOException e)
					{
						sendLoginFalidMsg();
						e.printStackTrace();
					}
					catch (NullPointerException e)
					{
						sendLoginFalidMsg();
						e.printStackTrace();
					}
					catch (Exception e)
					{
						// This general catch turns any other exception, including parse errors,
						// into a failure message so the flag below is still cleared.
						sendLoginFalidMsg();
						e.printStackTrace();
					}

					ALipayController.START_FROM_ALIPAY = false;

				}
			}).start();

		}
		catch (Exception e)
		{

			sendLoginFalidMsg();
			e.printStackTrace();
		}

	}

	/***********************************************************************************
	 **************************************** Handler **********************************
	 ***********************************************************************************/

	private static Handler mHandler = new Handler()
	{
		// Created without an explicit Looper, the handler is bound to the looper of the thread
		// that first initializes this class, and the toast runs there. A failure resets both
		// Alipay start flags before the toast, and is dropped silently when no context has been
		// saved.
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
				case HANDLER_WHAT_LOGIN_FAILD:
					if (context != null)
					{
						ALipayController.START_FROM_ALIPAY = false;
						ALipayController.START_FROM_ALIPAY_FOR_VIEW = false;
						UIUtils.toast(context, ResourcesTool.getResourceIdForString("alipay_login_faild"));// 将登陆失败以弹窗提示
					}
					break;
			}
		};
	};
}
