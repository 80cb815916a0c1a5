/*
 * The check runs locally. On confirm, the stored userId builds the preference key, and the trimmed
 * input must match that stored value exactly. A match finishes with RESULT_OK, and back finishes
 * with RESULT_CANCELED.
 */
package com.pellaro.bw.readskyland.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.pellaro.base.activity.BaseActivity;
import com.pellaro.base.util.AlertUtil;
import com.pellaro.base.util.PreferencesUtil;
import com.pellaro.bw.R;

/**
 * 阅读点余额支付前输入支付密码：与偏好 "<userId>_payPassword" 相同时返回 RESULT_OK
 */
public class InputPayPassActivity extends BaseActivity implements View.OnClickListener {

	private LinearLayout ll_back;
	private EditText et_paypass;
	private Button btn_ok;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_input_paypass);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initControl() {
		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		ll_back.setOnClickListener(this);
		et_paypass = (EditText) findViewById(R.id.et_paypass);
		btn_ok = (Button) findViewById(R.id.btn_ok);
		btn_ok.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			setResult(Activity.RESULT_CANCELED);
			finish();
			break;
		case R.id.btn_ok:
			String userId = PreferencesUtil.getPreferenceData(this, "userId", "");
			// For example, a stored userId "7" looks up the key "7_payPassword".
			String payPassword = PreferencesUtil.getPreferenceData(this,
					userId + "_payPassword", "");
			String input = et_paypass.getText().toString().trim();
			// The no-password notice is tested first, so with nothing stored, any input is turned
			// away before any comparison.
			if (payPassword == null || "".equals(payPassword)) {
				AlertUtil.showToast(this, "您还未设置支付密码，请先在支付管理中设置");
			} else if ("".equals(input)) {
				AlertUtil.showToast(this, "请输入支付密码");
			} else if (input.equals(payPassword)) {
				setResult(Activity.RESULT_OK);
				finish();
			} else {
				// A wrong entry clears the field so the next attempt starts empty.
				et_paypass.setText("");
				AlertUtil.showToast(this, "支付密码不正确");
			}
			break;
		default:
			break;
		}
	}
}
