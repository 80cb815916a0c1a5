/*
 * Backs a list of chapter study-progress rows, each showing the chapter name, a progress bar with
 * its percentage, and the black, grey and white word counts. Rows are recycled through a
 * `ViewHolder` kept in the view tag. Progress arrives as a string, is parsed to an int for the bar
 * and is shown as is with a percent sign.
 */
package com.pellaro.bw.student.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellaro.bw.R;
import com.pellaro.bw.student.Model.chaptersModel;

import java.util.List;

public class MatrielDetailAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater layoutInflater;
	/**
	 * Holds the caller's list by reference, because the constructor assigns it directly; edits to
	 * that list show after `notifyDataSetChanged`.
	 */
	private List<chaptersModel> chaptersModel;

	public MatrielDetailAdapter(Context c,
			List<chaptersModel> chaptersModels) {
		context = c;
		layoutInflater = LayoutInflater.from(context);
		chaptersModel =chaptersModels;

	}

	@Override
	public int getCount() {
		return chaptersModel.size();
	}

	@Override
	public Object getItem(int position) {
		return chaptersModel.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		// Inflation and view lookups run only for new rows; recycled rows reuse the holder from
		// their tag.
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.item_study_progress,
					null);
			holder = new ViewHolder();
			holder.chapter_name = (TextView) convertView
					.findViewById(R.id.chapter_name);
			holder.pb_pb = (ProgressBar) convertView.findViewById(R.id.pb_pb);
			holder.pb_text = (TextView) convertView.findViewById(R.id.pb_text);
			holder.deil_tv_Bmun = (TextView) convertView
					.findViewById(R.id.deil_tv_Bmun);
			holder.deil_tv_Gmun = (TextView) convertView
					.findViewById(R.id.deil_tv_Gmun);
			holder.deil_tv_Wmun = (TextView) convertView
					.findViewById(R.id.deil_tv_Wmun);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.chapter_name.setText(chaptersModel.get(position).getChapterName());
		// `Integer.parseInt` throws `NumberFormatException` on a null or non-numeric progress
		// string; "45" sets the bar to 45 out of the bar's maximum.
		holder.pb_pb.setProgress(Integer.parseInt(chaptersModel.get(position).getProgress()));

		// Shows the same string unparsed, so "45" reads "45%".
		holder.pb_text.setText(chaptersModel.get(position).getProgress()+ "%");
		// Each count is appended after its label, so a black count of 7 reads as the label
		// followed by "7".
		holder.deil_tv_Bmun.setText("黑词数: " + chaptersModel.get(position).getBlackWordNum());
		holder.deil_tv_Gmun.setText("灰词数: " + chaptersModel.get(position).getGrayWordNum() );
		holder.deil_tv_Wmun.setText("白词数: " + chaptersModel.get(position).getWhiteWordNum());
		return convertView;
	}

	private class ViewHolder {
		TextView chapter_name;
		ProgressBar pb_pb;
		TextView pb_text;
		TextView deil_tv_Bmun;
		TextView deil_tv_Gmun;
		TextView deil_tv_Wmun;
		RelativeLayout rl_wordbook;
		LinearLayout ll_wordbook;
	}

}
