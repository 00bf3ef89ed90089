package org.velreren.android.corejar.debug;

/** The debug switch that callers name VideoControl: it is {@link DebugLog}. */
public class VideoControl extends DebugLog {
}
