/*
 * Result callback: onSuccess receives the result, and onError reports a failed request.
 */
package com.xl.ShuiYuYuan.network;

public interface RequestCallBack<T> {
    void onSuccess(T t);

    void onError();
}
