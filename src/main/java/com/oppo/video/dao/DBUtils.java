/*
 * Declares an empty class with no fields or methods.
 */
package com.oppo.video.dao;

public class DBUtils {
}
