/*
 * Reports validity when the stored flag equals VALID, its starting value.
 */
package com.valsaro.base.entity;

public class AppKeyValidation {
    public static final int VALID = 1;
    public static final int INVALID = 0;
    private int valid = VALID;
    public boolean isValid() {
        return valid == VALID;
    }
}
