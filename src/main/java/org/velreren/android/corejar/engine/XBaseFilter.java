package org.velreren.android.corejar.engine;

/** Base of the download engine's task filters. */
public abstract class XBaseFilter<T> implements XFilter<T> {
}
