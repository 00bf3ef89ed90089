/*
 * A checked exception for social API calls. Besides the message or cause, it can carry an HTTP
 * status code and a server error code.
 */
package com.iqiyi.social;

public class SocialApiException extends Exception {

    private static final long serialVersionUID = 2106975935498078026L;

    /**
     * -1 and "" are the defaults until a setter is called, so callers can tell an unset code from
     * a real one.
     */
    private int mHttpStatusCode = -1;

    private String mServerErrorCode = "";

    public SocialApiException(String detailMessage) {
        super(detailMessage);
    }

    public SocialApiException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public SocialApiException(Throwable throwable) {
        super(throwable);
    }

    public int getHttpStatusCode() {
        return mHttpStatusCode;
    }

    public void setHttpStatusCode(int httpStatusCode) {
        mHttpStatusCode = httpStatusCode;
    }

    public String getServerErrorCode() {
        return mServerErrorCode;
    }

    public void setServerErrorCode(String serverErrorCode) {
        mServerErrorCode = serverErrorCode;
    }

}
