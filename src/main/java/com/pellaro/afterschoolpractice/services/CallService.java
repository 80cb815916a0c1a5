/*
 * Builds the form requests for the exercise screens and sends each one through HttpRequest.post,
 * together with the caller's Handler and showProgress flag. Every request URL is the server
 * address from getHttpurl followed by a method name read from string resources. Every parameter
 * set carries versionType 2.0. The save and dictation calls URL-encode their free-text payload as
 * UTF-8 before adding it. The request methods return void.
 */
package com.pellaro.afterschoolpractice.services;

import android.content.Context;
import android.os.Handler;

import com.example.afterschoolpractice.R;
import com.pellaro.base.http.HttpRequest;
import com.pellaro.base.util.PreferencesUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import net.tsz.afinal.http.AjaxParams;

/***
 * 
 * CallService 网络的接口
 */
public class CallService {

	/**
	 * Sends the caller's contentId as testId and type as paperId; getExercisePartStat, Submit and
	 * examinationPaperReset use the same mapping.
	 */
	public static void getExerciseInitial(Context context, Handler serviceHanlder, boolean showProgress, String userId, String contentId, String type) {

		AjaxParams params = new AjaxParams();
		params.put("userId", userId);
		params.put("testId", contentId);
		params.put("paperId", type);
		
		params.put("versionType", "2.0");
		String url = getHttpurl(context) + context.getResources().getString(R.string.khlx_pIndex);
		// The resource method name is used twice: once inside the full URL and once on its own as
		// the second argument.
		HttpRequest.post(context, context.getResources().getString(R.string.khlx_pIndex), serviceHanlder, params, url, showProgress);

	}

	public static void getExercisePartStat(Context context, Handler serviceHanlder, boolean showProgress, String userId, String contentId, String type) {

		AjaxParams params = new AjaxParams();
		params.put("userId", userId);
		params.put("testId", contentId);
		params.put("paperId", type);
		params.put("versionType", "2.0");
		String url = getHttpurl(context) + context.getResources().getString(R.string.khlx_pPartStat);
		HttpRequest.post(context, context.getResources().getString(R.string.khlx_pPartStat), serviceHanlder, params, url, showProgress);

	}

	/**
	 * Besides the shared ids, sends paperSession as makeupId, paperName as bookId, op, the answers
	 * in list, and answerTime.
	 */
	public static void Submit(Context context, Handler serviceHanlder, boolean showProgress, String userId, String contentId, String type, String paperSession, int op, String paperName, String list, String answerTime) {
		AjaxParams params = new AjaxParams();
		params.put("userId", userId + "");
		params.put("testId", contentId + "");
		params.put("paperId", type + "");
		params.put("makeupId", paperSession + "");
		params.put("op", op + "");
		params.put("bookId", paperName + "");
		params.put("versionType", "2.0");
		try {
			// If UTF-8 encoding throws, the exception is printed and list is sent unencoded.
			list = URLEncoder.encode(list, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		params.put("userContent", list);
		params.put("answerTime", answerTime);
		params.put("versionType", "2.0");
		String url = getHttpurl(context) + context.getResources().getString(R.string.khlx_pSave);
		// Unlike the other requests, the second argument has op appended, so op 1 gives the
		// khlx_pSave string followed by 1.
		HttpRequest.post(context, context.getResources().getString(R.string.khlx_pSave) + op, serviceHanlder, params, url, showProgress);

	}

	public static void examinationPaperReset(Context context, Handler serviceHanlder, boolean showProgress, String userId, String contentId, String type) {
		AjaxParams params = new AjaxParams();
		params.put("userId", userId + "");
		params.put("testId", contentId + "");
		params.put("paperId", type + "");
		params.put("versionType", "2.0");
		String url = getHttpurl(context) + context.getResources().getString(R.string.khlx_pReset);
		HttpRequest.post(context, context.getResources().getString(R.string.khlx_pReset), serviceHanlder, params, url, showProgress);
	}

	/**
	 * 取得WebServise服务器地址
	 */
	public static String getHttpurl(Context context) {
		// The address suffix comes from the choice_adress preference, with null as the default,
		// and is appended to the khlx_http resource prefix.
		String choiceAddress = PreferencesUtil.getPreferenceData(context, "choice_adress", null);
		return context.getResources().getString(R.string.khlx_http) + choiceAddress;
	}
	
	public static void getSaveDictation(Context context, Handler serviceHanlder, boolean showProgress, String userId, String contentId, String type,String paragraphId,String content) {
		String methodName=context.getResources().getString(R.string.khlx_saveDictation);
		AjaxParams params = new AjaxParams();
		params.put("userId", userId);
		// Here contentId is sent as studyType rather than testId.
		params.put("studyType", contentId);
		params.put("paperId", type);
		params.put("paragraphId", paragraphId);
		params.put("versionType", "2.0");
		try {
			content = URLEncoder.encode(content, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		params.put("content", content);
		String url = getHttpurl(context) + methodName;
		HttpRequest.post(context, methodName, serviceHanlder, params, url, showProgress);
	}
	
	/**
	 * 查看未完成作业
	 */
	public static void showUnDonePracticeAf(Context context, Handler baseHanlder, String userId, String flag, boolean showProgress) {

		String methodName = context.getResources().getString(R.string.showUnDonePractice);
		String url = getHttpurl(context) + methodName;
		AjaxParams params = new AjaxParams();
		params.put("userId", userId);
		params.put("homeworkId", flag);
		params.put("versionType", "2.0");
		// The second argument is the fixed text showUnDonePractice rather than the resource value
		// used in the URL, and flag is sent as homeworkId.
		HttpRequest.post(context, "showUnDonePractice", baseHanlder, params, url, showProgress);

	}
}
