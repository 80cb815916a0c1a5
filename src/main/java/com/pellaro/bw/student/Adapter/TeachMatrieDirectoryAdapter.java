/*
 * Shows a chapter list in which the row at the static selectPosition is highlighted with a light
 * background and red text. Every call inflates a new row, so highlighting never carries over from
 * a reused view.
 */
package com.pellaro.bw.student.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pellaro.bw.R;
import com.pellaro.bw.student.Model.MatrieDirectoryModel;

import java.util.List;

public class TeachMatrieDirectoryAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater layoutInflater;
	private List<MatrieDirectoryModel> directoryModels;
	/**
	 * This value is static, so it is shared by every instance of this adapter. Its initial value
	 * of 0 highlights the first chapter until a caller changes it and the list is redrawn.
	 */
	public static int selectPosition = 0;

	public TeachMatrieDirectoryAdapter(Context c,
			List<MatrieDirectoryModel> directoryModels) {
		this.context = c;
		layoutInflater = LayoutInflater.from(context);
		this.directoryModels = directoryModels;
	}

	@Override
	public int getCount() {
		return directoryModels.size();
	}

	@Override
	public Object getItem(int position) {
		return directoryModels.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Because the row is always freshly inflated, unselected rows need no text-colour reset
		// and only get the list background.
		convertView = layoutInflater.inflate(R.layout.item_chapter, null);
		TextView chapter_item = (TextView) convertView
				.findViewById(R.id.chapter_item);
		if (position == selectPosition) {
			convertView.setBackgroundColor(Color.parseColor("#f8f8f8"));
			chapter_item.setTextColor(Color.parseColor("#ff0000"));
		} else {
			convertView.setBackgroundResource(R.drawable.list_bg);
		}
		chapter_item.setText(directoryModels.get(position).getChapterName());
		return convertView;
	}
}
