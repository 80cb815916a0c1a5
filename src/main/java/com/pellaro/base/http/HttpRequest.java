/*
 * Wraps two asynchronous HTTP libraries, aFinal's FinalHttp and xUtils' HttpUtils, behind static
 * post methods that report results to a caller-supplied Handler as a Message. Each public post or
 * loginPost forwards to one private worker. The worker may build a loading dialog, attaches a
 * cookie store built on the context, checks for an active network, adds the method name to the
 * params and posts. Library callbacks hand off to shared do* helpers, which dismiss the dialog,
 * parse the body and send the Message. On success, what is Integer.MAX_VALUE and the data holds
 * "status" and "data"; on failure, what is Integer.MIN_VALUE and the data holds "error".
 */
package com.pellaro.base.http;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.pellaro.base.widgets.DialogLoadingView;
import com.pellaro.base.widgets.DialogLoadingView2;

import java.io.PrintWriter;
import java.io.StringWriter;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;
import net.tsz.afinal.http.PreferencesCookieStore;

/**
 * 基于xutils 和afinal 封装的一个异步网络请求类
 * 支持使用xutils请求数据和使用afinal请求数据两种方式
 *
 */
public class HttpRequest {
    /**
     * Alternative separator between status and data: when this string appears anywhere in a
     * JSON-mode body, it replaces the default "||" split. The success helpers match it with a
     * regex that escapes each of its characters so they are taken literally.
     */
    static final String ChatRequestSeparator="#￥^&";
    /**
     * Default timeout in milliseconds, 1000 * 60 = 60000, one minute. Used by the post overloads
     * that take no timeout argument.
     */
    public static final int TIMEOUT = 1000 * 60;
    /**
     * Separate log tags for the two library paths, so their requests can be told apart in the log.
     */
    static String TAG_afinal = "HttpRequest_Afinal";
    static String TAG_xUtils = "HttpRequest_Xutils";

    /**
     * 使用AFinal进行网络请求
     * @param c
     * @param methodName 请求方法名
     * @param serviceHanlder 回调
     * @param params 请求参数
     * @param url 服务器url
     * @param alert 是否显示提示框
     * @param isJson 返回数据是否为Json
     * @param timeout 超时时间(毫秒)
     */
    private static void aFinalPost(final Context c, final String methodName, final Handler serviceHanlder, AjaxParams params, final String url, final boolean alert, final boolean isJson, final int timeout) {
        // The message is obtained inside the try, so the catch below can fall back to a plain new
        // Message if obtaining fails. Bundle b collects the fields for the no-network and
        // exception paths; the callbacks build their own bundles.
        Message message = null;
        Bundle b = new Bundle();
        try {
            message = serviceHanlder.obtainMessage();
            final FinalHttp finalHttp = new FinalHttp();
            DialogLoadingView progressDialog_k=null;
            // Dialog construction errors are swallowed and leave the dialog null. The start,
            // success and fail helpers either check for null or catch around show, so the request
            // still goes out without a dialog.
            if (alert) {
                try {
                    progressDialog_k = new DialogLoadingView(c);

                } catch (Exception e) { }
            }
            // Copied into a final local because the anonymous callback below can only capture
            // final variables.
            final DialogLoadingView progressDialog = progressDialog_k;
            b.putString("method", methodName);
            // The cookie store is kept in the app's preferences, so cookies set by earlier
            // responses are sent with this request and new ones are saved.
            PreferencesCookieStore preferencesCookieStore = new PreferencesCookieStore(c);
            finalHttp.configCookieStore(preferencesCookieStore);
            // The retry count and timeout apply only to this FinalHttp instance, which is created
            // anew on every call.
            finalHttp.configRequestExecutionRetryCount(5);
            finalHttp.configTimeout(timeout);
            // 判断有网无网
            ConnectivityManager cwjManager = (ConnectivityManager) c
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            // getActiveNetworkInfo returns null when no network is active. That case and an active
            // but unavailable network both send the same Integer.MIN_VALUE error without trying
            // the request.
            if (cwjManager.getActiveNetworkInfo() != null) {
                boolean flag = cwjManager.getActiveNetworkInfo()
                        .isAvailable();
                Log.i("net_check", "是否有活动的网络===" + flag);
                if (flag) {
                    try {
                        // Writes the method name into the caller's params object itself, under the
                        // key "method", before posting.
                        params.put("method", methodName);
                        Log.i(TAG_afinal, "url:" + url);
                        Log.i(TAG_afinal, "params:" + params);
                        // FinalHttp posts asynchronously, so the request's result reaches the
                        // handler only through these callbacks.
                        finalHttp.post(url, params, new AjaxCallBack<Object>() {
                            @Override
                            public void onStart() {
                                // Shows the dialog when the request starts, unless the context is
                                // an activity that is finishing.
                                doAfninalStart(alert, c, progressDialog, finalHttp, url);
                            }

                            @Override
                            public void onFailure(Throwable t, int errorNo,
                                                  String strMsg) {
                                doAfinalFail(serviceHanlder, strMsg, progressDialog, methodName);
                            }

                            @Override
                            public void onLoading(final long count, final long current) {
                                // Download progress is only logged; no message goes to the
                                // handler.
                                Log.i("http_loading", "onLoading##################"+count);

                            }

                            @Override
                            public void onSuccess(Object result) {
                                doAfinalSuccess(serviceHanlder, methodName, isJson, result, progressDialog);
                            }
                        });
                        // Returning here skips the setData and sendMessage below, which serve the
                        // paths where no request was sent. The callbacks send their own fresh
                        // message.
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    message.what = Integer.MIN_VALUE;
                    b.putString("error", "对不起，暂时没有网络可以使用，请确定网络正常后再使用本系统！");
                }
            } else {
                message.what = Integer.MIN_VALUE;
                b.putString("error", "对不起，暂时没有网络可以使用，请确定网络正常后再使用本系统！");
            }
            // Reached only when the request was not handed to FinalHttp. The message carries the
            // method name and whatever error b holds.
            message.setData(b);
            serviceHanlder.sendMessage(message);
        } catch (Exception e) {
            // Any exception thrown during setup ends here with a generic failure message, sent
            // through the same handler.
            Log.e("http_debug", "网络访问异常！");
            if (message == null) {
                message = new Message();
            }
            message.what = Integer.MIN_VALUE;
            b.putString("error",
                    "对不起，访问网络失败，请稍后重试");
            message.setData(b);
            serviceHanlder.sendMessage(message);
        }
    }

    /**
     * Same flow as the overload above. The only difference is that the loading dialog is built
     * with the extra text argument.
     */
    private static void aFinalPost(final Context c, final String methodName, final Handler serviceHanlder, AjaxParams params, final String url, final boolean alert, final boolean isJson, final int timeout,final String text) {
        Message message = null;
        Bundle b = new Bundle();
        try {
            message = serviceHanlder.obtainMessage();
            final FinalHttp finalHttp = new FinalHttp();
            DialogLoadingView progressDialog_k=null;
            if (alert) {
                try {
                    progressDialog_k = new DialogLoadingView(c,text);

                } catch (Exception e) { }
            }
            final DialogLoadingView progressDialog = progressDialog_k;
            b.putString("method", methodName);
            PreferencesCookieStore preferencesCookieStore = new PreferencesCookieStore(c);
            finalHttp.configCookieStore(preferencesCookieStore);
            finalHttp.configRequestExecutionRetryCount(5);
            finalHttp.configTimeout(timeout);
            // 判断有网无网
            ConnectivityManager cwjManager = (ConnectivityManager) c
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cwjManager.getActiveNetworkInfo() != null) {
                boolean flag = cwjManager.getActiveNetworkInfo()
                        .isAvailable();
                Log.i("net_check", "是否有活动的网络===" + flag);
                if (flag) {
                    try {
                        params.put("method", methodName);
                        Log.i(TAG_afinal, "url:" + url);
                        Log.i(TAG_afinal, "params:" + params);
                        finalHttp.post(url, params, new AjaxCallBack<Object>() {
                            @Override
                            public void onStart() {
                                doAfninalStart(alert, c, progressDialog, finalHttp, url);
                            }

                            @Override
                            public void onFailure(Throwable t, int errorNo,
                                                  String strMsg) {
                                doAfinalFail(serviceHanlder, strMsg, progressDialog, methodName);
                            }

                            @Override
                            public void onLoading(final long count, final long current) {
                                Log.i("http_loading", "onLoading##################"+count);

                            }

                            @Override
                            public void onSuccess(Object result) {
                                doAfinalSuccess(serviceHanlder, methodName, isJson, result, progressDialog);
                            }
                        });
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    message.what = Integer.MIN_VALUE;
                    b.putString("error", "对不起，暂时没有网络可以使用，请确定网络正常后再使用本系统！");
                }
            } else {
                message.what = Integer.MIN_VALUE;
                b.putString("error", "对不起，暂时没有网络可以使用，请确定网络正常后再使用本系统！");
            }
            message.setData(b);
            serviceHanlder.sendMessage(message);
        } catch (Exception e) {
            Log.e("http_debug", "网络访问异常！");
            if (message == null) {
                message = new Message();
            }
            message.what = Integer.MIN_VALUE;
            b.putString("error",
                    "对不起，访问网络失败，请稍后重试");
            message.setData(b);
            serviceHanlder.sendMessage(message);
        }
    }

    /**
     * 使用AFinal登录请求
     * @param c
     * @param methodName 请求方法名
     * @param serviceHanlder 回调
     * @param params 请求参数
     * @param url 服务器url
     * @param alert 是否显示提示框
     * @param isJson 返回数据是否为Json
     * @param timeout 超时时间(毫秒)
     */
    private static void aFinalLoginPost(final Context c, final String methodName, final Handler serviceHanlder, AjaxParams params, final String url, final boolean alert, final boolean isJson, final int timeout) {
        // Same flow as aFinalPost, but it uses the DialogLoadingView2 dialog class and logs the
        // method name instead of the params.
        Message message = null;
        Bundle b = new Bundle();
        try {
            message = serviceHanlder.obtainMessage();
            final FinalHttp finalHttp = new FinalHttp();
            DialogLoadingView2 progressDialog_k=null;
            if (alert) {
                try {
                    progressDialog_k = new DialogLoadingView2(c);

                } catch (Exception e) { }
            }
            final DialogLoadingView2 progressDialog = progressDialog_k;

            b.putString("method", methodName);
            PreferencesCookieStore preferencesCookieStore = new PreferencesCookieStore(c);
            finalHttp.configCookieStore(preferencesCookieStore);
            finalHttp.configRequestExecutionRetryCount(5);
            finalHttp.configTimeout(timeout);
            // 判断有网无网
            ConnectivityManager cwjManager = (ConnectivityManager) c
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cwjManager.getActiveNetworkInfo() != null) {
                boolean flag = cwjManager.getActiveNetworkInfo()
                        .isAvailable();
                Log.i("net_check", "是否有活动的网络===" + flag);
                if (flag) {
                    try {
                        params.put("method", methodName);
                        Log.i(TAG_afinal, "url:" + url);
                        // Only the method name is logged here, so this request's params do not
                        // appear in the log.
                        Log.i(TAG_afinal, "method:" + methodName);
                        finalHttp.post(url, params, new AjaxCallBack<Object>() {
                            @Override
                            public void onStart() {
                                doAfninalStart(alert, c, progressDialog, finalHttp, url);
                            }

                            @Override
                            public void onFailure(Throwable t, int errorNo,
                                                  String strMsg) {
                                doAfinalFail(serviceHanlder, strMsg, progressDialog, methodName);
                            }

                            @Override
                            public void onLoading(final long count, final long current) {
                                Log.i("http_loading", "onLoading##################"+count);

                            }

                            @Override
                            public void onSuccess(Object result) {
                                doAfinalSuccess(serviceHanlder, methodName, isJson, result, progressDialog);
                            }
                        });
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    message.what = Integer.MIN_VALUE;
                    b.putString("error", "对不起，暂时没有网络可以使用，请确定网络正常后再使用本系统！");
                }
            } else {
                message.what = Integer.MIN_VALUE;
                b.putString("error", "对不起，暂时没有网络可以使用，请确定网络正常后再使用本系统！");
            }
            message.setData(b);
            serviceHanlder.sendMessage(message);
        } catch (Exception e) {
            Log.e("http_debug", "网络访问异常！");
            if (message == null) {
                message = new Message();
            }
            message.what = Integer.MIN_VALUE;
            b.putString("error",
                    "对不起，访问网络失败，请稍后重试");
            message.setData(b);
            serviceHanlder.sendMessage(message);
        }
    }

    /**
     * 使用xutils请求数据
     * @param c
     * @param methodName 请求方法名
     * @param serviceHanlder 回调
     * @param params 请求参数
     * @param url 服务器url
     * @param alert 是否显示提示框
     * @param isJson 返回数据是否是json
     * @param timeout 超时时间
     */
    private static void xUtilsPost(final Context c, final String methodName, final Handler serviceHanlder, RequestParams params, final String url, final boolean alert, final boolean isJson, final int timeout) {
        // Mirrors aFinalPost on xUtils. It uses HttpUtils.send with POST, a socket read timeout
        // instead of FinalHttp's general timeout, and a request thread pool size; no retry count
        // is set.
        Message message = null;
        Bundle b = new Bundle();
        try {
            message = serviceHanlder.obtainMessage();
            final HttpUtils httpUtil = new HttpUtils();
            DialogLoadingView progressDialog_k=null;
            if (alert) {
                try {
                    progressDialog_k=new DialogLoadingView(c);
                } catch (Exception e) { }
            }
            final DialogLoadingView progressDialog = progressDialog_k;
            b.putString("method", methodName);
            PreferencesCookieStore preferencesCookieStore = new PreferencesCookieStore(c);
            httpUtil.configCookieStore(preferencesCookieStore);
            httpUtil.configSoTimeout(timeout);
            httpUtil.configRequestThreadPoolSize(25);
            // 判断有网无网
            ConnectivityManager cwjManager = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cwjManager.getActiveNetworkInfo() != null) {
                boolean flag = cwjManager.getActiveNetworkInfo().isAvailable();
                Log.i("net_check", "是否有活动的网络===" + flag);
                if (flag) {
                    try {
                        // With xUtils, the method name goes into the URL query string instead of
                        // the form body.
                        params.addQueryStringParameter("method", methodName);
                        Log.i(TAG_xUtils, "url:" + url);
                        Log.i(TAG_xUtils, "params:" + params);
                        httpUtil.send(HttpMethod.POST, url, params, new RequestCallBack<Object>() {
                            // Each request's callback holds its own flag. Every result callback
                            // forwards only while the flag is false, and onStart resets it to
                            // false.
                            CancleFlag cf=new CancleFlag();
                            @Override
                            public void onStart() {
                                Log.i("http_debug", "xUtilsPost->onStart");
                                cf.setCancled(false);
                                if (alert) {
                                    // Unlike the aFinal path, this one does not check whether the
                                    // activity is finishing before showing the dialog.
                                    doXutilsShowAlert(c, progressDialog, cf);
                                }
                            }

                            @Override
                            public void onSuccess(ResponseInfo<Object> responseInfo) {
                                Log.i("http_debug", "xUtilsPost->onSuccess");
                                if (!cf.isCancled()) {
                                    doXUtilsSuccess(serviceHanlder, methodName, isJson, responseInfo, progressDialog);
                                }
                            }

                            @Override
                            public void onFailure(HttpException error, String msg) {
                                Log.e("http_debug", "xUtilsPost->onFailure");
                                if (!cf.isCancled()) {
                                    doXUtilsFailure(error, msg, serviceHanlder, progressDialog, methodName);
                                }
                            }

                            @Override
                            public void onCancelled() {
                                Log.i("http_debug", "xUtilsPost->onCancelled");
                                if (!cf.isCancled()) {
                                    // On cancel, the dialog is only closed; the handler gets no
                                    // message, so a caller waiting on a result receives none.
                                    doXUtilsCanclled(serviceHanlder, progressDialog);
                                }
                            }
                        });
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    message.what = Integer.MIN_VALUE;
                    b.putString("error", "对不起，暂时没有网络可以使用，请确定网络正常后再使用本系统！");
                }
            } else {
                message.what = Integer.MIN_VALUE;
                b.putString("error", "对不起，暂时没有网络可以使用，请确定网络正常后再使用本系统！");
            }
            message.setData(b);
            serviceHanlder.sendMessage(message);
        } catch (Exception e) {
            Log.e("http_debug", "网络访问异常！");
            if (message == null) {
                message = new Message();
            }
            message.what = Integer.MIN_VALUE;
            b.putString("error", "对不起，访问网络失败，请稍后重试");
            message.setData(b);
            serviceHanlder.sendMessage(message);
        }
    }

    /**
     * Shows the xUtils dialog. Any exception from show, including a null dialog when construction
     * failed, is printed and dropped so the request continues.
     */
    private static void doXutilsShowAlert(Context c, DialogLoadingView progressDialog, CancleFlag cf) {
        try {
            progressDialog.show();
        } catch (Exception e) {
            try {
                e.printStackTrace();
            } catch (Exception e1) {
                Log.e("http_debug", e1.getMessage());
                e1.printStackTrace();
            }
        }
    }
    /**
     * Closes the dialog if it is showing and sends Integer.MIN_VALUE with the library's own
     * failure text as "error". The aFinal fail helper sends a fixed message instead.
     */
    private static void doXUtilsFailure(HttpException error, String msg, Handler serviceHanlder, DialogLoadingView progressDialog, String methodName) {
        Log.e(TAG_xUtils, "error:" + msg);
        if (progressDialog != null) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
        Message message = serviceHanlder.obtainMessage();
        Bundle bundle = new Bundle();
        bundle.putString("method", methodName);
        message.what = Integer.MIN_VALUE;
        bundle.putString("error", msg);
        message.setData(bundle);
        serviceHanlder.sendMessage(message);
    }
    /**
     * Turns an xUtils response into a handler message. In non-JSON mode the raw body is sent with
     * a fixed status of 100; an empty body becomes "[{}]" and a null body is an error. In JSON
     * mode the body must hold an integer status and the data, split as described below.
     */
    private static void doXUtilsSuccess(Handler serviceHanlder, String methodName, boolean isJson, ResponseInfo<Object> responseInfo, DialogLoadingView progressDialog) {
        Message message = serviceHanlder.obtainMessage();
        Bundle bundle = new Bundle();
        bundle.putString("method", methodName);
        try {
            // A body that is not a String throws ClassCastException here and ends in the catch
            // with the generic connection error.
            String result = ((String) responseInfo.result);
            if (!isJson) {
                if (result != null) {
                    if (result.length() == 0) {
                        result = "[{}]";
                    }
                    // Integer.MAX_VALUE in what marks success for the handler, and
                    // Integer.MIN_VALUE marks failure.
                    message.what = Integer.MAX_VALUE;
                    bundle.putInt("status", 100);
                    bundle.putString("data", result);
                } else {
                    message.what = Integer.MIN_VALUE;
                    bundle.putString("error", "请求错误");
                }
            } else {
                Log.i(TAG_xUtils, "result:" + result);
                // In JSON mode a null body makes this call throw and lands in the catch. An empty
                // body becomes "[]", which has no separator, so it still gets the format error
                // below.
                if (result.equals("")) {
                    result = "[]";
                }
                String[] strs;
                if(result.indexOf(ChatRequestSeparator)!=-1){
                    // The server body is expected as "<status>||<data>"; when the chat separator
                    // appears anywhere it is used instead. The body is split at the first
                    // separator only, so "100||a||b" gives data "a||b" and "100||" empty data; a
                    // body with no separator fails the length check.
                    strs = result.split("\\#\\￥\\^\\&", 2);
                }else
                    strs = result.split("\\|\\|", 2);
                if (strs.length != 2) {
                    message.what = Integer.MIN_VALUE;
                    bundle.putString("error", "返回数据格式有误");
                } else {
                    String state = strs[0];
                    String data = strs[1];
                    message.what = Integer.MAX_VALUE;
                    // parseInt accepts only an integer status. "100||x" gives status 100 and data
                    // "x", but "ok||x" or " 100||x" throws NumberFormatException and ends in the
                    // catch with the connection error.
                    bundle.putInt("status", Integer.parseInt(state));
                    bundle.putString("data", data);
                }
            }
        } catch (Exception ex) {
            Log.e("http_debug", "11111111111#############################");
            ex.printStackTrace();
            final StringWriter sw = new StringWriter();
            final PrintWriter printWriter = new PrintWriter(sw);
            ex.printStackTrace(printWriter);
            String error = "服务器连接失败";
            message.what = Integer.MIN_VALUE;
            bundle.putString("error", error);
        }
        finally {
            // The dialog is closed in finally, so it closes on both the parsed path and the
            // exception path, before the message is sent.
            if (progressDialog != null) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        }
        message.setData(bundle);
        serviceHanlder.sendMessage(message);
    }

    /**
     * Only closes the dialog; the handler passed in is given no message on cancel.
     */
    private static void doXUtilsCanclled(Handler serviceHanlder, DialogLoadingView progressDialog) {
        if (progressDialog != null) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    /**
     * Used as the onStart step of the aFinal paths. If alert is set and the context is a finishing
     * Activity, the dialog is not shown, because showing a dialog on a finishing activity's window
     * can throw. Other contexts go straight to show.
     */
    public static void doAfninalStart(boolean alert, Context c, Dialog progressDialog, FinalHttp finalHttp, String url) {
        if (alert) {
            try {
                if(c instanceof Activity)
                {
                    Activity gs = (Activity) c;
                    if(gs.isFinishing())
                    {
                        Log.i("http_debug", "对应的activity 已经销毁或者不存在了！");
                        return;
                    }
                }
            } catch (Exception e1) {
                // If the check itself throws, the dialog is skipped rather than shown.
                e1.printStackTrace();
                return;
            }
            try {
                // Show errors, including a null dialog when construction failed, are printed and
                // ignored.
                progressDialog.show();
            } catch (Exception e) {
                try {
                    e.printStackTrace();
                } catch (Exception e1) {
                    Log.e("http_debug", e1.getMessage());
                    e1.printStackTrace();
                }
            }
        }
    }

    /**
     * Same parsing as doXUtilsSuccess, applied to the raw aFinal result object. Here the dialog is
     * closed in finally without checking isShowing first.
     */
    private static void doAfinalSuccess(Handler serviceHanlder, String methodName, boolean isJson, Object result1, Dialog progressDialog) {
        Message message = serviceHanlder.obtainMessage();
        Bundle bundle = new Bundle();
        bundle.putString("method", methodName);
        try {
            String result = ((String) result1);
            if (!isJson) {
                if (result != null) {
                    if (result.length() == 0) {
                        result = "[{}]";
                    }
                    message.what = Integer.MAX_VALUE;
                    bundle.putInt("status", 100);
                    bundle.putString("data", result);
                } else {
                    message.what = Integer.MIN_VALUE;
                    bundle.putString("error", "请求错误");
                }
            } else {
                Log.i(TAG_afinal, "result:" + result);
                if (result.equals("")) {
                    result = "[]";
                }
                String[] strs;
                // Example: "100#￥^&a||b" contains the chat separator, so it splits into "100" and
                // "a||b". Without it, "100||a" splits into "100" and "a".
                if(result.indexOf(ChatRequestSeparator)!=-1){
                    strs = result.split("\\#\\￥\\^\\&", 2);
                }else
                    strs = result.split("\\|\\|", 2);
                if (strs.length != 2) {
                    message.what = Integer.MIN_VALUE;
                    bundle.putString("error", "返回数据格式有误");
                } else {
                    String state = strs[0];
                    String data = strs[1];
                    message.what = Integer.MAX_VALUE;
                    bundle.putInt("status", Integer.parseInt(state));
                    bundle.putString("data", data);
                }
            }
        } catch (Exception ex) {
            // Building the error is wrapped in its own try, so a failure here still leaves the
            // message to be sent below.
            try {
                final StringWriter sw = new StringWriter();
                final PrintWriter printWriter = new PrintWriter(sw);
                ex.printStackTrace(printWriter);
                String error = "服务器连接失败";
                message.what = Integer.MIN_VALUE;
                bundle.putString("error", error);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        finally {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        }
        message.setData(bundle);
        serviceHanlder.sendMessage(message);
    }

    /**
     * aFinal's failure text is only logged. The handler gets the fixed connection-failure message
     * plus the method name, so it can tell which request failed.
     */
    private static void doAfinalFail(Handler serviceHanlder, String strMsg, Dialog progressDialog, String methodName) {
        Log.e(TAG_afinal, "error:" + strMsg);
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        String error = "服务器连接失败";
        Message message = serviceHanlder.obtainMessage();
        Bundle bundle = new Bundle();
        bundle.putString("method", methodName);
        message.what = Integer.MIN_VALUE;
        bundle.putString("error", error);
        message.setData(bundle);
        serviceHanlder.sendMessage(message);
    }

    /**
     * 使用AFinal进行网络请求
     * @param c
     * @param methodName 请求方法名
     * @param serviceHanlder 回调
     * @param params 请求参数
     * @param url 服务器url
     * @param alert 是否显示提示框
     * @param timeout 超时时间 (毫秒)
     */
    public static void post(final Context c, final String methodName, final Handler serviceHanlder, AjaxParams params, final String url, final boolean alert, final int timeout){

        // Always parses the body in JSON mode as status and data.
        aFinalPost(c, methodName, serviceHanlder, params, url, alert, true, timeout);
    }

    /**
     * 使用AFinal进行网络请求 (请求超时时间 1 分钟)
     * @param c
     * @param methodName 请求方法名
     * @param serviceHanlder 回调
     * @param params 请求参数
     * @param url 服务器url
     * @param alert 是否显示提示框
     */
    public static void post(final Context c, final String methodName, final Handler serviceHanlder, AjaxParams params, final String url, final boolean alert) {
        // Uses TIMEOUT, 60000 ms, with JSON parsing.
        aFinalPost(c, methodName, serviceHanlder, params, url, alert, true, TIMEOUT);
    }

    /**
     * 使用AFinal进行网络请求 (请求超时时间 1 分钟)
     * @param c
     * @param methodName 请求方法名
     * @param serviceHanlder 回调
     * @param params 请求参数
     * @param url 服务器url
     * @param alert 是否显示提示框
     * @param text 提示框文字
     */
    public static void post(final Context c, final String methodName, final Handler serviceHanlder, AjaxParams params, final String url, final boolean alert,final String text) {
        // Routes to the aFinalPost overload that passes text to the dialog.
        aFinalPost(c, methodName, serviceHanlder, params, url, alert, true, TIMEOUT, text);
    }

    /**
     * 使用AFinal登录请求
     * @param c
     * @param methodName 请求方法名
     * @param serviceHanlder 回调
     * @param params 请求参数
     * @param url 服务器url
     * @param alert 是否显示提示框
     */
    public static void loginPost(final Context c, final String methodName, final Handler serviceHanlder, AjaxParams params, final String url, final boolean alert) {
        // The login variant routes to aFinalLoginPost, which shows the other dialog class.
        aFinalLoginPost(c, methodName, serviceHanlder, params, url, alert, true, TIMEOUT);
    }

    /**
     * 使用Xutils进行网络请求 (请求超时时间 1 分钟)
     * @param c
     * @param methodName 请求方法名
     * @param serviceHanlder 回调
     * @param params 请求参数
     * @param url 服务器url
     * @param alert 是否显示提示框
     */
    public static void post(final Context c, final String methodName, final Handler serviceHanlder, RequestParams params, final String url, final boolean alert){
        // Java picks this xUtils overload over the aFinal one by the RequestParams type, so a
        // literal null for params would be ambiguous and not compile.
        xUtilsPost(c, methodName, serviceHanlder, params, url, alert, true, TIMEOUT);
    }

    /**
     * 使用Xutils进行网络请求
     * @param c
     * @param methodName 请求方法名
     * @param serviceHanlder 回调
     * @param params 请求参数
     * @param url 服务器url
     * @param alert 是否显示提示框
     * @param timeout 超时时间 (毫秒)
     */
    public static void post(final Context c, final String methodName, final Handler serviceHanlder, RequestParams params, final String url, final boolean alert, final int timeout){
        // Here timeout becomes the xUtils socket read timeout.
        xUtilsPost(c, methodName, serviceHanlder, params, url, alert, true, timeout);
    }

    /**
     * Mutable holder, so the anonymous callback's methods can share one flag per request.
     */
    static class CancleFlag{
        /**
         * The field is public, so it can also be read and written directly, bypassing the
         * accessors.
         */
        public boolean isCancled=false;

        public boolean isCancled() {
            return isCancled;
        }

        public void setCancled(boolean cancled) {
            isCancled = cancled;
        }
    }
}
