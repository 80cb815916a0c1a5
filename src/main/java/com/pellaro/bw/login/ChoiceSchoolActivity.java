/*
 * Lets the user pick a school by name and hands the choice back to the calling screen. initControl
 * wires the controls and sends a first search with an empty name, and the search button sends the
 * trimmed text of the name field. successCallBack replaces the schools list with the parsed
 * response and shows only the names. Tapping a row finishes the screen with RESULT_OK and the
 * chosen SchoolInfo as JSON under "data". The row position maps straight to an index in schools.
 */
package com.pellaro.bw.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pellaro.base.activity.BaseActivity;
import com.pellaro.base.util.AlertUtil;
import com.pellaro.bw.R;
import com.pellaro.bw.base.CallService;
import com.pellaro.bw.model.SchoolInfo;

import java.util.ArrayList;
import java.util.List;

/*******************************************************************************
 * <p>
 * 类名称 : ChoiceSchoolActivity
 * <p>
 * 内容摘要 : 选择学校,按名称查找(school_findSchool),返回 RESULT_OK 与 "data"(SchoolInfo 的 JSON)
 **********************************************************************************
 */
public class ChoiceSchoolActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	private Gson gs = new Gson();
	private EditText et_school_name;
	private ListView lv_school;
	private List<SchoolInfo> schools = new ArrayList<SchoolInfo>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate, so it is already in place for anything the base
		// class does in its own onCreate.
		setContentView(R.layout.activity_choice_school);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initControl() {
		findViewById(R.id.ll_back).setOnClickListener(this);
		findViewById(R.id.btn_search).setOnClickListener(this);
		et_school_name = (EditText) findViewById(R.id.et_school_name);
		lv_school = (ListView) findViewById(R.id.lv_school);
		lv_school.setOnItemClickListener(this);
		// The first request is sent as soon as the controls exist, so a result can arrive before
		// the user presses search.
		CallService.school_findSchool(this, baseHanlder, "", true);
	}

	@Override
	public void successCallBack(String method, int status, String data) {
		// Every success response is parsed as a school list, because method is not checked. Any
		// status other than 100 shows data as the toast text.
		if (status == 100) {
			// The whole list is replaced, not merged, so the indexes in schools always match the
			// rows of the adapter built just below.
			schools = gs.fromJson(data, new TypeToken<List<SchoolInfo>>() {
			}.getType());
			List<String> names = new ArrayList<String>();
			for (SchoolInfo info : schools) {
				names.add(info.getSchoolName());
			}
			// A new adapter is built on each response, so the list shows only the latest search.
			lv_school.setAdapter(new ArrayAdapter<String>(this,
					android.R.layout.simple_list_item_1, names));
		} else {
			AlertUtil.showToast(this, data);
		}
	}

	@Override
	public void failCallBack(String method, String error) {
		AlertUtil.showToast(this, error);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			finish();
			break;
		case R.id.btn_search:
			// Surrounding spaces are trimmed, so "  abc " is sent as "abc".
			CallService.school_findSchool(this, baseHanlder, et_school_name
					.getText().toString().trim(), true);
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent();
		// position works as an index into schools only because the adapter was built from that
		// list in the same order.
		intent.putExtra("data", gs.toJson(schools.get(position)));
		setResult(RESULT_OK, intent);
		finish();
	}
}
