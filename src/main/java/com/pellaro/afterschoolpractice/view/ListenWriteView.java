/*
 * Shows a listen-and-write question with a sound player, an input box with a save button, and an
 * answer panel that showAnswer turns on for review. The save button is enabled only while the
 * input holds text, and clicks given to setOnClickListener go to it. After showAnswer the box is
 * read-only and shows the earlier answer next to the text set by setSectionDescription.
 */
package com.pellaro.afterschoolpractice.view;

import android.content.Context;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.example.afterschoolpractice.R;
import com.pellaro.afterschoolpractice.utils.StringUtils;

/**
 * 听力默写题界面
 * 
 * 
 */
public class ListenWriteView extends FrameLayout
{
	// 录音播放器
	private mySoundPlayerView mVidio;
	// 保存按钮
	private Button btn_save;
	// 输入框
	private EditText et_content;
	// 听力flag
	private TextView tv_listenFling, tv_answers_content, tv_prompt,
			tv_answers, tv_small_title;

	/**
	 * get/set方法
	 * 
	 * @param title
	 */
	public void setListFling(String title) {
		tv_listenFling.setText(title);
	}
	
	/**
	 * Reveals the listening label; nothing in this view hides it again.
	 */
	public void setFlingV(){
		tv_listenFling.setVisibility(View.VISIBLE);
	}

	/**
	 * getScrollView
	 * 
	 */
	public mySoundPlayerView getScrollView() {
		return mVidio;
	}

	/**
	 * setSectionDescription
	 * 
	 * @param sectionDescription
	 */
	public void setSectionDescription(String sectionDescription) {
		// Fills the panel that showAnswer makes visible.
		tv_answers_content.setText(sectionDescription);
	}

	/**
	 * setSmallTitle
	 * 
	 * @param smallTitle
	 */
	public void setSmallTitle(String smallTitle) {
		tv_small_title.setText(smallTitle);
	}

	/**
	 * showAnswer
	 * 
	 * @param rs
	 */
	public void showAnswer(String rs) {
		// Switches the view into its review state: the save button goes, the input is shown but is
		// neither editable nor focusable, and the answer heading and text appear.
		tv_prompt.setTextColor(getResources().getColor(
				R.color.text_color_gray_3));
		tv_prompt.setText("你的回答");
		btn_save.setVisibility(View.GONE);
		et_content.setVisibility(View.VISIBLE);
		et_content.setEnabled(false);
		et_content.setFocusable(false);
		tv_answers.setVisibility(View.VISIBLE);
		tv_answers_content.setVisibility(View.VISIBLE);

		// The answer is rendered as HTML, and empty input leaves the box's current text.
		if (!StringUtils.isNullOrEmpty(rs)) {
			et_content.setText(Html.fromHtml(rs));
		}
	}

	/**
	 * get/set方法
	 * 
	 * @param contetn
	 */
	public void setEtcontent(String contetn) {

		et_content.setText(contetn);
		// The caret goes to the end; contetn must be non-null because its length is read here.
		et_content.setSelection(contetn.length());
	}

	/**
	 * get/set方法
	 * 
	 */
	public String getEtcontent() {

		return et_content.getText().toString();
	}

	/**
	 * constructors
	 * 
	 * @param mcontext
	 */
	public ListenWriteView(Context mcontext) {
		super(mcontext);

		LayoutInflater li = LayoutInflater.from(mcontext);
		View sectionView = li.inflate(R.layout.view_homework_listen_write,
				null);

		et_content = (EditText) sectionView.findViewById(R.id.et_content);
		mVidio = (mySoundPlayerView)  sectionView.findViewById(R.id.m_vidio);
		btn_save = (Button) sectionView.findViewById(R.id.btn_save);
		tv_answers = (TextView) sectionView.findViewById(R.id.tv_answers);
		tv_listenFling = (TextView) sectionView.findViewById(R.id.tv_listenFling);
		tv_answers_content = (TextView) sectionView.findViewById(R.id.tv_answers_content);
		tv_prompt = (TextView) sectionView.findViewById(R.id.tv_prompt);
		tv_small_title = (TextView) sectionView.findViewById(R.id.tv_small_title);
		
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
				// Empty input disables the save button.
				String str = arg0.toString();
				if(!StringUtils.isNullOrEmpty(str)){
					btn_save.setEnabled(true);
				}else{
					btn_save.setEnabled(false);
				}
				
			}
			
		});
		

		addView(sectionView);
	}

	/**
	 * Clicks go to the save button rather than to this frame.
	 */
	@Override
	public void setOnClickListener(android.view.View.OnClickListener click) {
		btn_save.setOnClickListener(click);
	}

	/**
	 * Only a visible player is paused.
	 */
	public void pause() {
		if (mVidio.getVisibility() == View.VISIBLE) {
			mVidio.pause();
		}
	}
	
	public void initMediaPlayer()
	{
		// This is always false here, so the caller has no say in this flag.
		mVidio.initMediaPlayer(false);
	}
}
