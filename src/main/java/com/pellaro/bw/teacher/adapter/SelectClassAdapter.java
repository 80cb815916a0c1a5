/*
 * Fills a list widget with SetectClassModel items, one row each, showing the item's class name in
 * the single TextView of item_class_select. getView reuses recycled rows by keeping a ViewHolder
 * in the view's plain tag. It also stores the row's model under the select_name key tag, so a
 * click handler can read the model straight from the row view. The list is held by reference, so
 * edits to it appear once the adapter is told the data changed.
 */
package com.pellaro.bw.teacher.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pellaro.bw.R;
import com.pellaro.bw.teacher.model.SetectClassModel;

import java.util.List;

/**
 * @Type SelectClassAdapter.java
 */
public class SelectClassAdapter extends BaseAdapter{

	private Context context;
	
	private LayoutInflater layoutInflater;
	
	private List<SetectClassModel> classModels;
	
	/**
	 * The inflater is created once here and reused for every new row.
	 */
	public SelectClassAdapter(Context c, List<SetectClassModel> models){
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
		// The position serves as the id, so an item's id changes when items before it are added or
		// removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if(convertView == null){
			viewHolder = new ViewHolder();
			// Inflating with a null parent means the layout_ attributes on the layout's root
			// element are not applied.
			convertView = layoutInflater.inflate(R.layout.item_class_select, null);
			viewHolder.select_name = (TextView) convertView.findViewById(R.id.select_name);
			convertView.setTag(viewHolder);
		}else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		SetectClassModel scmodel = classModels.get(position);
		// Re-set on every bind, so a recycled row carries the model of its current position rather
		// than the one it showed before.
		convertView.setTag(R.id.select_name, scmodel);
		viewHolder.select_name.setText(scmodel.getClassName());
		return convertView;
	}
	
	private class ViewHolder{
		TextView select_name;
	}
}
