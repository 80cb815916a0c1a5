/*
 * Lets the user pick one of three font sizes, kept as the int preference "font" (0 small, 1
 * middle, anything else large). initControl reads the stored value, with a default of 0, and marks
 * the matching row. Each row click sets check, redraws the three indicators so that exactly one
 * shows the selected image, and saves the value at once through setFontSize. Back returns the
 * current value in an extra.
 */
package com.pellaro.bw.person.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.pellaro.base.activity.BaseActivity;
import com.pellaro.base.util.PreferencesUtil;
import com.pellaro.bw.R;

/*******************************************************************************
 * <p>
 * 类名称 : FontSetActivity
 * <p>
 * 内容摘要 : 字体设置页面
 **********************************************************************************
 */
public class FontSetActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * title栏取消按钮
	 */
	private LinearLayout btn_cancel;
	/**
	 * 小字号布局
	 */
	private RelativeLayout rl_small_size;
	/**
	 * 中字号布局
	 */
	private RelativeLayout rl_middle_size;
	/**
	 * 大字号布局
	 */
	private RelativeLayout rl_big_size;
	/**
	 * 小字号选中状态
	 */
	private ImageView cb_small;
	/**
	 * 中字号选中状态
	 */
	private ImageView cb_mid;
	/**
	 * 大字号选中状态
	 */
	private ImageView cb_large;
	/**
	 * 选中的字号
	 */
	private int check;

	/**
	 * The layout is set before super.onCreate so that later view lookups find this layout's views.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_font_set);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initControl() {
		btn_cancel = (LinearLayout) findViewById(R.id.ll_back);
		btn_cancel.setOnClickListener(this);
		rl_small_size = (RelativeLayout) findViewById(R.id.rl_small_size);
		rl_middle_size = (RelativeLayout) findViewById(R.id.rl_middle_size);
		rl_big_size = (RelativeLayout) findViewById(R.id.rl_big_size);
		cb_small = (ImageView) findViewById(R.id.cb_small);
		cb_mid = (ImageView) findViewById(R.id.cb_mid);
		cb_large = (ImageView) findViewById(R.id.cb_large);

		rl_small_size.setOnClickListener(this);
		rl_middle_size.setOnClickListener(this);
		rl_big_size.setOnClickListener(this);

		// Any stored value other than 0 or 1, for example 2, falls through to the large-size
		// marker.
		check = PreferencesUtil.getPreferenceIntData(FontSetActivity.this,
				"font", 0);
		if (check == 0) {
			// 小字体
			cb_small.setImageResource(R.drawable.grey_blue_ball);
			cb_mid.setImageResource(R.drawable.grey_circle);
			cb_large.setImageResource(R.drawable.grey_circle);

		} else if (check == 1) {
			// 中字体
			cb_small.setImageResource(R.drawable.grey_circle);
			cb_mid.setImageResource(R.drawable.grey_blue_ball);
			cb_large.setImageResource(R.drawable.grey_circle);
		} else {
			// 大字体
			cb_small.setImageResource(R.drawable.grey_circle);
			cb_mid.setImageResource(R.drawable.grey_circle);
			cb_large.setImageResource(R.drawable.grey_blue_ball);
		}
	}

	/**
	 * A failed save is only printed; check keeps the new value in memory anyway.
	 */
	public void setFontSize() {
		try {
			PreferencesUtil.setPreferenceIntData(FontSetActivity.this, "font",
					check);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			// Each row click has already saved the choice, so this only reports it to the caller
			// in the "font" extra.
			Intent intent = new Intent();
			intent.putExtra("font", check);
			setResult(Activity.RESULT_CANCELED , intent);
			finish();
			break;
		case R.id.rl_small_size:
			// 小字体
			check = 0;
			cb_small.setImageResource(R.drawable.grey_blue_ball);
			cb_mid.setImageResource(R.drawable.grey_circle);
			cb_large.setImageResource(R.drawable.grey_circle);
			setFontSize();
			break;
		case R.id.rl_middle_size:
			// 中字体
			check = 1;
			cb_small.setImageResource(R.drawable.grey_circle);
			cb_mid.setImageResource(R.drawable.grey_blue_ball);
			cb_large.setImageResource(R.drawable.grey_circle);
			setFontSize();
			break;
		case R.id.rl_big_size:
			// 大字体
			check = 2;
			cb_small.setImageResource(R.drawable.grey_circle);
			cb_mid.setImageResource(R.drawable.grey_circle);
			cb_large.setImageResource(R.drawable.grey_blue_ball);
			setFontSize();
			break;
		default:
			break;
		}
	}
}
