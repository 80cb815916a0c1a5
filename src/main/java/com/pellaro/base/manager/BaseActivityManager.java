/*
 * Tracks open activities in two static lists: every page in activityList, and pages of multi-step
 * flows in flowActivityList. Adding ignores null and duplicates, and removing takes a page out of
 * both lists. The list methods synchronize on the class, so all callers share one lock. exit logs
 * the exit first, then finishes flow pages, then everything else, clearing each list.
 */
package com.pellaro.base.manager;

import android.app.Activity;
import android.content.Context;

import com.pellaro.base.step.UserActionLogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity管理类：保存打开的页面，用于统一关闭和退出程序
 */
public class BaseActivityManager {
	//所有页面
	private static final List<Activity> activityList = new ArrayList<Activity>();
	//流程页面（登录、注册、找回密码等多步操作）
	private static final List<Activity> flowActivityList = new ArrayList<Activity>();

	/**
	 * 添加页面
	 */
	public static synchronized void addActivity(Activity activity) {
		if (activity != null && !activityList.contains(activity)) {
			activityList.add(activity);
		}
	}

	/**
	 * 移除页面
	 */
	public static synchronized void removeActivity(Activity activity) {
		// A page can be in both lists, so it is removed from each.
		activityList.remove(activity);
		flowActivityList.remove(activity);
	}

	/**
	 * 关闭所有页面
	 */
	public static synchronized void finishAll() {
		finish(activityList);
	}

	/**
	 * 添加流程页面
	 */
	public static synchronized void addFlowActivity(Activity activity) {
		if (activity != null && !flowActivityList.contains(activity)) {
			flowActivityList.add(activity);
		}
	}

	/**
	 * 关闭所有流程页面
	 */
	public static synchronized void finishFlowAll() {
		finish(flowActivityList);
	}

	/**
	 * 退出程序：记录退出并关闭所有页面
	 */
	public static void exit(Context context) {
		// exit itself is not synchronized; each call below takes the class lock separately.
		UserActionLogUtil.doAppExit(context);
		finishFlowAll();
		finishAll();
	}

	private static void finish(List<Activity> list) {
		// Iterates over a copy, so changes to the list made during the loop do not affect
		// iteration.
		for (Activity activity : new ArrayList<Activity>(list)) {
			// Pages already finishing are skipped, so finish is not called on them again.
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		// Cleared even for skipped pages, so the list is empty afterwards.
		list.clear();
	}
}
