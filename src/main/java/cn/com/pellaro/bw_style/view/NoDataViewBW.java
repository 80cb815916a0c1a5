/*
 * A LinearLayout that inflates inc_no_data_bw into itself as its content, used as a placeholder
 * when there is no data.
 */
package cn.com.pellaro.bw_style.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import cn.com.pellaro.bw_style.R;

/**
 * 暂无数据默认界面
 */
public class NoDataViewBW extends LinearLayout {

	public NoDataViewBW(Context context) {
		super(context);
		init(context);
	}

	public NoDataViewBW(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		// attachToRoot true adds the inflated views directly to this layout.
		LayoutInflater.from(context).inflate(R.layout.inc_no_data_bw, this, true);
	}
}
