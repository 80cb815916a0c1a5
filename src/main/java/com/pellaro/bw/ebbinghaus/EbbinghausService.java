/*
 * Background service that asks the server for the user's pending review words and, if the reply
 * holds any, opens EbbinghausActivity with the raw JSON. onStart triggers doGetDate, and the
 * request's result comes back through serviceHanlder, which sorts it into failCallBack or
 * successCallBack. failCallBack and the successful branch of successCallBack then stop the
 * service.
 */
package com.pellaro.bw.ebbinghaus;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.google.gson.Gson;
import com.pellaro.base.util.PreferencesUtil;
import com.pellaro.bw.base.CallService;
import com.pellaro.bw.ebbinghaus.model.EbbinghausInfo;
import com.pellaro.bw.utils.Tools;

import java.util.ArrayList;
import java.util.List;

public class EbbinghausService extends Service {

	public static  boolean    isStarted = false;
	private List<EbbinghausInfo> EbbinghausInfolist = new ArrayList<EbbinghausInfo>();
	private Gson gson=new Gson();
	private String userId;
	private Context context;


	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	


	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		
		context=this;
		
		doGetDate();
	}



	/**
	 * 网络请求的handler
	 */
	protected Handler serviceHanlder = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Bundle bundle = msg.getData();
			int status = bundle.getInt("status");
			String data = bundle.getString("data");
			String error = bundle.getString("error");
			String METHOD = bundle.getString("method");
			if (status == 999) {
				failCallBack(METHOD, error);
			} else {
				successCallBack(METHOD, status, data);
			}
		};
	};
	


	
	/**
	 * An empty string or "[]" means nothing is due, so no screen opens. NEW_TASK is needed because
	 * the activity is started from a service context, and NO_HISTORY keeps it out of the back
	 * stack once the user leaves it.
	 */
	public void successCallBack(String method, int status, String data) {
		if (status == 100 && method.equals("GetEbbByUserId")) {
			if(!"".equals(data)&&!"[]".equals(data)){
				Intent intent = new Intent(this,EbbinghausActivity.class);
				intent.putExtra("data", data);
				intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_USER_ACTION);//这是启动模式
				context.startActivity(intent);
			}
			stopSelf();
		}
	}
	public void failCallBack(String method, String error) {
			Tools.showToast(this, "失败");
			stopSelf();
	}

	
	/**
	 * The user id defaults to null when none is stored and is passed to the request as is.
	 */
	public  void doGetDate(){
		userId = PreferencesUtil.getPreferenceData(this, "userId", null);
		CallService.GetEbbByUserId(context,serviceHanlder,userId);
	}



}
