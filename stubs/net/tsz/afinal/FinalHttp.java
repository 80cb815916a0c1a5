// Stand-in for afinal's FinalHttp, written from this app's calls: asynchronous GET, form/multipart POST
// and resumable downloads over HttpURLConnection (see HttpHandler).
// Settings: cookie store, timeout (connect and read, ms), retry count (on refused connections),
// response charset (default UTF-8).
package net.tsz.afinal;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;
import net.tsz.afinal.http.HttpHandler;
import net.tsz.afinal.http.PreferencesCookieStore;

import java.io.File;

public class FinalHttp {
    private PreferencesCookieStore cookieStore;
    private int timeout = 30000;
    private int retryCount = 0;
    private String charset = "UTF-8";

    public void configCookieStore(PreferencesCookieStore cookieStore) {
        this.cookieStore = cookieStore;
    }

    public void configTimeout(int timeout) {
        this.timeout = timeout;
    }

    public void configRequestExecutionRetryCount(int count) {
        this.retryCount = count;
    }

    public void configCharset(String charset) {
        this.charset = charset;
    }

    public <T> void get(String url, AjaxCallBack<T> callBack) {
        start(handler("GET", url, null, null, false, callBack));
    }

    public <T> void post(String url, AjaxParams params, AjaxCallBack<T> callBack) {
        start(handler("POST", url, params == null ? new AjaxParams() : params, null, false, callBack));
    }

    /** Downloads url into target; isResume continues an existing partial file. */
    public HttpHandler<File> download(String url, String target, boolean isResume, AjaxCallBack<File> callBack) {
        return start(handler("GET", url, null, target, isResume, callBack));
    }

    private <T> HttpHandler<T> handler(String method, String url, AjaxParams params, String target,
                                       boolean resume, AjaxCallBack<T> callBack) {
        return new HttpHandler<>(method, url, params, target, resume, callBack, cookieStore, timeout, retryCount, charset);
    }

    private static <T> HttpHandler<T> start(HttpHandler<T> handler) {
        // Each request gets its own new daemon thread in this stub, with no limit on how many run
        // at once; afinal runs its requests on a shared fixed-size thread pool.
        Thread thread = new Thread(handler, "FinalHttp");
        thread.setDaemon(true);
        thread.start();
        return handler;
    }
}
