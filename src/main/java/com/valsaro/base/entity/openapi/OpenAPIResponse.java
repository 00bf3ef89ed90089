/*
 * Generic envelope for API replies: an integer status, its text and a payload of type T. It has no
 * setters, so its fields keep 0 and null unless set by reflection.
 */
package com.valsaro.base.entity.openapi;

public class OpenAPIResponse<T> {
    private int status;              // 状态码
    private String statusText;       // 状态说明
    private T data;                  // 返回数据

    public T getData() {
        return data;
    }

    public int getStatus() {
        return status;
    }

    public String getStatusText() {
        return statusText;
    }
}
