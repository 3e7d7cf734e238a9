package com.leon.base.listener;

/**
 * 网络请求回调，在主线程执行
 **/
public interface OnHttpListener {
    void onSuccess(String response);

    /**
     * Gets the failure cause; onSuccess is not called for that request.
     */
    void onError(Throwable throwable);
}
