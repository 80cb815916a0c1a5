/*
 * Feeds the rows of a registration popup list from a string array: three built-in labels by
 * default, or the array passed to the second constructor. getView inflates a fresh row for every
 * position and sets its text from that index. getItem returns null and getItemId returns 0, so
 * callers can only work with the position.
 */
package com.pellaro.bw.register.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pellaro.bw.R;

/**
 * 描述：注册界面PopupWindow的适配器
 */
public class PopupWindowAdapter extends BaseAdapter {

	Context con;
	String[] itemstr = { "英语六级", "英语四级", "专业八级" };

	public PopupWindowAdapter(Context context) {
		con = context;
	}

	public PopupWindowAdapter(Context context, String[] items) {
		con = context;
		itemstr = items;
	}

	@Override
	public int getCount() {

		return this.itemstr.length;
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) con
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.item_register_popwindow, null,
				true);

		TextView tv = (TextView) view.findViewById(R.id.text);
		tv.setText(itemstr[position]);
		return view;
	}

}
