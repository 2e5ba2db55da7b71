/*
 * Base RxJava Observer for API calls; subclasses supply onNext. Errors are logged and passed to
 * onFailed, which shows the message as a short toast only when needToast was set. Both onError and
 * onComplete end in onFinish, so it runs once however the stream ends.
 */
package com.peldeno.crm.http.observer;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.peldeno.crm.http.error.ApiException;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * doing callBack
 */

public abstract class ApiObserver<T> implements Observer<T> {
    /**
     * Stays false with the no-argument constructor, so failures are silent unless a subclass
     * overrides onFailed.
     */
    boolean needToast = false;

    public ApiObserver() {
        super();
    }

    public ApiObserver(boolean needToast) {
        super();
        this.needToast = needToast;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public final void onError(Throwable e) {
        e.printStackTrace();
        LogUtils.e("Retrofit", e.getMessage());
        // Both branches call onFailed the same way; only the log tag differs.
        if (e instanceof ApiException) {
            LogUtils.e("---- CCApiException ----", e.getMessage());
            onFailed(e);
        } else {
            LogUtils.e("---- ResponseThrowable ----", e.getMessage());
            onFailed(e);
        }
        onFinish();
    }

    @Override
    public void onComplete() {
        onFinish();
    }

    protected void onFinish() {

    }

    protected void onFailed(Throwable throwable) {
        if (needToast) {
            ToastUtils.showShort(throwable.getMessage());
        }
    }
}
