/*
 * Shows an about page whose title text is chosen by the ChangxiVersion string resource, and closes
 * when the back bar is tapped.
 */
package com.pellaro.bw.person.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellaro.base.activity.BaseActivity;
import com.pellaro.bw.R;

/*******************************************************************************
 * <p>
 * 类名称 : AboutUsActivity
 * <p>
 * 内容摘要 : 关于我们的页面
 **********************************************************************************
 */
public class AboutUsActivity extends BaseActivity implements View.OnClickListener {

	private LinearLayout btn_cancel;
	private ImageView iv_about_logo;
	private TextView tv_about_biaoti;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate so that view lookups made from then on find this
		// layout's views.
		setContentView(R.layout.activity_about_us);
		super.onCreate(savedInstanceState);

		btn_cancel = (LinearLayout) findViewById(R.id.ll_back);
		btn_cancel.setOnClickListener(this);
	}

	@Override
	public void initControl() {
		iv_about_logo = (ImageView) findViewById(R.id.iv_about_logo);
		tv_about_biaoti = (TextView) findViewById(R.id.tv_about_biaoti);

		// Integer.valueOf throws NumberFormatException if the resource is not a whole number; the
		// value 1 picks the first title, and any other number picks the second.
		String bwType = getResources().getString(R.string.ChangxiVersion);
		if (Integer.valueOf(bwType) == 1) {
			tv_about_biaoti.setText("高校在线开放平台");
			iv_about_logo.setImageResource(R.drawable.person_about);
		}else {
			tv_about_biaoti.setText("晨光英语图书学习平台");
			iv_about_logo.setImageResource(R.drawable.person_about);
		}

	}

	@Override
	public void onClick(View v) {
		// Only the back bar is handled; any other id does nothing.
		switch (v.getId()) {
		case R.id.ll_back:
			finish();
			break;

		default:
			break;
		}

	}
}
