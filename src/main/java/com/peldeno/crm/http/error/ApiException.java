/*
 * Checked exception for a failed reply, keeping its numeric code beside the info text.
 */
package com.peldeno.crm.http.error;

/**
 * 服务器返回的请求失败, message 为服务器的 info
 */

public class ApiException extends Exception {
    private final int code;

    public ApiException(int code, String info) {
        super(info);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
