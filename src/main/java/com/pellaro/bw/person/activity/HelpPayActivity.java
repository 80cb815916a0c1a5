/*
 * Shows a fixed payment-help layout whose only control is a back button that closes the screen.
 */
package com.pellaro.bw.person.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.pellaro.base.activity.BaseActivity;
import com.pellaro.bw.R;

/*******************************************************************************
 * <p>
 * 类名称 : HelpPayActivity
 * <p>
 * 内容摘要 : 购买帮助页面
 **********************************************************************************
 */
public class HelpPayActivity extends BaseActivity implements View.OnClickListener {

	private LinearLayout ll_back;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate, so it is already in place for anything the base
		// class does in its own onCreate.
		setContentView(R.layout.activity_help_pay);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initControl() {
		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		ll_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Any id other than ll_back is ignored.
		switch (v.getId()) {
		case R.id.ll_back:
			finish();
			break;

		default:
			break;
		}
	}
}
