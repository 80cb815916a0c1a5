/*
 * Shows question sets as a ListView of titles, one item_question_bank row for each QuestionEntity.
 * setList swaps the backing list, rows are recycled through a Viewholder, and each row's title is
 * set from the entity at that position.
 */
package com.pellaro.bw.mytestlibrary.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pellaro.bw.R;
import com.pellaro.bw.model.QuestionEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 题库列表适配器（黑题、白题共用）
 */
public class QuestionAdapter extends BaseAdapter {

	private Context mcontext;
	/**
	 * The list starts empty, so getCount returns 0 before setList is called.
	 */
	private List<QuestionEntity> list = new ArrayList<QuestionEntity>();

	public QuestionAdapter(Context context) {
		this.mcontext = context;
	}

	/**
	 * 设置当前显示的题目集合
	 */
	public void setList(List<QuestionEntity> list) {
		// Only the reference is swapped, with no copy and no refresh. The caller must call
		// notifyDataSetChanged, and passing null makes getCount throw.
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so it changes if the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Viewholder viewholder;
		if (convertView == null) {
			viewholder = new Viewholder();
			// The row is inflated without a parent, and the holder goes into the tag so later
			// binds skip findViewById.
			convertView = LayoutInflater.from(mcontext).inflate(R.layout.item_question_bank, null);
			viewholder.tv_question_title = (TextView) convertView.findViewById(R.id.tv_question_title);
			convertView.setTag(viewholder);
		} else {
			viewholder = (Viewholder) convertView.getTag();
		}
		// The title is set on every bind, so a recycled row always shows its current item.
		QuestionEntity questionEntity = list.get(position);
		viewholder.tv_question_title.setText(questionEntity.getTitle());
		return convertView;
	}

	private class Viewholder {
		TextView tv_question_title;
	}

}
