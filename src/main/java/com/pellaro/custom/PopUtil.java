/*
 * Static helpers that build a confirm popup and show it centred over a parent view in a single
 * call.
 */
package com.pellaro.custom;

import android.content.Context;
import android.view.View;

public class PopUtil {
	
	/**
	 * Two-button popup; a null listener makes that button just dismiss.
	 */
	public static void popSureCancleWindow(View parent,Context c,String title,String msg,String neutralBtnText,OnClickListener neutralBtnListen,String egativeBtnText,OnClickListener egativeBtnListen){
		ConfirmationSureCancle csc=new ConfirmationSureCancle(c, title, msg, neutralBtnText, neutralBtnListen, egativeBtnText, egativeBtnListen);
		csc.defaultShow(parent);
	}
	
	/**
	 * One-button popup; a null listener makes the button just dismiss.
	 */
	public static void popSureWidow(View parent,Context c,String title,String msg,String neutralBtnText,OnClickListener neutralBtnListen){
		ConfirmationSimpleSure csc=new ConfirmationSimpleSure(c, title, msg, neutralBtnText, neutralBtnListen);
		csc.defaultShow(parent);
	}
}
