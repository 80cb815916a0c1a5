/*
 * Collects a user's school, name and student number, prefilled from preferences, and submits them
 * with CallService.completeUserInfo. The school comes from a separate chooser screen started for a
 * result, and onActivityResult parses its JSON reply into schoolId and schoolName. On status 100
 * the values are written back to preferences, the home screen opens and
 * BaseActivityManager.finishFlowAll closes the flow. A "fromRegis" extra shows a skip link and
 * blanks the fields, and a "compelete" extra retitles the header.
 */
package com.pellaro.bw.newui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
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
import com.pellaro.bw.login.ChoiceLoingAreaActivity;
import com.pellaro.bw.login.ChoiceSchoolActivity;
import com.pellaro.bw.model.PhoneEntity;
import com.pellaro.bw.model.SchoolInfo;
import com.pellaro.bw.utils.Tools;

// 完善信息页面 Activity
public class GWCompleteInfoActivity extends BaseActivity implements
		View.OnClickListener {

	private LinearLayout btn_back;
	private Button btn_send;
	private EditText et_userName, et_schoolNum;
	private LinearLayout ll_choiceSchool, ll_titleInfo;
	private TextView tv_choiceSchool, tv_scanStep, tv_head_name;
	private String username = "";
	private Gson gs = new Gson();

	/**
	 * schoolId, not the displayed school name, is what the submit check and the request use; it is
	 * loaded from preferences at start and replaced by each chooser result.
	 */
	private String schoolId = "";
	private String schoolName = "";
	private String userNum = "";
	private String userName = "";
	private Bundle bundle = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.ac_wan_shan);
		super.onCreate(savedInstanceState);
	}


	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void initControl() {
		// The text watchers are attached before the fields are prefilled below, so each setText
		// re-evaluates whether the submit button is enabled.
		bundle = getIntent().getExtras();
		ll_titleInfo = (LinearLayout) findViewById(R.id.ll_titleInfo);
		tv_head_name = (TextView) findViewById(R.id.tv_head_name);
		tv_choiceSchool = (TextView) findViewById(R.id.tv_choiceSchool_wanshan);
		et_userName = (EditText) findViewById(R.id.et_userName);
		et_schoolNum = (EditText) findViewById(R.id.et_schoolNum);
		ll_choiceSchool = (LinearLayout) findViewById(R.id.ll_choiceSchool);
		ll_choiceSchool.setOnClickListener(this);
		btn_send = (Button) findViewById(R.id.btn_send);
		btn_send.setOnClickListener(this);
		tv_scanStep = (TextView) findViewById(R.id.tv_scanStep);
		tv_scanStep.setOnClickListener(this);
		btn_back = (LinearLayout) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
		et_userName.addTextChangedListener(new CompeleteTextWatcher(et_userName));
		et_schoolNum.addTextChangedListener(new CompeleteTextWatcher(et_schoolNum));
		//自己需要把判断加在这里
		if(getIntent().getExtras()!=null){
			if(getIntent().getExtras().containsKey("fromRegis")){
				btn_back.setVisibility(View.GONE);
				tv_scanStep.setVisibility(View.VISIBLE);
			}else {
				btn_back.setVisibility(View.VISIBLE);
				tv_scanStep.setVisibility(View.GONE);
			}
		}else{
			btn_back.setVisibility(View.VISIBLE);
			tv_scanStep.setVisibility(View.GONE);
		}
		// The fallback for "userName" is the field username, which is still "" at this point.
		userName = PreferencesUtil.getPreferenceData(this, "userName", username);
		schoolName = PreferencesUtil.getPreferenceData(this, "schoolName", "");
		userNum = PreferencesUtil.getPreferenceData(this, "userNum", "");
		schoolId = PreferencesUtil.getPreferenceData(this, "schoolId", "");
		tv_choiceSchool.setText(schoolName);
		et_userName.setText(userName);
		et_schoolNum.setText(userNum);
		if (bundle != null && bundle.containsKey("compelete")) {// 来自信息学校Activity
			tv_head_name.setText("学校");
			ll_titleInfo.setVisibility(View.GONE);
		}
		// A registration launch clears only the visible fields; schoolId keeps any value already
		// loaded from preferences.
		if(getIntent().getExtras()!=null){
			if(getIntent().getExtras().containsKey("fromRegis")){
				tv_choiceSchool.setText("");
				et_userName.setText("");
				et_schoolNum.setText("");
			}
		}
	}

	@Override
	public void successCallBack(String method, int status, String data) {
		if (method.equals(getResources().getString(R.string.completeUserInfo))) {
			if (status == 100) {
				try {
					// The name is saved under "userName" and the school name under
					// "choice_school", a different key from the "schoolName" read in initControl.
					PreferencesUtil.setPreferenceData(GWCompleteInfoActivity.this,
									"userName", username);
					PreferencesUtil.setPreferenceData(GWCompleteInfoActivity.this,
							"schoolId", schoolId);
					PreferencesUtil.setPreferenceData(GWCompleteInfoActivity.this,
							"userNum", userNum);
					PreferencesUtil.setPreferenceData(GWCompleteInfoActivity.this,
							"choice_school", schoolName);
				} catch (Exception e) {
					e.printStackTrace();
				}
				AlertUtil.showToast(GWCompleteInfoActivity.this, "院校信息保存成功");
				Intent intent = new Intent();
				intent.setClass(getBaseContext(), HomeNewUiActivity.class);
				startActivity(intent);
				// The home screen is started before finishFlowAll and this screen's own finish
				// close the current flow.
				BaseActivityManager.finishFlowAll();
				finish();
			} else {
				PhoneEntity entity = gs.fromJson(data, PhoneEntity.class);
				AlertUtil.showToast(this, entity.getMsg());
			}
		}
	}

	@Override
	public void failCallBack(String method, String error) {
		AlertUtil.showToast(GWCompleteInfoActivity.this, error);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_back:
				finish();
				break;
			case R.id.ll_choiceSchool: // 选择学校
				// A Tools.getVersion value of 1 opens ChoiceSchoolActivity; any other value opens
				// ChoiceLoingAreaActivity. Both use request code 0.
				if (Tools.getVersion(GWCompleteInfoActivity.this) == 1) {
					Intent intent_choiceS = new Intent(this,ChoiceSchoolActivity.class);
					startActivityForResult(intent_choiceS, 0);
				} else {
					Intent intent_choiceLoingS = new Intent(this,ChoiceLoingAreaActivity.class);
					startActivityForResult(intent_choiceLoingS, 0);
				}
				break;
			case R.id.btn_send:
				String userId = PreferencesUtil.getPreferenceData(
						GWCompleteInfoActivity.this, "userId", "");
				username = et_userName.getText().toString().trim();
				userNum = et_schoolNum.getText().toString().trim();
				// Checks run in the order school, name, number and stop at the first missing one
				// with its own toast, so no request is sent until all three are present.
				if ("".equals(schoolId)) {
					AlertUtil.showToast(this, "请先选择院校信息");
					return;
				}
				if (username == null || "".equals(username)) {
					AlertUtil.showToast(this, "请输入您的姓名！");
					return;
				}
				if (userNum == null || "".equals(userNum)) {
					AlertUtil.showToast(this, "请输入您的学号！");
					return;
				}
				CallService.completeUserInfo(GWCompleteInfoActivity.this,
						baseHanlder, userId, schoolId, userNum, username, true);
				break;
			/***
			 * @descripton 首次进行完善个人信息
			 */
			case R.id.tv_scanStep:
				//首次注册后进行完成，清空所有Activity
				if(getIntent().getExtras()!=null){
					// Only a registration launch clears the whole activity flow on skip; otherwise
					// skipping just closes this screen.
					if(getIntent().getExtras().containsKey("fromRegis")){
						BaseActivityManager.finishFlowAll();
					}
				}
				finish();
				break;
			default:
				break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Any request code is accepted, but only a RESULT_OK with a non-null intent is used; its
		// "data" extra holds the SchoolInfo JSON.
		if (RESULT_OK == resultCode) {
			if (null != data) {
				SchoolInfo info = gs.fromJson(data.getStringExtra("data"), SchoolInfo.class);
				tv_choiceSchool.setText(info.getSchoolName());
				schoolId = info.getSchoolId();
				schoolName = info.getSchoolName();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	/**
	 * Whichever field changed, the submit button is enabled only while both the name and the
	 * student number are non-empty after trimming.
	 */
	private class CompeleteTextWatcher implements TextWatcher {
		private EditText mEditText;
		
		public CompeleteTextWatcher(EditText e) {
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
			switch(id){
				case R.id.et_userName:
					if(!"".equals(et_userName.getText().toString().trim())&&
							!"".equals(et_schoolNum.getText().toString().trim())){
						btn_send.setEnabled(true);
					}else{
						btn_send.setEnabled(false);
					}
					break;
				case R.id.et_schoolNum:
					if(!"".equals(et_userName.getText().toString().trim())&&
							!"".equals(et_schoolNum.getText().toString().trim())){
						btn_send.setEnabled(true);
					}else{
						btn_send.setEnabled(false);
					}
					break;
				default:
					break;
			}
		}
		
	}


}
