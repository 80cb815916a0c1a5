/*
 * Pages through homework items, one page per entry in homeworkList. A page is built only the first
 * time it is instantiated, by HomeworkActivity.getView, and is then cached in viewlist at the same
 * position, so later visits reuse that View. viewlist must hold at least homeworkList.size()
 * slots, with null for pages not built yet, and mcontext must be a HomeworkActivity or the cast
 * fails.
 */
package com.pellaro.afterschoolpractice.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.pellaro.afterschoolpractice.Activity.HomeworkActivity;
import com.pellaro.afterschoolpractice.entity.HomeworkInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 作业（听写、默写）翻页的Adapter：每条作业一页。页面在第一次显示时由 HomeworkActivity 生成，
 * 并存进 viewlist 的对应位置。
 */
public class HomeworkPageadapter extends PagerAdapter {
	private ArrayList<View> viewlist;
	private Context mcontext;
	private List<HomeworkInfo> homeworkList;

	public HomeworkPageadapter(ArrayList<View> viewlist, Context mcontext, List<HomeworkInfo> homeworkList) {
		super();
		this.viewlist = viewlist;
		this.mcontext = mcontext;
		this.homeworkList = homeworkList;
	}

	@Override
	public int getCount() {
		return homeworkList.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page View itself as the key, so identity is the match.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View v = viewlist.get(position);
		if (v == null) {
			v = ((HomeworkActivity) mcontext).getView(position, homeworkList.get(position));
			// Caching the page means a page that slides out and back keeps its state.
			viewlist.set(position, v);
		}
		container.addView(v);
		return v;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The View is only detached from the pager; it stays in viewlist and is added back on the
		// next instantiateItem.
		container.removeView((View) object);
	}
}
