/*
 * A teacher screen that runs a two-step selection before showing student data. initControl
 * requests the course list, and its reply fills sourseModels and opens lv_select in course mode.
 * Picking a course stores bookId and requests that course's classes; the reply arrives under the
 * same method name and is told apart only by bookId being set. Picking a class requests study logs
 * for classId and bookId. selectType records which list lv_select shows, and the radio group
 * decides which adapter renders teacherModels.
 */
package com.pellaro.bw.teacher.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pellaro.base.activity.BaseActivity;
import com.pellaro.bw.R;
import com.pellaro.bw.base.CallService;
import com.pellaro.bw.base.MyApp;
import com.pellaro.bw.notice.TeacherNoticeListActivity;
import com.pellaro.bw.teacher.adapter.SelectClassAdapter;
import com.pellaro.bw.teacher.adapter.SelectSourseAdapter;
import com.pellaro.bw.teacher.adapter.TeacherAdapter;
import com.pellaro.bw.teacher.adapter.TeacherArticleAdapter;
import com.pellaro.bw.teacher.model.SetectClassModel;
import com.pellaro.bw.teacher.model.SetectSourseModel;
import com.pellaro.bw.teacher.model.TeacherModel;
import com.pellaro.bw.utils.Tools;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 教师首页：选择教材、选择班级，查看学生学习情况；进入通知和修改密码
 */
public class TeacherSelectActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener,
		RadioGroup.OnCheckedChangeListener {
	private Context context;
	private String userId;// 用户Id
	private TextView tv_select_course;// 已选择的教材
	private TextView tv_select_class;// 已选择的班级
	private ListView lv_select;// 教材或班级的选择列表
	private ListView lv_teacher;// 学生学习情况列表
	private RadioGroup rg_teacher_type;// 单词、作文、练习
	private LinearLayout ll_notice;// 通知
	private LinearLayout ll_updata_password;// 修改密码
	private List<SetectSourseModel> sourseModels = new ArrayList<SetectSourseModel>();// 教材列表
	private List<SetectClassModel> classModels = new ArrayList<SetectClassModel>();// 班级列表
	private List<TeacherModel> teacherModels = new ArrayList<TeacherModel>();// 学生学习情况
	/**
	 * Stays 0 until the first list is shown; while it is 0, onItemClick does nothing beyond hiding
	 * the list.
	 */
	private int selectType = 0;// 选择列表当前显示：1教材，2班级
	/**
	 * Null until a course is picked. successCallBack uses this null test to decide whether a
	 * getSchoolClassFromTeacher reply is the course list or a class list.
	 */
	private String bookId;// 选中的教材Id
	private String classId;// 选中的班级Id
	private Gson gson = new Gson();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_teacher_select);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initControl() {
		this.context = this;
		MyApp app = (MyApp) getApplication();
		userId = app.getUserId_2();
		tv_select_course = (TextView) findViewById(R.id.tv_select_course);
		tv_select_class = (TextView) findViewById(R.id.tv_select_class);
		lv_select = (ListView) findViewById(R.id.lv_select);
		lv_teacher = (ListView) findViewById(R.id.lv_teacher);
		rg_teacher_type = (RadioGroup) findViewById(R.id.rg_teacher_type);
		ll_notice = (LinearLayout) findViewById(R.id.ll_notice);
		ll_updata_password = (LinearLayout) findViewById(R.id.ll_updata_password);
		tv_select_course.setOnClickListener(this);
		tv_select_class.setOnClickListener(this);
		ll_notice.setOnClickListener(this);
		ll_updata_password.setOnClickListener(this);
		lv_select.setOnItemClickListener(this);
		rg_teacher_type.setOnCheckedChangeListener(this);
		// 获取教师的教材列表
		CallService.getselectcourse(context, userId, baseHanlder, true);
	}

	@Override
	public void successCallBack(String method, int status, String data) {
		if (method.equals("findUsersStudyLogFromClassBook")) {
			if (status == 100) {
				Type type = new TypeToken<List<TeacherModel>>() {
				}.getType();
				// The list is refilled in place, so the same object that onItemClick clears is the
				// one setTeacherAdapter hands to each new adapter.
				teacherModels.clear();
				teacherModels.addAll((List<TeacherModel>) gson.fromJson(data, type));
				setTeacherAdapter();
			} else {
				Tools.showToast(context, data);
			}
		} else if (method.equals("getSchoolClassFromTeacher")) {
			if (status == 100) {
				if (bookId == null) {
					// 教材列表
					Type type = new TypeToken<List<SetectSourseModel>>() {
					}.getType();
					// This replaces the list object. Later tv_select_course taps reopen it without
					// a new request as long as it is not empty.
					sourseModels = gson.fromJson(data, type);
					showSelect(1);
				} else {
					// 班级列表
					Type type = new TypeToken<List<SetectClassModel>>() {
					}.getType();
					// Replaced on each course pick, so it holds the classes of the course picked
					// last.
					classModels = gson.fromJson(data, type);
					showSelect(2);
				}
			} else {
				Tools.showToast(context, data);
			}
		}
	}

	@Override
	public void failCallBack(String method, String error) {
		// Every failed request, whatever its method, shows the same network message; selections
		// and lists stay as they were.
		Tools.showToast(context, "连接失败,请检查网络是否正常");
	}

	/**
	 * 显示选择列表
	 * 
	 * @param type
	 *            1教材，2班级
	 */
	private void showSelect(int type) {
		// Set before the list becomes visible so that onItemClick reads the model list that
		// matches the adapter now shown.
		selectType = type;
		if (type == 1) {
			// A new adapter is built on each call, so it reflects the list field's current
			// contents.
			lv_select.setAdapter(new SelectSourseAdapter(context, sourseModels));
		} else {
			lv_select.setAdapter(new SelectClassAdapter(context, classModels));
		}
		lv_select.setVisibility(View.VISIBLE);
	}

	/**
	 * 按单词、作文、练习显示学生学习情况
	 */
	private void setTeacherAdapter() {
		// The same teacherModels can be redrawn without a new request. Any id other than the
		// article and practice buttons, including -1 when nothing is checked, falls back to
		// TeacherAdapter.
		int checkedId = rg_teacher_type.getCheckedRadioButtonId();
		if (checkedId == R.id.rb_teacher_article) {
			// The article button passes 1 to TeacherArticleAdapter, and the practice button passes
			// 2.
			lv_teacher.setAdapter(new TeacherArticleAdapter(context, teacherModels, 1));
		} else if (checkedId == R.id.rb_teacher_practice) {
			lv_teacher.setAdapter(new TeacherArticleAdapter(context, teacherModels, 2));
		} else {
			lv_teacher.setAdapter(new TeacherAdapter(context, teacherModels));
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The picker closes on any tap, whichever mode it was in.
		lv_select.setVisibility(View.GONE);
		if (selectType == 1) {
			SetectSourseModel sourseModel = sourseModels.get(position);
			tv_select_course.setText(sourseModel.getBookName());
			// bookId is kept as text, so book id 12 becomes "12", and that string is sent with the
			// class and study requests.
			bookId = sourseModel.getBookId() + "";
			// Changing course drops the old class choice and empties the student list, so no data
			// from the previous course stays on screen while the new class list loads.
			classId = null;
			tv_select_class.setText("选择班级");
			teacherModels.clear();
			setTeacherAdapter();
			// 获取该教材的班级列表
			CallService.getselectclass(context, bookId, userId, baseHanlder, true);
		} else if (selectType == 2) {
			// position indexes classModels directly, because showSelect(2) built the adapter from
			// this same list.
			SetectClassModel classModel = classModels.get(position);
			tv_select_class.setText(classModel.getClassName());
			// bookId is kept from the earlier course pick; the study request below sends both ids.
			classId = classModel.getClassId() + "";
			// 获取班级学生的学习情况
			CallService.getfindUsersStudy(context, classId, bookId, baseHanlder, true);
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Switching tabs only swaps the adapter over the data already loaded; no request is made.
		setTeacherAdapter();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_select_course:
			// A loaded course list is reopened locally; an empty one triggers the request again,
			// and its reply opens the list.
			if (sourseModels.size() > 0) {
				showSelect(1);
			} else {
				CallService.getselectcourse(context, userId, baseHanlder, true);
			}
			break;
		case R.id.tv_select_class:
			// Classes belong to a course, so this list opens only once bookId is set, showing
			// whatever classModels currently holds.
			if (bookId == null) {
				Tools.showToast(context, "请先选择教材");
			} else {
				showSelect(2);
			}
			break;
		case R.id.ll_notice:
			startActivity(new Intent(context, TeacherNoticeListActivity.class));
			break;
		case R.id.ll_updata_password:
			startActivity(new Intent(context, UpdataPassword.class));
			break;
		default:
			break;
		}
	}
}
