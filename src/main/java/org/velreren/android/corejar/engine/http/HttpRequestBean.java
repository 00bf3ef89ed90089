package org.velreren.android.corejar.engine.http;

/** The corejar name of {@link org.velreren.basecore.engine.http.HttpRequestBean}. */
public class HttpRequestBean extends org.velreren.basecore.engine.http.HttpRequestBean {
}
