/*
 * Runs a student sign-up screen that collects e-mail, password, name, student number, phone, exam
 * type and exam level, checks them, and posts them to the server through CallService. Server
 * replies arrive in successCallBack, keyed by the method name and a status code, and they change
 * the shared fields that Judge reads later. Leaving the e-mail field starts an availability check
 * that sets Efficacy. Tapping the type row fetches types and shows a picker, and picking a type
 * sets TestType, which must happen before levels can be fetched. Picking a level sets testRank and
 * TAG, and submit needs both Judge and TAG to be true.
 */
package com.pellaro.bw.register.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.pellaro.base.activity.BaseActivity;
import com.pellaro.bw.R;
import com.pellaro.bw.base.CallService;
import com.pellaro.bw.model.TestLevel;
import com.pellaro.bw.model.TestType;
import com.pellaro.bw.utils.Tools;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class StudentRegiest1Activity extends BaseActivity implements
		OnClickListener {

	private Context context;
	private EditText et_userName, et_password, et_sure_password, et_studentName,
			et_studentId, et_phone;
	private PopupWindow pop;
	private String testType, testRank;
	private View view;
	private TextView et_select_2, et_select_1, tv_reg_tijiao, et_state;
	/**
	 * Efficacy becomes true only when the efficacyUser reply has status 101, and a status 100
	 * reply sets it back to false; isselect mirrors the terms checkbox.
	 */
	private boolean Efficacy = false, isselect = false;
	/**
	 * A value of -1 means no exam type has been picked; otherwise it holds the picked type's root
	 * id parsed as an int, and the level request sends it.
	 */
	private int TestType = -1;
	private List<TestType> testTypes;
	private List<TestLevel> testLevel;
	private String[] examtype, examLevel;
	private LinearLayout ll_select_1, ll_select_2, ll_cancel, ll_submit;
	private ImageView img_select;
	/**
	 * Set to true once a level is picked in the dialog; submit also requires it. Judge declares
	 * its own local TAG, which hides this field.
	 */
	private boolean TAG = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// A window feature must be requested before content is set, so this call has to come
		// first.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.activity_register);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initControl() {
		context = this;
		testTypes = new ArrayList<TestType>();
		testLevel = new ArrayList<TestLevel>();
		et_password = (EditText) findViewById(R.id.et_password);
		et_phone = (EditText) findViewById(R.id.et_phone);
		et_userName = (EditText) findViewById(R.id.et_usename);
		et_studentName = (EditText) findViewById(R.id.et_studentname);
		et_sure_password = (EditText) findViewById(R.id.et_sure_password);
		et_studentId = (EditText) findViewById(R.id.et_studentId);
		ll_cancel = (LinearLayout) findViewById(R.id.btn_canel);
		ll_cancel.setOnClickListener(this);
		ll_submit = (LinearLayout) findViewById(R.id.ll_submit);
		ll_submit.setOnClickListener(this);
		tv_reg_tijiao = (TextView) findViewById(R.id.tv_reg_tijiao);
		img_select = (ImageView) findViewById(R.id.img_select);
		img_select.setOnClickListener(this);
		et_state = (TextView) findViewById(R.id.et_state);
		et_state.setOnClickListener(this);
		ll_select_1 = (LinearLayout) findViewById(R.id.ll_select_1);
		ll_select_1.setOnClickListener(this);
		ll_select_2 = (LinearLayout) findViewById(R.id.ll_select_2);
		ll_select_2.setOnClickListener(this);
		et_select_1 = (TextView) findViewById(R.id.et_select_1);
		et_select_2 = (TextView) findViewById(R.id.et_select_2);

		// Check whether the e-mail is already registered once the field loses focus
		et_userName.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Runs only when focus leaves the field. Empty text is ignored, a malformed
				// address shows a toast, and a valid one starts the server check, whose reply
				// lands in successCallBack.
				if (!hasFocus) {
					if (!"".equals(et_userName.getText().toString())
							&& isEmail(et_userName.getText().toString())) {
						CallService.getEfficacy_Users(context, baseHanlder,
								et_userName.getText().toString(), false);

					} else if (!"".equals(et_userName.getText().toString())
							&& !isEmail(et_userName.getText().toString())) {
						Toast.makeText(context, "请输入正确的邮箱", Toast.LENGTH_SHORT)
								.show();
					}
				}
			}
		});

	}

	@Override
	public void successCallBack(String method, int status, String data) {
		// Each reply is routed first by status and then by the method string given to CallService.
		switch (status) {
		// For efficacyUser, status 101 means the address is free; for any other method, the
		// server's "msg" text is shown.
		case 101:
			if (method.equals("efficacyUser")) {
				Efficacy = true;
			} else if (method.equals("reguser")) {
				String msg = null;
				try {
					msg = new JSONObject(data).getString("msg");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
			} else {
				String msg = null;
				try {
					msg = new JSONObject(data).getString("msg");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
			}
			break;
		case 100:
			// Status 100 on efficacyUser means the address is taken, so Efficacy is cleared and
			// the cursor is moved to the end of the e-mail text.
			if (method.equals("efficacyUser")) {
				Efficacy = false;
				Toast.makeText(context, "你输入的邮箱已经存在", Toast.LENGTH_SHORT).show();
				et_userName.setFocusable(true);
				et_userName.setSelection(et_userName.getText().length());
			} else if (method.equals("getTestType")) {
				// examtype is filled in the same order as testTypes, so a position picked in the
				// dialog indexes straight back into testTypes.
				testTypes = JSON.parseArray(data, TestType.class);
				examtype = new String[testTypes.size()];
				for (int i = 0; i < testTypes.size(); i++) {
					examtype[i] = testTypes.get(i).getRootItemName().toString();
				}
				// Changing the type clears the shown level and testRank, because a level belongs
				// to the type it was fetched for.
				et_select_2.setText("");
				testRank = null;
				showpopDialog(examtype, view, "testTypes");
			} else if (method.equals("getTestLevel")) {
				testLevel = JSON.parseArray(data, TestLevel.class);
				examLevel = new String[testLevel.size()];
				for (int i = 0; i < testLevel.size(); i++) {
					examLevel[i] = testLevel.get(i).getSubItemName().toString();
				}
				showpopDialog(examLevel, view, "testLevel");
			} else if (method.equals("reguser")) {
				// On success, the userId from the reply goes to RegisterSucceeActivity, and
				// finish() removes this form from the back stack.
				String userId = null;
				try {
					userId = new JSONObject(data).getString("userId");
					Log.e("userId", userId);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				Toast.makeText(context, "注册成功", Toast.LENGTH_SHORT).show();
				Intent intent = new Intent(getBaseContext(),
						RegisterSucceeActivity.class);
				intent.putExtra("userId", userId);
				startActivity(intent);
				finish();
			}
			break;
		case 102:
			String msg = null;
			try {
				msg = new JSONObject(data).getString("msg");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			Tools.showToast(context, msg);
			break;
		default:
			break;
		}
	}

	@Override
	public void failCallBack(String method, String error) {
		// A failed request only shows the error text; no fields are changed.
		Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_submit:
			// Hides the keyboard before checking, so the toasts are not covered by it.
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(v.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
			// Judge shows a toast for the first field that fails; TAG adds the need for a level to
			// have been picked.
			if (Judge() && TAG) {
				Bundle bundle = new Bundle();
				// Keys carry the "user." prefix as request field names; userType is fixed to "0".
				bundle.putString("user.userType", "0");
				bundle.putString("user.userEmail", et_userName.getText()
						.toString());
				bundle.putString("user.user", et_studentName.getText()
						.toString());
				bundle.putString("user.phoneNum", et_phone.getText().toString());
				bundle.putString("user.password", et_password.getText()
						.toString());
				bundle.putString("user.userNum", et_studentId.getText()
						.toString());

				bundle.putString("user.testType", testType);

				bundle.putString("user.testRank", testRank);

				// The "reguser" tag must match the method string that successCallBack checks.
				CallService.regUser(context, baseHanlder, true, bundle,
						"reguser");
			}
			break;
		case R.id.btn_canel:
			finish();
			break;
		case R.id.ll_select_1:
			// Keeps the clicked row in view; the picker opens only later, when the type list
			// arrives.
			view = v;
			CallService.getTestType(context, baseHanlder, true);
			break;
		case R.id.ll_select_2:
			// Levels depend on the chosen type, so the id is sent as text, for example 3 becomes
			// "3".
			if (TestType != -1) {
				view = v;
				CallService.getTestLevel(context, baseHanlder, TestType + "",
						true);
			} else {
				Tools.showToast(context, "请先选择考试类型");
			}
			break;
		case R.id.img_select:
		case R.id.et_state:
			// Flips the terms checkbox and colours the submit text white when checked and grey
			// when not; Judge refuses to submit while it is unchecked.
			if (!isselect) {
				isselect = true;
				Drawable drawable = context.getResources().getDrawable(
						R.drawable.select_ok);
				img_select.setBackgroundDrawable(drawable);
				tv_reg_tijiao.setTextColor(context.getResources().getColor(
						R.color.text_color_white));
			} else {
				isselect = false;
				Drawable drawable = context.getResources().getDrawable(
						R.drawable.select_no);
				img_select.setBackgroundDrawable(drawable);
				tv_reg_tijiao.setTextColor(context.getResources().getColor(
						R.color.text_color_gray_ad));
			}
			break;

		default:
			break;
		}

	}

	/**
	 * Shows a full-screen dialog listing the given strings. The types string picks which list a
	 * tapped position reads from, and any value other than "testTypes" is treated as a level.
	 */
	private void showpopDialog(final String[] string, View v,
			final String types) {

		LayoutInflater inflater = getLayoutInflater();
		View view = inflater.inflate(R.layout.pop_resouce, null);
		final Dialog mDialog = new Dialog(this, R.style.dialog_fullscreen);
		mDialog.setCanceledOnTouchOutside(false);

		ListView dlg_list = (ListView) view.findViewById(R.id.lv_pop_res);
		dlg_list.setAdapter(new PopupWindowAdapter(this, string));
		dlg_list.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				if (types.equals("testTypes")) {
					// The root id is parsed with Integer.parseInt, so a non-numeric id would throw
					// here.
					TestType = Integer.parseInt(testTypes.get(arg2)
							.getRootItemId());
					testType = testTypes.get(arg2).getRootItemId();
					et_select_1.setText(testTypes.get(arg2).getRootItemName());
				} else {
					testRank = testLevel.get(arg2).getSubItemId();
					et_select_2.setText(testLevel.get(arg2).getSubItemName());
					TAG = true;
				}
				mDialog.dismiss();
			}

		});
		Button cancle = (Button) view.findViewById(R.id.button_cancle);
		cancle.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mDialog.dismiss();
			}
		});

		// The list is sized to fit all its rows before it becomes the dialog content.
		getTotalHeightofListView(dlg_list);
		mDialog.setContentView(view);
		mDialog.show();
	}

	/**
	 * Checks the fields in a fixed order and stops at the first failure with a toast. It returns
	 * true only when every check passes.
	 */
	public boolean Judge() {
		boolean TAG = false;
		if (et_userName.getText().toString().equals("")) {
			Toast.makeText(context, "输入的邮箱不能为空", Toast.LENGTH_SHORT).show();
		} else if (!isEmail(et_userName.getText().toString())) {
			Toast.makeText(context, "请输入正确的邮箱", Toast.LENGTH_SHORT).show();
		} else if (!Efficacy) {
			Toast.makeText(context, "您输入的邮箱已存在", Toast.LENGTH_SHORT).show();
		} else if (et_password.getText().toString().equals("")) {
			Toast.makeText(context, "输入的密码不能为空", Toast.LENGTH_LONG).show();
			et_password.setSelection(et_password.getText().length());
		} else if (et_sure_password.getText().toString().equals("")) {
			Toast.makeText(context, "确认密码内容不能为空", Toast.LENGTH_SHORT).show();
		} else if (et_password.getText().toString().length() < 6
				|| et_password.getText().toString().length() > 16) {
			Toast.makeText(context, "密码长度6-16位，区分大小写", Toast.LENGTH_LONG)
					.show();
		} else if (!et_password.getText().toString()
				.equals(et_sure_password.getText().toString())) {
			// On a mismatch, focus goes back to the first password field with the cursor at its
			// end.
			et_password.setFocusable(true);
			et_password.requestFocus();
			et_password.setSelection(et_password.getText().length());
			et_password.setFocusableInTouchMode(true);
			Toast.makeText(context, "两次输入的密码不一致", Toast.LENGTH_LONG).show();
		} else if (et_studentName.getText().toString().equals("")) {
			Toast.makeText(context, "输入的姓名不能为空", Toast.LENGTH_SHORT).show();
		} else if (et_studentId.getText().toString().equals("")) {
			Toast.makeText(context, "输入的学号不能为空", Toast.LENGTH_SHORT).show();
		} else if (et_phone.getText().toString().equals("")) {
			Toast.makeText(context, "输入的联系方式不能为空", Toast.LENGTH_SHORT).show();
		} else if (!isMobileNum(et_phone.getText().toString())) {
			Toast.makeText(context, "输入的手机号码不正确", Toast.LENGTH_SHORT).show();
		} else if (TestType == -1) {
			Toast.makeText(context, "请选择考试类型", Toast.LENGTH_SHORT).show();
		} else if (testRank == null) {
			Toast.makeText(context, "请选择考试级别", Toast.LENGTH_SHORT).show();
		} else if (!isselect) {
			Toast.makeText(context, "请确认是否阅读《隐私和服务条款》", Toast.LENGTH_SHORT)
					.show();
		} else {
			TAG = true;
		}

		return TAG;
	}

	public boolean isEmail(String email) {
		String str = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";
		Pattern p = Pattern.compile(str);
		Matcher m = p.matcher(email);
		return m.matches();
	}

	public boolean isMobileNum(String mobiles) {
		// Accepts exactly 11 digits starting with 1: "13800000000" passes, while a 10-digit number
		// or one starting with 2 fails.
		Pattern p = Pattern.compile("^1[0-9]\\d{9}$");
		Matcher m = p.matcher(mobiles);
		return m.matches();
	}

	/**
	 * Sets the list's height to the sum of its rows, measured without limits, plus twice the
	 * divider height. For example, three 48 px rows with 1 px dividers give 144 + 2 = 146. Without
	 * an adapter it returns and changes nothing.
	 */
	public static void getTotalHeightofListView(ListView listView) {

		ListAdapter mAdapter = listView.getAdapter();

		if (mAdapter == null) {
			return;
		}
		int totalHeight = 0;
		for (int i = 0; i < mAdapter.getCount(); i++) {
			View mView = mAdapter.getView(i, null, listView);

			mView.measure(
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			// 测量一下每一项的高度 加起来 就是总的高度
			totalHeight += mView.getMeasuredHeight();

			// Prints the running total to standard output after each row.
			System.out.println(String.valueOf(totalHeight));
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight + (listView.getDividerHeight() * 2);
		// listView.getDividerHeight()获取子项间分隔符占用的高度
		// params.height最后得到整个ListView完整显示需要的高度
		listView.setLayoutParams(params);
		// requestLayout makes the new height take effect on the next layout pass.
		listView.requestLayout();

	}
}
