/*
 * Groups a question list into answer-card rows. sub runs once in the constructor and collects, in
 * order of first appearance, the questions sharing a part and section name under one key, skipping
 * type 9 entries. getView draws one row per group with a grid of balls from Balladapter, and
 * tapping a ball opens TestAnswerActivity at that question's part and list position. Part titles
 * come from the parts list held by ExerciseApplication, indexed by each question's part location.
 */
package com.pellaro.afterschoolpractice.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.afterschoolpractice.R;
import com.pellaro.afterschoolpractice.Activity.TestAnswerActivity;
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
 * @Description: 答题卡的Adapter
 * 
 */
public class Cardadapter extends BaseAdapter {
	/**
	 * Adapter for the answer card: one row per section, each holding a grid of its questions;
	 * answered questions are drawn as filled balls. A tap opens that question for answering.
	 */
	private Context mcontext;
	/**
	 * Insertion order matters: rows appear in the order sections were first met in the question
	 * list.
	 */
	private LinkedHashMap<String, List<Questions>> sections = new LinkedHashMap<String, List<Questions>>();
	private List<TestPartVO> parts;
	private List<Questions> questionListpart;

	/**
	 * 记录每个部分第一次出现时所在的列表位置
	 */
	private HashMap<Integer, Integer> partMap;

	private ExerciseApplication testExerciseApplication;

	public Cardadapter(Context mcontext, List<Questions> questionListpart) {
		super();
		this.mcontext = mcontext;
		this.questionListpart = questionListpart;
		testExerciseApplication = ExerciseApplication
				.getTestExerciseApplication();
		// Indexed by a question's part location when a part header is built.
		parts = testExerciseApplication.getExerciseEntity().getParts();
		partMap = new HashMap<Integer, Integer>();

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
		// A fresh row is inflated on every call; convertView is not reused.
		View v = LayoutInflater.from(mcontext).inflate(R.layout.khlx_item_card,
				null);
		TextView part = (TextView) v.findViewById(R.id.part);
		TextView section = (TextView) v.findViewById(R.id.section);
		NoScrollGridView gvCardBall = (NoScrollGridView) v.findViewById(R.id.gv_card_ball);
		Set<String> keySet = sections.keySet();
		String key = "";
		Iterator<String> iterator = keySet.iterator();
		// Walks the LinkedHashMap's keys to the position-th one, because the map has no index
		// access; position 2 takes three next() calls.
		for (int i = 0; i <= position; i++) {
			key = iterator.next();
		}
		List<Questions> list = sections.get(key);
		// Every group holds at least one question, because sub creates a list only when it is
		// about to add to it.
		Questions questions = list.get(0);
		int partslocation = questions.getPartslocation();
		// Only the first row of each part shows the part header.
		if (!partMap.containsKey(partslocation)) {
			// The first position drawn for a part is recorded and keeps that part's header from
			// then on.
			partMap.put(partslocation, position);
		}
		if (position == partMap.get(partslocation)) {
			TestPartVO testPartVO = parts.get(partslocation);
			part.setVisibility(View.VISIBLE);
			// Header text is the part prefix from StringUtils.getPart followed by the part name as
			// processed by replacePart.
			part.setText(StringUtils.getPart(partslocation,
					testPartVO.getPartName())
					+ " "
					+ StringUtils.replacePart(testPartVO.getPartName()));
		}
		section.setText(questions.getSectionName());

		// Each row gets its own grid adapter over its group's list.
		gvCardBall.setAdapter(new Balladapter(list));
		gvCardBall.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The question comes from the tag that Balladapter set on the tapped ball, not
				// from the grid position.
				Questions questions = (Questions) view.getTag(R.string.data);
				Bundle putData = new Bundle();
				putData.putInt("part", questions.getPartslocation());
				// The question's part location and list location go to the answering screen as the
				// part and item extras.
				putData.putInt("item", questions.getListlocation());
				((BaseActivity) mcontext).goToPage(TestAnswerActivity.class,
						putData, true);
			}
		});

		return v;
	}

	/**
	 * 把数据重新封装，把每个小节放到一个list中（跳过类型为9的题型简介）
	 */
	public void sub() {
		Iterator<Questions> iterator = questionListpart.iterator();
		while (iterator.hasNext()) {
			Questions questions = iterator.next();
			if (questions.getType() != 9) {
				// The key joins part location and section name, so same-named sections in
				// different parts stay apart: part 1 section Reading keys as 1_Reading.
				String key = questions.getPartslocation() + "_" + questions.getSectionName();
				List<Questions> list = sections.get(key);
				if (list == null) {
					list = new ArrayList<Questions>();
					sections.put(key, list);
				}
				list.add(questions);
			}
		}
	}

	/**
	 * 每道题一个带序号的球，已作答的为实心球
	 */
	class Balladapter extends BaseAdapter {
		private List<Questions> list;

		Balladapter(List<Questions> list) {
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = LayoutInflater.from(mcontext).inflate(
					R.layout.khlx_item_gridview_card_point, null);
			Questions questions = list.get(position);
			ImageView img_ball = (ImageView) v.findViewById(R.id.img_ball);
			TextView tv_text = (TextView) v.findViewById(R.id.tv_text);
			Integer serNo = questions.getTestRequest().getSerNo();
			// Shows the question's own serial number when present, and otherwise its show
			// location.
			if (serNo != null) {
				tv_text.setText("" + serNo);
			} else {
				tv_text.setText("" + questions.getShowlocation());
			}
			String answer = questions.getTestRequest().getRequest().getAnswer();
			// A null or empty answer gives the outlined circle, and any answer gives the filled
			// ball.
			if (StringUtils.isNullOrEmpty(answer)) {
				img_ball.setImageResource(R.drawable.khlx_green_circle);
			} else {
				img_ball.setImageResource(R.drawable.khlx_green_ball);
			}
			// Tagged so the grid's click handler can find the question.
			v.setTag(R.string.data, questions);
			return v;
		}
	}

}
