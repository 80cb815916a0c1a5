/*
 * Gathers helpers for question HTML, a SharedPreferences cache of exercise data, a login check and
 * a login prompt dialog. The HTML helpers edit raw strings with regular expressions or index
 * searches. replace uses Jsoup only to list img sources, then edits the original string using the
 * server prefix from CallService.getHttpurl.
 */
package com.pellaro.afterschoolpractice.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.example.afterschoolpractice.R;
import com.pellaro.afterschoolpractice.services.CallService;
import com.pellaro.base.util.PreferencesUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

public class TestUtils {
	private final static String sharedname = "khlx_exercises";
	/**
	 * Holds the dialog from the latest createCFDialog call; each call overwrites it, and the
	 * button listeners read this field when clicked.
	 */
	static Dialog cfDialog;
	/**
	 * 解析字符串
	 * 
	 * @param htmlStr
	 * @return 最后一个 <embed> 标签的 src 地址
	 */
	public static String findWord(String htmlStr) {
		String word = "";
		try {
			String reg = "<embed.*?[ ]src=\"(.*?)\"([ ]|\\>).*?</embed>";
			Pattern p = Pattern.compile(reg);
			Matcher m = p.matcher(htmlStr);
			// Each match overwrites word, so the last embed wins: sources a.mp3 then b.mp3 give
			// b.mp3, and no match leaves the string empty.
			while (m.find()) {
				word = m.group(1);

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return word;
	}

	/**
	 * 保存保存练习和考试缓存数据
	 **/
	public static void saveExercises(Context context, String name, String content) {
		SharedPreferences userInfo = context.getSharedPreferences(sharedname, Context.MODE_PRIVATE);
		// commit writes synchronously; getExercises returns an empty string for a missing name.
		userInfo.edit().putString(name, content).commit();
	}

	/**
	 * 取得练习和考试缓存数据
	 **/
	public static String getExercises(Context context, String name) {
		SharedPreferences userInfo = context.getSharedPreferences(sharedname, Context.MODE_PRIVATE);
		String username = (userInfo.getString(name, ""));
		return username;
	}

	/**
	 * 处理test_content数据<embed>标签
	 */
	public static String deleteEmeb(String testContent) {
		// Cuts from the first <embed through the end of the last </embed> (8 characters), so any
		// text between separate embeds goes too: A<embed>x</embed>B becomes AB.
		if (!TextUtils.isEmpty(testContent) && testContent.contains("<embed")
				&& testContent.lastIndexOf("</embed>") > testContent.indexOf("<embed")) {
			int start = testContent.indexOf("<embed");
			int end = testContent.lastIndexOf("</embed>");
			String str = testContent.substring(0, start);
			testContent = str + testContent.substring(end + 8);
		}
		return testContent;
	}
	public static String replace(Context context,String testContent){
		Document doc = Jsoup.parse(testContent);
		Elements select = doc.select("img");
		for (int i = 0; i < select.size(); i++) {
			String attr = select.get(i).attr("src");
			if (TextUtils.isEmpty(attr)) {
				continue;
			}
			String string ;
			if (attr.contains("http://")) {
				string = attr;
			}else{
				string = CallService.getHttpurl(context)+attr;
			}
			// The lookbehind needs a quote or = right before the source, so for a repeated src a
			// path already prefixed in an earlier pass is not prefixed again.
			testContent = testContent.replaceAll("(?<=[\"'=])" + Pattern.quote(attr) + "(?=[\"'\\s>])", Matcher.quoteReplacement(string));
		}
		return testContent;
	}
	/**
	 * 处理test_answer标签
	 */
	public static String replaceFont(String htmlStr) {
		String reg = "<font.*?id=\"(.*?)\".*?>(.*?)<.*?font>";
		String reg1 = "<font.*?>";
		String reg2 = "<.*?font>";
		Pattern p = Pattern.compile(reg);
		Matcher m = p.matcher(htmlStr);
		// The matcher scans the original string, so replacements made in the loop do not change
		// which tags are found: <font id="3">ab</font> becomes <a href=3>ab</a>.
		while (m.find()) {
			System.out.println("<a>" + m.group(1) + "</a>");

			String pp = m.group(2);
			// The inner text is quoted before it is inserted into the pattern, so it is matched
			// literally.
			String tempReg = reg1 + Pattern.quote(pp) + reg2;
			htmlStr = htmlStr.replaceAll(tempReg, Matcher.quoteReplacement("<a href=" + m.group(1) + ">" + m.group(2) + "</a>"));
			System.out.println(htmlStr);
		}
		return htmlStr;

	}
	public static String PaperWrap(String text) {
		// \r\n is replaced before its parts, so a Windows line break becomes one ~: a\r\nb\nc
		// gives a~b~c.
		String[] textArray = new String[] { "\r\n", "\n", "\r" };
		for (int i = 0; i < textArray.length; i++) {
			if (text.contains(textArray[i]))
				text = text.replace(textArray[i], "~");
		}
		return text;
	}
	/**
	 * 判断用户是否登陆
	 * @param context 
	 * @return
	 */
	public static boolean isLogin(Context context){	
		boolean loginFlag= false;
		String userId = PreferencesUtil.getPreferenceData(context,
				"userId", null);
		
		// A missing userId and the value -1 both count as logged out.
		if(userId!=null && !"-1".equals(userId)) {
			loginFlag = true;
		}
		return loginFlag;
	}
	
	/**
	 * 创建确认对话框
	 */
	public static void createCFDialog(final Context cx,final boolean jumpTag) {
		cfDialog = new Dialog(cx, R.style.dialog_style);
		View view = LayoutInflater.from(cx).inflate(R.layout.dl_confirm, null);
		cfDialog.setContentView(view);
		// Touching outside the dialog does not close it; only the two buttons dismiss it.
		cfDialog.setCanceledOnTouchOutside(false);
		TextView tv_msg = (TextView) view.findViewById(R.id.tv_msg);
		tv_msg.setText("暂未登录，确定要登录吗？");
		TextView tv_no = (TextView) view.findViewById(R.id.tv_no);
		TextView tv_yes = (TextView) view.findViewById(R.id.tv_yes);
		tv_no.setOnClickListener(new OnClickListener() {//取消按钮监听事件
			@Override
			public void onClick(View v) {
				if (cfDialog.isShowing()) {
					cfDialog.dismiss();
				}
			}
		});
		tv_yes.setOnClickListener(new OnClickListener() {//确定按钮监听事件
			@Override
			public void onClick(View v) {
				if (cfDialog.isShowing()) {
					cfDialog.dismiss();
				}
				//跳转到登录界面
				Intent intent  = new Intent();
				// The login screen is reached through the implicit action newui.LoginActivity in
				// the default category, and jumpTag is passed along as an extra.
				intent.setAction("newui.LoginActivity");
				intent.addCategory(Intent.CATEGORY_DEFAULT);
				intent.putExtra("jumpTag", jumpTag);
				cx.startActivity(intent);
			}
		});
		cfDialog.show();
	}
}
