/*
 * Drives one dictation item through three stages: a prompt with a start button, a writing stage
 * entered by hideSectionDescription, and a read-only review shown by showAnswer. The button's
 * enabled state follows the input box through a text watcher. Its label tells callers the current
 * stage through getStartDictation, and its clicks go to the listener given to setOnClickListener.
 * The position given to the constructor numbers the prompts of the later stages.
 */
package com.pellaro.afterschoolpractice.view;

import android.content.Context;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.afterschoolpractice.R;
import com.pellaro.afterschoolpractice.ExerciseApplication;
import com.pellaro.afterschoolpractice.utils.StringUtils;

public class DictationView extends LinearLayout 
{
	// 填空描述
	private TextView sectionDescription;
	// 听写flag
	private TextView tv_dicFling,tv_prompt,tv_answers,tv_answers_content;
	// 答案输入框
	private EditText et_content;
	// 开始听写按钮
	private Button startDictation;
	/**
	 * The question number used in the writing and review prompts, so 3 gives prompts starting with
	 * "3. ".
	 */
	private int position;

	/**
	 * get/set方法
	 * 
	 * @param ps
	 * @param sectionDescription
	 */
	public void setSectionDescription(int ps,String sectionDescription) {
		// The description gets its number, so ps 2 with "text" shows "2. text", while the answer
		// panel gets the bare text for the review stage.
		this.sectionDescription.setText(ps+". "+sectionDescription);
		tv_answers_content.setText(sectionDescription);
	}
	
	/**
	 * get/set方法
	 * 
	 * @param title
	 */
	public void setDicFling(String title) {
		tv_dicFling.setText(title);
	}

	/**
	 * Constructors
	 * 
	 * @param context
	 */
	public DictationView(Context context,int position) {

		super(context);
		LayoutInflater li = LayoutInflater.from(context);
		View sectionView = li.inflate(R.layout.view_homework_write, null);
		this.position = position;

		sectionDescription = (TextView) sectionView.findViewById(R.id.section_description);
		startDictation = (Button) sectionView.findViewById(R.id.btn_start_dictation);
		tv_dicFling = (TextView) sectionView.findViewById(R.id.tv_dicFling);
		et_content = (EditText) sectionView.findViewById(R.id.input_content);
		tv_prompt = (TextView) sectionView.findViewById(R.id.tv_prompt);
		tv_answers = (TextView) sectionView.findViewById(R.id.tv_answers);
		tv_answers_content = (TextView) sectionView.findViewById(R.id.tv_answers_content);
		
		
		// A size of 0 keeps the layout's text size for the description.
		int soltsize= ExerciseApplication.getTestExerciseApplication().getSize(context);
		if(soltsize!=0)
		{
			sectionDescription.setMovementMethod(ScrollingMovementMethod.getInstance());
			sectionDescription.setMovementMethod(LinkMovementMethod.getInstance());
			sectionDescription.setTextSize(soltsize);
		}
		


		et_content.addTextChangedListener(new TextWatcher(){

			@Override
			public void afterTextChanged(Editable arg0) {
			
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {
			
				
			}

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
				// Empty input disables the button, so it cannot be pressed until something is
				// typed.
				String str = arg0.toString();
				if(!StringUtils.isNullOrEmpty(str)){
					startDictation.setEnabled(true);
				}else{
					startDictation.setEnabled(false);
				}
				
			}
			
		});
		
		addView(sectionView);

	}
	/**
	 * 听写flag可见
	 */
	public void setDicV(){
		tv_dicFling.setVisibility(View.VISIBLE);
	}
	
	public void hideSectionDescription() {
		sectionDescription.setVisibility(View.GONE);
		// getStartDictation reports this new label from here on, and the button stays disabled
		// until the watcher sees text.
		startDictation.setText("提交");
		startDictation.setEnabled(false);
		et_content.setVisibility(View.VISIBLE);
		// Focus is requested first so that the soft keyboard opens for the input box.
		et_content.requestFocus();
		tv_prompt.setVisibility(View.VISIBLE);
		tv_prompt.setText(position+". 请默写出你背诵的短文");
		
		//弹出键盘
		InputMethodManager inputManager =(InputMethodManager)et_content.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		inputManager.showSoftInput(et_content, 0);
	}
	
	public void showAnswer(Context mcontext, String rs) {
		
		startDictation.setVisibility(View.GONE);
		tv_prompt.setTextColor(getResources().getColor(R.color.text_color_gray_3));
		tv_prompt.setText(position+". 你的回答");
		tv_prompt.setVisibility(View.VISIBLE);
		sectionDescription.setVisibility(View.GONE);
		et_content.setVisibility(View.VISIBLE);
		et_content.setEnabled(false);
		et_content.setFocusable(false);
		tv_answers.setVisibility(View.VISIBLE);
		tv_answers_content.setVisibility(View.VISIBLE);

		// The answer is rendered as HTML, and an empty answer leaves whatever the box already
		// holds.
		if (!StringUtils.isNullOrEmpty(rs)) 
		{
			et_content.setText(Html.fromHtml(rs));
		}
	}

	/**
	 * This has the same signature as View's method, so it overrides it: clicks go to the button,
	 * not to this layout.
	 */
	public void setOnClickListener(android.view.View.OnClickListener click) {

		startDictation.setOnClickListener(click);
	}

	public String getStartDictation() {

		String dictationStarted = "";
		// Returns an empty string if the button was never found.
		if (startDictation != null) {
			dictationStarted = startDictation.getText().toString();
		}
		return dictationStarted;
	}

	public void setEtcontent(String contetn) {

		et_content.setText(contetn);
		// Moves the caret to the end; contetn must be non-null because its length is read here.
		et_content.setSelection(contetn.length());
	}

	public String getEtcontent() {

		return et_content.getText().toString();
	}

}
