// Stand-in for Umeng share's controller, written from this app's calls: nothing reaches any outside
// service. Opening the share board shows the configured platforms; SMS hands the share text to the
// system's SMS app (as Umeng's SmsHandler does), any other platform ends as a failed share (a toast),
// since no such app is here. The board listener is told when the board is shown and dismissed.
package com.umeng.socialize.controller;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.controller.listener.SocializeListeners;

import java.util.List;

public class UMSocialService {
	private final SocializeConfig config = new SocializeConfig();
	private SocializeListeners.UMShareBoardListener boardListener;
	private String shareText = "";

	public void setShareContent(String text) {
		shareText = text == null ? "" : text;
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

	/**
	 * forceLogin is ignored, and the board is a plain list dialog rather than Umeng's icon panel;
	 * what setShareMedia or the per-platform contents were given never reaches any platform.
	 */
	public void openShare(final Activity activity, boolean forceLogin) {
		final List<SHARE_MEDIA> platforms = config.getPlatforms();
		String[] names = new String[platforms.size()];
		for (int i = 0; i < names.length; i++) names[i] = name(platforms.get(i));
		final String text = shareText;
		AlertDialog board = new AlertDialog.Builder(activity).setTitle("分享到")
				.setItems(names, (dialog, which) -> {
					if (platforms.get(which) == SHARE_MEDIA.SMS) {
						Intent sms = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
						sms.putExtra("sms_body", text);
						activity.startActivity(sms);
					} else {
						Toast.makeText(activity, "分享失败", Toast.LENGTH_SHORT).show();
					}
				}).create();
		board.setOnDismissListener(dialog -> {
			if (boardListener != null) boardListener.onDismiss();
		});
		board.show();
		// onShow runs right after show() returns, on the caller's thread, before any item can be
		// tapped.
		if (boardListener != null) boardListener.onShow();
	}

	private static String name(SHARE_MEDIA media) {
		switch (media) {
			case WEIXIN: return "微信";
			case WEIXIN_CIRCLE: return "微信朋友圈";
			case QZONE: return "QQ空间";
			case QQ: return "QQ";
			case SINA: return "新浪微博";
			case TENCENT: return "腾讯微博";
			case RENREN: return "人人网";
			case DOUBAN: return "豆瓣";
			case SMS: return "短信";
			default: return "邮件";
		}
	}
}
