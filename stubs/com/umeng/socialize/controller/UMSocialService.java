// Stand-in for Umeng share's controller, written from this app's calls: nothing reaches any outside
// service; opening the share board ends as a failed share (a toast), telling the board listener it
// was shown and dismissed.
package com.umeng.socialize.controller;

import android.app.Activity;
import android.widget.Toast;

import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.controller.listener.SocializeListeners;

public class UMSocialService {
	private final SocializeConfig config = new SocializeConfig();
	private SocializeListeners.UMShareBoardListener boardListener;

	public void setShareContent(String text) {
	}

	/** Takes a share content or a UMImage. */
	public void setShareMedia(Object media) {
	}

	public SocializeConfig getConfig() {
		return config;
	}

	public void setShareBoardListener(SocializeListeners.UMShareBoardListener listener) {
		boardListener = listener;
	}

	public void openShare(Activity activity, boolean forceLogin) {
		if (boardListener != null) boardListener.onShow();
		Toast.makeText(activity, "分享失败", Toast.LENGTH_SHORT).show();
		if (boardListener != null) boardListener.onDismiss();
	}
}
