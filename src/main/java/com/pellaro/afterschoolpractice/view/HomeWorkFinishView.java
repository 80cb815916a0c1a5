/*
 * Shows the end-of-homework screen, with a message picked by setStatInfo and a finish button whose
 * clicks go to the listener passed to setOnClickListener.
 */
package com.pellaro.afterschoolpractice.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.example.afterschoolpractice.R;

public class HomeWorkFinishView extends FrameLayout 
{

	// 完成按钮
	private Button bt_finish;
	// 提示信息
	private TextView tv_stat_info;

	/**
	 * constructors
	 * 
	 * @param context
	 */
	public HomeWorkFinishView(Context context) {
		super(context);

		LayoutInflater li = LayoutInflater.from(context);
		View sectionView = li.inflate(R.layout.khlx_homework_finish, null);

		bt_finish = (Button) sectionView.findViewById(R.id.bt_finish);
		tv_stat_info = (TextView) sectionView.findViewById(R.id.tv_stat_info);

		addView(sectionView);
	}

	/**
	 * Clicks go to the finish button rather than to this frame.
	 */
	@Override
	public void setOnClickListener(android.view.View.OnClickListener click) {
		bt_finish.setOnClickListener(click);
	}

	/**
	 * setStatInfo
	 * 
	 * @param serviceType
	 */
	public void setStatInfo(int serviceType) {
		String str = "";
		// 4 and 6 each pick a completion message for a different kind of exercise, and any other
		// type sets empty text.
		if (4 == serviceType) {
			str = "这份默写练习你已全部做完了，\n加油，再接再厉!";
		} else if (6 == serviceType) {
			str = "这份听写练习你已全部做完了，\n加油，再接再厉!";
		}

		tv_stat_info.setText(str);
	}
}
