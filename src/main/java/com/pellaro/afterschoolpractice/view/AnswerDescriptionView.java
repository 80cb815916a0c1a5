/*
 * Builds the header for a fill-in-the-blank section. The constructor inflates a layout with a
 * title and a description and applies the application's text size when it is non-zero. The two
 * setters then fill in the text, so they rely on the constructor having found both TextViews.
 */
package com.pellaro.afterschoolpractice.view;

import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.afterschoolpractice.R;
import com.pellaro.afterschoolpractice.ExerciseApplication;

/**
 * 填空题目录
 * 
 * 
 */
public class AnswerDescriptionView extends LinearLayout 
{

	// 填空目录
	private TextView sectionTitle;
	// 填空描述
	private TextView sectionDescription;

	/**
	 * get/set方法
	 * 
	 * @param sectionTitle
	 */
	public void setSectionTitle(String sectionTitle) {
		this.sectionTitle.setText(sectionTitle);
	}

	/**
	 * get/set方法
	 * 
	 * @param sectionDescription
	 */
	public void setSectionDescription(String sectionDescription) {
		this.sectionDescription.setText(sectionDescription);
	}

	/**
	 * constructors
	 * 
	 * @param context
	 */
	public AnswerDescriptionView(Context context) {

		super(context);

		// The layout is inflated with no parent, and it is attached to this LinearLayout by
		// addView at the end of the constructor.
		LayoutInflater li = LayoutInflater.from(context);
		View sectionView = li.inflate(
				R.layout.khlx_activity_question_directions, null);

		sectionTitle = (TextView) sectionView.findViewById(R.id.section_title);
		sectionDescription = (TextView) sectionView
				.findViewById(R.id.section_description);
		
		
		// A size of 0 keeps the sizes from the layout. Otherwise the title is set one unit smaller
		// than the description, so 16 gives a 15 sp title over a 16 sp description.
		int soltsize= ExerciseApplication.getTestExerciseApplication().getSize(context);
		if(soltsize!=0)
		{
			sectionTitle.setMovementMethod(ScrollingMovementMethod.getInstance());
			sectionTitle.setMovementMethod(LinkMovementMethod.getInstance());
			sectionDescription.setMovementMethod(ScrollingMovementMethod.getInstance());
			sectionDescription.setMovementMethod(LinkMovementMethod.getInstance());
			sectionTitle.setTextSize(soltsize-1);
			sectionDescription.setTextSize(soltsize);
		}

		
		addView(sectionView);
	}
}
