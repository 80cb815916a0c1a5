/*
 * Started service that sends the local action queue to the server one page at a time.
 * onStartCommand starts a single upload chain. Each step checks the network and the
 * UserActionLogUtil send switch, reads the oldest page from UserActionDBHelper and posts it as
 * JSON. The reply then either deletes that page and runs the next step, or stops the chain;
 * isUpLoading together with stopSelf in finishUpLoad marks when a chain is running.
 */
package com.pellaro.base.step.services;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.google.gson.Gson;
import com.lidroid.xutils.http.RequestParams;
import com.pellaro.base.http.HttpRequest;
import com.pellaro.base.step.UserActionLogUtil;
import com.pellaro.base.step.db.UserActionDBHelper;
import com.pellaro.base.step.entity.UserActionInfo;
import com.pellaro.base.step.util.NetUtil;

import java.util.List;

/**
 * 上传本地保存的用户操作步骤信息，每次上传一页（UserActionLogUtil.pageCount条），
 * 上传成功后删除已上传的记录并继续下一页，全部上传完或失败后停止服务
 */
public class UserActionServices extends Service {
	private final static String tag = "UserActionServices";
	//是否正在上传
	private boolean isUpLoading = false;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A second start while a chain is running only returns; the running chain still picks up
		// rows saved meanwhile, because every page is read fresh from the database.
		if (!isUpLoading) {
			isUpLoading = true;
			upLoadNextPage();
		}
		// START_NOT_STICKY means the system does not restart the service on its own after the
		// process is killed.
		return START_NOT_STICKY;
	}

	/**
	 * 上传最早保存的一页记录
	 */
	private void upLoadNextPage() {
		try {
			if (!NetUtil.isNetAbable(this) || !UserActionLogUtil.isSendUpLoad(this)) {
				finishUpLoad();
				return;
			}
			// Page size is UserActionLogUtil.pageCount, and rows come back oldest first.
			final List<UserActionInfo> list = UserActionDBHelper.getInstance(this).getStepInfos(UserActionLogUtil.pageCount);
			// An empty queue ends the chain, which is the normal way a full drain finishes.
			if (list.size() == 0) {
				finishUpLoad();
				return;
			}
			Log.i(tag, "上传用户操作步骤信息：" + list.size() + "条");
			RequestParams params = new RequestParams();
			// The whole page is sent as one JSON array in the "data" parameter.
			params.addQueryStringParameter("data", new Gson().toJson(list));
			// The handler runs on the main looper, so the reply is handled on the main thread, and
			// the final list lets the callback know how many rows were sent.
			Handler handler = new Handler(Looper.getMainLooper()) {
				@Override
				public void handleMessage(Message msg) {
					// Only a message with what equal to Integer.MAX_VALUE counts as success; any
					// other message is handled as a failure.
					if (msg.what == Integer.MAX_VALUE) {
						// Deleting the sent count of oldest rows before reading again means the
						// next page starts after them; with 45 rows and a page of 20, the pages
						// sent are 20, 20 and then 5.
						UserActionDBHelper.getInstance(UserActionServices.this).deleteOld(list.size());
						UserActionLogUtil.deleteSuccessed(list.size());
						UserActionLogUtil.doSuccessCallBack(UserActionServices.this);
						// Recursion continues until a page is empty, the network or the send
						// switch is off, a request fails, or an exception is thrown.
						upLoadNextPage();
					} else {
						UserActionLogUtil.doErrorCallBack(UserActionServices.this);
						finishUpLoad();
					}
				}
			};
			HttpRequest.post(this, null, handler, params, UserActionLogUtil.getUpLoadUrl(), false, 60 * 1000);
		} catch (Exception e) {
			e.printStackTrace();
			finishUpLoad();
		}
	}

	private void finishUpLoad() {
		// Clearing the flag before stopSelf lets the next onStartCommand begin a new chain.
		isUpLoading = false;
		stopSelf();
	}
}
