// Stand-in for afinal's AjaxCallBack, written from this app's calls: the callbacks of a FinalHttp request,
// all delivered on the main thread. onSuccess gets the body as a String, or the File for a download.
// getRate() is the least time in ms between two onLoading calls of a download.
package net.tsz.afinal.http;

public abstract class AjaxCallBack<T> {

    public void onStart() {
    }

    public void onLoading(long count, long current) {
    }

    public void onSuccess(T t) {
    }

    public void onFailure(Throwable t, int errorNo, String strMsg) {
    }

    /**
     * Fixed at 1000 here; afinal returns the rate set through progress(boolean, int).
     */
    public int getRate() {
        return 1000;
    }
}
