/*
 * Static shortcuts that forward info and error messages, with their tag, to LogManager's i and e
 * methods.
 */
package com.valsaro.player.util;

import com.valsaro.base.log.LogManager;

public class Logger {
    public static void info(String tag, String msg) {
        LogManager.i(tag, msg);
    }

    public static void error(String tag, String msg) {
        LogManager.e(tag, msg);
    }
}
