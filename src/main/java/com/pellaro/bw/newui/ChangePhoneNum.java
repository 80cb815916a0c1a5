/*
 * Screen for changing the account phone number. The user enters a number and asks for an SMS code,
 * which starts a 60-second countdown on the send button. The server's reply is kept as a
 * PhoneEntity. When the user taps complete, the entered number and code are compared with that
 * stored entity, and only a match sends updateUserphone. On success the new number is saved as the
 * "username" preference, which onResume shows as the current number.
 */
package com.pellaro.bw.newui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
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

import java.util.regex.Pattern;

/**
 * 描述：验证手机号码--更改手机号码
 */
public class ChangePhoneNum extends BaseActivity implements View.OnClickListener {
	private TextView tv_personInfo;
	private EditText et_phoneNum;
	private EditText et_checkNum;
	private TextView tv_sendVcode;
	private Button btn_compelete;
	private LinearLayout ll_back;
	/**
	 * Seconds left in the resend countdown. It counts down from 60 and is reset to 60 whenever the
	 * countdown stops.
	 */
	private int recorde=60;
	/**
	 * Number captured on the last complete tap. It is stored as "username" only after the update
	 * succeeds.
	 */
	private String phoneNum;
	private String userId = "";
	/**
	 * Reply from the last send-code request. It stays null until a reply arrives, and is cleared
	 * when an error reply has no code.
	 */
	private PhoneEntity entity;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.ac_yan_zheng);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initControl() {
		userId = PreferencesUtil.getPreferenceData(this, "userId", "");
		btn_compelete = (Button) findViewById(R.id.btn_compelete);
		btn_compelete.setOnClickListener(this);
		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		ll_back.setOnClickListener(this);
		tv_personInfo = (TextView) findViewById(R.id.tv_personInfo);
		et_phoneNum = (EditText) findViewById(R.id.et_phoneNum);
		et_checkNum = (EditText) findViewById(R.id.et_checkNum);
		tv_sendVcode = (TextView) findViewById(R.id.tv_sendVcode);
		tv_sendVcode.setOnClickListener(this);
	}

	@Override
	public void successCallBack(String method, int status, String data) {
		if (getResources().getString(R.string.newSendVCode).equals(method)) { //获取手机验证码（自己的）
			if (status == 100) {
				// On status 100 the reply is kept so that the complete button can compare against
				// its phone and code.
				entity = gs.fromJson(data, PhoneEntity.class);
			} else {
				entity=gs.fromJson(data, PhoneEntity.class);
				// An error reply without a code means no code was issued. The countdown is stopped
				// and the send button is enabled again, so the user can retry at once.
				if(entity.getCode()==null){
					AlertUtil.showToast(this, entity.getMsg());
					entity=null;
					tv_sendVcode.setText("发送验证码");
					tv_sendVcode.setEnabled(true);
					hd.removeCallbacks(rb);
					recorde = 60;
				}
			}
		}else if(getResources().getString(R.string.updateUserphone).equals(method)){ // 修改手机号码
			if (status == 100) {
				try {
					AlertUtil.showToast(this, "手机号码修改成功！");
					// The new number replaces the "username" preference, which is the value
					// onResume shows as the current phone.
					PreferencesUtil.setPreferenceData(this, "username", phoneNum);
					finish();
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				PhoneEntity tempentity=gs.fromJson(data, PhoneEntity.class);
				AlertUtil.showToast(this,tempentity.getMsg());
			}
		}
	}

	@Override
	public void failCallBack(String method, String error) {
		AlertUtil.showToast(this, error);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ll_back: //返回
				finish();
				break;
			case R.id.tv_sendVcode: //发送短信验证码
				String _phoneNum = et_phoneNum.getText().toString().trim();
				// The trimmed text is never null, so only the empty check matters here.
				if (_phoneNum != null && !"".equals(_phoneNum)) {
					if (isMobile(_phoneNum)) {
						// The button is disabled before the request is sent, and message 0 shows
						// "60" at once and starts the per-second countdown.
						tv_sendVcode.setEnabled(false);
						hd.sendEmptyMessage(0);
						CallService.newSendVCode(this, baseHanlder, userId, _phoneNum, false);

					} else {
						AlertUtil.showToast(this, "请输入正确的手机号");
					}
				} else {
					AlertUtil.showToast(this, "请输入验证手机号！");
				}
				break;
			case R.id.btn_compelete:
				phoneNum = et_phoneNum.getText().toString().trim();
				String phoneNum_check = et_checkNum.getText().toString().trim();
				if(!checkValue(phoneNum)){
					AlertUtil.showToast(this, "手机号码不能为空");
				}else if(!checkValue(phoneNum_check)){
					AlertUtil.showToast(this, "验证码不能为空");
				}
				else{
					// Pressing complete before any send-code reply arrives finds entity null and
					// gets the same error toast as a wrong code.
					if(entity!=null){
						// Both the number and the code must equal the stored reply. A number
						// edited after the code was requested fails this check.
						if(phoneNum.equals(entity.getPhone())
								&&phoneNum_check.equals(entity.getCode())
								){
									CallService.updateUserphone(
											this, baseHanlder,userId,
											phoneNum, false);
							}
						else{
							AlertUtil.showToast(this, "验证码错误，请重新输入或获取验证码");
						}
					}
					else{
						AlertUtil.showToast(this, "验证码错误，请重新输入或获取验证码");
					}
				}
				break;
			default:
				break;
		}
	}
	@Override
	protected void onResume() {
		// Any pending tick is dropped first. If the countdown was running, message 0 restarts it
		// from the current recorde value, and hasMessages(0) keeps a second chain from starting.
		hd.removeCallbacks(rb);
		if (!tv_sendVcode.isEnabled() && !hd.hasMessages(0)) {
			hd.sendEmptyMessage(0);
		}
		String phone = PreferencesUtil.getPreferenceData(this, "username", "");
		String str="更换手机号后 ,下次登录可以使用新手机号登录。\n当前手机号：";
		// Html.fromHtml returns styled text, and concatenating it with + turns it back into a
		// plain string.
		tv_personInfo.setText(Html.fromHtml(str)+ phone);
	super.onResume();
	}
	@Override
	protected void onDestroy() {
		// The pending tick is removed so that the countdown does not keep posting after the
		// activity is destroyed.
		hd.removeCallbacks(rb); //验证码定时
		super.onDestroy();
	}
	//判断手机号规则
	public static boolean isMobile(String str) {
		// The number must be exactly 11 digits, start with 1, and have 3 to 9 as its second digit.
		// For example, 13812345678 matches and 12812345678 does not.
		String regex = "^[1][3-9][0-9]{9}$"; //验证手机号
		return  Pattern.compile(regex).matcher(str).matches();
	    }
	//判断输入值是否为空
	private boolean checkValue(String value){
		boolean result=false;
		// Returns false for null or empty input. The callers pass text that is already trimmed, so
		// text of only spaces also gives false.
		if("".equals(value)||value==null){
		}else{
			result=true;
		}
		return result;
	}
	//手机验证码定时
	private Handler hd = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Each message shows the current count and schedules rb one second later. rb lowers
			// the count and sends message 0 again. From 60 this shows 60, 59 … 1, and when it
			// reaches 0 the button reads the resend text, is enabled again, and recorde returns to
			// 60.
			if (recorde > 0) {
				tv_sendVcode.setText(recorde + "");
				hd.postDelayed(rb, 1000);
			} else {
				tv_sendVcode.setText("重发验证码");
				tv_sendVcode.setEnabled(true);
				hd.removeCallbacks(rb);
				recorde = 60;
			}
		}
	};
	/**
	 * One tick of the countdown: lower recorde and let the handler redraw the button and schedule
	 * the next tick.
	 */
	private Runnable rb = new Runnable() {
		@Override
		public void run() {
			recorde--;
			hd.sendEmptyMessage(0);
		}
	};
	/**
	 * One Gson instance parses every reply into PhoneEntity. It is a field initializer, so it
	 * exists before any callback runs.
	 */
	private Gson gs = new Gson();
}
