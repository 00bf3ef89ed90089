/*
 * Lets a type supply its own JSON text through toJSONString.
 */
package com.iqiyi.social.orderedjson;

public interface JSONString {

    public String toJSONString();
}
