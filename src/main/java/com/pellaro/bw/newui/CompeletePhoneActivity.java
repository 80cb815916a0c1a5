/*
 * Lets the user bind a mobile number to their account, with a 60-second countdown on the
 * verification-code button. The code button checks the number with isMobile, starts the countdown
 * and calls CallService.sendVCode. The send button calls CallService.updateUserphone with the
 * stored userId. Both replies come back through successCallBack, keyed by the method string
 * resource, with status 100 treated as success. The countdown bounces between the Handler hd and
 * the Runnable rb through the shared field recorde.
 */
package com.pellaro.bw.newui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.pellaro.base.activity.BaseActivity;
import com.pellaro.base.util.AlertUtil;
import com.pellaro.base.util.PreferencesUtil;
import com.pellaro.bw.R;
import com.pellaro.bw.base.CallService;
import com.pellaro.bw.model.PhoneEntity;
import com.pellaro.bw.person.activity.SetPayNumActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

// 手机认证页面Activity
public class CompeletePhoneActivity extends BaseActivity implements View.OnClickListener {

	private LinearLayout btn_back;
	private Button btn_send;
	private TextView tv_scanStep;
	private Gson gs = new Gson();
	private PhoneEntity entity;
	// 用户手机号输入
	private EditText et_phoneNum;
	private TextView tv_getcode;
	/**
	 * Seconds left on the code button: rb decrements it, hd shows it, and every path that stops
	 * the countdown resets it to 60.
	 */
	private int recorde = 60;
	String phoneNum = "";
	private String fromPerson = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.ac_phone_compelete);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initControl() {
		tv_scanStep = (TextView) findViewById(R.id.tv_scanStep);
		tv_scanStep.setOnClickListener(this);
		btn_send = (Button) findViewById(R.id.btn_send);
		btn_send.setOnClickListener(this);
		btn_back = (LinearLayout) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
		et_phoneNum = (EditText) findViewById(R.id.et_phoneNum);
		tv_getcode = (TextView) findViewById(R.id.tv_getcode);
		tv_getcode.setOnClickListener(this);
		et_phoneNum.addTextChangedListener(new CustomTextWatcher(et_phoneNum));
		//自己需要把判断加在这里
		if(getIntent().getExtras()!=null){
			// A launch with a "fromPerson" extra gets a back button and no skip link; any other
			// launch, with or without extras, gets only the skip link.
			if(getIntent().getExtras().containsKey("fromPerson")){
				btn_back.setVisibility(View.VISIBLE);
				tv_scanStep.setVisibility(View.GONE);
			}else {
				btn_back.setVisibility(View.GONE);
				tv_scanStep.setVisibility(View.VISIBLE);
			}
		}else{
			btn_back.setVisibility(View.GONE);
			tv_scanStep.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void successCallBack(String method, int status, String data) {
		if (getResources().getString(R.string.sendVCode).equals(method)) {
			if (status == 100) {
				entity = gs.fromJson(data, PhoneEntity.class);
			} else {
				entity = gs.fromJson(data, PhoneEntity.class);
				// A failed reply with no code clears entity and stops the countdown early so the
				// user can request again at once; a reply that carries a code leaves the countdown
				// running.
				if (entity.getCode() == null) {
					AlertUtil.showToast(this, entity.getMsg());
					entity = null;
					tv_getcode.setText("发送验证码");
					tv_getcode.setEnabled(true);
					hd.removeCallbacks(rb);
					recorde = 60;
				}
			}
		} else if (method.equals(getResources().getString(R.string.updateUserphone))) {
			if (status == 100) {
				//更新用户信息接口
				AlertUtil.showToast(this, "手机号绑定成功");
				try {
					// The trimmed number is saved under both "username" and "phoneNum"; a
					// preferences failure is only logged and does not block the navigation below.
					PreferencesUtil.setPreferenceData(CompeletePhoneActivity.this, "username", et_phoneNum.getText().toString().trim());
					PreferencesUtil.setPreferenceData(CompeletePhoneActivity.this, "phoneNum", et_phoneNum.getText().toString().trim());
				} catch (Exception e) {
					e.printStackTrace();
				}
				Intent intent = new Intent();
				// A "payset" extra leads to SetPayNumActivity after binding, otherwise
				// HomeNewUiActivity, and this screen finishes either way.
				if(getIntent().getExtras() != null && getIntent().getExtras().containsKey("payset")){
					intent.setClass(CompeletePhoneActivity.this, SetPayNumActivity.class);
					startActivity(intent);
				}else{
					intent.setClass(CompeletePhoneActivity.this,HomeNewUiActivity.class);
					startActivity(intent);
				}
				finish();
			} else {
				PhoneEntity tempentity = gs.fromJson(data, PhoneEntity.class);
				AlertUtil.showToast(this, tempentity.getMsg());
			}

		}
	}

	@Override
	public void failCallBack(String method, String error) {
		AlertUtil.showToast(this, error);
	}

	/**
	 * Each message shows recorde and schedules rb one second later; rb decrements and messages
	 * back. After a tap the button shows 60, 59, … 1, and when recorde hits 0 it shows the resend
	 * text, is re-enabled and recorde returns to 60.
	 */
	private Handler hd = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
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
		public void run() {
			recorde--;
			hd.sendEmptyMessage(0);
		}

	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_back:
				hd.removeCallbacks(rb);
				finish();
				break;
			case R.id.tv_getcode:
				String _phoneNum = et_phoneNum.getText().toString().trim();
				if (CompeletePhoneActivity.isMobile(_phoneNum)) {
					// Disabling the button first stops repeated taps from starting a second
					// overlapping countdown.
					tv_getcode.setEnabled(false);
					hd.sendEmptyMessage(0);
					CallService.sendVCode(CompeletePhoneActivity.this, baseHanlder, _phoneNum, PreferencesUtil.getPreferenceData(this, "schoolId", ""), false);
				} else {
					AlertUtil.showToast(this, "请输入正确的手机号码");
				}
				break;
			case R.id.btn_send:
				phoneNum = et_phoneNum.getText().toString().trim();
				// Only emptiness is checked here; the isMobile format check guards the code
				// button, not this submit.
				if (checkValue(phoneNum)) {
					String userId = PreferencesUtil.getPreferenceData(CompeletePhoneActivity.this, "userId", "");
					//修改用户绑定手机号
					CallService.updateUserphone(CompeletePhoneActivity.this, baseHanlder, userId, phoneNum, true);

				} else {
					AlertUtil.showToast(CompeletePhoneActivity.this, "手机号码不能为空");
				}
				break;
			//首次注册进行完成注册按钮
			case R.id.tv_scanStep:
				Intent intent = new Intent();
				intent.setClass(this, HomeNewUiActivity.class);
				startActivity(intent);
				finish();
				break;
			default:
				break;
		}

	}

	public static boolean checkString(String str) {
		// Any single character from the bracketed set makes the result false, e.g. "ab c" fails on
		// the space while "abc" passes.
		String regEx = "[ `~!@#$%^&*()+=|{}':;',//[//].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";
		Pattern p = Pattern.compile(regEx);
		Matcher m = p.matcher(str);
		if (m.find()) {
			return false;
		}
		return true;
	}

	private boolean checkValue(String value) {
		// Null also returns false: "".equals(null) is false, so the null test still runs.
		if ("".equals(value) || value == null) {
			return false;
		} else {
			return true;
		}
	}
	/**
	 * 判断是否为手机号码
	 *
	 * @param str
	 * @return
	 */
	public static boolean isMobile(String str) {
		Pattern p = null;
		Matcher m = null;
		boolean b = false;
		// Exactly 11 digits, a 1 then 3–9: "13812345678" passes, "12812345678" or a 10-digit
		// string fails.
		p = Pattern.compile("^[1][3-9][0-9]{9}$"); // 验证手机号
		m = p.matcher(str);
		b = m.matches();
		return b;
	}
	private class CustomTextWatcher implements TextWatcher {
		private View mEditText;

		public CustomTextWatcher(View e) {
			mEditText = e;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			int id = mEditText.getId();
			switch (id) {
				case R.id.et_phoneNum:
					// The submit button stays enabled only while the trimmed phone text is
					// non-empty, so whitespace-only input keeps it disabled.
					if (!"".equals(et_phoneNum.getText().toString().trim())) {
						btn_send.setEnabled(true);
					} else {
						btn_send.setEnabled(false);
					}
					break;
				case R.id.et_phone_code:
					if (!"".equals(et_phoneNum.getText().toString().trim())) {
						btn_send.setEnabled(true);
					} else {
						btn_send.setEnabled(false);
					}
					break;
				default:
					break;
			}
		}

	}


}
