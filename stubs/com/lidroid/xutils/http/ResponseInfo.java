// Stand-in for xUtils' ResponseInfo, written from this app's calls: the app reads only `result`.
package com.lidroid.xutils.http;

public class ResponseInfo<T> {
    /**
     * xUtils' version also has statusCode and headers.
     */
    public final T result;

    public ResponseInfo(T result) {
        this.result = result;
    }
}
