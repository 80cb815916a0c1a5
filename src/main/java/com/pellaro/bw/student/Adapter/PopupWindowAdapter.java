/*
 * Shows a fixed array of label strings as list rows, one row per array entry. Each row is inflated
 * fresh from the popup item layout, and its text view is filled from the array at that position.
 */
package com.pellaro.bw.student.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pellaro.bw.R;

public class PopupWindowAdapter extends BaseAdapter {
	Context con;
	/**
	 * These are the default labels used by the one-argument constructor; the two-argument
	 * constructor replaces the whole array.
	 */
	String[] itemstr = { "英语六级", "英语四级", "专业八级" };

	public PopupWindowAdapter(Context con) {
		super();
		this.con = con;
	}

	public PopupWindowAdapter(Context con, String[] itemstr) {
		super();
		this.con = con;
		this.itemstr = itemstr;
	}

	@Override
	public int getCount() {
		return itemstr.length;
	}

	@Override
	public Object getItem(int position) {
		// Returns null instead of the label, so callers must read the chosen label from the array
		// they supplied.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// There is no recycling: convertView is ignored and a new row is inflated on every call.
		LayoutInflater inflater = (LayoutInflater) con
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater
				.inflate(R.layout.item_register_popwindow, null, true);
		TextView tv = (TextView) view.findViewById(R.id.text);
		tv.setText(itemstr[position]);
		return view;
	}

}
