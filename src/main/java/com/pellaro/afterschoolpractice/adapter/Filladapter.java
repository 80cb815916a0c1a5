/*
 * Shows a fill-in question as a list of numbered edit boxes, one per blank, and keeps the joined
 * answer on the question's TopicSet up to date. The number of rows is the count of non-empty
 * reference answers among the four, with a minimum of one. Each box writes its text into
 * answerMap, keyed by row position, and every change calls setAnswer, which rebuilds the whole
 * answer string from the map. At construction the saved answer is split on "_" back into
 * answerMap, so getView shows it again. When isInput is false the boxes show text but accept no
 * typing.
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

import java.util.HashMap;
import java.util.Map;

/**
 * Adapter for a fill-in question: one numbered row with an edit box per blank (one per non-empty
 * reference answer, at least one); answers are joined with "_" into the topic set's answer.
 */
public class Filladapter extends BaseAdapter {
	private Context mcontext;
	private Questions question;
	private TopicSet topicset;
	/**
	 * Maps a row position to the text typed in that blank; missing or blank positions become a
	 * single space in the joined answer.
	 */
	private Map<Integer, String> answerMap = new HashMap<Integer, String>();
	/**
	 * Number of rows, set by showView; always 1 to 4.
	 */
	private int count;
	/**
	 * False makes every box read-only (no key listener), and empty boxes show " " instead of "".
	 */
	private boolean isInput;
	private ExerciseApplication testExerciseApplication;

	public Filladapter(Context mcontext, Questions question, boolean isInput) {
		super();
		this.mcontext = mcontext;
		this.question = question;
		this.topicset = this.question.getTestRequest().getRequest();
		this.isInput = isInput;
		testExerciseApplication = ExerciseApplication
				.getTestExerciseApplication();
		// showView must run first so the row count is known before the saved answer is split back
		// into positions.
		showView();
		setinputContent();
	}

	@Override
	public int getCount() {
		return count;
	}

	@Override
	public Object getItem(int arg0) {
		// Rows have no item object; each row's text comes from answerMap by position.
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
			// The watcher holds the holder, not a position, and reads the position from the edit
			// box's tag when text changes, so it keeps writing to the right key after the view is
			// reused for another row.
			viewholder.input_content.addTextChangedListener(new MyTextWatcher(viewholder));
			//将编辑框和序号绑定
			viewholder.input_content.setTag(position);
			if(!isInput){
				// Removing the key listener blocks typing while setText still works.
				viewholder.input_content.setKeyListener(null);
			}
			convertView.setTag(viewholder);
		} else {
			viewholder = (ViewHolder) convertView.getTag();
			// A reused view must get its new position before setText below, because setText fires
			// the watcher, which reads this tag.
			viewholder.input_content.setTag(position);
		}
		viewholder.test.setText((position + 1) + ".");
		// setText fires afterTextChanged, so showing a stored answer puts the same value back into
		// the map and runs setAnswer again.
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
			// The position comes from the tag set in getView, so the watcher follows whatever row
			// the view currently shows.
			int positon = (Integer) mHolder.input_content.getTag();
			// Non-blank text is stored as typed, untrimmed; only the emptiness test trims.
			if(!StringUtils.isNullOrEmpty(s.toString().trim())){
				answerMap.put(positon, s.toString());
				setAnswer();
			}else if(answerMap.get(positon) != null && answerMap.get(positon).trim().length() > 0){
				answerMap.remove(positon);
				setAnswer();
			}
		}
	}

	/**
	 * 空格的个数：非空的参考答案个数，至少一个
	 */
	public void showView() {
		count = 0;
		if(!StringUtils.isNullOrEmpty(topicset.getTestAnswerOne())){
			count++;
		}
		if(!StringUtils.isNullOrEmpty(topicset.getTestAnswerTwo())){
			count++;
		}
		if(!StringUtils.isNullOrEmpty(topicset.getTestAnswerThree())){
			count++;
		}
		if(!StringUtils.isNullOrEmpty(topicset.getTestAnswerFour())){
			count++;
		}
		// A question with no reference answers still gets one box.
		if(count == 0){
			count = 1;
		}
	}

	public void setAnswer() {
		// Example with count 3 and map {0:"cat", 2:"dog"}: position 1 is missing, so the result is
		// "cat_ _dog". Filling each gap with one space keeps exactly count-1 separators and no
		// empty parts.
		StringBuffer answer = new StringBuffer();
		for(int i=0;i<count;i++){
			answer.append(StringUtils.isNullOrEmpty(answerMap.get(i)) ? " " : answerMap.get(i));
			if(i!=count-1){
				answer.append("_");
			}
		}
		// The application-wide answered flag is set only when the host is a TestAnswerActivity.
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
			// "cat_ _dog" splits into ["cat", " ", "dog"]; the " " entry counts as empty in
			// getView, so that box shows "" (or " " when read-only).
			String [] ans = topicset.getAnswer().split("_");
			for(int i=0;i<ans.length;i++){
				answerMap.put(i, ans[i]);
			}
		}
	}

}
