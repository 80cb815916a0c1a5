/*
 * ActivityGroup base whose onCreate runs the initControl hook and then registers the group with
 * BaseActivityManager. baseHanlder routes result messages to the callbacks in the same way as
 * BaseActivity, without jump tracking.
 */
package com.pellaro.base.activity;

import android.app.ActivityGroup;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.pellaro.base.manager.BaseActivityManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class BaseActivityGroup extends ActivityGroup{


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Runs after super.onCreate and before the group is registered.
		initControl();
		
		BaseActivityManager.addActivity(this);
		
	}
	
	protected void onHandleMessage(Message msg)
	{
		
	};
	
	protected Handler baseHanlder = new Handler() 
	{
		public void handleMessage(Message message) 
		{
				Bundle b = message.getData();
				int status = b.getInt("status");
				String data = b.getString("data");
				String error = b.getString("error");
				String method = b.getString("method");
				// Integer.MIN_VALUE calls failCallBack with method and error, Integer.MAX_VALUE
				// calls successCallBack with method, status and data, and other values go to
				// onHandleMessage.
				if(message.what==-2147483648)
				{
					// 失败回调
					failCallBack(method,error);
				}
				else if(message.what == 2147483647)
				{
					//成功回调
					successCallBack(method, status, data);
				}
				else
				{
				onHandleMessage(message);
				}
		}
	};
	
	/**
	 * Shows rowNum placeholder rows keyed by index as itemId layouts with no data bound; lvId must
	 * name a ListView in this group's content.
	 */
	protected void showList(int rowNum, int itemId, int lvId)
	{
		ListView view = (ListView) findViewById(lvId);		
		String [] strs = {};
		int [] is = {};
		ArrayList<Map<String,String>> data = new ArrayList<Map<String,String>>();
		
		
		for(int i=0;i<rowNum;i++)
		{
			Map<String,String> map = new HashMap<String,String>();
			map.put(String.valueOf(i), String.valueOf(i));
			data.add(map);
		}
		
		SimpleAdapter adapter = new SimpleAdapter(this, data,itemId,strs,is);
		
		view.setAdapter(adapter);
	}
	
	/**
	 * 成功回调
	 * @param method
	 * @param status
	 * @param data
	 */
	public void successCallBack(String method , int status, String data)
	{
		// The default only shows a toast asking for an override.
		Toast.makeText(BaseActivityGroup.this, "请重写successCallBack函数", Toast.LENGTH_SHORT).show();
	}

	/**
	 * 失败回调
	 * @param method
	 * @param error
	 */
	public void failCallBack(String method , String error)
	{
		Toast.makeText(BaseActivityGroup.this, "请重写failCallBack函数", Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * 初始化控件
	 */
	public void initControl()
	{
		
	}
}
