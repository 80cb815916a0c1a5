/*
 * Lists StudyResource entries and inflates a new row on every call, with no recycling. The row
 * style comes from the resource type held by MyApp, read at each getView call. Type 1 shows the
 * title on a single line with its content rendered as HTML and hides the media block. Other types
 * show the title, plain content and media duration, and load a thumbnail through FinalBitmap.
 * Every row tags its resource under R.string.data_key.
 */
package com.pellaro.bw.student.Adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellaro.bw.R;
import com.pellaro.bw.base.MyApp;
import com.pellaro.bw.student.Model.StudyResource;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class StudyResourceListAdapter extends BaseAdapter {

	String key = "others";
	private MyApp app;
	private FinalBitmap fb;
	/**
	 * The initial empty list is replaced by the constructor argument.
	 */
	private List<StudyResource> Resourcelist = new ArrayList<StudyResource>();
	Context context;

	public StudyResourceListAdapter(Context context,
			List<StudyResource> Resourcelist, MyApp app) {
		super();
		this.context = context;
		this.Resourcelist = Resourcelist;
		this.app = app;
		fb = FinalBitmap.create(context);
	}

	@Override
	public int getCount() {
		return Resourcelist.size();
	}

	@Override
	public Object getItem(int position) {
		return Resourcelist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {

		StudyResource Resource = Resourcelist.get(position);
		View view = LayoutInflater.from(context).inflate(
				R.layout.item_study_resouce, null);

		RelativeLayout movie_rel = (RelativeLayout) view
				.findViewById(R.id.movie_rel);
		ImageView booklogo = (ImageView) view.findViewById(R.id.ll_booklogo);
		TextView tv_book_name = (TextView) view.findViewById(R.id.tv_book_name);
		TextView tv_book_content = (TextView) view
				.findViewById(R.id.tv_book_content);
		TextView tv_timelong = (TextView) view.findViewById(R.id.tv_timelong);

		// Because the type is read for each row, changing it in MyApp affects only rows drawn
		// after the change.
		if (app.getResourceType() == 1) {
			tv_book_name.setText(Resource.getTitle());
			// Content is parsed as HTML only in this branch; the other branch sets the raw string.
			tv_book_content.setText(Html.fromHtml(Resource.getContent()));
			movie_rel.setVisibility(View.GONE);
			tv_book_name.setSingleLine(true);
		} else {
			tv_book_name.setText(Resource.getTitle());
			tv_book_content.setText(Resource.getContent());
			tv_timelong.setText(Resource.getMediaTime());
			// When the thumbnail path is empty or null, only the fallback image is configured for
			// later loads, and this fresh row keeps the layout's default image.
			if (!"".equals(Resource.getMinResourcePath())
					&& Resource.getMinResourcePath() != null) {
				fb.display(booklogo, Resource.getMinResourcePath());
			} else {
				fb.configLoadfailImage(R.drawable.book_logo);
			}
		}
		// Attaching the resource lets click handlers fetch it from the row view without knowing
		// its position.
		view.setTag(R.string.data_key, Resource);
		return view;
	}
}
