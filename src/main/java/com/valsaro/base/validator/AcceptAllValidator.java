/*
 * Validator that accepts every result, null included, by always returning true.
 */
package com.valsaro.base.validator;

public class AcceptAllValidator<T> implements Validator<T> {
    @Override
    public boolean validate(T result) {
        return true;
    }
}
