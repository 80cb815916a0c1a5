/*
 * Turns Ebbinghaus review records into a JSON body that also carries the stored user id.
 */
package com.pellaro.bw.utils;

import android.content.Context;

import com.google.gson.Gson;
import com.pellaro.base.util.PreferencesUtil;
import com.pellaro.bw.ebbinghaus.model.EbbinghausSubmitDataInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EbbJsonUtils {
	public static Gson gson = new Gson();
	/**
	 * Overwritten from preferences on every call, so it holds the id of the last build.
	 */
	public static String userId;
	public static String GetEbbjsonStr(
			List<EbbinghausSubmitDataInfo> Submitlist, Context context) {
		// An empty list returns null rather than a JSON body.
		String json = null;
		userId = PreferencesUtil.getPreferenceData(context, "userId", null);
		// 艾宾浩斯提交list
		if (Submitlist.size() > 0) {
			List<Map> list = new ArrayList<Map>();

			for (EbbinghausSubmitDataInfo dateInfo : Submitlist) {
				Map map = new HashMap();
				map.put("makeupId", dateInfo.getMakeupId());
				map.put("paperId", dateInfo.getPaperId());
				map.put("wordInfoId", dateInfo.getWordInfoId());
				map.put("wordMeanID", dateInfo.getWordMeanID());
				list.add(map);
			}
			// Result shape: {"datas":[{makeupId,paperId,wordInfoId,wordMeanID},...],"userId":...}.
			Map data = new HashMap();
			data.put("datas", list);
			data.put("userId", userId);
			json = gson.toJson(data);
		}
		return json;
	}

}
