/*
 * Lets the user pick an education stage in two steps, reusing one list view and one adapter field.
 * stagetype starts at 1. initControl requests the top-level types, and tapping one stores its root
 * id and name, moves stagetype to 2 and requests the levels under it. Both replies arrive in
 * successCallBack, which rebuilds the adapter from the JSON list. A tap at the second step returns
 * both ids and both names as the activity result and closes the page.
 */
package com.pellaro.bw.person.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pellaro.base.activity.BaseActivity;
import com.pellaro.base.util.AlertUtil;
import com.pellaro.bw.R;
import com.pellaro.bw.base.CallService;
import com.pellaro.bw.login.ChoiceMystageAdapter;
import com.pellaro.bw.model.SchoolInfo;

import java.lang.reflect.Type;
import java.util.List;

/*******************************************************************************
 * <p>
 * 类名称 : ChoiceMyStageActivity
 * <p>
 * 内容摘要 : 教育阶段
 **********************************************************************************
 */
public class ChoiceMyStageActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	private Gson gs = new Gson();
	private LinearLayout ll_back;
	private ListView lv_mystageList;
	private LinearLayout ll_nodata;
	ChoiceMystageAdapter adpater;
	/**
	 * 1 while top-level types are shown and 2 once levels are shown; it only ever moves from 1 to
	 * 2.
	 */
	private int stagetype = 1;
	private String firstId;// 教育阶段ID
	private String secondId;
	private String stageName;// ID对应的值
	private String stageSName;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_choice_mystage);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initControl() {
		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		ll_back.setOnClickListener(this);
		ll_nodata=(LinearLayout) findViewById(R.id.ll_nodata);
		lv_mystageList = (ListView) findViewById(R.id.lv_mystageList);
		lv_mystageList.setOnItemClickListener(this);
		// The reply to this request comes back through successCallBack with the method name
		// "getmystageTestType".
		CallService.getmystageTestType(this, baseHanlder, true);

	}

	@SuppressWarnings("unchecked")
	@Override
	public void successCallBack(String method, int status, String data) {
		// Status 100 means success; any other status shows the placeholder and toasts the returned
		// data as the message.
		if (method.equals("getmystageTestType")) {
			if (status == 100) {
				// An empty string or an empty JSON array "[]" counts as no data and shows the
				// placeholder instead of the list.
				if (!data.equals("")&&!data.equals("[]")) {
					ll_nodata.setVisibility(View.GONE);
					lv_mystageList.setVisibility(View.VISIBLE);
					Type type = new TypeToken<List<SchoolInfo>>() {
					}.getType();
					List<SchoolInfo> _temp = gs.fromJson(data, type);
					// A new adapter replaces the old one, passing the current stagetype.
					adpater = new ChoiceMystageAdapter(this, _temp, stagetype);
					lv_mystageList.setAdapter(adpater);
				}else{
					ll_nodata.setVisibility(View.VISIBLE);
					lv_mystageList.setVisibility(View.GONE);
				}
			} else {
				ll_nodata.setVisibility(View.VISIBLE);
				lv_mystageList.setVisibility(View.GONE);
				AlertUtil.showToast(this, data);
				
			}
		} else if (method.equals("getmystageTestLevel")) {
			if (status == 100) {
				if (!data.equals("")&&!data.equals("[]")) {
					ll_nodata.setVisibility(View.GONE);
					lv_mystageList.setVisibility(View.VISIBLE);
					Type type = new TypeToken<List<SchoolInfo>>() {
					}.getType();
					// The same parsing as the first step, now filling the list with the levels
					// under the chosen type.
					List<SchoolInfo> _temp = gs.fromJson(data, type);
					adpater = new ChoiceMystageAdapter(this, _temp, stagetype);
					lv_mystageList.setAdapter(adpater);
				}else{
					ll_nodata.setVisibility(View.VISIBLE);
					lv_mystageList.setVisibility(View.GONE);
				}
			} else {
				ll_nodata.setVisibility(View.VISIBLE);
				lv_mystageList.setVisibility(View.GONE);
				AlertUtil.showToast(this, data);
				
			}
		}

	}

	@Override
	public void failCallBack(String method, String error) {
		// A failed call only shows a toast and leaves the list and placeholder as they were.
		AlertUtil.showToast(this, error);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			finish();
			break;
		default:
			break;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The item is read from the row view's tag, so the cast needs the adapter to have tagged
		// each row with its SchoolInfo.
		SchoolInfo info = (SchoolInfo) view.getTag();

		if (stagetype == 1) {
			// Switching stagetype here makes the next tap count as a level choice.
			stagetype = 2;
			firstId = info.getRootItemId();
			stageName = info.getRootItemName();
			CallService.getmystageTestLevel(this, baseHanlder,
					info.getRootItemId(), true);
		} else {
			secondId = info.getSubItemId();
			stageSName = info.getSubItemName();
			Intent intent = new Intent();
			intent.putExtra("stageName", stageName);
			intent.putExtra("stageSName", stageSName);
			intent.putExtra("firstId", firstId);
			intent.putExtra("secondId", secondId);
			// -1 equals Activity.RESULT_OK; the caller reads the four extras by the keys put
			// above.
			setResult(-1, intent);
			ChoiceMyStageActivity.this.finish();
		}

	}
}
