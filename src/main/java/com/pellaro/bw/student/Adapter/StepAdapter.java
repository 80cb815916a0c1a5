/*
 * Turns a list of Step objects into rows that each show the step's getLevelTypeName text. The
 * inflater is created once in the constructor, and recycled rows reuse their cached TextView
 * through a holder tag. The list must not be null, and it is kept by reference.
 */
package com.pellaro.bw.student.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pellaro.bw.R;
import com.pellaro.bw.model.Step;

import java.util.List;

/**
 * 侧边菜单的学段列表：每行一个学段名称
 */
public class StepAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater layoutInflater;
	private List<Step> steps;

	public StepAdapter(Context c, List<Step> steps) {
		this.context = c;
		layoutInflater = LayoutInflater.from(context);
		this.steps = steps;
	}

	@Override
	public int getCount() {
		return steps.size();
	}

	@Override
	public Object getItem(int position) {
		return steps.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflating with a null parent means the item root's own layout params are not applied
			// against the list.
			convertView = layoutInflater.inflate(R.layout.item_step, null);
			holder.tv_step_name = (TextView) convertView
					.findViewById(R.id.tv_step_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The text is reset on every bind, so a recycled row never keeps the previous step's name.
		holder.tv_step_name.setText(steps.get(position).getLevelTypeName());
		return convertView;
	}

	private class ViewHolder {
		TextView tv_step_name;
	}
}
