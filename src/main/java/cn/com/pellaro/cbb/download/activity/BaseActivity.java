/*
 * Base activity that creates a FinalHttp client in onCreate and offers two handlers.
 * serviceHanlder unpacks a Message and routes it to failCallBack or successCallBack. uiHandler
 * forwards every message to the onHandleMessage hook, which does nothing here. Subclasses override
 * these callbacks; the defaults only show a toast asking for an override.
 */
package cn.com.pellaro.cbb.download.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.FinalHttp;

public class BaseActivity extends Activity {
	protected FinalHttp fh;
	protected long touchTime = 0;
	protected long waitTime = 2000;

	/***
	 * 
	 * 默认用于处理接口回调参数
	 * 
	 * */
	protected Handler serviceHanlder = new Handler() {
		public void handleMessage(Message m) {
			// 接口代码
			int status = m.what;
			// 返回报文
			Bundle b = m.getData();
			// A key missing from the bundle gives null, which is passed on unchanged to the
			// callback.
			String data = b.getString("data");
			String error = b.getString("error");
			String method = b.getString("method");

			// A what of 999 marks failure. Any other value, including 0, counts as success and
			// reaches successCallBack as the status.
			if (status == 999) {
				failCallBack(method, error);
			} else {
				successCallBack(method, status, data);
			}
		}

	};

	/**
	 * 请重写此函数处理接口的成功返回
	 * @param method
	 * @param status
	 * @param data
	 */
	public void successCallBack(String method, int status, String data) {
		Toast.makeText(this, "请重写successCallBack函数", Toast.LENGTH_SHORT).show();
	}

	/**
	 * 请重写此函数处理接口的失败返回
	 * @param method
	 * @param error
	 */
	public void failCallBack(String method, String error) {
		Toast.makeText(this, "请重写failCallBack函数", Toast.LENGTH_SHORT).show();
	}

	protected Handler uiHandler = new Handler() {
		public void handleMessage(Message msg) {
			onHandleMessage(msg);
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// fh is only set here, so a subclass must call super.onCreate before it uses fh.
		fh = new FinalHttp();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	protected void onHandleMessage(Message msg){
	}
	/**
	 * 默认显示列表
	 * */
	protected void showList(int rowNum, int itemId, int lvId) {
		// Each row map is keyed by its own index. Because the from and to arrays are empty,
		// SimpleAdapter binds no data, so each row is just the inflated itemId layout, repeated
		// rowNum times.
		ListView view = (ListView) findViewById(lvId);
		String[] strs = new String[] {};
		int[] is = new int[] {};
		ArrayList<Map<String, String>> data = new ArrayList<Map<String, String>>();
		for (int i = 0; i < rowNum; i++) {
			Map<String, String> map = new HashMap<String, String>();
			map.put(String.valueOf(i), String.valueOf(i));
			data.add(map);
		}
		SimpleAdapter adpater = new SimpleAdapter(this, data, itemId, strs, is);
		view.setAdapter(adpater);
	}
}
