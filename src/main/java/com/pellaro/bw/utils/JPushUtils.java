/*
 * Starts the usage log for the stored user, then registers the device with JPush under tags made
 * of a server prefix plus each class id and the user's stage. The prefix is the server URL with
 * punctuation stripped, so the same class id on different servers gives different tags.
 */
package com.pellaro.bw.utils;

import android.content.Context;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.pellaro.base.step.UserActionLogUtil;
import com.pellaro.base.util.PreferencesUtil;
import com.pellaro.bw.R;

import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;

public class JPushUtils {
	public static void init(Context context, JSONArray classids, String userid,
			String userStage) {
		// Every successful login passes here once it has stored its user: the usage log takes that user.
		UserActionLogUtil.init(context, true, null, PreferencesUtil.getPreferenceData(context, "schoolId", ""),
				PreferencesUtil.getPreferenceData(context, "userId", ""), context.getPackageName());
		try {
			Set<String> tag = new HashSet<String>();
			String choiceAddress = PreferencesUtil.getPreferenceData(context,
					"choice_adress", null);
			String url = context.getResources().getString(R.string.http)
					+ choiceAddress;
			Log.i("lxs", "传过来的值==" + classids);
			// With no class ids, the device gets the single tag prefix plus "0000".
			if (classids != null && classids.length() > 0) {
				for (int i = 0; i < classids.length(); i++) {
					// With prefix P and ids [12, 34], the tags are P12 and P34; getInt throws on a
					// non-number.
					tag.add(urlToString(url) + classids.getInt(i));
					Log.i("lxs",
							"注册的ID==" + urlToString(url) + classids.getInt(i));
				}
			} else {
				tag.add(urlToString(url) + "0000");
			}
			if (userStage != null) {
				tag.add(urlToString(url) + userStage);
			}
			JPushInterface.setDebugMode(true);
			JPushInterface.setTags(context, tag, null);
			JPushInterface.init(context);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Removes every character in the class and trims, e.g. "a.b:80" becomes "ab80".
	 */
	public static String urlToString(String str){
		String regEx = "[`~!@#$%^&*()+=|{}':;',//[//].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return m.replaceAll("").trim();
	}
}
