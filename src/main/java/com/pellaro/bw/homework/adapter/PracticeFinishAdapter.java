/*
 * Binds finished practice parts to list items: a part label by position, the title, the question
 * total, right and wrong counts, the finish time, and a bar split into right and wrong segments.
 * The list passed in is used directly, and each item view's children are cached in a ViewH tag for
 * reuse.
 */
package com.pellaro.bw.homework.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellaro.bw.R;
import com.pellaro.bw.homework.entity.FinishPracEntity;

import java.util.List;

public class PracticeFinishAdapter extends BaseAdapter {
	private List<FinishPracEntity> pracList;
	private Context context;

	public PracticeFinishAdapter(Context c, List<FinishPracEntity> tempList) {
		this.context = c;
		this.pracList = tempList;
	}

	@Override
	public int getCount() {
		return pracList.size();
	}

	@Override
	public Object getItem(int position) {
		return pracList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewH vh = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_homework_finish_part, null);
			vh = new ViewH();
			vh.tv_part = (TextView) convertView.findViewById(R.id.tv_part);
			vh.tv_prcName = (TextView) convertView
					.findViewById(R.id.tv_prcName);
			vh.tv_prctotal = (TextView) convertView
					.findViewById(R.id.tv_prctotal);
			vh.tv_right = (TextView) convertView.findViewById(R.id.tv_right);
			vh.tv_wrong = (TextView) convertView.findViewById(R.id.tv_wrong);
			vh.tv_finishTime = (TextView) convertView
					.findViewById(R.id.tv_finishTime);
			vh.v_right = convertView.findViewById(R.id.v_right);
			vh.v_wrong = convertView.findViewById(R.id.v_wrong);
			convertView.setTag(vh);
		} else {
			vh = (ViewH) convertView.getTag();
		}
		FinishPracEntity temp = pracList.get(position);
		// Only positions 0 to 2 receive a part label.
		switch (position) {
		case 0:
			vh.tv_part.setText("Part I");
			break;
		case 1:
			vh.tv_part.setText("Part Ⅱ");
			break;
		case 2:
			vh.tv_part.setText("Part Ⅲ");
			break;
		default:
			break;
		}
		vh.tv_prcName.setText(temp.getPracTitle());
		// The total shown is right plus wrong; no separate total field is read.
		vh.tv_prctotal.setText("(共"
				+ (temp.getListenRightNum() + temp.getListenWrongNum()) + "题)");
		vh.tv_right.setText(temp.getListenRightNum() + "道");
		vh.tv_wrong.setText(temp.getListenWrongNum() + "道");
		vh.tv_finishTime.setText("完成时间：" + temp.getListenFinishTime());
		float right = temp.getListenRightNum();
		float wrong = temp.getListenWrongNum();
		// Each share is a percentage used as a layout weight, so 3 right and 1 wrong give weights
		// 75 and 25.
		float ringhtV = (right/(right+wrong))*100;
		float wrongV = (wrong/(right+wrong))*100;
		// A width of 0 with a weight lets the parent LinearLayout split its width between the two
		// segments by weight; the height is 8 pixels.
		LinearLayout.LayoutParams lpr = new LinearLayout.LayoutParams(0,8, ringhtV);
		vh.v_right.setLayoutParams(lpr);
		
		LinearLayout.LayoutParams lpw = new LinearLayout.LayoutParams(0,8, wrongV);
		vh.v_wrong.setLayoutParams(lpw);
		return convertView;
	}

	private class ViewH {
		private TextView tv_part;
		private TextView tv_prcName;
		private TextView tv_finishTime;
		private TextView tv_right;
		private TextView tv_wrong;
		private TextView tv_prctotal;
		private View v_right;
		private View v_wrong;
	}

}
