/*
 * Fragment base with the same baseHanlder dispatch as BaseActivity and a uiHandler that forwards
 * to onUIHandleMessage. initControl runs from onActivityCreated, once the host activity exists.
 */
package com.pellaro.base.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.widget.Toast;

public class BaseFragment extends Fragment
{
	/**
	 * Both handlers bind to the looper of the thread that constructs the fragment.
	 */
	protected Handler baseHanlder = new Handler() 
	{
		public void handleMessage(Message message) 
		{
				Bundle b = message.getData();
				int status = b.getInt("status");
				String data = b.getString("data");
				String error = b.getString("error");
				String method = b.getString("method");
				// Integer.MIN_VALUE means failure and Integer.MAX_VALUE means success; other
				// values reach onHandleMessage.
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
	
	protected void onHandleMessage(Message msg)
	{
		
	}
	
	protected Handler uiHandler = new Handler()
	{

		@Override
		public void handleMessage(Message msg)
		{
			onUIHandleMessage(msg);
		}

	};

	protected void onUIHandleMessage(Message msg)
	{
		
	}
	
	/**
	 * 成功回调
	 * @param method
	 * @param status
	 * @param data
	 */
	public void successCallBack(String method , int status, String data)
	{
		// The default toast uses the host activity as its context and asks for an override.
		Toast.makeText(getActivity(), "请重写successCallBack函数", Toast.LENGTH_SHORT).show();
	}

	/**
	 * 失败回调
	 * @param method
	 * @param error
	 */
	public void failCallBack(String method , String error)
	{
		Toast.makeText(getActivity(), "请重写failCallBack函数", Toast.LENGTH_SHORT).show();
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		
		initControl();
	}
	
	/**
	 * 初始化控件
	 */
	public void initControl()
	{
		
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}
}
