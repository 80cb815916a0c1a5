/*
 * Gathers static helpers used across the app: checks on running services and processes through
 * ActivityManager, AlertDialog, Toast and custom-dialog builders, date-to-weekday and
 * number-to-Chinese-numeral conversion, URL matching, dp/px conversion, network checks and lookups
 * of download records. The download lookups query DownLoadDbHelp on the bookId column, using
 * either the plain book id or the book id joined to a makup id by an underscore, with quotes
 * escaped first. Login state comes from a stored userId preference, and the login prompt is held
 * in the shared static cfDialog so its two click handlers can dismiss it. showUpdate builds an
 * update URL from resource strings and a stored address.
 */
package com.pellaro.bw.utils;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.pellaro.cbb.download.db.DownLoadDbHelp;
import cn.com.pellaro.cbb.download.entity.DownLoadFileInfo;

import com.pellaro.base.util.AlertUtil;
import com.pellaro.base.util.PreferencesUtil;
import com.pellaro.bw.R;
import com.pellaro.bw.update.CommonUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Tools {

	/**
	 * 判断该服务是否运行中
	 */
	public static boolean isWorked(Context context, String fullName) {
		boolean isWork = false;
		ActivityManager myManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		// getRunningServices is asked for at most 30 entries, so a service beyond those returned
		// is reported as not running; the match is on the exact class name.
		ArrayList<ActivityManager.RunningServiceInfo> runningService = (ArrayList<ActivityManager.RunningServiceInfo>) myManager
				.getRunningServices(30);
		for (int i = 0; i < runningService.size(); i++) {
			if (runningService.get(i).service.getClassName().toString()
					.equals(fullName)) {
				isWork = true;
				break;
			}
		}
		return isWork;
	}

	/**
	 * 根据进程名获取活动
	 */
	public static boolean isActivityWorked(Context context, String appName) {
		boolean isWork = false;
		ActivityManager myManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		ArrayList<ActivityManager.RunningAppProcessInfo> runningTask = (ArrayList<ActivityManager.RunningAppProcessInfo>) myManager
				.getRunningAppProcesses();
		for (ActivityManager.RunningAppProcessInfo running : runningTask) {
			// Matches when appName occurs anywhere in a process name, not only as the whole name,
			// so a short name can match several processes.
			if (running.processName.indexOf(appName) >= 0) {
				isWork = true;
				break;
			}

		}
		return isWork;
	}

	/**
	 * 弹出对话框管理 {title:对话框标题;msg:对话框内容;neutralBtnText:中间Button按键的文字;
	 * neutralBtnListen:中间Button按键的监听事件}
	 */
	public static void showDialog(Context c, String title, String msg,
			String neutralBtnText,
			DialogInterface.OnClickListener neutralBtnListen) {
		new AlertDialog.Builder(c).setTitle(title).setMessage(msg)
				.setNeutralButton(neutralBtnText, neutralBtnListen).show();
	}
	/**
	 * 弹出对话框管理 {title:对话框标题;msg:对话框内容;neutralBtnText:中间Button按键的文字;
	 * neutralBtnListen:中间Button按键的监听事件} egativeBtnText:Negative Button按键的文字
	 * egativeBtnListen:Negative Button按键的监听事件
	 */
	public static void showDialog(Context c, String title, String msg,
			String neutralBtnText,
			DialogInterface.OnClickListener neutralBtnListen,
			String egativeBtnText,
			DialogInterface.OnClickListener egativeBtnListen) {
		new AlertDialog.Builder(c).setTitle(title).setMessage(msg)
				.setNeutralButton(neutralBtnText, neutralBtnListen)
				.setNegativeButton(egativeBtnText, egativeBtnListen).show();
	}
	
	/**
	 * 弹出对话框管理 {title:对话框标题;
	 * view:EditText;
	 *  neutralBtnText:中间Button按键的文字;
	 * neutralBtnListen:中间Button按键的监听事件} egativeBtnText:Negative Button按键的文字
	 * egativeBtnListen:Negative Button按键的监听事件
	 */
	public static void showDialogEdit(Context c, String title, EditText view,
			String neutralBtnText,
			DialogInterface.OnClickListener neutralBtnListen,
			String egativeBtnText,
			DialogInterface.OnClickListener egativeBtnListen) {
		new AlertDialog.Builder(c).setTitle(title).setView(view)
				.setNeutralButton(neutralBtnText, neutralBtnListen)
				.setNegativeButton(egativeBtnText, egativeBtnListen).show();
	}

	/**
	 * 弹出点击外部不会关闭的对话框 {title:对话框标题;msg:对话框内容;neutralBtnText:中间Button按键的文字;
	 * neutralBtnListen:中间Button按键的监听事件} egativeBtnText:Negative Button按键的文字
	 * egativeBtnListen:Negative Button按键的监听事件
	 */
	public static void showZXDialog(Context c, String title, String msg,
			String neutralBtnText,
			DialogInterface.OnClickListener neutralBtnListen,
			String egativeBtnText,
			DialogInterface.OnClickListener egativeBtnListen) {
		// setCanceledOnTouchOutside is applied to the Dialog returned by show(), after it is
		// already on screen; only outside touches are blocked, not the back key.
		new AlertDialog.Builder(c).setTitle(title).setMessage(msg)
				.setNeutralButton(neutralBtnText, neutralBtnListen)
				.setNegativeButton(egativeBtnText, egativeBtnListen).show()
				.setCanceledOnTouchOutside(false);
	}

	/**
	 * 显示toast
	 */
	public static void showToast(Context c, String msg) {
		Toast.makeText(c, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * yyyy-MM-dd 转 星期。
	 */
	public static String showWeek(String dateString) {

		SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
		Date date = null;
		try {
			// If parsing fails the stack trace is printed and date stays null when handed to
			// setTime.
			date = sf.parse(dateString);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		// Calendar.DAY_OF_WEEK runs from Sunday as 1 to Saturday as 7, which the cases map to
		// weekday names.
		int weekofday = c.get(Calendar.DAY_OF_WEEK);
		String returnResault = "";
		switch (weekofday) {
		case 1:
			returnResault = "星期日";
			break;
		case 2:
			returnResault = "星期一";
			break;
		case 3:
			returnResault = "星期二";
			break;
		case 4:
			returnResault = "星期三";
			break;
		case 5:
			returnResault = "星期四";
			break;
		case 6:
			returnResault = "星期五";
			break;
		case 7:
			returnResault = "星期六";
			break;
		}

		return returnResault;
	}

	/**
	 * 验证URL
	 */
	public static boolean CheckUrl(String url) {
		// The whole string must match: an http, https, ftp or file scheme, then characters from
		// the allowed set, ending on one that is not '.', ',', ';', '?', '!' or ':'.
		String regex = "^(https?|ftp|file)://[-a-zA-Z0-9+&@#/%?=~_|!:,.;]*[-a-zA-Z0-9+&@#/%=~_|]";
		Pattern patt = Pattern.compile(regex);
		Matcher matcher = patt.matcher(url);
		boolean isMatch = matcher.matches();
		return isMatch;
	}

	/**
	 * 获取小组顺序
	 */
	public static String getTeamNum(String num) {
		Map<String, String> hs = new HashMap<String, String>();
		hs.put("1", "一");
		hs.put("2", "二");
		hs.put("3", "三");
		hs.put("4", "四");
		hs.put("5", "五");
		hs.put("6", "六");
		hs.put("7", "七");
		hs.put("8", "八");
		hs.put("9", "九");
		hs.put("0", "十");
		Map<String, String> ht = new HashMap<String, String>();
		ht.put("1", "");
		ht.put("2", "十");
		ht.put("3", "百");
		ht.put("4", "千");
		ht.put("5", "万");
		int trueNum = Integer.valueOf(num);
		int numlength = num.length();

		StringBuilder bd = new StringBuilder();
		for (int i = 0; i < numlength; i++) {
			// Zero digits add nothing; each other digit adds its numeral and the unit for its
			// position counted from the right.
			if (!"0".equals(String.valueOf(num.charAt(i)))) {
				String temp = hs.get(String.valueOf(num.charAt(i)));
				bd.append(temp);
				bd.append(ht.get(String.valueOf(numlength - i)));
				// t1 is the place value below the current digit and t2 one place lower; a 零 is
				// added when the rest of the number is nonzero but shorter, e.g. 105 gives 一百,
				// then 105 % 100 = 5 is below 10 so 零, then 五, making 一百零五.
				int t1 = (int) Math.pow(10, numlength - i - 1);
				int t2 = (int) Math.pow(10, (numlength - i - 1) - 1);
				if ((trueNum % t1) != 0) {
					if ((trueNum % t1) < t2) {
						bd.append("零");
					}
				}
			}
		}
		String result = bd.toString();
		// For 11 to 19 the leading 一 is dropped, so 15 goes from 一十五 to 十五; 10 alone becomes 一十
		// and is turned into 十 by the next check.
		if (trueNum > 10 && trueNum < 20) {
			result = result.substring(1, result.length());
		}
		if ("一十".equals(result)) {
			result = "十";
		}
		return result;
	}

	/**
	 * 获取随机数
	 */
	public static int getRandom(int length) {
		Random rd = new Random();
		// nextInt returns 0 to length - 1 and throws IllegalArgumentException when length is not
		// positive.
		int result = rd.nextInt(length);
		return result;
	}

	/**
	 * 获取版本
	 */
	public static int getVersion(Context context) {
		String result = context.getResources().getString(
				R.string.ChangxiVersion);
		// An empty version string falls back to 0; any other non-numeric value makes
		// Integer.valueOf throw NumberFormatException.
		if (result == null || "".equals(result)) {
			result = "0";
		}
		return Integer.valueOf(result);
	}

	/**
	 * 设置图片资源
	 */
	public static void setImg(ImageView im, int rid) {
		// A resource id of 0 means no image, leaving the view's current image in place.
		if (rid != 0) {
			im.setImageResource(rid);
		}
	}

	/**
	 * 下载列表中是否存在该对象：不存在返回0，下载状态为0返回1，否则返回2
	 */
	public static String getExist(List<DownLoadFileInfo> listtemp) {
		// Only the first element is read, so the list must be non-empty; a null bookId there
		// yields "0", a download state of 0 yields "1", any other state "2".
		DownLoadFileInfo temp = listtemp.get(0);
		String value = null;
		if (temp.getBookId() != null) {
			String tem = temp.getDownloadState() + "";
			if ("0".equals(tem)) {
				value = "1";
			} else {
				value = "2";
			}
		} else {
			value = "0";
		}
		return value;
	}

	// 转义SQL字符串中的单引号
	private static String escapeSql(String value) {
		// String.valueOf turns null into the text "null"; each single quote is doubled so the
		// value can sit inside the quoted where clause.
		return String.valueOf(value).replace("'", "''");
	}

	// 获取第一个匹配的下载记录
	public static DownLoadFileInfo getDownLoadFile(Context context,
			String bookId, String makupId) {
		DownLoadFileInfo downLoadFile = null;
		String bookAndMakupId = bookId + "_" + makupId;
		// Both queries always run; a match on the plain book id wins over one on bookId_makupId,
		// and null is returned when neither finds a record.
		List<DownLoadFileInfo> listtemp = DownLoadDbHelp.getSingleDb(context)
				.findAllByWhere(DownLoadFileInfo.class, "bookId=" + "'" + escapeSql(bookId) + "'");
		List<DownLoadFileInfo> listmakuptemp = DownLoadDbHelp.getSingleDb(
				context)
				.findAllByWhere(DownLoadFileInfo.class, "bookId=" + "'" + escapeSql(bookAndMakupId) + "'");
		if (listtemp != null && listtemp.size() > 0) {
			downLoadFile = listtemp.get(0);
		} else if (listmakuptemp != null && listmakuptemp.size() > 0) {
			downLoadFile = listmakuptemp.get(0);
		}

		return downLoadFile;
	}

	public static DownLoadFileInfo getItemDownLoadFile(Context context,
			String bookId, String makupId) {
		DownLoadFileInfo downLoadFile = null;
		String bookAndMakupId = bookId + "_" + makupId;
		// Looks only for the combined bookId_makupId key, returning its first match or null.
		List<DownLoadFileInfo> listmakuptemp = DownLoadDbHelp.getSingleDb(
				context)
				.findAllByWhere(DownLoadFileInfo.class, "bookId=" + "'" + escapeSql(bookAndMakupId) + "'");
		if (listmakuptemp != null && listmakuptemp.size() > 0) {
			downLoadFile = listmakuptemp.get(0);
		}

		return downLoadFile;
	}

	public static DownLoadFileInfo getDownLoadAllFile(Context context,
			String bookId) {
		DownLoadFileInfo downLoadFile = null;
		// Returns the first record whose bookId equals the given id, or null when there is none.
		List<DownLoadFileInfo> listtemp = DownLoadDbHelp.getSingleDb(context)
				.findAllByWhere(DownLoadFileInfo.class, "bookId=" + "'" + escapeSql(bookId) + "'");
		if (listtemp != null && listtemp.size() > 0) {
			downLoadFile = listtemp.get(0);
		}

		return downLoadFile;
	}

	// 是否登录
	public static boolean isLogin(Context context) {
		boolean loginFlag = false;
		String userId = PreferencesUtil.getPreferenceData(context,
				"userId", null);
		// A missing userId or the value "-1" both count as logged out.
		if (userId != null && !"-1".equals(userId)) {
			loginFlag = true;
		}
		return loginFlag;
	}
	
	/**
	 * Shared by every call to createCFDialog; each call replaces it, and the click handlers read
	 * this field when clicked, so they act on the dialog created most recently.
	 */
	static Dialog cfDialog;
	//立即登录对话框
	public static void createCFDialog(final Context cx,
			final Class<?> targetPage,final boolean jumpTag) {
		cfDialog = new Dialog(cx, R.style.dialog_style);
		View view = LayoutInflater.from(cx).inflate(R.layout.dl_confirm, null);
		cfDialog.setContentView(view);
		
		cfDialog.setCanceledOnTouchOutside(false);
		TextView tv_msg=(TextView) view.findViewById(R.id.tv_msg);
		tv_msg.setText("暂未登录，确定要登录吗？");
		TextView tv_no=(TextView) view.findViewById(R.id.tv_no);
		TextView tv_yes=(TextView) view.findViewById(R.id.tv_yes);
		tv_no.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (cfDialog.isShowing()) {
					cfDialog.dismiss();
				}
			}
		});
		// Confirming dismisses the dialog and then starts targetPage with the boolean extra
		// "jumpTag"; declining only dismisses.
		tv_yes.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (cfDialog.isShowing()) {
					cfDialog.dismiss();
				}
				Intent intent=new Intent();
				intent.setClass(cx, targetPage);
				intent.putExtra("jumpTag", jumpTag);
				cx.startActivity(intent);
			}
		});
		cfDialog.show();
	}
    // dp转px
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds positive results to the nearest whole pixel, e.g.
		// 3dp at density 1.5 gives 4.5 + 0.5 = 5.
		return (int) (dpValue * scale + 0.5f);
	}
/**
	 * px转dp
	 */
	public static int px2dip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Same rounding in the other direction, e.g. 5px at density 1.5 gives 3.33 + 0.5, cast to
		// 3.
		return (int) (pxValue / scale + 0.5f);
	}
	/**
	 * 判断是否有网
	 */
	public static boolean hasNet(Context c){
		ConnectivityManager cwjManager = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
		boolean hasNet=false;
		// getActiveNetworkInfo returns null when no network is active, which counts as no network.
		if (cwjManager.getActiveNetworkInfo() != null) {  
			hasNet=cwjManager.getActiveNetworkInfo().isAvailable();//判断是否有网络连接  
		}
		return hasNet;
	}
	/**
	 * 更新
	 */
	public static void showUpdate(Context c) {
		
		if (hasNet(c)) {
			// The stored address sits between the http resource string and the update file path;
			// if the preference is unset, concatenation inserts the text "null".
			String choiceAddress = PreferencesUtil
					.getPreferenceData(c, "choice_adress",
							null);
			String url = c.getResources().getString(R.string.http)
					+ choiceAddress + "/files/mobile/"
					+ c.getResources().getString(R.string.updateVersion);
			CommonUtil.Update(c, url, true);
		} else {
			// Without a network only a toast is shown and no update check runs.
			AlertUtil.showToast(c, "暂无可用网络");
		}
	}
}
