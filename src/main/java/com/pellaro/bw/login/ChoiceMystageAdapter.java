/*
 * Adapter over a list of SchoolInfo whose rows show rootItemName when stagetype is 1 and
 * subItemName for any other value. The list is kept by reference, so changes to it appear after
 * notifyDataSetChanged. Each row's tag is set to its SchoolInfo on every getView call.
 */
package com.pellaro.bw.login;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pellaro.bw.R;
import com.pellaro.bw.model.SchoolInfo;

import java.util.List;

/**
 * 教育阶段列表：stagetype 1 显示阶段（rootItemName），2 显示级别（subItemName）。
 * 每行的 tag 是该行的 SchoolInfo，ChoiceMyStageActivity 点击时读取。
 */
public class ChoiceMystageAdapter extends BaseAdapter {

	private Context context;
	private List<SchoolInfo> stageList;
	private int stagetype;

	public ChoiceMystageAdapter(Context c, List<SchoolInfo> list, int stagetype) {
		this.context = c;
		this.stageList = list;
		this.stagetype = stagetype;
	}

	@Override
	public int getCount() {
		// stageList must be non-null, or the list view's first count call throws.
		return stageList.size();
	}

	@Override
	public Object getItem(int position) {
		return stageList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflating with a null parent drops the root layout's params, and a recycled
			// convertView skips this step.
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_choice_mystage, null);
		}
		TextView tv_stage_name = (TextView) convertView
				.findViewById(R.id.tv_stage_name);
		SchoolInfo info = stageList.get(position);
		if (stagetype == 1) {
			tv_stage_name.setText(info.getRootItemName());
		} else {
			tv_stage_name.setText(info.getSubItemName());
		}
		// The tag is set again on every call because a recycled row still carries the SchoolInfo
		// of its earlier position.
		convertView.setTag(info);
		return convertView;
	}
}
