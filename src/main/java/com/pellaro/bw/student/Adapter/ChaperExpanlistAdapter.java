/*
 * Backs an expandable list in which each group row shows a chapter name from `list`, and each
 * child row shows one directory entry from `it_list`. A child row shows the entry's name, its
 * white, grey and black word counts, and its progress as a percentage. The two lists are
 * index-aligned: group i's children are `it_list.get(i)`, so `getChildrenCount` and `getChild`
 * need an inner list for every group index. For each child, `Tools.getItemDownLoadFile` is looked
 * up with the adapter's book id and the entry's makeup id, and the result picks the title colour.
 * `setIt_list` swaps the nested data; the caller must then call `notifyDataSetChanged` for the
 * list to redraw.
 */
package com.pellaro.bw.student.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.pellaro.cbb.download.entity.DownLoadFileInfo;

import com.pellaro.bw.R;
import com.pellaro.bw.student.Model.DirectorydetailsModel;
import com.pellaro.bw.student.Model.MatrieDirectoryModel;
import com.pellaro.bw.utils.Tools;

import java.util.List;

public class ChaperExpanlistAdapter extends BaseExpandableListAdapter {
	private Context context;
	private LayoutInflater layoutInflater;
	private List<MatrieDirectoryModel> list;
	/**
	 * The outer index matches the group index in `list`, and each inner list holds that group's
	 * children in display order.
	 */
	private List<List<DirectorydetailsModel>> it_list;
	/**
	 * Fixed for the adapter's lifetime and combined with each child's makeup id in the download
	 * lookup.
	 */
	private String bookId;

	public ChaperExpanlistAdapter(Context context,
			List<MatrieDirectoryModel> list,
			List<List<DirectorydetailsModel>> it_list, String bookId) {
		this.context = context;
		layoutInflater = LayoutInflater.from(context);
		this.list = list;
		this.it_list = it_list;
		this.bookId = bookId;
	}

	public List<List<DirectorydetailsModel>> getIt_list() {
		return it_list;
	}

	/**
	 * Replaces only the child data; the group list stays as built, so the new outer list must
	 * still line up with it index for index.
	 */
	public void setIt_list(List<List<DirectorydetailsModel>> it_list) {
		this.it_list = it_list;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return it_list.get(groupPosition).get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids are plain positions, so a child id is unique only within its own group, just as a
		// group id is its group position.
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Views are inflated and looked up only when no recycled row is passed in; a recycled row
		// brings back its holder from the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = (RelativeLayout) layoutInflater.inflate(
					R.layout.item_books_directory_2, null);
			holder.tv_books_bt = (TextView) convertView
					.findViewById(R.id.tv_books_bt);
			holder.tv_white_word = (TextView) convertView
					.findViewById(R.id.tv_white_word);
			holder.tv_grey_word = (TextView) convertView
					.findViewById(R.id.tv_grey_word);
			holder.tv_black_word = (TextView) convertView
					.findViewById(R.id.tv_black_word);
			holder.tv_books_numq = (TextView) convertView
					.findViewById(R.id.tv_books_numq);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Downloaded items are shown in dark text, others in gray
		DownLoadFileInfo resourse=null;
		// The makeup id is turned into a String before the lookup, so the key is the book id plus
		// that text form.
		resourse=Tools.getItemDownLoadFile(context, bookId, String.valueOf(it_list.get(groupPosition).get(childPosition).getMakeupId()));
		// Both branches set a colour, so a recycled row never keeps the previous child's title
		// colour.
		if(resourse!=null)
		{
			holder.tv_books_bt.setTextColor(context.getResources().getColor(R.color.black_deep));
		}
		else
		{
			holder.tv_books_bt.setTextColor(context.getResources().getColor(R.color.text_color_gray_8));
		}

		holder.tv_books_bt.setText(it_list.get(groupPosition).get(childPosition)
				.getName());
		// Appending "" passes a String to `setText`; if the getter returned an int, `setText(int)`
		// would read it as a resource id instead of showing the number.
		holder.tv_white_word.setText(it_list.get(groupPosition)
				.get(childPosition).getWhiteWord() + "");
		holder.tv_grey_word.setText(it_list.get(groupPosition)
				.get(childPosition).getGreyWord() + "");
		holder.tv_black_word.setText(it_list.get(groupPosition)
				.get(childPosition).getBlackWord() + "");
		// The progress value is shown with a percent sign, so a progress of 40 reads "40%".
		holder.tv_books_numq.setText(it_list.get(groupPosition)
				.get(childPosition).getArticleProgress() + "%");
		return convertView;
	}

	private class ViewHolder {
		TextView tv_books_numq;
		TextView tv_white_word;
		TextView tv_grey_word;
		TextView tv_black_word;
		TextView tv_books_bt;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return it_list.get(groupPosition).size();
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
		// Group rows are inflated fresh on every call and `convertView` is ignored, so no holder
		// is needed here.
		LinearLayout per = (LinearLayout) layoutInflater.inflate(
				R.layout.item_books_directory_3, null);
		TextView chapter_name = (TextView) per.findViewById(R.id.chapter_name);
		chapter_name.setText(list.get(groupPosition).getChapterName());
		return per;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

}
