package com.valsaro.base.api.exception;

public class DataException extends RuntimeException {
    public DataException(String message) {
        super(message);
    }
}
