/*
 * Backs a flat list of directory entries, each row showing the entry name, a study-progress line
 * and black, grey and white word counts. Rows are recycled through a `ViewHolder` stored as the
 * view tag. The type string given to the constructor hides the word-count block when it equals one
 * code; the accuracy text is cleared on every bind.
 */
package com.pellaro.bw.student.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellaro.bw.R;
import com.pellaro.bw.student.Model.DirectorydetailsModel;

import java.util.List;

public class DirectorydetailsAdapter extends BaseAdapter {
	private Context context;
	private List<DirectorydetailsModel> item_list;
	private LayoutInflater layoutInflater;
	/**
	 * Checked against a single code in `getView`; any other value, including this empty default,
	 * leaves the word-count block visible as the layout defines it.
	 */
	private String type = "";

	public DirectorydetailsAdapter(Context c,
			List<DirectorydetailsModel> item_list, String type) {
		context = c;
		layoutInflater = LayoutInflater.from(context);
		this.item_list = item_list;
		this.type = type;
	}

	@Override
	public int getCount() {
		return item_list.size();
	}

	@Override
	public Object getItem(int position) {
		return item_list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder;

		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = layoutInflater
					.inflate(R.layout.item_chapter_detail, null);
			viewHolder.ll_bgw_text = (LinearLayout) convertView
					.findViewById(R.id.ll_bgw_text);
			viewHolder.chapter_item_name = (TextView) convertView
					.findViewById(R.id.chapter_item_name);
			viewHolder.chapter_item_pro = (TextView) convertView
					.findViewById(R.id.chapter_item_pro);
			viewHolder.chapter_item_accuracy = (TextView) convertView
					.findViewById(R.id.chapter_item_accuracy);
			viewHolder.chapter_item_black = (TextView) convertView
					.findViewById(R.id.chapter_item_black);
			viewHolder.chapter_item_gray = (TextView) convertView
					.findViewById(R.id.chapter_item_gray);
			viewHolder.chapter_item_write = (TextView) convertView
					.findViewById(R.id.chapter_item_write);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Because `type` is fixed for the whole adapter, every row gets the same visibility, so
		// recycled rows cannot mix hidden and shown blocks.
		if ("5272".equals(type)) {
			viewHolder.ll_bgw_text.setVisibility(View.GONE);
		}

		viewHolder.chapter_item_name.setText(item_list.get(position).getName());
		// The label is followed by the progress value and a percent sign, so a progress of 75 ends
		// in "75%".
		viewHolder.chapter_item_pro.setText("学习进度: "
				+ item_list.get(position).getArticleProgress() + "%");
		// Blanked on each bind so a recycled row never shows a value left over from another entry.
		viewHolder.chapter_item_accuracy.setText("");
		viewHolder.chapter_item_black.setText(item_list.get(position)
				.getBlackWord()
				+ "");
		viewHolder.chapter_item_gray.setText(item_list.get(position)
				.getGreyWord()
				+ "");
		viewHolder.chapter_item_write.setText(item_list.get(position)
				.getWhiteWord()
				+ "");

		return convertView;
	}

	private class ViewHolder {
		LinearLayout ll_bgw_text;
		TextView chapter_item_name;// 詞語
		TextView chapter_item_pro;// 学习进度
		TextView chapter_item_accuracy;// 正确率
		TextView chapter_item_black;// 黑词
		TextView chapter_item_gray;// 灰词
		TextView chapter_item_write;// 白词
	}
}
