/*
 * Lets the user pick the classes a notice goes to. The previous selection arrives as JSON in the
 * "classList" extra, and the user's classes are requested through GetMyClassList. Once the list
 * loads, NoticeSelectClassAdapter shows it with the previous classes pre-checked. On confirm, the
 * checked classes are sent back as JSON under "selectList" with RESULT_OK. Back finishes without a
 * result.
 */
package com.pellaro.bw.notice;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pellaro.base.activity.BaseActivity;
import com.pellaro.bw.R;
import com.pellaro.bw.base.CallService;
import com.pellaro.bw.base.MyApp;
import com.pellaro.bw.notice.adapter.NoticeSelectClassAdapter;
import com.pellaro.bw.notice.entity.NoticeSelectClassInfo;
import com.pellaro.bw.utils.Tools;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择通知对象
 */
public class SelectPersonActivity extends BaseActivity implements
		android.view.View.OnClickListener {
	private Context context;
	private List<NoticeSelectClassInfo> classModels;// 获取到的班级列表
	private NoticeSelectClassAdapter classAdapter;// 班级适配器
	private LinearLayout ll_title_left_arrow;// 返回
	private Gson gson = new Gson();
	private String selectStr = "";// 选中的班级对象字符

	private ListView lv_personnel;// 选择通知对象listview
	private LinearLayout ll_confirm;// 确认
	/**
	 * This stays null when the "classList" extra is absent, and that null is what the adapter
	 * receives.
	 */
	private List<NoticeSelectClassInfo> oldselectList;// 已选择班级列表
	private List<NoticeSelectClassInfo> selectList;// 选择班级的列表

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_notice_personnel);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initControl() {
		this.context = this;
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null && bundle.containsKey("classList")) {
			String data = bundle.getString("classList");
			Type type = new TypeToken<List<NoticeSelectClassInfo>>() {
			}.getType();
			// A length of 2 or less covers "[]" and empty strings, which become an empty list
			// without parsing.
			if(data!=null&&data.length()>2){
				oldselectList = gson.fromJson(data, type);
			}else {
				oldselectList = new ArrayList<NoticeSelectClassInfo>();
			}
		}
		this.lv_personnel = (ListView) findViewById(R.id.lv_personnel);
		MyApp app = (MyApp) this.getApplication();
		String userId = app.getUserId_2();
		// 获取用户班级列表
		 CallService.GetMyClassList(context, baseHanlder, userId+"");

		this.ll_title_left_arrow = (LinearLayout) findViewById(R.id.ll_title_left_arrow);
		this.ll_confirm = (LinearLayout) findViewById(R.id.ll_confirm);
		ll_confirm.setOnClickListener(this);
		ll_title_left_arrow.setOnClickListener(this);
	}



	@Override
	public void successCallBack(String method, int status, String data) {
		// Status 100 carries the class list as JSON and 103 is a load error. Other statuses are
		// ignored.
		switch (status) {
		case 100:
			Type type = new TypeToken<List<NoticeSelectClassInfo>>() {
			}.getType();
			List<NoticeSelectClassInfo> _temp = gson.fromJson(data, type);
			// An empty result only shows a toast; no adapter is set, so confirm then returns an
			// empty list.
			if (data.equals("[]")) {
				Tools.showToast(SelectPersonActivity.this, "数据加载完成");
			} else {
				if (classModels == null) {
					classModels = new ArrayList<NoticeSelectClassInfo>();
				}
				classModels = _temp;
				classAdapter = new NoticeSelectClassAdapter(context, classModels,oldselectList);
				lv_personnel.setAdapter(classAdapter);
			}
			break;
		case 103:
			Tools.showToast(SelectPersonActivity.this, "数据加载异常");
			break;
		default:
			break;
		}
	}

	@Override
	public void failCallBack(String method, String error) {
		Tools.showToast(SelectPersonActivity.this, error);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.ll_title_left_arrow:
			finish();
			break;
		case R.id.ll_confirm:
			selectList = new ArrayList<NoticeSelectClassInfo>();
			// 班级列表未加载时没有适配器
			if (classAdapter != null) {
				List<Boolean> isChecked = classAdapter.getmChecked();
				// The adapter's check flags line up with classModels by position, so a flag at
				// index i selects classModels.get(i).
				for(int i=0;i<isChecked.size();i++){
					if(isChecked.get(i)){
						selectList.add((NoticeSelectClassInfo) classModels.get(i));
					}
				}
			}
			Intent intent = new Intent();
			// Serialized with fastjson here and parsed with Gson by NewNoticeAcitivity under
			// request code 2.
			intent.putExtra("selectList", JSON.toJSONString(selectList));
			setResult(RESULT_OK, intent);
			finish();
			break;
		default:
			break;
		}
	}

}
