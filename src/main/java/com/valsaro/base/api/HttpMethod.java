/*
 * GET sends params in the query string; POST sends them in the body.
 */
package com.valsaro.base.api;

public enum HttpMethod {
    GET, POST
}
