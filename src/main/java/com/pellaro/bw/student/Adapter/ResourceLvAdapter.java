/*
 * Renders StudyResource rows whose look depends on an int type fixed at construction. The type
 * decides which of the icon, title and info views are shown and which icon drawable is used. Views
 * are recycled through a holder kept in the row's default tag. Each row also stores its
 * StudyResource under the R.string.data_key tag, so a click handler can recover the item from the
 * view.
 */
package com.pellaro.bw.student.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellaro.bw.R;
import com.pellaro.bw.student.Model.StudyResource;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class ResourceLvAdapter extends BaseAdapter {
	private Context context;
	private List<StudyResource> books;
	private FinalBitmap fb;
	/**
	 * The -1 default is always overwritten by the constructor. Any value other than 1, 2, 3 or 6
	 * leaves visibility as inflated, or as a recycled row last left it.
	 */
	private int type = -1;

	public ResourceLvAdapter(Context context, List<StudyResource> books,
			int type) {
		super();
		this.context = context;
		this.books = books;
		this.type = type;
	}

	@Override
	public int getCount() {
		return books.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the boxed position, not the resource; the resource itself is reachable through
		// the data_key tag set on the row.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row gets its child views looked up once and cached in the holder; recycled rows
		// reuse that holder from the tag.
		if (null == convertView) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_resource_listview, null);
			holder = new ViewHolder();
			holder.iv_books = (ImageView) convertView
					.findViewById(R.id.iv_books);
			holder.tv_resource_title = (TextView) convertView
					.findViewById(R.id.tv_resource_title);
			holder.tv_resource_info = (TextView) convertView
					.findViewById(R.id.tv_resource_info);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		StudyResource book = books.get(position);
		// For example, type 2 hides the icon, limits the title to one line and shows info on up to
		// two lines, while types 1 and 3 show only the icon and title with different drawables.
		if (type == 1) {
			holder.iv_books.setVisibility(View.VISIBLE);
			holder.tv_resource_title.setVisibility(View.VISIBLE);
			holder.tv_resource_info.setVisibility(View.GONE);
			holder.iv_books.setImageResource(R.drawable.ic_resouce_video);
		} else if (type == 2) {
			holder.iv_books.setVisibility(View.GONE);
			holder.tv_resource_title.setVisibility(View.VISIBLE);
			holder.tv_resource_title.setMaxLines(1);
			holder.tv_resource_info.setVisibility(View.VISIBLE);
			holder.tv_resource_info.setMaxLines(2);
		} else if (type == 3) {
			holder.iv_books.setVisibility(View.VISIBLE);
			holder.tv_resource_title.setVisibility(View.VISIBLE);
			holder.tv_resource_info.setVisibility(View.GONE);
			holder.iv_books.setImageResource(R.drawable.ic_resource_sound);
		} else if (type == 6) {
			holder.iv_books.setVisibility(View.GONE);
			holder.tv_resource_info.setVisibility(View.GONE);
			holder.tv_resource_title.setVisibility(View.VISIBLE);
			holder.tv_resource_title.setMaxLines(1);
		}
		// A null title or content is shown as empty text, so a recycled row never keeps stale text
		// from its previous item.
		holder.tv_resource_title.setText(book.getTitle() == null ? ""
				: book.getTitle());
		holder.tv_resource_info.setText(book.getContent() == null ? ""
				: book.getContent());
		// This keyed tag sits beside the holder tag and does not replace it.
		convertView.setTag(R.string.data_key, book);
		return convertView;
	}

	private class ViewHolder {
		ImageView iv_books;
		TextView tv_resource_title, tv_resource_info;

	}

}
