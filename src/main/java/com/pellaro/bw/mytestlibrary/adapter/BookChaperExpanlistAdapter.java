/*
 * Feeds a two-level ExpandableListView for a question-bank directory. Each group is a
 * BookMatrieDirectoryModel showing its name and its black and white question counts. Each child is
 * one of that group's BookDirectorydetailsModel papers, shown by name. The adapter reads the
 * shared list on every call, so changes to it show up after the next refresh. Group rows are
 * inflated fresh each time, while child rows reuse convertView through a ViewHolder.
 */
package com.pellaro.bw.mytestlibrary.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellaro.bw.R;
import com.pellaro.bw.mytestlibrary.entity.BookDirectorydetailsModel;
import com.pellaro.bw.mytestlibrary.entity.BookMatrieDirectoryModel;

import java.util.List;

/**
 * 题库目录：组为章节（黑题、白题数目），子项为试卷
 */
public class BookChaperExpanlistAdapter extends BaseExpandableListAdapter {
	private Context context;
	private LayoutInflater layoutInflater;
	/**
	 * This is the caller's list, not a copy. Groups come from its order, and each group's children
	 * come from getItems().
	 */
	private List<BookMatrieDirectoryModel> list;

	public BookChaperExpanlistAdapter(Context context,
			List<BookMatrieDirectoryModel> list) {
		this.context = context;
		layoutInflater = LayoutInflater.from(context);
		this.list = list;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// There is no null check here. The list widget only asks for children below
		// getChildrenCount, which returns 0 for null items.
		return list.get(groupPosition).getItems().get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Child ids are just the child's position inside its group, so the same id appears in
		// every group.
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// The view is inflated without a parent, and the cast needs the layout's root to be a
			// LinearLayout.
			convertView = (LinearLayout) layoutInflater.inflate(
					R.layout.item_question_directory_child, null);
			holder.tv_directory_child_name = (TextView) convertView
					.findViewById(R.id.tv_directory_child_name);
			convertView.setTag(holder);
		} else {
			// A recycled row keeps its holder in the tag, so findViewById runs only once for each
			// inflated child.
			holder = (ViewHolder) convertView.getTag();
		}
		BookDirectorydetailsModel model = list.get(groupPosition).getItems()
				.get(childPosition);
		holder.tv_directory_child_name.setText(model.getName());
		return convertView;
	}

	private class ViewHolder {
		TextView tv_directory_child_name;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		List<BookDirectorydetailsModel> items = list.get(groupPosition).getItems();
		// A group whose items are null shows as having no papers instead of throwing.
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return list.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return list.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		// convertView is ignored, so a new group row is inflated on every call.
		LinearLayout per = (LinearLayout) layoutInflater.inflate(
				R.layout.item_question_directory_group, null);
		TextView tv_directory_name = (TextView) per
				.findViewById(R.id.tv_directory_name);
		TextView tv_directory_black = (TextView) per
				.findViewById(R.id.tv_directory_black);
		TextView tv_directory_white = (TextView) per
				.findViewById(R.id.tv_directory_white);
		BookMatrieDirectoryModel model = list.get(groupPosition);
		tv_directory_name.setText(model.getName());
		// Each label shows a fixed prefix followed by the model's count, e.g. a black count of 5
		// shows "黑题：5".
		tv_directory_black.setText("黑题：" + model.getBlackTestNum());
		tv_directory_white.setText("白题：" + model.getWhiteTestNum());
		return per;
	}

	@Override
	public boolean hasStableIds() {
		// The adapter reports stable ids, although its ids are only positions.
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Every child can be selected, so child clicks reach the list's listener.
		return true;
	}

}
