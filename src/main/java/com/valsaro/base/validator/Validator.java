/*
 * Generic check that returns true when a result of type T passes.
 */
package com.valsaro.base.validator;

public interface Validator<T> {
    boolean validate(T result);
}
