// Stand-in for xUtils' HttpUtils, written from this app's calls: send(method, url, params, callBack) runs on
// afinal's FinalHttp engine (stubs/net/tsz/afinal): the query-string parameters go on the URL, a POST has an
// empty form body, and onSuccess gets the body as a String in ResponseInfo.result.
package com.lidroid.xutils;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;
import net.tsz.afinal.http.PreferencesCookieStore;

public class HttpUtils {
    private final FinalHttp http = new FinalHttp();

    public void configCookieStore(PreferencesCookieStore cookieStore) {
        http.configCookieStore(cookieStore);
    }

    public void configSoTimeout(int timeout) {
        http.configTimeout(timeout);
    }

    /** Each request runs on its own thread, so there is no pool to size. */
    public void configRequestThreadPoolSize(int size) {
    }

    /**
     * Returns nothing, while xUtils' send returns an HttpHandler through which the request can be
     * cancelled.
     */
    public <T> void send(HttpMethod method, String url, RequestParams params, final RequestCallBack<T> callBack) {
        String query = params == null ? "" : params.toString();
        if (!query.isEmpty()) url += (url.contains("?") ? "&" : "?") + query;
        AjaxCallBack<Object> bridge = new AjaxCallBack<Object>() {
            @Override
            public void onStart() {
                callBack.onStart();
            }

            @Override
            @SuppressWarnings("unchecked")
            public void onSuccess(Object body) {
                // The body is cast to T with no conversion, while xUtils builds the result for the
                // callback's type.
                callBack.onSuccess(new ResponseInfo<>((T) body));
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                callBack.onFailure(new HttpException(strMsg, t), strMsg);
            }
        };
        if (method == HttpMethod.GET) http.get(url, bridge);
        else http.post(url, new AjaxParams(), bridge);
    }
}
