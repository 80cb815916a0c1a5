/*
 * Shows the registration-succeeded screen, whose title-bar back arrow simply finishes the activity
 * and returns to the previous screen on the back stack.
 */
package com.pellaro.bw.register.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;

import com.pellaro.bw.R;

/**
 * 描述：注册成功界面
 *
 */
public class RegisterSucceeActivity extends Activity {

	private LinearLayout ll_title_left_arrow;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_succeed);
		ll_title_left_arrow = (LinearLayout)findViewById(R.id.ll_title_left_arrow);
		ll_title_left_arrow.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				RegisterSucceeActivity.this.finish();
			}
		});

	}
}
