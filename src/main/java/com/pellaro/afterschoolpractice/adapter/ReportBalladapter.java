/*
 * Fills a grid with one numbered ball per question. It uses the question's serial number when
 * present and the 1-based position otherwise, and shows a red ball when the question is not right.
 * Each cell stores its Questions object under the R.string.data tag key, which ReportCardadapter's
 * click listener reads.
 */
package com.pellaro.afterschoolpractice.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.afterschoolpractice.R;
import com.pellaro.afterschoolpractice.entity.Questions;

import java.util.List;

public class ReportBalladapter extends BaseAdapter {
	private Context mcontext;
	private List<Questions> questionListpart;

	public ReportBalladapter(Context mcontext, List<Questions> questionListpart) {
		super();
		this.mcontext = mcontext;
		this.questionListpart = questionListpart;
	}

	@Override
	public int getCount() {
		return questionListpart.size();
	}

	@Override
	public Object getItem(int position) {
		return questionListpart.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The cell is inflated fresh on every call; convertView is ignored.
		View v = LayoutInflater.from(mcontext).inflate(
				R.layout.khlx_item_gridview_card_point, null);
		// Any exception while filling the cell is swallowed and the inflated view is returned as
		// it stands, which can leave it without a number or a tag.
		try {
			Questions questions = questionListpart.get(position);
			ImageView img_ball = (ImageView) v.findViewById(R.id.img_ball);
			TextView tv_text = (TextView) v.findViewById(R.id.tv_text);
			Integer serNo = questions.getTestRequest().getSerNo();
			if (serNo != null) {
				tv_text.setText("" + serNo);
			} else {
				// For example, when serNo is null the cell at position 0 shows "1".
				tv_text.setText("" + (position + 1));
			}
			if (!questions.getIsRight()) {
				img_ball.setImageResource(R.drawable.khlx_red_ball);
			}
			// A keyed tag needs a resource id as its key; R.string.data serves that role and is
			// the same key the click handler reads.
			v.setTag(R.string.data,questionListpart.get(position));
		} catch (Exception e) {

		}

		return v;
	}

}
