/*
 * Shows the correct answer next to the user's wrong answer after a listening question and hands
 * the user's choice back through DialogCallBack. The constructor only stores the strings. The
 * views are bound and filled in onCreate, and each button click reports to the callback and then
 * dismisses the dialog.
 */
package com.pellaro.bw.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.pellaro.bw.R;

public class ListenDialog extends Dialog implements android.view.View.OnClickListener {

	private DialogCallBack callback;
	private String rightAnswer;
	private String wrongAnswer;
	private TextView wrong_word;
	public ListenDialog(Context context,DialogCallBack callback,String rightAnswer,String wrongAnswer) {
		super(context,R.style.mDialog);
		 this.callback=callback;
		 this.rightAnswer=rightAnswer;
		 this.wrongAnswer=wrongAnswer;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pop_answer);
		TextView tv_right=(TextView)findViewById(R.id.tv_right);
		wrong_word=(TextView)findViewById(R.id.wrong_word);
		wrong_word.setText(wrongAnswer+"  ");
		tv_right.setText(rightAnswer);
		Button btn_add=(Button)findViewById(R.id.btn_add);
		Button btn_continue=(Button)findViewById(R.id.btn_continue);
		btn_add.setOnClickListener(this);
		btn_continue.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		// Each button calls the callback before dismissing, so the callback runs while the dialog
		// is still showing. Back is not overridden, so a back press closes the dialog without
		// calling either callback method.
		switch (v.getId()) {
		case R.id.btn_add:
			callback.addToNoteCallBack();
			dismiss();
			break;
		case R.id.btn_continue:
			callback.continueCallBack();
			dismiss();
			break;
		}
		
	}
}
