package com.velreren.sdk;

/**
 * Thrown by the SDK's entry points for a bad argument: 100 no context, 101 no album id, 102 no
 * tv id.
 */
public class SDKException extends RuntimeException {
	private final int errorCode;

	public SDKException(int errorCode) {
		super("SDK error " + errorCode);
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}
}
