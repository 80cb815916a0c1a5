/*
 * Single-line selected-item button labelled either by a key string or by an object's toString. The
 * first tap highlights it, and any later tap hands the button to ButtonInterface.deleteButton.
 */
package com.pellaro.cancel.button;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;

import com.pellaro.base.R;

/**
 * 自定义的按钮（用于展示已选按钮）
 */
@SuppressLint("ViewConstructor")
public class CustomButton extends Button implements View.OnClickListener {
	/**
	 * Set on the first click and never cleared in this class, so every later click goes to
	 * deleteButton.
	 */
	private boolean isClicked = false;
	private ButtonInterface inter;
	private String key;
	// 数据
	private Object object = null;

	/**
	 * 用于展示以key投放按钮
	 * 
	 * @param context
	 * @param key
	 * @param inter
	 */
	public CustomButton(Context context, String key, ButtonInterface inter) {
		super(context);
		this.key = key;
		this.inter = inter;
		initView();
	}

	/**
	 * 用于展示数据投放按钮
	 * 
	 * @param context
	 * @param object
	 * @param inter
	 */
	public CustomButton(Context context, Object object, ButtonInterface inter) {
		super(context);
		this.object = object;
		this.inter = inter;
		initView();
	}

	/**
	 * 初始化显示
	 */
	private void initView() {
		setBackgroundResource(R.drawable.base_person_selected_normal);
		setGravity(Gravity.LEFT);
		setTextSize(16);
		// Labels wider than five ems are cut to one line that ends in an ellipsis.
		setMaxEms(5);
		setSingleLine();
		setEllipsize(TextUtils.TruncateAt.END);
		// Chooses the label mode. An object constructor given a null object falls into this branch
		// and shows the still-null key.
		if (object == null) {
			setText(key);
			setKey(key);
		} else {
			setText(object.toString());
			setObject(object);
		}
		setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (!isClicked) {
			setBackgroundResource(R.drawable.base_person_selected_click);
			setTextColor(Color.WHITE);
			isClicked = true;
		} else {
			inter.deleteButton(this);
		}
	}

	/**
	 * 用于展示以key投放按钮 key的setter和getter 作为其key值
	 * 
	 * @return
	 */
	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public Object getObject() {
		return object;
	}

	public void setObject(Object object) {
		this.object = object;
	}
}
