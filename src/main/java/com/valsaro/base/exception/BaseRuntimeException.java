/*
 * Unchecked exception whose two constructors pass straight to RuntimeException, with or without a
 * message.
 */
package com.valsaro.base.exception;

public class BaseRuntimeException extends RuntimeException {
    public BaseRuntimeException() {
        super();
    }

    public BaseRuntimeException(String detailMessage) {
        super(detailMessage);
    }
}
