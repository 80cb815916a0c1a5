/*
 * Confirms a forgotten pay password by SMS code before opening SettingPayPassActivity. Tapping the
 * get-code link disables it, starts a 60-second countdown driven by hd and rb, and asks the server
 * to send a code to the phone number stored in preferences. The reply is parsed into a
 * PhoneEntity, and the confirm button compares the typed code with the code it holds. recorde is
 * the countdown state shared by the handler and the runnable, both on the main thread.
 */
package com.pellaro.bw.person.activity;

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

import cn.com.pellaro.basestylelibrary.view.DialogConfirmView2;

import com.google.gson.Gson;
import com.pellaro.base.activity.BaseActivity;
import com.pellaro.base.util.AlertUtil;
import com.pellaro.base.util.PreferencesUtil;
import com.pellaro.bw.R;
import com.pellaro.bw.base.CallService;
import com.pellaro.bw.model.PhoneEntity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/*******************************************************************************
 * <p>
 * 类名称 : ForgetPayNumActivity
 * </p>
 * <p>
 * 内容摘要 : 忘记支付密码
 * </p>
 ***********************************************************************************
 */
public class ForgetPayNumActivity extends BaseActivity implements
		View.OnClickListener {

	private Button btn_send;
	private LinearLayout btn_back;
	private PhoneEntity entity;
	private LinearLayout ll_no_get_code;
	private EditText et_phone_code;
	private TextView tv_getcode, tv_payinfo;
	/**
	 * Parses the send-code replies into PhoneEntity objects.
	 */
	private Gson gs = new Gson();
	/**
	 * Seconds left in the countdown; it is reset to 60 when the countdown ends or a send fails.
	 */
	private int recorde = 60;
	/**
	 * Read from preferences in initControl; it stays empty if nothing is stored.
	 */
	String phoneNum = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_forgetphonenum);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initControl() {
		tv_payinfo = (TextView) findViewById(R.id.tv_payinfo);
		btn_send = (Button) findViewById(R.id.btn_send);
		btn_send.setOnClickListener(this);

		btn_back = (LinearLayout) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);

		ll_no_get_code = (LinearLayout) findViewById(R.id.ll_no_get_code);
		ll_no_get_code.setOnClickListener(this);

		et_phone_code = (EditText) findViewById(R.id.et_phone_code);

		tv_getcode = (TextView) findViewById(R.id.tv_getcode);
		tv_getcode.setOnClickListener(this);

		// The watcher turns the confirm button on only while the code field holds non-blank text.
		et_phone_code.addTextChangedListener(new CustomTextWatcher(
				et_phone_code));

		phoneNum = PreferencesUtil.getPreferenceData(
				ForgetPayNumActivity.this, "phoneNum", "");
		tv_payinfo
				.setText("为了您的帐户安全，设置、修改支付密码需要短信确认，验证码已发送至手机："
						+ phoneNum + "，请按提示操作");

	}

	@Override
	public void successCallBack(String method, int status, String data) {
		// The method name is matched against a string resource, so that resource has to equal the
		// name reported for this call.
		if (getResources().getString(R.string.sendPayVCode).equals(method)) {
			if (status == 100) {
				// On status 100 the parsed entity is kept, and its code is what btn_send checks
				// against.
				entity = gs.fromJson(data, PhoneEntity.class);
			} else {
				entity = gs.fromJson(data, PhoneEntity.class);
				// If a failed reply carries no code, the countdown is cancelled: the message is
				// toasted, the link is re-enabled with its first label, pending ticks are removed
				// and recorde returns to 60. If the failed reply does carry a code, the entity is
				// kept and the countdown goes on.
				if (entity.getCode() == null) {
					AlertUtil.showToast(ForgetPayNumActivity.this,
							entity.getMsg());
					entity = null;
					tv_getcode.setText("发送验证码");
					tv_getcode.setTextColor(getResources().getColor(
							R.color.text_back_color));
					tv_getcode.setEnabled(true);
					hd.removeCallbacks(rb);
					recorde = 60;
				}

			}
		}

	}

	@Override
	public void failCallBack(String method, String error) {
		AlertUtil.showToast(ForgetPayNumActivity.this, error);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			// Pending ticks are removed so that rb does not keep posting after the page closes.
			hd.removeCallbacks(rb);
			finish();
			break;
		case R.id.tv_getcode:
			// The link is disabled first so that repeated taps cannot start a second chain of
			// ticks.
			tv_getcode.setEnabled(false);
			// Message 0 shows the full count at once and schedules the first one-second tick.
			hd.sendEmptyMessage(0);
			CallService.sendPayVCode(
					ForgetPayNumActivity.this,
					baseHanlder,
					phoneNum,
					PreferencesUtil.getPreferenceData(
							ForgetPayNumActivity.this, "userId", ""), false);
			break;
		case R.id.btn_send:
			String code = et_phone_code.getText().toString().trim();
			// entity is null before any successful reply or after a failed send, so every entry is
			// rejected then; the typed code is trimmed before the comparison.
			if (entity != null && code.equals(entity.getCode())) {
				Intent intent = new Intent(ForgetPayNumActivity.this,
						SettingPayPassActivity.class);
				startActivity(intent);
				finish();
			} else {
				AlertUtil.showToast(ForgetPayNumActivity.this, "验证码不正确");
			}
			break;

		case R.id.ll_no_get_code:
			String content = "1、请确认当前是否使用绑定的手机号码"
					+ "\n2、请查看短信是否被手机安全软件拦截";
			DialogConfirmView2 dialogConfirmView2 = new DialogConfirmView2(
					ForgetPayNumActivity.this, content, null);
			dialogConfirmView2.setTitleText("提示");
			dialogConfirmView2
					.setOnRightButtonClick(new DialogConfirmView2.OnRightButtonClick() {

						// The right button adds no action of its own.
						@Override
						public void OnClick() {
						}
					});
			dialogConfirmView2.isSingle(true);
			dialogConfirmView2.setRightText("知道了");
			dialogConfirmView2.show();
			break;
		default:
			break;
		}

	}

	/**
	 * Countdown loop: while recorde is above zero, each message shows the count and posts rb one
	 * second later, and rb lowers the count and sends another message. Starting from 60, the
	 * labels run from 60 down to 1; when rb brings it to 0 the else branch restores the link and
	 * resets the count to 60. The no-argument Handler binds to the looper of the thread that
	 * creates the activity.
	 */
	private Handler hd = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (recorde > 0) {
				tv_getcode.setText(new StringBuilder(String.valueOf(recorde))
						.append("秒后重发").toString());
				tv_getcode.setTextColor(getResources().getColor(
						R.color.text_color_grey));
				hd.postDelayed(rb, 1000);
			} else {
				tv_getcode.setText("重发验证码");
				tv_getcode.setTextColor(getResources().getColor(
						R.color.btn_color));
				tv_getcode.setEnabled(true);
				hd.removeCallbacks(rb);
				recorde = 60;
			}

		}
	};

	private Runnable rb = new Runnable() {
		@Override
		public void run() {
			// The count is lowered before the message, so the handler sees the new value.
			recorde--;
			hd.sendEmptyMessage(0);
		}
	};

	/**
	 * <p>
	 * 验证数据内容 是否含有特殊字符
	 * </p>
	 */
	public static boolean checkString(String str) {
		boolean flag = true;
		// A single character class of punctuation and symbols; find stops at the first such
		// character and the method returns false, otherwise true, which includes the empty string.
		String regEx = "[ `~!@#$%^&*()+=|{}':;',//[//].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";
		Pattern p = Pattern.compile(regEx);
		Matcher m = p.matcher(str);
		if (m.find()) {
			flag = false;
		}
		return flag;
	}

	/**
	 * 检查文本内容
	 */
	private boolean checkValue(String value) {
		boolean result = true;
		// The literal is compared first, so a null value reaches the null test without a
		// NullPointerException.
		if ("".equals(value) || value == null) {
			result = false;
		}

		return result;
	}

	public static boolean isMobile(String str) {
		Pattern p = null;
		Matcher m = null;
		boolean b = false;
		// Needs exactly 11 digits, starting with 1 and then a digit from 3 to 9. An 11-digit
		// string starting with 15 matches; one starting with 12, or one with 10 digits, does not.
		p = Pattern.compile("^[1][3-9][0-9]{9}$"); // 验证手机号
		m = p.matcher(str);
		b = m.matches();
		return b;
	}

	private class CustomTextWatcher implements TextWatcher {

		/**
		 * The id of this view decides which case in onTextChanged runs.
		 */
		private View mEditText;

		public CustomTextWatcher(View e) {
			mEditText = e;
		}

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Both cases read et_phone_code, so the button always follows the code field whichever
			// view is watched.
			switch (mEditText.getId()) {
			case R.id.et_phoneNum:
				if (!"".equals(et_phone_code.getText().toString().trim())) {
					btn_send.setEnabled(true);
					btn_send.setTextColor(getResources().getColor(
							R.color.text_color_white));
				} else {
					btn_send.setEnabled(false);
					btn_send.setTextColor(getResources().getColor(
							R.color.text_color_grey));
				}
				break;
			case R.id.et_phone_code:
				if (!"".equals(et_phone_code.getText().toString().trim())) {
					btn_send.setEnabled(true);
					btn_send.setTextColor(getResources().getColor(
							R.color.text_color_white));
				} else {
					btn_send.setEnabled(false);
					btn_send.setTextColor(getResources().getColor(
							R.color.text_color_grey));
				}
				break;
			default:
				break;
			}
		}

		public void afterTextChanged(Editable s) {
		}
	}
}
