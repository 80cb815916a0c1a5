/*
 * Popup button callback that receives both the popup and the tapped view.
 */
package com.pellaro.custom;

import android.view.View;
import android.widget.PopupWindow;

//pop点击事件响应
public interface OnClickListener {
	public void onClick(PopupWindow pop,View v); 
}
