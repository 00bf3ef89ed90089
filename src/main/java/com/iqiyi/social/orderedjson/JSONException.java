package com.iqiyi.social.orderedjson;

/**
 * Unchecked error of the ordered JSON classes.
 */
public class JSONException extends RuntimeException {

    public JSONException(String message) {
        super(message);
    }

    public JSONException(Throwable cause) {
        super(cause.getMessage(), cause);
    }
}
