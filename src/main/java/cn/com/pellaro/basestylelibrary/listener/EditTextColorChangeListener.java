/*
 * Focus listener that recolors the EditText it is attached to: gray_3 text while the field has
 * focus and gray_c1 once focus leaves. It casts the view, so it must only be set on an EditText.
 */
package cn.com.pellaro.basestylelibrary.listener;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import cn.com.pellaro.basestylelibrary.R;

/**
 * EditText 颜色切换
 * 
 */
public class EditTextColorChangeListener implements View.OnFocusChangeListener {
	Context context;

	public EditTextColorChangeListener(Context context) {
		this.context = context;
	}

	public void onFocusChange(View arg0, boolean arg1) {
		if (arg1) {
			((EditText) arg0).setTextColor(context.getResources().getColor(
					R.color.text_color_gray_3));
		} else {
			((EditText) arg0).setTextColor(context.getResources().getColor(
					R.color.text_color_gray_c1));
		}
	}

}
