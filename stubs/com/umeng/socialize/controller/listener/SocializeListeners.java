// Stand-in for Umeng share's listener interfaces, written from this app's calls.
package com.umeng.socialize.controller.listener;

public class SocializeListeners {
	public interface UMShareBoardListener {
		void onShow();

		void onDismiss();
	}
}
