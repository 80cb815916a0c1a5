/*
 * Shows a matching question as a NoScrollListView whose rows and tap handling the caller provides
 * through setAdapter and setOnItemClickListener.
 */
package com.pellaro.afterschoolpractice.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;

import com.example.afterschoolpractice.R;

/**
 * 连线题界面
 *
 */
public class MatchingView extends FrameLayout
{
	// 答案选项ListView
	private NoScrollListView lv_matching;

	/**
	 * constructors
	 * 
	 * @param mcontext
	 */
	public MatchingView(Context mcontext) {
		super(mcontext);

		LayoutInflater li = LayoutInflater.from(mcontext);
		// Inflated with no parent, then added as this frame's child.
		View sectionView = li.inflate(R.layout.khlx_matching_view, null);

		lv_matching = (NoScrollListView) sectionView.findViewById(R.id.lv_matching);
		addView(sectionView);
	}
	
	/**
	 * This and setAdapter both pass straight through to the list.
	 */
	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {

		lv_matching.setOnItemClickListener(listener);
	}

	public void setAdapter(BaseAdapter bAdapter) {
		lv_matching.setAdapter(bAdapter);
	}

}
