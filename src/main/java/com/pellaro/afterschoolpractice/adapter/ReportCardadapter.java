/*
 * Builds an answer card that groups questions into sections and shows one card per section. Each
 * card has an optional part header, the section name and a grid of balls from ReportBalladapter.
 * The constructor runs sub, which skips type 9 questions, numbers the rest, and groups them under
 * "partIndex_sectionName" keys in first-seen order. Clicking a ball opens ResolveListen with the
 * question's part and list indexes.
 */
package com.pellaro.afterschoolpractice.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.afterschoolpractice.R;
import com.pellaro.afterschoolpractice.Activity.ResolveListen;
import com.pellaro.afterschoolpractice.ExerciseApplication;
import com.pellaro.afterschoolpractice.entity.Questions;
import com.pellaro.afterschoolpractice.entity.TestPartVO;
import com.pellaro.afterschoolpractice.utils.StringUtils;
import com.pellaro.afterschoolpractice.view.NoScrollGridView;
import com.pellaro.base.activity.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

/**
 * 
 * @Description: 答疑卡的Adapter
 * 
 */
public class ReportCardadapter extends BaseAdapter {
	private Context mcontext;
	/**
	 * Insertion order is kept, so the card order follows each section's first appearance in
	 * questionListpart, and getView finds a card's section by walking the keys.
	 */
	private LinkedHashMap<String, List<Questions>> sections = new LinkedHashMap<String, List<Questions>>() {
	};
	private List<TestPartVO> parts;
	private NoScrollGridView gvCardBall;
	private List<Questions> questionListpart;

	/**
	 * 记录每个部分第一次出现时所在的列表位置
	 */
	private HashMap<Integer, Integer> partMap;

	private ExerciseApplication testExerciseApplication;

	public ReportCardadapter(Context mcontext, List<Questions> questionListpart) {
		super();
		this.mcontext = mcontext;
		this.questionListpart = questionListpart;
		testExerciseApplication = ExerciseApplication
				.getTestExerciseApplication();
		// Looked up by each question's partslocation when a header is shown.
		parts = testExerciseApplication.getExerciseEntity().getParts();
		partMap = new HashMap<Integer, Integer>();

		// sections must be filled here, before getCount is first called.
		sub();
	}

	@Override
	public int getCount() {
		return sections.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = LayoutInflater.from(mcontext).inflate(R.layout.khlx_item_card,
				null);
		TextView part = (TextView) v.findViewById(R.id.part);
		TextView section = (TextView) v.findViewById(R.id.section);
		gvCardBall = (NoScrollGridView) v.findViewById(R.id.gv_card_ball);
		Set<String> keySet = sections.keySet();
		String key = "";
		Iterator<String> iterator = keySet.iterator();
		// The iterator advances position + 1 times, so position 2 reads the third key.
		for (int i = 0; i <= position; i++) {
			key = iterator.next();
		}
		List<Questions> list = sections.get(key);
		// Every list in sections holds at least one question, because sub creates each list with
		// its first member.
		Questions questions = list.get(0);
		int partslocation = questions.getPartslocation();
		// The first card rendered for a part index records its position. Later renders show the
		// header only at that recorded position. For example, with sections at positions 0 and 1
		// in part 0 and position 2 in part 1, headers appear at 0 and 2.
		if (!partMap.containsKey(partslocation)) {
			TestPartVO testPartVO = parts.get(partslocation);
			part.setVisibility(View.VISIBLE);
			part.setText(StringUtils.getPart(partslocation,
					testPartVO.getPartName())
					+ " "
					+ StringUtils.replacePart(testPartVO.getPartName()));
			partMap.put(partslocation, position);

		} else {
			if (position == partMap.get(partslocation)) {
				TestPartVO testPartVO = parts.get(partslocation);
				part.setVisibility(View.VISIBLE);
				part.setText(StringUtils.getPart(partslocation,
						testPartVO.getPartName())
						+ " "
						+ StringUtils.replacePart(testPartVO.getPartName()));
			}
		}
		section.setText(questions.getSectionName());
		
		// A new ball adapter and click listener are attached on every getView call.
		gvCardBall.setAdapter(new ReportBalladapter(mcontext, list));
		gvCardBall.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Questions questions = (Questions) view.getTag(R.string.data);
				Bundle putData = new Bundle();
				// ResolveListen receives the part index under "part" and the question's list
				// position under "item".
				putData.putInt("part", questions.getPartslocation());
				putData.putInt("item", questions.getListlocation());
				((BaseActivity) mcontext).goToPage(ResolveListen.class,
						putData, false);
			}
		});

		return v;
	}

	/**
	 * 把数据重新封装，把每个小节放到一个list中，并记录其在列表中的位置
	 */
	public void sub() {
		// Only questions that are not type 9 are counted: types [1, 9, 1] get report positions 0
		// and 1.
		int reportlistlocation = 0;
		Iterator<Questions> iterator = questionListpart.iterator();
		while (iterator.hasNext()) {
			Questions questions = iterator.next();
			// 跳过类型为9的题目，其余题目记录其下标
			if (questions.getType() != 9) {
				questions.setReportlistlocation(reportlistlocation);
				reportlistlocation++;
				// The key includes the part index, so the same section name in two parts forms two
				// separate cards.
				if (sections
						.containsKey(questions.getPartslocation() + "_"
								+ questions.getSectionName())) {
					List<Questions> list = sections.get(questions
							.getPartslocation() + "_" + questions.getSectionName());
					list.add(questions);
				} else {
					List<Questions> list = new ArrayList<Questions>();
					list.add(questions);
					sections.put(
							questions.getPartslocation() + "_"
									+ questions.getSectionName(), list);
				}
			}
		}

	}

}
