/*
 * Shows a ranking table with one row per recordsModel, filling the rank, student number, name and
 * word count. Rows are recycled with a holder cached in the view's tag, so each later call for a
 * recycled row only rebinds text.
 */
package com.pellaro.bw.student.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pellaro.bw.R;
import com.pellaro.bw.student.Model.recordsModel;

import java.util.List;

public class ScheduleListAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater layoutInflater;
	private List<recordsModel> recordsModels;

	public ScheduleListAdapter(Context c, List<recordsModel> recordsModels) {
		this.context = c;
		layoutInflater = LayoutInflater.from(context);
		this.recordsModels = recordsModels;
	}

	@Override
	public int getCount() {
		return recordsModels.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the record itself, so click handlers can cast the item straight to recordsModel.
		return recordsModels.get(position);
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
			convertView = layoutInflater.inflate(R.layout.item_degree_rank,
					null);
			holder.ranking = (TextView) convertView.findViewById(R.id.ranking);
			holder.iD_number = (TextView) convertView
					.findViewById(R.id.iD_number);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.vocabulary = (TextView) convertView
					.findViewById(R.id.vocabulary);
			// Caching the holder here lets recycled rows skip findViewById; the else branch
			// depends on this tag always being a ViewHolder.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// All four fields are reset on every call, so a recycled row never shows data from another
		// position.
		recordsModel recordsModel = recordsModels.get(position);
		holder.ranking.setText(recordsModel.getRank());
		holder.iD_number.setText(recordsModel.getStuNo());
		holder.name.setText(recordsModel.getStuName());
		holder.vocabulary.setText(recordsModel.getWordNum());
		return convertView;

	}

	private class ViewHolder {
		TextView ranking;
		TextView iD_number;
		TextView name;
		TextView vocabulary;
	}
}
