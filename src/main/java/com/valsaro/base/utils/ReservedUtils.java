/*
 * Declares no members, so it has no behaviour to rely on.
 */
package com.valsaro.base.utils;

public class ReservedUtils {

}
