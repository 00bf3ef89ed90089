package org.velreren.basecore.engine.http;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ResponseHandler;
import org.apache.http.util.EntityUtils;

/** Reads an answer's body as bytes (null when it has none). */
public class ByteArrayResponseHandler implements ResponseHandler<byte[]> {
	@Override
	public byte[] handleResponse(HttpResponse response) throws IOException {
		HttpEntity entity = response.getEntity();
		return entity == null ? null : EntityUtils.toByteArray(entity);
	}
}
