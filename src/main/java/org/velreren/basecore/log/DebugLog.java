package org.velreren.basecore.log;

/** The log that basecore callers name DebugLog: it is {@link org.velreren.android.corejar.debug.DebugLog}. */
public class DebugLog extends org.velreren.android.corejar.debug.DebugLog {
}
