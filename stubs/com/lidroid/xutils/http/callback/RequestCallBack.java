// Stand-in for xUtils' RequestCallBack, written from this app's calls: the callbacks of HttpUtils.send, on the
// main thread. onCancelled is never called, as nothing cancels a request.
package com.lidroid.xutils.http.callback;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

public abstract class RequestCallBack<T> {

    /**
     * There is no onLoading progress callback, unlike xUtils.
     */
    public void onStart() {
    }

    public abstract void onSuccess(ResponseInfo<T> responseInfo);

    public abstract void onFailure(HttpException error, String msg);

    public void onCancelled() {
    }
}
