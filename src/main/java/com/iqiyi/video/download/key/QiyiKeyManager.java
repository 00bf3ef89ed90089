/*
 * Keeps a server-issued key and server timestamp for the process and turns them into per-url
 * signatures. start puts a KeyUpdateTimer on a Timer that ticks every five seconds, and each tick
 * may call requestKey. requestKey fetches JSON, decodes the key through QiyiA and records the
 * local time of receipt. getKey reads the three volatile fields and hashes a time bucket, the key
 * and the url through QiyiB, while getVipInfo posts a signed form and fills a QiyiVipInfo. stop
 * cancels the timer and clears all state, and getKey and getVipInfo return null while stopped.
 */
package com.iqiyi.video.download.key;

import android.content.Context;
import android.text.TextUtils;

import com.iqiyi.video.download.engine.switcher.XSwitcher;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import org.apache.http.HttpResponse;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.android.corejar.QYVideoLib;
import org.velreren.android.corejar.log.AppLog;
import org.velreren.basecore.engine.http.ByteArrayResponseHandler;
import org.velreren.basecore.engine.http.HttpClientWrap;

/**
 * key的管理器，负责启动设置维护和更新key，并校验url。
 *
 * <p>
 * 使用方式：<br />
 * 1、<font color="red">务必</font>在播放一开始就调用<font color="red">start</font>
 * 方法，播放完毕或者退出时一定要调用<font color="red">stop</font>方法。 <br />
 * 2、在使用key的地方调用getKey()方法。 <br />
 * 3、不需要实例出对象，通过<b>getInstance</b>方法获得对象。 <br />
 */
public class QiyiKeyManager {

	static final String TAG = QiyiKeyManager.class.getSimpleName();

	/**
	 * 定时器执行的时间间隔
	 */
	private static final int TIMER_INTERVAL = 5000;

	/**
	 * 正常更新的时间间隔
	 */
	private static final int UPDATE_INTERVAL = 1800000;

	/**
	 * Written by requestKey on the timer thread and read by getKey and KeyUpdateTimer; null or
	 * empty means no usable key.
	 */
	volatile String mKey;
	/**
	 * Server time from the "t" field; getKey adds elapsed seconds to it.
	 */
	private volatile long mTimeStamp;
	
	/**
	 * 该标记不为0，则代表服务器时间（mTimeStamp）通过调整后有效，
	 * 该标记记录了调整时间时的系统时间
	 */
	private volatile long mAdjustTick;
	/**
	 * Non-null only between start and stop; requestKey, getKey and getVipInfo check it to see
	 * whether the manager runs.
	 */
	private volatile KeyUpdateTimer mKeyUpdater;
	private Timer mTimer;

	/**
	 * Package-private, so code outside the package reaches the instance through getInstance.
	 */
	QiyiKeyManager() {
	}

	/**
	 * 获取管理器对象。
	 * @return
	 * 			管理器对象。
	 */
	public static QiyiKeyManager getInstance() {
		return KeyManagerHolder.manager;
	}
	
	/**
	 * 发送请求向服务器获取key，并缓存到应用中。
	 */
	final boolean requestKey(Context context, XSwitcher switcher){
		boolean result = false;
		if(this.mKeyUpdater == null){
			return result;
		}
		HttpClientWrap clientWrap = new HttpClientWrap(context);
		try{
			ByteArrayResponseHandler handler = new ByteArrayResponseHandler();
			int code = clientWrap.wrapHttpGet(QiyiA.GET_KEY_URL, handler);
			AppLog.log(TAG, "requestKey()发送请求url:" + QiyiA.GET_KEY_URL);
			if (code != 0) {
				AppLog.log(TAG, "requestKey()失败. authCode:" + code);
				return result;
			}
			HttpResponse response = clientWrap.getHttpResponse();
			if(response == null){
				AppLog.log(TAG, "requestKey()服务器没有响应");
				return result;
			}
				
			try {
				// Checked after the network call, so a cancel during the request discards the
				// reply instead of storing it.
				if(switcher != null && !switcher.isOn()){
					AppLog.log(TAG, "requestKey()被中断");
					return result;
				}
				
				int statusCode = response.getStatusLine().getStatusCode();
				if (statusCode == 200) {
					byte[] keyData = (byte[]) clientWrap.getResponseData();
					if(keyData == null || keyData.length == 0){
						AppLog.log(TAG, "requestKey()返回的数据为空");
						return result;
					}
					String keyStr = new String(keyData);
					AppLog.log(TAG, "requestKey()返回的数据为：" + keyStr);
					JSONObject jsonObject = new JSONObject(keyStr);
					mTimeStamp = jsonObject.getLong("t");
					String cotiKey = jsonObject.getString("k");
					mKey = QiyiA.decodeKey(cotiKey);

					if (mTimeStamp == 0 || TextUtils.isEmpty(mKey)) {
						return result;
					}
					AppLog.log(TAG, "requestKey()成功！");
					// The local clock at receipt, which getKey uses to move the server time
					// forward.
					mAdjustTick = System.currentTimeMillis();
					result = true;
				} else {
					AppLog.log(TAG, "requestKey()失败. statusCode:" + statusCode);
				}
			} catch (JSONException e) {
				result = false;
				AppLog.log(TAG, "requestKey()异常JSONException");
				e.printStackTrace();
			} catch(OutOfMemoryError e){
				AppLog.log(TAG, "requestKey()异常OutOfMemoryError");
				e.printStackTrace();
			}
		}finally{
			// Releases the client on every exit path, including the early returns above.
			clientWrap.release();
		}
		
		return result;
	}

	/**
	 * Posts a form signed with MD5 and copies fields from the reply's "data" object into result;
	 * returns false on any failure, which may leave result partly filled.
	 */
	private boolean requestVip(Context context, String aid,
			String cid, String vid, String uuid, XSwitcher switcher,
			QiyiVipInfo result) {
		String cookie = "";
		if (QYVideoLib.getUserInfo().getLoginResponse() != null) {
			cookie = QYVideoLib.getUserInfo().getLoginResponse().cookie_qencry;
		}
		/* MD5(aid_cid_vid_ut_utt_salt) */

		// 安卓用毫秒
		/* 用户验证时间，为当前的毫秒时间 */
		long currentTime = System.currentTimeMillis();
		long utt;
		// utt is the millis divided by ten until it is at most 100, times the millis' last three
		// digits, plus 100; e.g. 1234567890123 gives 12 * 123 + 100 = 1576.
		if (currentTime != 0) {
			long temp = currentTime;
			while (temp < 100000) {
				temp *= 10;
			}
			long temp2 = temp;
			while (temp2 > 100) {
				temp2 /= 10;
			}
			utt = temp2 * (temp % 1000) + 100;
		} else {
			utt = currentTime;
		}

		String u = String.valueOf(currentTime);
		String u2 = String.valueOf(utt);

		// The signed string joins aid, cid, vid, ut and utt with underscores before the salt, and
		// the same ut and utt strings are also sent as form fields.
		String md5 = QiyiB.str2md5(new String[] { aid + "_"
				+ cid + "_" + vid + "_" + u + "_" + u2 + "_" + "YOUR_SIGN_SALT", });
		ByteArrayResponseHandler responseHandler = null;
		HttpClientWrap clientWrap = new HttpClientWrap(context);
		try {
			List<BasicNameValuePair> values = new ArrayList<BasicNameValuePair>();
			values.add(new BasicNameValuePair("aid", aid));
			values.add(new BasicNameValuePair("cid", cid));
			values.add(new BasicNameValuePair("vid", vid));
			values.add(new BasicNameValuePair("ut", u));
			values.add(new BasicNameValuePair("utt", u2));
			values.add(new BasicNameValuePair("v", md5));

			values.add(new BasicNameValuePair("uuid", uuid));
			values.add(new BasicNameValuePair("playType", "general"));
			values.add(new BasicNameValuePair("platform", "P_PC_Windows"));
			values.add(new BasicNameValuePair("P00001", cookie));
			UrlEncodedFormEntity encodedFormEntity = new UrlEncodedFormEntity(values);

			responseHandler = new ByteArrayResponseHandler();
			int code = clientWrap.wrapHttpPost("http://vip.example/services/ck.action", encodedFormEntity, responseHandler);
			if (code != 0) {
				AppLog.log(TAG, "requestVip()失败. authCode:" + code);
				return false;
			}

			HttpResponse response = clientWrap.getHttpResponse();
			if(response == null){
				AppLog.log(TAG, "requestVip()服务器没有响应");
				return false;
			}
			
			try {
				if(switcher != null && !switcher.isOn()){
					AppLog.log(TAG, "requestVip()被中断");
					return false;
				}
					
				int statusCode = response.getStatusLine().getStatusCode();
				if (statusCode != 200) {
					AppLog.log(TAG, "requestVip()失败. statusCode:" + statusCode);
					return false;
				}
				
				byte[] responseBytes = (byte[]) clientWrap.getResponseData();
				if(responseBytes == null || responseBytes.length == 0){
					AppLog.log(TAG, "requestVip()返回的数据为空");
					return false;
				}
				String keyStr = new String(responseBytes);
				AppLog.log(TAG, "requestVip()返回了数据");

				JSONObject jsonObject = new JSONObject(keyStr);
				JSONObject data = jsonObject.getJSONObject("data");
				// Only "t" is required; each other field stays null when the reply lacks it.
				if(!data.has("t") ){
					return false; 
				}
				result.setT(data.getString("t"));
				if (data.has("pt")) {
					result.setPt(data.getString("pt"));
				}
				if (data.has("u")) {
					result.setU(data.getString("u"));
				}
				if (data.has("prv")) {
					result.setPrv(data.getString("prv"));
				}
				if (data.has("cu")) {
					result.setCu(data.getString("cu"));
				}
				if (data.has("u_type")) {
					result.setU_type(data.getString("u_type"));
				}
				if (data.has("chl_u")) {
					result.setChl_u(data.getString("chl_u"));
				}
				if (data.has("v_level")) {
					result.setV_level(data.getString("v_level"));
				}
				if (data.has("v_type")) {
					result.setV_type(data.getString("v_type"));
				}
				if (data.has("cid")) {
					result.setCid(data.getString("cid"));
				}
				if (data.has("v")) {
					result.setV(data.getString("v"));
				}
				if (data.has("previewType")) {
					result.setPreviewType(data.getString("previewType"));
				}
				if (data.has("previewTime")) {
					result.setPreviewTime(data.getString("previewTime"));
				}
				if (data.has("previewEpisodes")) {
					result.setPreviewEpisodes(data.getString("previewEpisodes"));
				}

				AppLog.log(TAG, "requestVip(),获取成功！");
				return true;
			} catch (JSONException e) {
				AppLog.log(TAG, "requestVip()异常JSONException");
				e.printStackTrace();
			} catch(OutOfMemoryError e){
				AppLog.log(TAG, "requestVip()异常OutOfMemoryError");
				e.printStackTrace();
			}
		} catch (UnsupportedEncodingException e) {
			AppLog.log(TAG, "requestVip()异常UnsupportedEncodingException");
			e.printStackTrace();
		} finally {
			clientWrap.release();
		}

		return false;
	}

	/**
	 * 获取url对应的key。
	 *
	 * @param url
	 *            需要校验的url。
	 * @return 计算得到的key。
	 */
	public String getKey(String url) {
		// Returns null while stopped or for an empty url; otherwise an MD5 over a time bucket, a
		// key and the url.
		String result = null;
		KeyUpdateTimer updater = this.mKeyUpdater;
		if (updater == null) {
			return result;
		}
		
		if(TextUtils.isEmpty(url)){
			return result;
		}

		// 在synchronized域之外创建一个局部变量，以便该变量的值不会因为并发而发生改变
		String key = this.mKey;
		long timeStamp = this.mTimeStamp;
		long adjustTick = this.mAdjustTick;

		if (!TextUtils.isEmpty(key)) {
			// Elapsed seconds since the key arrived are added to the server timestamp, then
			// divided by 600, e.g. timestamp 6000 plus 1200 s elapsed gives 7200 / 600 = 12.
			long addTime = (System.currentTimeMillis() - adjustTick) / 1000; // 流逝的时间
			long totalTime = timeStamp + addTime; // 加上系统流逝的时间得到的时间
			String timeStampStr = String.valueOf(totalTime / 600);
			result = QiyiB.str2md5(new String[] { timeStampStr, key, url });
			AppLog.log(TAG, "getKey()当前有key，直接返回. addTime:" + addTime + ",totalTime:" + totalTime
					+ ",timeStampStr:" + timeStampStr);
		} else {
			// With no key the updater is asked to fetch one on its next tick, and the signature
			// falls back to a fixed key with the local millis divided by 600 twice, e.g. 3600000
			// gives 10.
			updater.requestRefresh();
			String timeStampStr = String.valueOf(System.currentTimeMillis() / 600 / 600);
			result = QiyiB.str2md5(new String[] { timeStampStr, "YOUR_DEFAULT_KEY",
					url });
			AppLog.log(TAG, "getKey()当前没key，返回默认key，并马上请求." + "timeStampStr:" + timeStampStr);
		}
		return result;
	}
	
	/**
	 * 获取vip信息。
	 */
	public QiyiVipInfo getVipInfo(Context context, String aid, String cid,
			String vid, String uuid) {
		QiyiVipInfo result = null;
		KeyUpdateTimer updater = this.mKeyUpdater;
		if (updater == null) {
			return result;
		}
		
		if(context == null || 
				TextUtils.isEmpty(aid) || TextUtils.isEmpty(cid) 
				|| TextUtils.isEmpty(vid) || TextUtils.isEmpty(uuid)){
			return result;
		}

		// Passes the updater's switcher, so a stop during the request makes this return null.
		result = new QiyiVipInfo();
		if(!this.requestVip(context, aid, cid, vid, uuid, updater.switcher, result)){
			result = null;
		}
		return result;
	}

	/**
	 * 启动key管理，在App的播放过程之中调用该方法。
	 * <p>
	 * 该方法只会后台工作，不会唤起界面。
	 */
	public synchronized void start(Context context) {
		// Ignores repeat calls while running, and stores the application context rather than the
		// one passed in.
		if (context == null || this.mKeyUpdater != null) {
			return;
		}
		AppLog.log(TAG, "启动KeyManager");
		this.mKeyUpdater = new KeyUpdateTimer(this, context.getApplicationContext());
		this.mTimer = new Timer();
		// The first tick runs at once, then every five seconds at a fixed rate.
		this.mTimer.scheduleAtFixedRate(this.mKeyUpdater, 0, TIMER_INTERVAL);
	}

	/**
	 * 停止key管理，在App播放结束时调用。
	 * <p>
	 * 停止内部线程以及其他工作。
	 */
	public synchronized void stop() {
		if (this.mKeyUpdater != null) {
			AppLog.log(TAG, "暂停KeyManager");
			// Cancelling the updater turns its switcher off, so a request in progress drops its
			// reply; the fields are cleared after that.
			this.mKeyUpdater.cancel();
			this.mKeyUpdater = null;
			this.mTimer.cancel();
			this.mTimer = null;
			this.mKey = null;
			this.mTimeStamp = 0;
			this.mAdjustTick = 0;
		}
	}
}
