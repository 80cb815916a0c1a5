/*
 * Binds a list of StudyResource items to grid cells that each hold one ImageView. The ImageView
 * gets the item's thumbnail path through FinalBitmap. The list is kept by reference, so it must
 * not be null, and later changes to it show after the adapter is told the data changed.
 */
package com.pellaro.bw.student.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.pellaro.bw.R;
import com.pellaro.bw.student.Model.StudyResource;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

/**
 * 图片资源网格：每格显示一张资源缩略图
 */
public class ResourceGDAdapter extends BaseAdapter {
	private Context context;
	private List<StudyResource> pics;
	private FinalBitmap fb;

	public ResourceGDAdapter(Context context, List<StudyResource> pics) {
		super();
		this.context = context;
		this.pics = pics;
		// One loader per adapter; the fail image set next applies to every cell it loads.
		fb = FinalBitmap.create(context);
		// 设置下载失败时显示的图片
		fb.configLoadfailImage(R.drawable.book_logo);
	}

	@Override
	public int getCount() {
		return pics.size();
	}

	@Override
	public Object getItem(int position) {
		return pics.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Uses the position as the id, so ids are not stable if the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (null == convertView) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_resource_gridview, null);
			holder = new ViewHolder();
			holder.iv_resource_pic = (ImageView) convertView
					.findViewById(R.id.iv_resource_pic);
			// The holder is the view's default tag. The keyed data_key tag set below is a separate
			// slot, so both stay on the same view.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		StudyResource pic = pics.get(position);
		// This runs on every bind, new or recycled, so each cell is pointed at its current
		// position's thumbnail path.
		fb.display(holder.iv_resource_pic, pic.getMinResourcePath());
		// 每格的资源存放在 data_key 标签下，供点击事件读取
		convertView.setTag(R.string.data_key, pic);
		return convertView;
	}

	private class ViewHolder {
		ImageView iv_resource_pic;
	}
}
