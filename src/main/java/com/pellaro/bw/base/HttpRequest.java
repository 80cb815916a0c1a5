/*
 * Sends form POST requests through FinalHttp and reports each outcome to the caller's Handler as a
 * Message whose data holds the method name. Success uses what Integer.MAX_VALUE with a "status"
 * int and a "data" string; failure uses Integer.MIN_VALUE with an "error" string. A connectivity
 * check runs first. When a ShowNoNetBroadcast has been registered through registerBro, post also
 * broadcasts hasNet or noNet so that receiver can notify its own Handler. The shorter overloads
 * set isJson to true and, for the shortest, a default timeout.
 */
package com.pellaro.bw.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.pellaro.base.widgets.DialogLoadingView;

import java.io.PrintWriter;
import java.io.StringWriter;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;
import net.tsz.afinal.http.PreferencesCookieStore;

public class HttpRequest {

	/**
	 * Alternative status/data separator; post checks for it before falling back to "||".
	 */
	static final String ChatRequestSeparator = "#￥^&";
	public static final int TIMEOUT = 60000; // 60 * 1000 毫秒
	static String TAG = HttpRequest.class.getSimpleName();
	/**
	 * Set by registerBro and cleared by unregister; post sends its network-state broadcasts only
	 * while this is non-null.
	 */
	static ShowNoNetBroadcast bd = null;

	public static void post(Context c, final String methodName,
			final Handler serviceHanlder, AjaxParams params, String url,
			final boolean alert, final boolean isJson, int timeout) {

		FinalHttp fh = new FinalHttp();
		fh.configCookieStore(new PreferencesCookieStore(c));// 设置cookie存储
		// Created on every call that passes the network check, but shown only when alert is true;
		// the callbacks dismiss it either way.
		final DialogLoadingView progressDialog = new DialogLoadingView(c);
		Message message = serviceHanlder.obtainMessage();
		Bundle b = new Bundle();

		b.putString("method", methodName);
		// 判断网络连接是否可用
		ConnectivityManager cwjManager = (ConnectivityManager) c
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// No active network and an unavailable network both lead to the same error text and noNet
		// broadcast, sent synchronously after the branches.
		if (cwjManager.getActiveNetworkInfo() != null) {
			boolean flag = cwjManager.getActiveNetworkInfo().isAvailable();
			Log.i("liuxiansong", "是否有活动的网络===" + flag);
			if (flag == true) {
				if (bd != null) {
					Intent intent = new Intent();
					intent.setAction("com.pellaro.base.http");
					intent.putExtra("hasNet", "hasNet");
					c.sendBroadcast(intent);
				}
				fh.configTimeout(timeout);
				params.put("versionType", "2.0");
				params.put("method", methodName);
				Log.i(TAG, "url:" + url);
				Log.i(TAG, "method:" + methodName);
				// post请求
				if (alert) {
					try {
						// If the Activity is finishing, the method returns before posting, and no
						// Message reaches the handler at all.
						if (c instanceof Activity) {
							Activity activity = (Activity) c;
							if (activity.isFinishing()) {
								Log.e("gych", "对应的activity 已经销毁或者不存在了！");
								return;
							}
						}
					} catch (Exception e1) {
						e1.printStackTrace();
						return;
					}

					try {
						progressDialog.setCancelable(true);
						progressDialog.setCanceledOnTouchOutside(false);
						progressDialog.show();
					} catch (Exception e) {
						Log.e("gych", e.getMessage());
						e.printStackTrace();
					}
				}
				// The callback runs later; each handler builds a fresh Message and Bundle instead
				// of reusing the ones obtained above.
				fh.post(url, params, new AjaxCallBack<Object>() {

					@Override
					public void onStart() {
						super.onStart();

					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						Log.i(TAG, "error:" + strMsg);
						if (progressDialog != null) {
							progressDialog.dismiss();
						}
						// Every transport failure is reported with this same timeout text,
						// whatever errorNo and strMsg say.
						String error = "连接服务器超时";
						Message message = serviceHanlder.obtainMessage();
						Bundle b = new Bundle();
						b.putString("method", methodName);
						message.what = Integer.MIN_VALUE;
						b.putString("error", error);
						message.setData(b);
						serviceHanlder.sendMessage(message);

						super.onFailure(t, errorNo, strMsg);
					}

					@Override
					public void onLoading(long count, long current) {
						Log.i("wangcp", "onLoading##################" + count);

					}

					@Override
					public void onSuccess(Object t)
					{

						Message message = serviceHanlder.obtainMessage();
						Bundle b = new Bundle();
						b.putString("method", methodName);

						try
						{

							// The cast assumes the body arrives as a String; anything else is
							// caught below and reported as an error.
							String result = (String) t;

							if (!isJson)// 不是json的返回值
							{
								if (result != null)
								{
									// For non-JSON responses an empty body becomes "[{}]" and is
									// reported as success with status 100.
									if (result.length() == 0)
									{
										result = "[{}]";
									}
									message.what = Integer.MAX_VALUE;
									b.putInt("status", 100);
									b.putString("data", result);
								}
								else
								// 没有值
								{
									message.what = Integer.MIN_VALUE;
									b.putString("error", "请求错误");

								}
							} else// 是Json格式的数据返回
							{
								Log.i(TAG, "result:" + result);
								// An empty JSON body becomes "[]", which has no separator and so
								// ends as a format error below.
								if (result.equals("")) {
									result = "[]";
								}

								String[] strs;
								if (result.indexOf(ChatRequestSeparator) != -1) {
									strs = result.split("\\#\\￥\\^\\&", 2);
								} else {
									strs = result.split("\\|\\|", 2);
								}

								// Responses split at the first separator into "status" and "data";
								// e.g. "100||1" gives status 100 and data "1", and "100||" gives
								// empty data. A body with no separator is a format error.
								if (strs.length != 2) {
									message.what = Integer.MIN_VALUE;
									b.putString("error", "返回数据格式有误");
								} else {
									String state = strs[0];
									String data = strs[1];

									message.what = Integer.MAX_VALUE;
									// A non-numeric status makes parseInt throw, and the catch
									// below reports it with the same text as a transport failure.
									b.putInt("status", Integer.parseInt(state));
									b.putString("data", data);

								}

							}
						} catch (Exception ex) {

							try {
								StringWriter sw = new StringWriter();
								PrintWriter printWriter = new PrintWriter(sw);
								ex.printStackTrace(printWriter);


								String error = "连接服务器超时";
								message.what = Integer.MIN_VALUE;
								b.putString("error", error);
							} catch (Exception e) {
								e.printStackTrace();
							}
						} finally {
							// The dialog is dismissed for every parse outcome before the message
							// is sent.
							if (progressDialog != null) {
								progressDialog.dismiss();
							}
						}

						message.setData(b);
						serviceHanlder.sendMessage(message);

					}

				});
				return;

			} else {
				message.what = Integer.MIN_VALUE;
				b.putString("error", "对不起，暂时没有网络可以使用，请确定网络正常后再使用本系统！");
				if (bd != null) {
					Intent intent = new Intent();
					intent.setAction("com.pellaro.base.http");
					intent.putExtra("noNet", "noNet");
					c.sendBroadcast(intent);
				}

			}

		} else {
			message.what = Integer.MIN_VALUE;
			b.putString("error", "对不起，暂时没有网络可以使用，请确定网络正常后再使用本系统！");
			if (bd != null) {
				Intent intent = new Intent();
				intent.setAction("com.pellaro.base.http");
				intent.putExtra("noNet", "noNet");
				c.sendBroadcast(intent);
			}
		}
		message.setData(b);
		serviceHanlder.sendMessage(message);

	}

	// 注册无网络监听广播
	public static void registerBro(Context c, Handler hd) {
		// Only one receiver is kept; a second call replaces the reference held in bd.
		bd = new ShowNoNetBroadcast(hd);
		IntentFilter fl = new IntentFilter();
		fl.addAction("com.pellaro.base.http");
		c.registerReceiver(bd, fl);
	}

	// 取消无网络监听广播
	public static void unregister(Context c) {
		if (bd != null) {

			// bd is cleared, so broadcasts stop and a repeated call does nothing.
			c.unregisterReceiver(bd);
			bd = null;
		}
	}

	public static void post(Context c, final String methodName,
			final Handler serviceHanlder, AjaxParams params, String url,
			final boolean alert, int timeout) {

		// Defaults isJson to true.
		post(c, methodName, serviceHanlder, params, url, alert, true, timeout);

	}

	public static void post(Context c, final String methodName,
			final Handler serviceHanlder, final AjaxParams params, String url,
			boolean alert) {

		// TIMEOUT / 4 gives 15000 ms.
		post(c, methodName, serviceHanlder, params, url, alert, true,
				TIMEOUT / 4);

	}

}
