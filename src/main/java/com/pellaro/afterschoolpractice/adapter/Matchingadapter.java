/*
 * Shows one row per non-empty prompt of a matching question, each with an edit box, and writes the
 * typed answers back to the question's TopicSet. The constructor builds the prompt list from up to
 * ten TopicSet fields, then splits any stored answer into a map keyed by row position so rows can
 * show it again. Each edit passes through MyTextWatcher, which updates the map and calls setAnswer
 * to rebuild the underscore-joined answer string. When isInput is false the edit boxes get no key
 * listener, so they take no typing, and empty rows show a single space.
 */
package com.pellaro.afterschoolpractice.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.example.afterschoolpractice.R;
import com.pellaro.afterschoolpractice.Activity.TestAnswerActivity;
import com.pellaro.afterschoolpractice.ExerciseApplication;
import com.pellaro.afterschoolpractice.entity.Questions;
import com.pellaro.afterschoolpractice.entity.TopicSet;
import com.pellaro.afterschoolpractice.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Matchingadapter extends BaseAdapter {
	private Context mcontext;
	private Questions question;
	private TopicSet topicset;
	/**
	 * Keys are 0-based row positions in testoriginalList; a missing key means the row has no
	 * answer yet.
	 */
	private Map<Integer, String> answerMap = new HashMap<Integer, String>();
	/**
	 * Prompts are kept in field order with empty fields skipped, so a position is not a field
	 * number: if field Two is empty, field Three sits at position 1.
	 */
	private List<String> testoriginalList = new ArrayList<String>();
	private boolean isInput;
	private ExerciseApplication testExerciseApplication;
	
	public Matchingadapter(Context mcontext, Questions question,boolean isInput) {
		super();
		this.mcontext = mcontext;
		this.question = question;
		this.topicset = this.question.getTestRequest().getRequest();
		this.isInput = isInput;
		testExerciseApplication = ExerciseApplication
				.getTestExerciseApplication();
		// Both calls must finish before the first getView, which reads the prompt list and the
		// answer map.
		showView();
		setinputContent();
	}

	@Override
	public int getCount() {
		return testoriginalList.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewholder = null;
		if (convertView == null) {
			viewholder = new ViewHolder();
			convertView = LayoutInflater.from(mcontext).inflate(
					R.layout.khlx_item_maching, null);
			viewholder.input_content = (EditText) convertView
					.findViewById(R.id.input_content);
			viewholder.test = (TextView) convertView.findViewById(R.id.test);
			// The watcher is created once per inflated view and reads the row position from the
			// edit box tag each time the text changes, so a reused view writes to whatever row it
			// currently shows.
			viewholder.input_content.addTextChangedListener(new MyTextWatcher(viewholder));
			//将编辑框和序号绑定
			viewholder.input_content.setTag(position);
			if(!isInput){
				viewholder.input_content.setKeyListener(null);
			}
			convertView.setTag(viewholder);
		} else {
			viewholder = (ViewHolder) convertView.getTag();
			 // The tag must be reset before the setText calls below, because setText fires the
			 // watcher, which reads this tag to choose the map key.
			 viewholder.input_content.setTag(position);
		}
		viewholder.test.setText(testoriginalList.get(position));
		// Each setText here triggers afterTextChanged. With a stored answer it puts the same value
		// again and rebuilds the answer string; with "" or " " it changes nothing unless the map
		// held non-blank text.
		if(!StringUtils.isNullOrEmpty(answerMap.get(position))){
			//若该项有答案回显答案
			viewholder.input_content.setText(answerMap.get(position));
		}else{
			if(!isInput){
				//如果不能填写答案,则默认答案为空格
				viewholder.input_content.setText(" ");
			}else{
				viewholder.input_content.setText("");
			}
		}
		return convertView;
	}
	
	public final class ViewHolder {
		public TextView test;
		public EditText input_content;
	}

	class MyTextWatcher implements TextWatcher{
		private ViewHolder mHolder;
		public MyTextWatcher(ViewHolder holder){
			mHolder = holder;
		}
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			
		}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
		}
		@Override
		public void afterTextChanged(Editable s) {
			// Whitespace-only input is never stored; deleting an answer removes the previous
			// value from the map.
			if(!StringUtils.isNullOrEmpty(s.toString().trim())){
				int positon = (Integer) mHolder.input_content.getTag();
				answerMap.put(positon, s.toString());
				// The TopicSet answer is rebuilt on every non-blank change so it always matches
				// the map.
				setAnswer();
			}else{
				int positon = (Integer) mHolder.input_content.getTag();
				String old = answerMap.get(positon);
				// A removal happens only when a non-blank value was stored, so clearing a row that
				// was never answered leaves the answer string untouched.
				if(old != null && old.trim().length() > 0){
					answerMap.remove(positon);
					setAnswer();
				}
			}
		}
	}
	
	
	public void showView() {
		testoriginalList.clear();
		if(!StringUtils.isNullOrEmpty(topicset.getTestOriginalOne())){
			testoriginalList.add(topicset.getTestOriginalOne());
		}
		if(!StringUtils.isNullOrEmpty(topicset.getTestOriginalTwo())){
			testoriginalList.add(topicset.getTestOriginalTwo());
		}
		if(!StringUtils.isNullOrEmpty(topicset.getTestOriginalThree())){
			testoriginalList.add(topicset.getTestOriginalThree());
		}
		if(!StringUtils.isNullOrEmpty(topicset.getTestOriginalFour())){
			testoriginalList.add(topicset.getTestOriginalFour());
		}
		if(!StringUtils.isNullOrEmpty(topicset.getTestOriginalFive())){
			testoriginalList.add(topicset.getTestOriginalFive());
		}
		if(!StringUtils.isNullOrEmpty(topicset.getTestOriginalSix())){
			testoriginalList.add(topicset.getTestOriginalSix());
		}
		if(!StringUtils.isNullOrEmpty(topicset.getTestOriginalSeven())){
			testoriginalList.add(topicset.getTestOriginalSeven());
		}
		if(!StringUtils.isNullOrEmpty(topicset.getTestOriginalEight())){
			testoriginalList.add(topicset.getTestOriginalEight());
		}
		if(!StringUtils.isNullOrEmpty(topicset.getTestOriginalNine())){
			testoriginalList.add(topicset.getTestOriginalNine());
		}
		if(!StringUtils.isNullOrEmpty(topicset.getTestOriginalTen())){
			testoriginalList.add(topicset.getTestOriginalTen());
		}
	}
	
	public void setAnswer() {
		// The answers are joined in row order with "_", with a space for any empty row. For
		// example, three rows answered "A", nothing and "C" give "A_ _C". Because of the space,
		// split("_") yields one element per row, since split drops trailing empty strings.
		StringBuffer answer = new StringBuffer();
		for(int i=0;i<testoriginalList.size();i++){
			answer.append(StringUtils.isNullOrEmpty(answerMap.get(i)) ? " " : answerMap.get(i));
			if(i!=testoriginalList.size()-1){
				answer.append("_");
			}
		}
		// The application-wide answered flag is set only when the adapter is hosted by
		// TestAnswerActivity.
		if(mcontext instanceof TestAnswerActivity){
			testExerciseApplication.setAnswer(true);
		}
		topicset.setAnswer(answer.toString());
	}

	
	/**
	 * 设置回显的答案
	 */
	public void setinputContent() {
		if(!StringUtils.isNullOrEmpty(topicset.getAnswer())){
			// Element i of the split becomes the answer for row i, matching the order setAnswer
			// writes.
			String [] ans = topicset.getAnswer().split("_");
			for(int i=0;i<ans.length;i++){
				answerMap.put(i, ans[i]);
			}
		}
	}

}
