/*
 * Holds the answer list of a single-choice question group, with an optional line of HTML text
 * above it. The caller supplies the rows through setAdapter and handles taps through
 * setOnItemClickListener, and both pass straight through to the inner list.
 */
package com.pellaro.afterschoolpractice.view;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.example.afterschoolpractice.R;
import com.pellaro.afterschoolpractice.utils.StringUtils;

/**
 * 单选题型ListView部分
 * 
 * 
 */
public class ListenSingSelectGroupBottomView extends FrameLayout 
{
	// 答案选项ListView
	private NoScrollListView lv_answer;

	/**
	 * Made visible by settestchoiceText.
	 */
	private TextView testchoice;
	
	/**
	 * constructors
	 * 
	 * @param mcontext
	 *            Context
	 */
	public ListenSingSelectGroupBottomView(Context mcontext) {

		super(mcontext);
		LayoutInflater li = LayoutInflater.from(mcontext);
		View sectionView = li.inflate(R.layout.khlx_question_bottom_type_select,
				null);
		lv_answer = (NoScrollListView) sectionView.findViewById(R.id.lv_answer);
		
		testchoice=(TextView)sectionView.findViewById(R.id.testchoice);
		
		addView(sectionView);
	}

	/**
	 * settestchoiceText
	 * 
	 * @param timu
	 */
	public void settestchoiceText(String timu) {
		// The text is shown only when it is non-empty; empty input leaves the view hidden or
		// holding its previous text.
		if (!StringUtils.isNullOrEmpty(timu)) 
		{
			testchoice.setVisibility(View.VISIBLE);
			testchoice.setText(Html.fromHtml(timu));
		}
	}
	
	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {

		lv_answer.setOnItemClickListener(listener);
	}

	public void setAdapter(BaseAdapter bAdapter) {
		lv_answer.setAdapter(bAdapter);
	}

}
