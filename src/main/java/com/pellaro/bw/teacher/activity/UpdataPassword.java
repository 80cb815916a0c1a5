/*
 * Password change screen. Confirm checks that both trimmed fields are non-empty, keeps the new
 * value in newPwd, and sends the user id with the old and new passwords through CallService. A
 * status-100 reply writes the new value to the "password" preference and closes the screen. Other
 * replies show the server's text, and failures show a generic toast.
 */
package com.pellaro.bw.teacher.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.pellaro.base.activity.BaseActivity;
import com.pellaro.base.util.PreferencesUtil;
import com.pellaro.bw.R;
import com.pellaro.bw.base.CallService;
import com.pellaro.bw.base.MyApp;
import com.pellaro.bw.utils.Tools;

/**
 * 修改密码
 */
public class UpdataPassword extends BaseActivity implements View.OnClickListener {
	private LinearLayout ll_title_left_arrow;// 返回
	private EditText et_old_password;// 原密码
	private EditText et_new_password;// 新密码
	private Button btn_updata_password;// 确定
	/**
	 * Held from the request until its reply so successCallBack can store exactly the value that
	 * was sent.
	 */
	private String newPwd;// 新密码

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_updata_password);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initControl() {
		ll_title_left_arrow = (LinearLayout) findViewById(R.id.ll_title_left_arrow);
		et_old_password = (EditText) findViewById(R.id.et_old_password);
		et_new_password = (EditText) findViewById(R.id.et_new_password);
		btn_updata_password = (Button) findViewById(R.id.btn_updata_password);
		ll_title_left_arrow.setOnClickListener(this);
		btn_updata_password.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_title_left_arrow:
			finish();
			break;
		case R.id.btn_updata_password:
			String oldPwd = et_old_password.getText().toString().trim();
			newPwd = et_new_password.getText().toString().trim();
			// The old password is checked first, so with both fields empty only the old-password
			// prompt appears.
			if ("".equals(oldPwd)) {
				Tools.showToast(this, "请输入原密码");
			} else if ("".equals(newPwd)) {
				Tools.showToast(this, "请输入新密码");
			} else {
				MyApp app = (MyApp) getApplication();
				CallService.getModificationPas(this, app.getUserId_2(), oldPwd,
						newPwd, baseHanlder, true);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void successCallBack(String method, int status, String data) {
		// The method name is not checked, because this screen sends only the password change
		// request, so any status-100 reply counts as success.
		if (status == 100) {
			Tools.showToast(this, "密码修改成功");
			PreferencesUtil.setPreferenceData(this, "password", newPwd);
			finish();
		} else {
			Tools.showToast(this, data);
		}
	}

	@Override
	public void failCallBack(String method, String error) {
		Tools.showToast(this, "修改失败");
	}
}
