/*
 * A two-button confirmation dialog, built from a layout inflated with the activity's inflater and
 * shown in a custom dialog style, that closes when the user touches outside it. Callers set the
 * message and both button captions.
 */
package com.pellaro.afterschoolpractice.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.afterschoolpractice.R;

public class QuitDialog extends Dialog{
	private LinearLayout view;
	private Button cancel,ok;
	private TextView tv_msg;
	public QuitDialog(Activity context) {
		super(context,R.style.khlx_dialog_style);
		view = (LinearLayout) context.getLayoutInflater().inflate(R.layout.khlx_pop_submit, null);
		setContentView(view);
		setCanceledOnTouchOutside(true);
		ok = (Button) view.findViewById(R.id.button_ok);
		cancel = (Button) view.findViewById(R.id.button_cancle);
		tv_msg = (TextView) view.findViewById(R.id.tv_msg);
	}
	
	/**
	 * Both buttons share this listener, so it must check the clicked view's id; a click does not
	 * close the dialog unless the listener does.
	 */
	public void setOnClickListener(View.OnClickListener onclick){
		cancel.setOnClickListener(onclick);
		ok.setOnClickListener(onclick);
	}
	public void setTvmsg(String text){
		tv_msg.setText(text);
	}
	public void setOkText(String text){
		ok.setText(text);
	}
	public void setCancel(String text){
		cancel.setText(text);
	}
}
