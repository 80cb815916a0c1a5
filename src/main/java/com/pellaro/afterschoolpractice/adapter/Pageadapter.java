/*
 * Pages through questions, one page per entry in questionListpart. The host context, which must
 * implement QuestionPageHost, builds a page the first time its position is instantiated, and the
 * View is stored in viewlist at that position. The host can later read pages from viewlist by
 * index, and a page that was destroyed and shown again is the same View. viewlist needs one slot
 * per question, with null for pages not built yet.
 */
package com.pellaro.afterschoolpractice.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.pellaro.afterschoolpractice.entity.Questions;

import java.util.ArrayList;
import java.util.List;

/**
 * 试题翻页的Adapter：每道题一页。页面在第一次显示时才由宿主按题目生成，并存进 viewlist 的对应位置，
 * 宿主之后按位置从 viewlist 取页面（播放音频、调整高度）。
 */
public class Pageadapter extends PagerAdapter {

	/**
	 * 页面的宿主（答题、解析页面）：按题目生成页面
	 */
	public interface QuestionPageHost {
		/**
		 * Called at most once per position while that slot in viewlist stays non-null.
		 */
		View getView(Questions questions);
	}

	private ArrayList<View> viewlist;
	private Context mcontext;
	private List<Questions> questionListpart;

	/**
	 * @param viewlist 每道题一个位置，还没生成的页面为 null
	 * @param mcontext 宿主，须实现 QuestionPageHost
	 * @param questionListpart 题目列表
	 */
	public Pageadapter(ArrayList<View> viewlist, Context mcontext, List<Questions> questionListpart) {
		super();
		this.viewlist = viewlist;
		this.mcontext = mcontext;
		this.questionListpart = questionListpart;
	}

	@Override
	public int getCount() {
		return questionListpart.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View v = viewlist.get(position);
		if (v == null) {
			// A context that does not implement QuestionPageHost throws ClassCastException here.
			v = ((QuestionPageHost) mcontext).getView(questionListpart.get(position));
			viewlist.set(position, v);
		}
		container.addView(v);
		return v;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Only detaches the page; the cached View in viewlist is reused when the page returns.
		container.removeView((View) object);
	}
}
