/*
 * Holds fixed values shared across the package: a check interval, an attempt limit, a batch size,
 * five request codes, a signature token and a debug switch.
 */
package com.nearme.mcs.util;

public final class CommonConstants {
    public static final int CHECK_INTERVAL_SECONDS = 17;
    public static final int MAX_ATTEMPT_COUNT = 5;
    public static final int BATCH_SIZE = 2;
    public static final int REQUEST_CODE_A = 103;
    public static final int REQUEST_CODE_B = 101;
    public static final int REQUEST_CODE_C = 101;
    public static final int REQUEST_CODE_D = 100;
    public static final int REQUEST_CODE_E = 100;
    public static final String SIGNATURE_TOKEN = " sampleuser ";
    public static final boolean DEBUG_ENABLED = true;
}
