/*
 * Turns an HttpResult into its rows payload inside an RxJava map step. A failed result becomes an
 * ApiException carrying its code and info. A successful one goes to handleData, then to
 * formatData, or to handleNullData when rows are null. Subclasses override these hooks, and the
 * last result seen stays readable through getHttpResult.
 */
package com.peldeno.crm.http.observer;

import android.util.Log;

import com.peldeno.crm.http.bean.HttpResult;
import com.peldeno.crm.http.error.ApiException;

import io.reactivex.functions.Function;

/**
 * http请求后数据返回处理
 */

public class ApiFunction<T> implements Function<HttpResult<T>, T> {

    /**
     * Overwritten by every apply, so an instance reused across streams holds whichever result came
     * last.
     */
    private HttpResult<T> httpResult;

    public HttpResult<T> getHttpResult() {
        return httpResult;
    }

    @Override
    public final T apply(HttpResult<T> _httpResult) throws Exception {
        this.httpResult = _httpResult;
        if (!_httpResult.isSuccess()) {
            Log.e("HttpCustomFunction", "ApiErrorException: " + httpResult.getInfo());
            throw new ApiException(httpResult.getCode(), httpResult.getInfo());
        } else {
            // Runs before the null check, so overrides can receive null rows.
            handleData(httpResult.getRows());
            if (httpResult.getRows() == null) {
                // The default gives null; RxJava 2 treats a null returned from a mapping function
                // as an error.
                return handleNullData();
            } else {
                return formatData(httpResult.getRows());
            }
        }
    }

    public void handleData(T data) {

    }

    /**
     * 格式化数据  一般不用关心
     */
    public T formatData(T data) {
        return data;
    }

    /**
     * 处理data为null的方法
     */
    public T handleNullData() {
        return null;
    }

}
