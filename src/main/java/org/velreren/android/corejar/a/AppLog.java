package org.velreren.android.corejar.a;

/** The log that callers name AppLog: it is {@link org.velreren.android.corejar.debug.DebugLog}. */
public class AppLog extends org.velreren.android.corejar.debug.DebugLog {
}
