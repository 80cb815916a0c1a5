/*
 * Shared constants: two int codes and two string keys, all implicitly public static final.
 */
package com.pellaro.afterschoolpractice.constants;

public interface Constants {
	public interface ResolveListen {
		int ERROR_ANALYSIS = 10000;
		int All_ANALYSIS = 10004;
		String DISPLAY_CONTENT = "Display_content";
		String CURRENT_ITEM = "CurrentItem";
	}

}
