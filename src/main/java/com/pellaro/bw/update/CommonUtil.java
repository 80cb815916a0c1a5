/*
 * Checks for a newer app version and asks the user whether to install it. Update shows a spinner
 * that cannot be cancelled, downloads the version description from the given url and saves it in
 * the "version" preferences. It then calls isUpdate with where = 1. isUpdate compares the
 * installed versionCode with the saved verCode and shows either an update prompt or an "already
 * latest" notice. On the update path it starts UpdateService. Both methods share the static
 * progressDialog, which isUpdate dismisses, so it must already have been created by Update.
 */
package com.pellaro.bw.update;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.pellaro.base.manager.BaseActivityManager;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONArray;
import org.json.JSONObject;

public class CommonUtil {
	/**
	 * Shared by Update and isUpdate and replaced on each Update call. It stays null until Update
	 * first runs.
	 */
	private static ProgressDialog progressDialog;
	
	/*描述：获得进度对话框*/
	public static ProgressDialog getProgressDialog(){
		return progressDialog;
	}

	public static void Update(final Context context,String url,
			final boolean alert) {
		// The spinner cannot be cancelled, so each path that ends the check must dismiss it.
		progressDialog = ProgressDialog.show(context, "正在检测...", "请稍候...",
				true, false);
		final SharedPreferences sp = context.getSharedPreferences("version",
				Context.MODE_PRIVATE);
		final SharedPreferences.Editor editor = sp.edit();
		FinalHttp fh = new FinalHttp();
		// The response body is decoded as gb2312 before it reaches onSuccess.
		fh.configCharset("gb2312");
		fh.get(url, new AjaxCallBack<Object>() {

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				// the progress dialog is not cancelable, so close it here
				progressDialog.dismiss();
			}

			@Override
			public void onSuccess(Object t) {
				try {
					String data = t.toString();
					// The body must be a JSON array whose first element holds the fields. A
					// missing required key throws before commit, so the saved preferences stay
					// unchanged.
					JSONObject json = new JSONArray(data).getJSONObject(0);

					editor.putString("appname", json.getString("appname"));
					editor.putString("apkname", json.getString("apkname"));
					editor.putString("verName", json.getString("verName"));
					editor.putInt("verCode", json.getInt("verCode"));
					// The lowVerCode field is optional. When it is absent, a value saved by an
					// earlier check stays in place, or the value reads as 0 if none was ever
					// saved.
					if (json.has("lowVerCode")) {
						editor.putInt("lowVerCode", json.getInt("lowVerCode"));
					}
					// The values are committed before isUpdate runs, because isUpdate reads them
					// back from the same preferences file.
					editor.putString("updateContent", json
							.getString("updateContent"));
					// 保存版本更新信息
					editor.commit();
					// 跳转到是否更新界面
					CommonUtil.isUpdate(context, alert, 1);
				} catch (Exception e) {
					// Parse failures end here: the spinner is closed and no prompt is shown.
					e.printStackTrace();
					// the progress dialog is not cancelable, so close it here
					progressDialog.dismiss();
				}
				super.onSuccess(t);
			}

			@Override
			public void onLoading(long count, long current) {
			}

			@Override
			public void onStart() {
			}
		});
	}

	// 获取软件包版本号
	public static int getVersionCode(final Context context) {
		// Returns 0 if the package lookup fails, which makes any saved verCode above 0 count as
		// newer.
		int i = 0;
		PackageManager packageManager = context.getPackageManager();
		try {
			PackageInfo packInfo = packageManager.getPackageInfo(context
					.getPackageName(), 0);
			i = packInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return i;
	}

	/*描述：获取当前版本名称*/
	public static String getVerName(Context context) {
		// Falls back to an empty name if the lookup fails.
		String verName = "";
		try {
			String packageName = context.getPackageName();
			verName = context.getPackageManager().getPackageInfo(packageName, 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}
		return verName;
	}
	
	
	/**
	 * Returns true only when the saved verCode is greater than the installed one. The alert flag
	 * shows the "already latest" message, and where == 1 marks the call from Update.
	 */
	public static boolean isUpdate(final Context context,boolean alert,int where) {
		SharedPreferences sp = context.getSharedPreferences("version",
				Context.MODE_PRIVATE);
		final int verCode = sp.getInt("verCode", 0);
		// Defaults to 0 when no value was saved, and since a versionCode is never below 0,
		// cancelling then never forces an exit.
		final int lowVerCode = sp.getInt("lowVerCode", 0);
		final int thisCode = CommonUtil.getVersionCode(context);
		final String verName = sp.getString("verName", "");
		final String updateContent = sp.getString("updateContent", "");
		System.out.println("updateContext:"+updateContent);
		// Example: installed 5 and saved 7 show the prompt. If lowVerCode is 6, cancelling exits
		// the app because 5 < 6. If lowVerCode is 4, cancelling only closes the dialog.
		if (thisCode < verCode) {
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setMessage("发现新版本" + verName + ",更新内容是"+updateContent);
			builder.setTitle("更新提示");
			builder.setPositiveButton("更新", 
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							// Only starts the service; the download and install are handled by
							// UpdateService.
							context.startService(new Intent(context, UpdateService.class));
						}
					});
			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// Declining is allowed only when the installed code is at least the minimum
					// still supported; otherwise the app is closed.
					if (thisCode < lowVerCode) {
						BaseActivityManager.exit(context);
					} 
					dialog.dismiss();
				}
			});
			// The spinner is closed before the prompt appears, so the two dialogs are not shown
			// together.
			progressDialog.dismiss();
			builder.create().show();
			return true;
		} else {
			if (alert) {
				String loacalVerName = CommonUtil.getVerName(context);
				StringBuffer sb = new StringBuffer();
				sb.append("当前版本:");
				sb.append(loacalVerName);
				sb.append(",\n已是最新版,无需更新!");
				Dialog dialog = new AlertDialog.Builder(context).setTitle("温馨提示").setMessage(sb.toString())
						.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						}).create();
				progressDialog.dismiss();
				dialog.show();
			}
			// The call from Update closes the spinner even when alert is false. Other callers with
			// alert false leave progressDialog as it is.
			if (where == 1) {
				progressDialog.dismiss();
			}
			return false;
		}
	}

}
