/*
 * Fills a list widget with SetectSourseModel items, one row each, showing the item's book name in
 * the TextView of the shared item_class_select layout. getView keeps a ViewHolder in the row's
 * plain tag to skip repeated view lookups on recycled rows. It also stores the row's model under
 * the select_name key tag for click handlers. The classModels field holds SetectSourseModel
 * objects despite its name.
 */
package com.pellaro.bw.teacher.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pellaro.bw.R;
import com.pellaro.bw.teacher.model.SetectSourseModel;

import java.util.List;

/**
 * @Type SelectSourseAdapter.java
 */
public class SelectSourseAdapter extends BaseAdapter{

	private Context context;
	
	private LayoutInflater layoutInflater;
	
	private List<SetectSourseModel> classModels;
	
	public SelectSourseAdapter(Context c, List<SetectSourseModel> models){
		this.context = c;
		this.layoutInflater = LayoutInflater.from(context);
		this.classModels = models;
	}
	@Override
	public int getCount() {
		return classModels.size();
	}

	@Override
	public Object getItem(int position) {
		return classModels.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so ids are not stable across list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if(convertView == null){
			viewHolder = new ViewHolder();
			// Same row layout as the class picker; only the bound text differs.
			convertView = layoutInflater.inflate(R.layout.item_class_select, null);
			viewHolder.select_name = (TextView) convertView.findViewById(R.id.select_name);
			convertView.setTag(viewHolder);
		}else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		SetectSourseModel setectSourseModel = classModels.get(position);
		// The keyed tag does not collide with the holder in the plain tag, and it is replaced on
		// every bind so recycled rows never keep a stale model.
		convertView.setTag(R.id.select_name, setectSourseModel);
		viewHolder.select_name.setText(setectSourseModel.getBookName());
		return convertView;
	}
	
	private class ViewHolder{
		TextView select_name;
	}
}
