/*
 * Builds one row per answer option of a TopicSet question. showView decides how many labels from A
 * onward to show, and getView colours each label from the user's answer, the right answer and
 * whether right answers are shown. Every Choice is created with empty content, so each row shows
 * only its label and the content view is hidden.
 */
package com.pellaro.afterschoolpractice.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.afterschoolpractice.R;
import com.pellaro.afterschoolpractice.entity.Choice;
import com.pellaro.afterschoolpractice.entity.TopicSet;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择题选项的Adapter：每个选项一行（A、B、C、D…），选项内容在题目里。用户选中的选项高亮；
 * 显示正确答案时，正确选项标绿，选错的标红。每行以 R.string.data_key 为键带着它的 Choice。
 */
public class Answeradapter extends BaseAdapter {
	/**
	 * At most 15 labels; counting in showView and lookup in lastLabel never go past this list.
	 */
	private static final String[] LABELS = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
			"N", "O" };
	/** 题目里找不到选项标号时的选项个数 */
	private static final int DEFAULT_COUNT = 4;

	private Context mcontext;
	private TopicSet topicset;
	/** 是否作答页面（答题时为 true，解析时为 false） */
	private boolean isInput;
	/** 是否显示正确答案 */
	private boolean isShowCorrectAnswer = false;
	private List<Choice> choices = new ArrayList<Choice>();

	public Answeradapter(Context mcontext, TopicSet topicset, boolean isInput) {
		super();
		this.mcontext = mcontext;
		this.topicset = topicset;
		this.isInput = isInput;
		showView();
	}

	public void setIsShowCorrectAnswer(boolean isShowCorrectAnswer) {
		this.isShowCorrectAnswer = isShowCorrectAnswer;
		// Redraws all rows so the new colouring takes effect.
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return choices.size();
	}

	@Override
	public Object getItem(int position) {
		return choices.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewholder = null;
		if (convertView == null) {
			viewholder = new ViewHolder();
			convertView = LayoutInflater.from(mcontext).inflate(R.layout.khlx_item_answer, null);
			viewholder.tv_answers = (TextView) convertView.findViewById(R.id.tv_answers);
			viewholder.tv_answers_content = (TextView) convertView.findViewById(R.id.tv_answers_content);
			convertView.setTag(viewholder);
		} else {
			viewholder = (ViewHolder) convertView.getTag();
		}
		Choice choice = choices.get(position);
		viewholder.tv_answers.setText(choice.getLabel());
		if (choice.getContent() == null || choice.getContent().length() == 0) {
			viewholder.tv_answers_content.setVisibility(View.GONE);
		} else {
			viewholder.tv_answers_content.setVisibility(View.VISIBLE);
			viewholder.tv_answers_content.setText(choice.getContent());
		}

		String answer = topicset.getAnswer();
		// Selection is a substring test on the stored answer, so an answer "AC" selects both A and
		// C.
		boolean selected = answer != null && answer.contains(choice.getTruelabel());
		int bg;
		// Priority runs as follows: a correct option is green whether chosen or not, and a chosen
		// wrong option is red; otherwise only the selection colour applies. With right answer "B"
		// and answer "C", B is green and C red.
		if (isShowCorrectAnswer && isRightLabel(choice.getTruelabel())) {
			bg = R.color.khlx_correct_bg;
		} else if (isShowCorrectAnswer && selected) {
			bg = R.color.khlx_wrong_bg;
		} else if (selected) {
			bg = R.color.khlx_radio_select;
		} else {
			bg = R.color.khlx_radio_no_select;
		}
		viewholder.tv_answers.setBackgroundColor(mcontext.getResources().getColor(bg));
		// Also sets the label's selected state, so state-based drawables follow the choice.
		viewholder.tv_answers.setSelected(selected);
		convertView.setTag(R.string.data_key, choice);
		return convertView;
	}

	public final class ViewHolder {
		public TextView tv_answers;
		public TextView tv_answers_content;
	}

	/**
	 * 正确答案（如 "B" 或 "AC"）是否含这个选项
	 */
	private boolean isRightLabel(String truelabel) {
		String right = topicset.getTestRightAnswer();
		// Uses contains, so "AC" counts both A and C as right; no right answer makes every option
		// not right.
		return right != null && right.contains(truelabel);
	}

	/**
	 * 选项个数：题目里出现的 "A." "B．" "C、" 等连续标号的个数，找不到时为4个；正确答案和已选答案里的
	 * 标号都要显示出来。
	 */
	public void showView() {
		choices.clear();
		int count = 0;
		String testChoice = topicset.getTestChoice();
		if (testChoice != null) {
			// Counts labels consecutively from A and stops at the first missing one, so a question
			// with "A.", "B." and "D." gives 2.
			while (count < LABELS.length && hasLabel(testChoice, LABELS[count])) {
				count++;
			}
		}
		// Fewer than two labels found is treated as not detected, giving 4 options.
		if (count < 2) {
			count = DEFAULT_COUNT;
		}
		// Widens the count so every label in the right answer or the user's answer gets a row:
		// answer "AE" on a default 4-option question gives 5.
		count = Math.max(count, lastLabel(topicset.getTestRightAnswer()));
		count = Math.max(count, lastLabel(topicset.getAnswer()));
		for (int i = 0; i < count; i++) {
			Choice choice = new Choice();
			choice.setLabel(LABELS[i]);
			choice.setTruelabel(LABELS[i]);
			choice.setContent("");
			choices.add(choice);
		}
	}

	private boolean hasLabel(String text, String label) {
		// A label counts when followed by an ASCII period or by either of the two other separators
		// escaped here.
		return text.contains(label + ".") || text.contains(label + "\uFF0E") || text.contains(label + "\u3001");
	}

	/**
	 * 字符串里最后一个选项标号的序号（A为1），没有时为0
	 */
	private int lastLabel(String str) {
		int last = 0;
		if (str != null) {
			for (int i = 0; i < LABELS.length; i++) {
				// Any label letter anywhere in the string counts and the highest one wins, so "AC"
				// gives 3 and "B" gives 2.
				if (str.contains(LABELS[i])) {
					last = i + 1;
				}
			}
		}
		return last;
	}
}
