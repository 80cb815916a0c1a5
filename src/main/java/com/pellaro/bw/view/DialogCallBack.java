/*
 * Actions the answer dialogs report back when the user taps one of their buttons.
 */
package com.pellaro.bw.view;

public interface DialogCallBack {
	void addToNoteCallBack();
	void continueCallBack();
	void finishCallBack();
}
