/*
 * Drives a drill-down list in which level picks the CallService lookup that load sends.
 * successCallBack fills the ListView with names from the reply, and onItemClick stores the picked
 * value, moves one level down and loads again. At level 4 a click returns the chosen SchoolInfo as
 * JSON. The back control steps up a level, and the search button jumps straight to a school list.
 */
package com.pellaro.bw.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pellaro.base.activity.BaseActivity;
import com.pellaro.base.util.AlertUtil;
import com.pellaro.bw.R;
import com.pellaro.bw.base.CallService;
import com.pellaro.bw.model.SchoolInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/*******************************************************************************
 * <p>
 * 类名称 : ChoiceLoingAreaActivity
 * <p>
 * 内容摘要 : 按地区选择学校:省 → 市 → 区县 → 学段 → 学校,也可按名称查找;
 * 返回 RESULT_OK 与 "data"(SchoolInfo 的 JSON)
 **********************************************************************************
 */
public class ChoiceLoingAreaActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	/**
	 * KEYS[level] is the map key whose value is shown for levels 0 to 3; there is no entry for
	 * level 4, because school replies are parsed as SchoolInfo instead.
	 */
	private static final String[] KEYS = { "province", "city", "county", "gradeName" };
	private Gson gs = new Gson();
	private TextView tv_area;
	private EditText et_school_name;
	private ListView lv_school;
	private int level = 0;// 0 省, 1 市, 2 区县, 3 学段, 4 学校
	/**
	 * gradeId starts as "0", so a name search before any stage is chosen sends grade 0.
	 */
	private String province, city, county, gradeId = "0";
	private List<Map<String, String>> areas = new ArrayList<Map<String, String>>();
	private List<SchoolInfo> schools = new ArrayList<SchoolInfo>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_choice_school);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initControl() {
		findViewById(R.id.ll_back).setOnClickListener(this);
		findViewById(R.id.btn_search).setOnClickListener(this);
		tv_area = (TextView) findViewById(R.id.tv_area);
		et_school_name = (EditText) findViewById(R.id.et_school_name);
		lv_school = (ListView) findViewById(R.id.lv_school);
		lv_school.setOnItemClickListener(this);
		load();
	}

	/** 按当前层级请求列表 */
	private void load() {
		switch (level) {
		case 0:
			tv_area.setText("请选择省份");
			CallService.findProvinces(this, baseHanlder, true);
			break;
		case 1:
			tv_area.setText(province);
			CallService.findCity(this, baseHanlder, province, true);
			break;
		case 2:
			tv_area.setText(province + " " + city);
			CallService.findCounty(this, baseHanlder, province, city, true);
			break;
		case 3:
			tv_area.setText(province + " " + city + " " + county);
			CallService.findSchoolGrade(this, baseHanlder, true);
			break;
		default:
			// Level 4 lists the schools in the chosen county for the chosen gradeId, passing an
			// empty final argument.
			CallService.findPublicSchoolInCounty(this, baseHanlder, true,
					province, city, county, gradeId, "");
			break;
		}
	}

	@Override
	public void successCallBack(String method, int status, String data) {
		// Any status other than 100 shows data as a toast and leaves the list and level unchanged.
		if (status != 100) {
			AlertUtil.showToast(this, data);
			return;
		}
		List<String> names = new ArrayList<String>();
		// Both school lookups, by county or by name search, switch to level 4, so the next click
		// returns a school; a search from the province list therefore reaches level 4 while county
		// is still null.
		if (method.equals(getString(R.string.findPublicSchoolInCounty))
				|| method.equals(getString(R.string.findPublicSchool))) {
			level = 4;
			schools = gs.fromJson(data, new TypeToken<List<SchoolInfo>>() {
			}.getType());
			for (SchoolInfo info : schools) {
				names.add(info.getSchoolName());
			}
		} else {
			areas = gs.fromJson(data, new TypeToken<List<Map<String, String>>>() {
			}.getType());
			for (Map<String, String> area : areas) {
				// Each row shows the value under the current level's key; at level 1, for example,
				// it reads "city" from every map.
				names.add(area.get(KEYS[level]));
			}
		}
		lv_school.setAdapter(new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, names));
	}

	@Override
	public void failCallBack(String method, String error) {
		AlertUtil.showToast(this, error);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			if (level == 0) {
				finish();
			} else {
				// From level 4, back normally goes to level 3, but if county is null the list came
				// from a search before any county was chosen, so it returns to level 0; for
				// example, searching at level 0 and pressing back reloads the province list.
				level = level == 4 && county == null ? 0 : level - 1;
				load();
			}
			break;
		case R.id.btn_search:
			// Passes 20 and 0, the parsed gradeId and the trimmed search text; gradeId must hold
			// digits for Integer.valueOf to succeed.
			CallService.findPublicSchool(this, baseHanlder, true, 20, 0,
					Integer.valueOf(gradeId), et_school_name.getText().toString().trim());
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (level == 4) {
			Intent intent = new Intent();
			// At level 4, position indexes schools, the list the current adapter was built from.
			intent.putExtra("data", gs.toJson(schools.get(position)));
			setResult(RESULT_OK, intent);
			finish();
			return;
		}
		// For levels 0 to 3, areas holds the last area reply, in the same order as the shown rows.
		Map<String, String> area = areas.get(position);
		if (level == 0) {
			province = area.get("province");
		} else if (level == 1) {
			city = area.get("city");
		} else if (level == 2) {
			county = area.get("county");
		} else {
			// At level 3 the row shows "gradeName", but the stored value is the map's "gradeId".
			gradeId = area.get("gradeId");
		}
		// level is raised before load, so the request matches the level being entered.
		level++;
		load();
	}
}
