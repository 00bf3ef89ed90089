package org.velreren.android.corejar.engine.http;

/** The corejar name of {@link org.velreren.basecore.engine.http.ByteArrayResponseHandler}. */
public class ByteArrayResponseHandler extends org.velreren.basecore.engine.http.ByteArrayResponseHandler {
}
