/*
 * Unboxes an Integer array into an int array of the same length; a null element throws
 * NullPointerException when it is unboxed.
 */
package com.valsaro.base.utils;

public class ArrayConverter {
    public static int[] toIntArray(Integer[] values) {
        int[] result = new int[values.length];
        for (int i = 0; i < values.length; i++) {
            result[i] = values[i];
        }
        return result;
    }
}
