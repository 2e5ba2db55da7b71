/*
 * Reply wrapper that Gson fills from the server's JSON. A code of exactly 200 is success; rows
 * carries the typed payload.
 */
package com.peldeno.crm.http.bean;

/**
 * 服务器返回的数据外壳 {"code":…, "info":…, "rows":…}
 */

public class HttpResult<T> extends BaseBean {
    private int code;
    private String info;
    private T rows;

    public boolean isSuccess() {
        return code == 200;
    }

    public int getCode() {
        return code;
    }

    public String getInfo() {
        return info;
    }

    public T getRows() {
        return rows;
    }
}
