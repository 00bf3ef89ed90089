package com.valsaro.base.utils;

import android.os.Handler;
import android.os.Message;

/** 
 * @ClassName：NetResultHandler 
 * @Description ：网络请求回调抽象类
 */
public abstract class NetResultHandler extends Handler {

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		int what = msg.what;
		int param = msg.arg2;
		switch (what) {
		case 10086: { // 子线程发来的消息
			boolean r = msg.arg1 == 1 ? true : false;
			handleNetResult(param, r, msg.obj);
			break;
		}
		case 10010: { // 子线程发来的消息
			handleErrorMessage(param, msg.arg1, (String)msg.obj);
			break;
		}
		}
	}
	
	/**
	 * 处理网络请求的返回结果
	 * @param code
	 * @param isSuc
	 * @param obj
	 */
	protected abstract void handleNetResult(int code, boolean isSuc, Object obj);
	
	/**
	 * 处理网络请求的错误返回结果(错码、错误信息..)
	 * @param code
	 * @param codeValue
	 * @param msg
	 */
	protected abstract void handleErrorMessage(int code, int codeValue, String msg);
	
}
