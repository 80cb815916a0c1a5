/*
 * Result dialog for a multiple-choice practice question. It lists up to four options in fixed
 * slots A to D, marks the right option and the user's choice with icons, and shows the correct
 * answer text. onCreate binds the views, then walks the options once, recording the chosen and
 * right indexes and filling each slot through showOption. Continue and finish both dismiss the
 * dialog and then notify DialogCallBack. The back key is disabled, so one of those two buttons
 * must be pressed.
 */
package com.pellaro.bw.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellaro.bw.R;
import com.pellaro.bw.model.QuesOption;

import java.util.List;

public class PracticeDialog extends Dialog implements android.view.View.OnClickListener {

	private ImageView iv_flagA,iv_flagB,iv_flagC,iv_flagD;
	private TextView tv_optionA,tv_optionB,tv_optionC,tv_optionD;
	private TextView tv_option_codeA,tv_option_codeB,tv_option_codeC,tv_option_codeD;
	private DialogCallBack callback;
	/**
	 * Id of the option the user picked. It is matched against each option's _id and must be
	 * non-null, because equals is called on it.
	 */
	private String choiceId;
	private List<QuesOption> options;
	/**
	 * Shown as text in tv_right and also compared with each option's _id to find the right slot,
	 * so it must be non-null.
	 */
	private String rightAnswer;
	private TextView tv_right;
	/**
	 * -1 means no option has matched yet. Both indexes are set during the loop in onCreate.
	 */
	private int rightPosition=-1;
	private int choicepositon=-1;
	/**
	 * A value of 1 shows each option's getMeanChinese text; any other value shows getWord.
	 */
	private int type;
	public PracticeDialog(Context context,String choiceId,DialogCallBack callback,List<QuesOption> options,String rightAnswer,int type) {
		super(context,R.style.mDialog);
		 this.callback=callback;
		 this.choiceId=choiceId;
		 this.options=options;
		 this.rightAnswer=rightAnswer;
		 this.type=type;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pop_answer2);
		iv_flagA = (ImageView)findViewById(R.id.iv_flagA);
		tv_option_codeA=(TextView)findViewById(R.id.tv_option_codeA);
		tv_optionA=(TextView)findViewById(R.id.tv_optionA);
		iv_flagB = (ImageView)findViewById(R.id.iv_flagB);
		tv_option_codeB=(TextView)findViewById(R.id.tv_option_codeB);
		tv_optionB=(TextView)findViewById(R.id.tv_optionB);
		iv_flagC = (ImageView)findViewById(R.id.iv_flagC);
		tv_option_codeC=(TextView)findViewById(R.id.tv_option_codeC);
		tv_optionC=(TextView)findViewById(R.id.tv_optionC);
		iv_flagD = (ImageView)findViewById(R.id.iv_flagD);
		tv_option_codeD=(TextView)findViewById(R.id.tv_option_codeD);
		tv_optionD=(TextView)findViewById(R.id.tv_optionD);
		tv_right=(TextView)findViewById(R.id.tv_right);
		Button btn_continue=(Button)findViewById(R.id.btn_continue);
		Button btn_finish=(Button)findViewById(R.id.btn_finish);
		tv_right.setText(rightAnswer);
		btn_continue.setOnClickListener(this);
		btn_finish.setOnClickListener(this);
		// Each index is recorded before showOption(i) runs, so showOption already sees the right
		// and chosen positions for the slot it draws. For example, if option 2's id equals
		// rightAnswer, rightPosition becomes 2 just before slot C is filled.
		for (int i = 0; i < options.size(); i++) {
			String content;
			if(type==1){
				content=options.get(i).getMeanChinese();
			}else{
				content=options.get(i).getWord();
			}
			String optionCode=options.get(i).getOptionCode();
			String id=options.get(i).get_id();
			if(choiceId.equals(id)){
				choicepositon=i;
			}
			if(rightAnswer.equals(options.get(i).get_id())){
				rightPosition=i;
			}
			showOption(i, content, optionCode, id);
		}
	}
	
	/**
	 * Fills slot i, where 0 to 3 map to A to D. An index above 3 matches no case, so that option
	 * is not displayed. Flag icons are changed only for the right slot or the chosen slot.
	 */
	private void showOption(int i,String content ,String optionCode,String id){
		switch (i) {
		case 0:
			tv_option_codeA.setText(optionCode);
			tv_optionA.setText(content);
			if(rightPosition==0){
				iv_flagA.setVisibility(View.VISIBLE);
				iv_flagA.setImageResource(R.drawable.icon_answer_right);
			}
			if(choicepositon==0){
				iv_flagA.setVisibility(View.VISIBLE);
				iv_flagA.setImageResource(R.drawable.icon_answer_wrong);
			}
			break;
		case 1:
			tv_option_codeB.setText(optionCode);
			tv_optionB.setText(content);
			if(rightPosition==1){
				iv_flagB.setVisibility(View.VISIBLE);
				iv_flagB.setImageResource(R.drawable.icon_answer_right);
			}
			if(choicepositon==1){
				iv_flagB.setVisibility(View.VISIBLE);
				iv_flagB.setImageResource(R.drawable.icon_answer_wrong);
			}
			break;
		case 2:
			tv_option_codeC.setText(optionCode);
			tv_optionC.setText(content);
			if(rightPosition==2){
				iv_flagC.setVisibility(View.VISIBLE);
				iv_flagC.setImageResource(R.drawable.icon_answer_right);
			}
			if(choicepositon==2){
				iv_flagC.setVisibility(View.VISIBLE);
				iv_flagC.setImageResource(R.drawable.icon_answer_wrong);
			}
			break;
		case 3:
			tv_option_codeD.setText(optionCode);
			tv_optionD.setText(content);
			if(rightPosition==3){
				iv_flagD.setVisibility(View.VISIBLE);
				iv_flagD.setImageResource(R.drawable.icon_answer_right);
			}
			if(choicepositon==3){
				iv_flagD.setVisibility(View.VISIBLE);
				iv_flagD.setImageResource(R.drawable.icon_answer_wrong);
			}
			break;
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_continue:
			dismiss();
			callback.continueCallBack();
			break;
		case R.id.btn_finish:
			dismiss();
			callback.finishCallBack();
			break;
		}
		
	}
	/**
	 * The empty body swallows the back key, so the dialog closes only through its buttons.
	 */
	@Override
	public void onBackPressed() {
	}
}
