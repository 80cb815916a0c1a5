/*
 * Second step of setting a password, used both to reset a forgotten password and, when the
 * launching intent carries a "first" extra, to set one during first registration. The user types
 * the new password twice; a text watcher enables the next button only when both fields hold text,
 * and a click validates the input and calls CallService.regUser or CallService.updateUser. Server
 * replies arrive in successCallBack. A reset stores the credentials and returns to LoginActivity.
 * A registration logs in and then saves the returned profile and opens the home or teacher screen.
 */
package com.pellaro.bw.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellaro.base.activity.BaseActivity;
import com.pellaro.base.manager.BaseActivityManager;
import com.pellaro.base.util.AlertUtil;
import com.pellaro.base.util.PreferencesUtil;
import com.pellaro.bw.R;
import com.pellaro.bw.base.CallService;
import com.pellaro.bw.base.MyApp;
import com.pellaro.bw.newui.HomeNewUiActivity;
import com.pellaro.bw.teacher.activity.TeacherSelectActivity;
import com.pellaro.bw.utils.JPushUtils;
import com.pellaro.bw.utils.Tools;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FindPasswordNextActivity extends BaseActivity implements
		View.OnClickListener {
	private TextView tv_title;
	private EditText et_newpass;
	private Button tv_right_next;
	private EditText et_newpass_check;
	private LinearLayout btn_back;
	/**
	 * userId and phone come from the launching extras and are reused in the update request and
	 * when saving credentials.
	 */
	private String userId;
	private TextView tv_titleInfo;
	private String phone;
	/**
	 * Launch extras; whether they contain the key "first" selects the registration mode in
	 * initControl, onClick and successCallBack.
	 */
	Bundle bd;
	/**
	 * Confirmed password, kept from the last click so successCallBack can save it and log in with
	 * it.
	 */
	String passTwo;
	private String schoolId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.ac_main_find_password_next);
		super.onCreate(savedInstanceState);
		// Registers this screen in the activity flow, which the finishFlowAll calls below close as
		// a group.
		BaseActivityManager.addFlowActivity(this);
	}

	@Override
	public void initControl() {
		tv_titleInfo = ((TextView) findViewById(R.id.tv_titleInfo));
		btn_back = (LinearLayout) findViewById(R.id.btn_back);
		tv_right_next = (Button) findViewById(R.id.tv_right_next);
		et_newpass = (EditText) findViewById(R.id.et_newpass);
		et_newpass_check = (EditText) findViewById(R.id.et_newpass_check);
		et_newpass
				.addTextChangedListener(new CustomTextWatcher(et_newpass));
		et_newpass_check
				.addTextChangedListener(new CustomTextWatcher(et_newpass_check));
		tv_title = (TextView) findViewById(R.id.tv_title);
		btn_back.setOnClickListener(this);
		tv_right_next.setOnClickListener(this);
		// Reads the launch extras; in registration mode the title and hint text are replaced and
		// schoolId is kept for the regUser and login calls.
		bd = getIntent().getExtras();
		userId = bd.getString("userId");
		phone = bd.getString("phoneNum");
		if(bd != null && bd.containsKey("first")){
			tv_title.setText("设置密码");
			tv_titleInfo.setText("请设置登录密码，完成后开启学霸之路！");
			schoolId = bd.getString("schoolId");
		}
	}

	/**
	 * Status 100 is treated as success. Replies to updateUser or regUser are handled first; any
	 * other method's reply with status 100 is parsed as a login payload.
	 */
	@Override
	public void successCallBack(String method, int status, String infomation) {
        if(method.equals(getResources().getString(R.string.updateUser)) || method.equals(getResources().getString(R.string.regUser))){
            if(status == 100){
                // After registration the app logs in right away with the new password, and that
                // login's reply comes back through this same method.
                if(bd != null && bd.containsKey("first")){
                    AlertUtil.showToast(FindPasswordNextActivity.this, "注册成功");
                    CallService.doLogingw(FindPasswordNextActivity.this, phone, passTwo,
                            baseHanlder, true, schoolId);
                }else{
                    AlertUtil.showToast(FindPasswordNextActivity.this, "密码设置成功");
                    try{
                        // A reset saves the phone and new password as the stored username and
                        // password, then closes the flow and opens LoginActivity.
                        PreferencesUtil.setPreferenceData(this, "username", phone);
                        PreferencesUtil.setPreferenceData(this, "password", passTwo);
                    }catch (Exception e2){
                        e2.printStackTrace();
                    }
                    BaseActivityManager.finishFlowAll();
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                }
            }else{
                AlertUtil.showToast(FindPasswordNextActivity.this,
                        infomation);
            }
        }else if(status == 100){
            int applyJoinClass = 0;
            JSONArray classids = null;
            int userType = 0;
            String userName = null;
            String picture = "";
            String userStage = null;
            String userStageName = null;
            int result = -1;
            try {
                Log.e("aa",infomation);
                // If parsing fails partway, the catch only logs, and the navigation below still
                // runs with the values set so far.
                JSONObject obj = new JSONObject(infomation);
                String userId = obj.getString("userId");
                userType = obj.getInt("userType");
                classids = obj.getJSONArray("classids");
                // The picture is read from the "prcture" key and stays an empty string when that
                // key is absent.
                if (obj.has("prcture")) {
                    picture = obj.getString("prcture");
                }
                if (obj.has("userStageName")) {
                    userStageName = obj.getString("userStageName");
                }

                userName = obj.getString("userName");

                if (userType == 0 && obj.has("userStage")) {
                    userStage = obj.getString("userStage");
                }
                if(5 == userType){
                    result = obj.getInt("result");
                    Log.e("result", result+"");
                }

                MyApp app = (MyApp) getApplication();
                app.setUserId(userId);
                app.setmPath(Environment.getExternalStorageDirectory().toString());
                PreferencesUtil.setPreferenceData(this, "userId", userId);
                // Brackets are stripped from the array text, so a classids of [12,34] is stored as
                // "12,34".
                PreferencesUtil.setPreferenceData(this, "classid", classids.toString().replaceAll("\\[|\\]", ""));
                PreferencesUtil.setPreferenceData(this, "username", phone);
                PreferencesUtil.setPreferenceData(this, "password", passTwo);
                PreferencesUtil.setPreferenceData(this, "userName", userName);
                PreferencesUtil.setPreferenceData(this,"picture", picture);
                PreferencesUtil.setPreferenceData(this,"userStage", userStage);
                PreferencesUtil.setPreferenceData(this,"userStageName", userStageName);
                PreferencesUtil.setPreferenceData(this,"userType", userType+"");

                // Reads only_wifi with a default of 0 and writes it back, so the key exists after
                // login.
                int type = PreferencesUtil.getPreferenceIntData(this,
                        "only_wifi", 0);
                PreferencesUtil.setPreferenceIntData(this, "only_wifi", type);
                if (userType == 0) {
                    applyJoinClass = obj.getInt("applyJoinClass");
                }

            } catch (Exception e2) {
                e2.printStackTrace();
            }

            // User types 0 and 5 go to the home screen with applyJoinClass, which is only read
            // from the reply for type 0. Other types open TeacherSelectActivity only when result
            // is 1.
            if (userType == 0 || 5 == userType) {
                Intent intent = new Intent(getBaseContext(),
                        HomeNewUiActivity.class);
                intent.putExtra("applyJoinClass", applyJoinClass);
                JPushUtils.init(this, classids, null,userStage);
                startActivity(intent);
                // 结束流程
                BaseActivityManager.finishFlowAll();
            } else {
                Log.e("result", result+"");
                if(result == 1){
                    JPushUtils.init(this, null, null, null);
                    Intent intent = new Intent(getBaseContext(),
                            TeacherSelectActivity.class);
                    startActivity(intent);
                    BaseActivityManager.finishFlowAll();
                }
            }
        }else if(status == 102){
		try {
			JSONObject obj = new JSONObject(infomation);
			String message = obj.getString("msg");
			Tools.showToast(this, message);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
    }

	@Override
	public void failCallBack(String method, String Message) {
		AlertUtil.showToast(FindPasswordNextActivity.this, Message);
	}

	/**
	 * Returns true only when the text contains none of the characters in the class, which includes
	 * a space and many ASCII and full-width punctuation marks; "abc123" passes, "abc 123" fails on
	 * the space.
	 */
	public static boolean checkString(String target) {
		String regEx = "[ `~!@#$%^&*()+=|{}':;'"
				+ ",//[//].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";
		Pattern p = Pattern.compile(regEx);
		Matcher m = p.matcher(target);
		return m.find() ? false : true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.tv_right_next:
			String passOne = et_newpass.getText().toString();
			passTwo = et_newpass_check.getText().toString();
			// Checks run in order: empty, shorter than 6, mismatch with the confirmation, then
			// special characters. For example, "abc12" gets the length message, while "abcdef"
			// with "abcdeg" gets the mismatch message.
			if(!checkValue(passOne)){
				AlertUtil.showToast(FindPasswordNextActivity.this, "新密码不能为空");
			}
			else if(passOne.length()<6){
				AlertUtil.showToast(FindPasswordNextActivity.this, "新密码不能小于6位");
			}
			else if (passOne.equals(passTwo)) {
				if (checkString(passOne)) {
					// Registration sends userNum, et_phoneNum and userName from the extras, a
					// fixed "0" and schoolId; a reset sends userId and phone.
					if(bd != null && bd.containsKey("first")){
						CallService.regUser(this, baseHanlder, bd.getString("userNum"), schoolId, "0",
								bd.getString("et_phoneNum"), passTwo, bd.getString("userName"), true);
					}else{
						CallService.updateUser(this, baseHanlder, userId, phone, passTwo, true);
					}
					
				} else {
					AlertUtil.showToast(FindPasswordNextActivity.this, "不能输入特殊字符");
				}

			} else {
				AlertUtil.showToast(FindPasswordNextActivity.this, "两次密码输入不一致");
			}
			break;
		default:
			break;
		}
	}
	/**
	 * Returns false for an empty string, so an empty first field is rejected before the length
	 * check.
	 */
	private boolean checkValue(String pass1) {
		boolean flag=true;
		if("".equals(pass1)||pass1==null){
			flag=false;
		}
		return flag;
	}
	// EditText文本框内容变更事件类
	private class CustomTextWatcher implements TextWatcher {
		private EditText mEditText;

		public CustomTextWatcher(EditText e) {
			mEditText = e;
		}

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		/**
		 * Both fields share one rule: the next button is enabled only while both trimmed texts are
		 * non-empty, so spaces alone keep it disabled.
		 */
		public void afterTextChanged(Editable s) {
			// 用mEditText区分之
			int id = mEditText.getId();
			switch (id) {
			case R.id.et_newpass:
				if (!"".equals(et_newpass.getText().toString().trim())&&
				!"".equals(et_newpass_check.getText().toString().trim())) {
					tv_right_next.setEnabled(true);
				} else {
					tv_right_next.setEnabled(false);
				}
				break;
			case R.id.et_newpass_check:
				if (!"".equals(et_newpass.getText().toString().trim())&&
						!"".equals(et_newpass_check.getText().toString().trim())) {
					tv_right_next.setEnabled(true);
				} else {
					tv_right_next.setEnabled(false);
				}
				break;
			default:
				break;
			}
		}

	}
}
