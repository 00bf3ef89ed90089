package com.valsaro.base.api.exception;

public class StateException extends RuntimeException {
    public StateException(String message) {
        super(message);
    }
}
