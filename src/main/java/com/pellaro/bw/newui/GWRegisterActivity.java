/*
 * Runs the sign-up screen: the user enters a phone number, requests a verification code, then
 * submits the code with a password twice. Requesting a code starts a 60-second countdown on
 * tv_getcode, driven by hd and rb through the shared recorde counter. All server replies arrive in
 * successCallBack, keyed by method name. A successful registration starts a login with the same
 * phone and password. The login reply is stored in the app object and preferences, and the user
 * type then picks the next screen.
 */
package com.pellaro.bw.newui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.pellaro.base.activity.BaseActivity;
import com.pellaro.base.manager.BaseActivityManager;
import com.pellaro.base.util.AlertUtil;
import com.pellaro.base.util.PreferencesUtil;
import com.pellaro.bw.R;
import com.pellaro.bw.base.CallService;
import com.pellaro.bw.base.MyApp;
import com.pellaro.bw.model.PhoneEntity;
import com.pellaro.bw.teacher.activity.TeacherSelectActivity;
import com.pellaro.bw.utils.JPushUtils;
import com.pellaro.bw.utils.Tools;
import com.umeng.analytics.MobclickAgent;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GWRegisterActivity extends BaseActivity implements View.OnClickListener {
	private LinearLayout btn_back;
	private EditText et_phoneNum;
	private EditText et_phone_code;
	private EditText et_passone;
	private EditText pass_two;
	private Button btn_send;
	private Gson gs = new Gson();
	private PhoneEntity entity;
	private TextView tv_getcode;
	/**
	 * Seconds left in the code countdown; rb decrements it, hd displays it, and it is reset to 60
	 * when the countdown ends or a code request is refused.
	 */
	private int recorde = 60;
	/**
	 * Both are captured when the form is submitted, then reused for the automatic login and saved
	 * to preferences once login succeeds.
	 */
	String passTwo = "";
	String phoneNum = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.ac_zhu_ce);
		super.onCreate(savedInstanceState);
		// Registering in the flow list lets finishFlowAll close this screen together with the
		// other flow screens after the teacher-path login.
		BaseActivityManager.addFlowActivity(this);
	}

	@Override
	public void initControl() {
		btn_send = (Button) findViewById(R.id.btn_send);
		btn_send.setOnClickListener(this);
		btn_back = (LinearLayout) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
		et_phoneNum = (EditText) findViewById(R.id.et_phoneNum);
		et_phone_code = (EditText) findViewById(R.id.et_phone_code);
		et_passone = (EditText) findViewById(R.id.et_passone);
		pass_two = (EditText) findViewById(R.id.pass_two);
		tv_getcode = (TextView) findViewById(R.id.tv_getcode);
		tv_getcode.setOnClickListener(this);
		et_phoneNum.addTextChangedListener(new CustomTextWatcher(et_phoneNum));
		et_phone_code.addTextChangedListener(new CustomTextWatcher(et_phone_code));
		et_passone.addTextChangedListener(new CustomTextWatcher(et_passone));
		pass_two.addTextChangedListener(new CustomTextWatcher(pass_two));
	}

	@Override
	public void successCallBack(String method, int status, String data) {
		if ((getResources().getString(R.string.sendVCode)).equals(method)) {
			if (status == 100) {
				entity = gs.fromJson(data, PhoneEntity.class);
			} else {
				entity = gs.fromJson(data, PhoneEntity.class);
				if (entity.getCode() == null) {
					AlertUtil.showToast(GWRegisterActivity.this, entity.getMsg());
					entity = null;
					tv_getcode.setText("发送验证码");
					tv_getcode.setEnabled(true);
					hd.removeCallbacks(rb);
					recorde = 60;
				}
			}
		} else if (method.equals(getResources().getString(R.string.regUser))) {
			if (status == 100) {
				AlertUtil.showToast(GWRegisterActivity.this, "注册成功");
				// Logs in with the phoneNum and passTwo captured at submit, so the login reply
				// lands in the final branches below.
				CallService.doLogingw(GWRegisterActivity.this, phoneNum, passTwo, baseHanlder, true, "");
			} else {
				PhoneEntity tempentity = gs.fromJson(data, PhoneEntity.class);
				AlertUtil.showToast(GWRegisterActivity.this, tempentity.getMsg());
			}
		} else if (100 == status) {
			// These defaults survive if parsing throws; for example, a non-JSON reply leaves
			// userType at 0, which still routes to GWCompleteInfoActivity.
			int userType = 0;
			int applyJoinClass = 0;
			int result = -1;
			String picture = "";
			String isHaveHomework = "";
			JSONArray classids = null;
			String userStage = null;
			String userStageName = null;
			try {
				Log.e("aa", data);
				JSONObject obj = new JSONObject(data);
				String userId = obj.getString("userId");
				// 友盟记录 用户 ID
				MobclickAgent.onProfileSignIn(userId);
				userType = obj.getInt("userType");

				// getJSONArray throws when the key is absent, jumping to the catch and skipping
				// every preference write below.
				classids = obj.getJSONArray("classids");
				if (obj.has("isHaveHomework")) {
					isHaveHomework = obj.getString("isHaveHomework");
				}
				if (obj.has("schoolId")) {
					obj.getString("schoolId");
				}
				if (obj.has("prcture")) {
					picture = obj.getString("prcture");
				}
				if (obj.has("userStageName")) {
					userStageName = obj.getString("userStageName");
				}
				String userName = obj.getString("userName");
				if (userType == 0 && obj.has("userStage")) {
					userStage = obj.getString("userStage");
				}
				if (5 == userType) {
					result = obj.getInt("result");
					Log.e("result", result + "");
				}
				MyApp app = (MyApp) getApplication();
				app.setUserId(userId);
				app.setmPath(Environment.getExternalStorageDirectory().toString());

				PreferencesUtil.setPreferenceData(this, "isHaveHomework", isHaveHomework);
				PreferencesUtil.setPreferenceData(this, "userId", userId);
				// Stored without brackets, e.g. [12,34] is saved as 12,34.
				PreferencesUtil.setPreferenceData(this, "classid", classids.toString().replaceAll("\\[|\\]", ""));
				PreferencesUtil.setPreferenceData(this, "username", phoneNum);
				PreferencesUtil.setPreferenceData(this, "password", passTwo);
				PreferencesUtil.setPreferenceData(this, "userName", userName);
				PreferencesUtil.setPreferenceData(this, "picture", picture);
				PreferencesUtil.setPreferenceData(this, "userStage", userStage);
				PreferencesUtil.setPreferenceData(this, "userStageName", userStageName);
				PreferencesUtil.setPreferenceData(this, "userType", userType + "");
				// Writing back the value read, default 0, guarantees the key exists afterwards.
				int type = PreferencesUtil.getPreferenceIntData(this, "only_wifi", 0);
				PreferencesUtil.setPreferenceIntData(this, "only_wifi", type);
				if (userType == 0) {
					// Read after everything else is saved, so a missing key only leaves
					// applyJoinClass at 0.
					applyJoinClass = obj.getInt("applyJoinClass");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Types 0 and 5 go to the complete-info screen with push set up from classids and
			// userStage; any other type continues only when result is 1.
			if (userType != 0 && 5 != userType) {
				Log.e("result", result + "");
				if (result != 1){
					return;
				}
			} else {
				Intent intent = new Intent(getBaseContext(), GWCompleteInfoActivity.class);
				intent.putExtra("fromRegis", "fromRegis");
				intent.putExtra("applyJoinClass", applyJoinClass);
				JPushUtils.init(GWRegisterActivity.this, classids, null, userStage);
				startActivity(intent);
				finish();
				return;
			}
			// Push is set up without class or stage data, then every flow activity is closed
			// behind the teacher-selection screen.
			JPushUtils.init(this, null, null, null);
			Intent intent = new Intent(getBaseContext(), TeacherSelectActivity.class);
			startActivity(intent);
			BaseActivityManager.finishFlowAll();
		} else if (102 == status) {
			JSONObject jsonobj;
			try {
				jsonobj = new JSONObject(data);
				Tools.showToast(this, jsonobj.getString("msg"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void failCallBack(String method, String error) {
		AlertUtil.showToast(GWRegisterActivity.this, error);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			// Removing pending ticks keeps rb from firing after the screen is gone.
			hd.removeCallbacks(rb);
			finish();
			break;
		case R.id.tv_getcode:
			String _phoneNum = et_phoneNum.getText().toString().trim();
			// 手机号
			if (isMobile(_phoneNum)) {
				// The link is disabled and the countdown started before the server answers; a
				// refused reply restores both in successCallBack.
				tv_getcode.setEnabled(false);
				hd.sendEmptyMessage(0);
				CallService.sendVCode(GWRegisterActivity.this, baseHanlder, _phoneNum, "", false);
			} else {
				AlertUtil.showToast(GWRegisterActivity.this, "请输入正确的手机号码");
			}

			break;
		case R.id.btn_send:
			phoneNum = et_phoneNum.getText().toString().trim();
			String checkcode = et_phone_code.getText().toString().trim();
			// Passwords are not trimmed, so spaces count toward the 6-character minimum, but
			// checkString then rejects them because a space is in its character class.
			String passOne = et_passone.getText().toString();
			passTwo = pass_two.getText().toString();
			// Checks run in order and only the first failure is shown; only passOne is checked for
			// length and characters, and passTwo must simply equal it.
			if (!checkValue(phoneNum)) {
				AlertUtil.showToast(GWRegisterActivity.this, "手机号码不能为空");
			} else if (!checkValue(checkcode)) {
				AlertUtil.showToast(GWRegisterActivity.this, "验证码不能为空");
			} else if (!checkValue(passOne)) {
				AlertUtil.showToast(GWRegisterActivity.this, "新密码不能为空");
			} else if (passOne.length() < 6) {
				AlertUtil.showToast(GWRegisterActivity.this, "新密码不能小于6位");
			} else if (passOne.equals(passTwo)) {
				if (!checkString(passOne)) {
					AlertUtil.showToast(GWRegisterActivity.this, "不能输入特殊字符");
				} else {
					CallService.regUser(this, baseHanlder, "", "", "0", phoneNum, passTwo, "", true);
				}
			} else {
				AlertUtil.showToast(GWRegisterActivity.this, "两次密码输入不一致");
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Returns true only when no character from the bracketed class occurs anywhere, e.g. "abc123"
	 * gives true and "abc 123" gives false.
	 */
	public static boolean checkString(String text) {
		String regEx = "[ `~!@#$%^&*()+=|{}':;',//[//].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";
		Pattern p = Pattern.compile(regEx);
		Matcher m = p.matcher(text);
		boolean flag = true;
		if (m.find()) {
			flag = false;
		}
		return flag;
	}

	private boolean checkValue(String value) {
		// Returns false for both empty and null input. It does not trim, but onClick trims the
		// phone and code before calling it.
		if ("".equals(value) || value == null)
			return false;
		return true;
	}

	/**
	 * 验证手机
	 * 
	 * @param text
	 * @return
	 */
	public static boolean isMobile(String text) {
		// matches() requires the whole string to fit, not just a prefix.
		Pattern pattern = Pattern.compile("^[1][3-9][0-9]{9}$"); // 验证手机号
		Matcher matcher = pattern.matcher(text);
		return matcher.matches();
	}

	/**
	 * Keeps the watched view only to read its id, so the shared callback knows which field
	 * changed.
	 */
	private class CustomTextWatcher implements TextWatcher {
		private View mEditText;

		public CustomTextWatcher(View editText) {
			mEditText = editText;
		}

		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		public void afterTextChanged(Editable s) {

			// Every case applies the same test: btn_send is enabled only while all four fields are
			// non-empty after trimming.
			switch (mEditText.getId()) {
			case R.id.et_phoneNum: {
				if (!"".equals(et_phoneNum.getText().toString().trim()) && !"".equals(et_phone_code.getText().toString().trim())
						&& !"".equals(et_passone.getText().toString().trim()) && !"".equals(pass_two.getText().toString().trim())) {
					btn_send.setEnabled(true);
				} else {
					btn_send.setEnabled(false);
				}
			}
				break;
			case R.id.et_phone_code: {
				if (!"".equals(et_phoneNum.getText().toString().trim()) && !"".equals(et_phone_code.getText().toString().trim())
						&& !"".equals(et_passone.getText().toString().trim()) && !"".equals(pass_two.getText().toString().trim())) {
					btn_send.setEnabled(true);
				} else {
					btn_send.setEnabled(false);
				}
			}
				break;
			case R.id.et_passone: {
				if (!"".equals(et_phoneNum.getText().toString().trim()) && !"".equals(et_phone_code.getText().toString().trim())
						&& !"".equals(et_passone.getText().toString().trim()) && !"".equals(pass_two.getText().toString().trim())) {
					btn_send.setEnabled(true);
				} else {
					btn_send.setEnabled(false);
				}
			}
				break;
			case R.id.pass_two: {
				if (!"".equals(et_phoneNum.getText().toString().trim()) && !"".equals(et_phone_code.getText().toString().trim())
						&& !"".equals(et_passone.getText().toString().trim()) && !"".equals(pass_two.getText().toString().trim())) {
					btn_send.setEnabled(true);
				} else {
					btn_send.setEnabled(false);
				}
			}
				break;
			}
		}
	}

	/**
	 * The field is built with the activity, so messages and posted runnables run on the UI thread
	 * and can touch views.
	 */
	private Handler hd = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Each message shows recorde and schedules rb one second later. rb decrements and
			// sends another message, so 60 down to 1 is shown a second each. At 0 the link becomes
			// a resend option and recorde returns to 60.
			if (recorde > 0) {
				tv_getcode.setText(recorde + "");
				hd.postDelayed(rb, 1000);
			} else {
				tv_getcode.setText("重发验证码");
				tv_getcode.setEnabled(true);
				hd.removeCallbacks(rb);
				recorde = 60;
			}
		}

	};
	private Runnable rb = new Runnable() {

		@Override
		public void run() {
			recorde--;
			hd.sendEmptyMessage(0);

		}
	};

}
