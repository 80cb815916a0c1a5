/*
 * Lets a user look up a teacher by the account typed into the search box, then apply to join one
 * of the classes that come back. initControl wires up the views and reads the user id and the
 * select_class extra. The search click and each row's submit button start service calls tagged
 * with a method string, and successCallBack branches on that string. For class and teacher results
 * it fills classList from the response's aaData array and rebuilds myAdapter, so the list shows
 * the latest parsed result.
 */
package com.pellaro.bw.register.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.pellaro.base.activity.BaseActivity;
import com.pellaro.bw.R;
import com.pellaro.bw.base.CallService;
import com.pellaro.bw.base.MyApp;
import com.pellaro.bw.model.MyClass;
import com.pellaro.bw.student.activity.HomeActivity;
import com.pellaro.bw.utils.DialogUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：申请加入班级
 * 
 */
public class ApplyClassActivity extends BaseActivity implements OnClickListener,
		TextWatcher {
	private LinearLayout tv_serach;
	private EditText et_search;
	private ListView lv_contents;
	private List<MyClass> classList;
	private myAdapter adapter;
	private Context context;
	private ImageView btn_cancel, img_clear;
	private DialogUtil dialog;
	private String userID = "";
	// 为"continue"时申请成功后不跳转到首页
	private String continueString = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before setContentView, so the no-title flag comes
		// first.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_apply_class);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initControl() {
		Intent intent = this.getIntent();
		if (intent != null) {
			// getStringExtra yields null when the extra is absent. The later "continue".equals
			// check accepts null, so a missing extra means the home screen opens after a
			// successful application.
			continueString = intent.getStringExtra("select_class");
		}
		context = this;
		btn_cancel = (ImageView) this.findViewById(R.id.btn_cancel);
		btn_cancel.setOnClickListener(this);

		img_clear = (ImageView) findViewById(R.id.img_clear);
		img_clear.setOnClickListener(this);
		// The clear icon starts hidden because the box starts empty; afterTextChanged toggles it
		// from then on.
		img_clear.setVisibility(View.GONE);

		et_search = (EditText) this.findViewById(R.id.et_search);
		et_search.addTextChangedListener(this);
		tv_serach = (LinearLayout) this.findViewById(R.id.tv_serach);
		tv_serach.setOnClickListener(this);
		lv_contents = (ListView) this.findViewById(R.id.lv_contents);

		MyApp app = (MyApp) getApplication();
		userID = app.getUserId_2();

		dialog = new DialogUtil(this);
	}

	@Override
	public void successCallBack(String method, int status, String data) {
		Log.e("song", data);
		// Only the status 100 branch parses data. Any other status shows a message for JoinClass
		// alone and otherwise leaves the list untouched.
		if (status == 100) {

			// A whole response of exactly "[]" skips parsing and leaves the list as it was.
			if (data.equals("[]")) {
				dialog.showDialog("未找到相对应的老师");
			} else {
				if (method.equals("class")) {
					JSONObject jsonObject = null;
					try {
						jsonObject = new JSONObject(data);
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
					String dataString = "";
					try {
						// aaData is read as a raw string holding a JSON array, which fastjson then
						// maps to MyClass objects.
						dataString = jsonObject.getString("aaData");
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
					classList = new ArrayList<MyClass>();
					classList = JSON.parseArray(dataString, MyClass.class);

				} else if (method.equals("teacher")) {
					JSONObject jsonObject = null;
					try {
						jsonObject = new JSONObject(data);
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
					String dataString = "";
					try {
						dataString = jsonObject.getString("aaData");
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
					// An empty aaData array shows the not-found message but still produces an
					// empty list, so the shown rows are cleared.
					if (dataString.equals("[]")) {
						dialog.showDialog("未找到相对应的老师");
					}
					classList = new ArrayList<MyClass>();
					classList = JSON.parseArray(dataString, MyClass.class);
				} else if (method.equals("JoinClass")) {
					dialog.showDialog("您的申请已提交,请等待老师审核",true);
					// Null or any value other than "continue" sends the user on to HomeActivity.
					if (!"continue".equals(continueString)) {
						Intent intent=new Intent(this, HomeActivity.class);
						startActivity(intent);
					}
				}
				// This runs for every method in this branch, including JoinClass, where classList
				// still holds the rows from the last search.
				adapter = new myAdapter(context, classList);
				lv_contents.setAdapter(adapter);
			}
		} else {
			if (method.equals("JoinClass")) {
				dialog.showDialog("申请加入班级失败!请重新申请");
			}
		}
	}

	/**
	 * Caches a row's views in the row's tag, so recycled rows skip findViewById.
	 */
	private class Holder {
		TextView tv_className;
		Button btn_submit;
	}

	public class myAdapter extends BaseAdapter {
		Context context;
		List<MyClass> classList;

		public myAdapter(Context context, List<MyClass> classList) {
			this.context = context;
			this.classList = classList;
		}

		@Override
		public int getCount() {
			return classList.size();
		}

		@Override
		public Object getItem(int position) {
			return classList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder = null;
			if (convertView == null) {
				holder = new Holder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.item_class, null);
				holder.tv_className = (TextView) convertView
						.findViewById(R.id.className);
				holder.btn_submit = (Button) convertView
						.findViewById(R.id.btn_submit);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			// Declared final so the click listener captures this row's class. The listener is set
			// on every bind because a recycled view still carries the previous row's listener.
			final MyClass schoolClass = classList.get(position);
			holder.tv_className.setText(schoolClass.getClassName());
			holder.btn_submit.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The "JoinClass" tag selects the join branch in successCallBack. The class id
					// is turned into a string by appending it to "".
					CallService.SubmitJoinInClass(context, "JoinClass",
							baseHanlder, userID, schoolClass.getId() + "", false);
				}
			});
			return convertView;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_cancel:
			finish();
			break;
		case R.id.tv_serach:
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			// The search box shares the window token, so it works even when no view has focus.
			imm.hideSoftInputFromWindow(et_search.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
			String teacher = et_search.getText().toString();
			// An empty account shows a prompt and sends no request.
			if (teacher == null || teacher.equals("")) {
				dialog.showDialog("请输入教师帐号");
				break;
			}
			CallService.getTeacherOrClassList(context, "teacher", baseHanlder,
					userID, et_search.getText().toString(), true);
			break;
		case R.id.img_clear:
			et_search.setText("");
			break;
		default:
			break;
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		// A length of zero hides the clear icon and any text shows it; typing a single character,
		// for example, makes it visible.
		if (et_search.getText().toString().length() == 0) {
			img_clear.setVisibility(View.GONE);
		} else if (et_search.getText().toString().length() >= 1) {
			img_clear.setVisibility(View.VISIBLE);
		}
	}
}
