/*
 * Handler that receives a user-limit result under message code 10086, with the wrapper in obj, and
 * stores its data through a static AppContext setter; it ignores all other message codes.
 */
package com.valsaro.base.utils;

import android.os.Handler;
import android.os.Message;

import com.valsaro.base.entity.openapi.OpenAPIWrap;

class UserLimitHandler extends Handler {
	final  AppContext context;

	UserLimitHandler(AppContext  context) {
		this.context = context;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		// user limit result
		case 10086:
			OpenAPIWrap.UserLimitWrap userlimit = (OpenAPIWrap.UserLimitWrap) msg.obj;
			// A null wrapper, or one without data, leaves the stored user limit unchanged.
			if (null!=userlimit && null!=userlimit.getData()) {
				AppContext.setUserLimit(userlimit.getData());
			}
			break;
		default:
			break;
		}

	}
		
	}
