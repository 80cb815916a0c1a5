/*
 * Sets or changes the stored payment password. initControl reads the userId and picks the mode:
 * with a "changepayNum" extra the old-password row is shown and must match the locally saved
 * password. Submitting checks the new value's length and confirmation, keeps it in payPassword and
 * sends updateUserPay. Only a status-100 reply for that method writes payPassword locally under
 * userId + "_payPassword" and closes the screen. So the local copy changes only after the server
 * accepts it.
 */
package com.pellaro.bw.person.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellaro.base.activity.BaseActivity;
import com.pellaro.base.util.AlertUtil;
import com.pellaro.base.util.PreferencesUtil;
import com.pellaro.bw.R;
import com.pellaro.bw.base.CallService;

/*******************************************************************************
 * <p>
 * 类名称 : SettingPayPassActivity
 * </p>
 * <p>
 * 内容摘要 : 修改支付密码（带 "changepayNum" 时先输入原支付密码），或短信验证后重设支付密码
 * </p>
 ***********************************************************************************
 */
public class SettingPayPassActivity extends BaseActivity implements
		View.OnClickListener {

	private LinearLayout ll_back;
	private TextView tv_title;
	private LinearLayout ll_old_paypass;
	private EditText et_old_paypass;
	private EditText et_new_paypass;
	private EditText et_again_paypass;
	private Button btn_submit;
	private String userId = "";
	/**
	 * This holds the password that was sent, so successCallBack saves exactly that value and not
	 * whatever the fields contain by then.
	 */
	private String payPassword = "";
	/**
	 * When true, the old password must match before a request is sent.
	 */
	private boolean isChange = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_setting_paypass);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initControl() {
		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		ll_back.setOnClickListener(this);
		tv_title = (TextView) findViewById(R.id.tv_title);
		ll_old_paypass = (LinearLayout) findViewById(R.id.ll_old_paypass);
		et_old_paypass = (EditText) findViewById(R.id.et_old_paypass);
		et_new_paypass = (EditText) findViewById(R.id.et_new_paypass);
		et_again_paypass = (EditText) findViewById(R.id.et_again_paypass);
		btn_submit = (Button) findViewById(R.id.btn_submit);
		btn_submit.setOnClickListener(this);

		// The key prefix for the saved password. If no userId is stored it falls back to "".
		userId = PreferencesUtil.getPreferenceData(this, "userId", "");
		// Only the presence of the key counts, not its value. Launching without any extras, as
		// SetPayNumActivity does when started plainly, gives set mode.
		isChange = getIntent().getExtras() != null
				&& getIntent().getExtras().containsKey("changepayNum");
		if (isChange) {
			tv_title.setText("修改支付密码");
			ll_old_paypass.setVisibility(View.VISIBLE);
		} else {
			tv_title.setText("设置支付密码");
			ll_old_paypass.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			finish();
			break;
		case R.id.btn_submit:
			String oldPass = et_old_paypass.getText().toString().trim();
			String newPass = et_new_paypass.getText().toString().trim();
			String againPass = et_again_paypass.getText().toString().trim();
			if (isChange) {
				// The saved value is read under the per-user key, e.g. userId "42" reads
				// "42_payPassword".
				String savePass = PreferencesUtil.getPreferenceData(this,
						userId + "_payPassword", "");
				// If nothing is saved, any old password is rejected, including an empty one.
				if (savePass == null || "".equals(savePass)
						|| !savePass.equals(oldPass)) {
					AlertUtil.showToast(this, "原支付密码不正确");
					// This break leaves the switch, so no checks on the new password run and no
					// request is sent.
					break;
				}
			}
			// Only the length is tested after trimming: any 6 characters pass, and "12345" fails.
			if (newPass.length() != 6) {
				AlertUtil.showToast(this, "请输入6位数字支付密码");
			} else if (!newPass.equals(againPass)) {
				AlertUtil.showToast(this, "两次输入的支付密码不一致");
			} else {
				// It is set just before the call, so the callback stores exactly the value that
				// was sent.
				payPassword = newPass;
				CallService.updateUserPay(this, baseHanlder, userId,
						payPassword, true);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void successCallBack(String method, int status, String data) {
		// Replies for other methods are ignored. The method is matched against the string
		// resource's text.
		if (getResources().getString(R.string.updateUserPay).equals(method)) {
			if (status == 100) {
				// The local copy is updated only after the server accepts the change, and this is
				// the value the next change-mode check compares against.
				PreferencesUtil.setPreferenceData(this, userId + "_payPassword",
						payPassword);
				AlertUtil.showToast(this, "支付密码设置成功");
				finish();
			} else {
				AlertUtil.showToast(this, data);
			}
		}
	}

	@Override
	public void failCallBack(String method, String error) {
		AlertUtil.showToast(this, error);
	}
}
