/*
 * Static wrappers around android.util.Log that do nothing unless the shared enabled flag is true.
 * When logging is on, each message is prefixed with the caller's class, method and line, taken
 * from the current thread's stack trace. The Detail variants append the second text after ">> ".
 */
package tv.pps.jnimodule.util;

import android.util.Log;

public class Logger {
	/**
	 * A single global switch read by every method; it is false by default, so nothing is logged
	 * until a caller sets it.
	 */
	static public boolean enabled = false;

	static public void verbose(String tag, String msg) {
		if (enabled == true) {
			// Entry 3 of the trace is treated as the call site, so the prefix names the frame that
			// many levels up; calling these methods through another helper shifts which frame is
			// reported.
			StackTraceElement[] arrSTE = Thread.currentThread().getStackTrace();
			Log.v(tag, arrSTE[3].getClassName() + "." + arrSTE[3].getMethodName() + "()<" 
					+ arrSTE[3].getLineNumber() + "> : " + msg);
		}
	}

	static public void verboseDetail(String tag, String msg, String msgDetail) {
		if (enabled == true) {
			StackTraceElement[] arrSTE = Thread.currentThread().getStackTrace();
			// Uses Log.i, so these lines appear at info priority.
			Log.i(tag, arrSTE[3].getClassName() + "." + arrSTE[3].getMethodName() + "()<" 
					+ arrSTE[3].getLineNumber() + "> : " + msg+">> "+msgDetail);
		}
	}

	static public void debug(String tag, String msg) {
		if (enabled == true) {
			StackTraceElement[] arrSTE = Thread.currentThread().getStackTrace();
			Log.d(tag, arrSTE[3].getClassName() + "." + arrSTE[3].getMethodName() + "()<" 
					+ arrSTE[3].getLineNumber() + "> : " + msg);
		}
	}

	static public void debugDetail(String tag, String msg, String msgDetail) {
		if (enabled == true) {
			StackTraceElement[] arrSTE = Thread.currentThread().getStackTrace();
			Log.d(tag, arrSTE[3].getClassName() + "." + arrSTE[3].getMethodName() + "()<" 
					+ arrSTE[3].getLineNumber() + "> : " + msg+">> "+msgDetail);
		}
	}
	
	static public void warn(String tag, String msg) {
		if (enabled == true) {
			StackTraceElement[] arrSTE = Thread.currentThread().getStackTrace();
			Log.w(tag, arrSTE[3].getClassName() + "." + arrSTE[3].getMethodName() + "()<" 
					+ arrSTE[3].getLineNumber() + "> : " + msg);
		}
	}

	static public void warnDetail(String tag, String msg, String msgDetail) {
		if (enabled == true) {
			StackTraceElement[] arrSTE = Thread.currentThread().getStackTrace();
			Log.w(tag, arrSTE[3].getClassName() + "." + arrSTE[3].getMethodName() + "()<" 
					+ arrSTE[3].getLineNumber() + "> : " + msg+">> "+msgDetail);
		}
	}
	
	static public void error(String tag, String msg) {
		if (enabled == true) {
			StackTraceElement[] arrSTE = Thread.currentThread().getStackTrace();
			Log.e(tag, arrSTE[3].getClassName() + "." + arrSTE[3].getMethodName() + "()<" 
					+ arrSTE[3].getLineNumber() + "> : " + msg);
		}
	}

	static public void errorDetail(String tag, String msg, String msgDetail) {
		if (enabled == true) {
			StackTraceElement[] arrSTE = Thread.currentThread().getStackTrace();
			Log.e(tag, arrSTE[3].getClassName() + "." + arrSTE[3].getMethodName() + "()<" 
					+ arrSTE[3].getLineNumber() + "> : " + msg+">> "+msgDetail);
		}
	}
	
}
