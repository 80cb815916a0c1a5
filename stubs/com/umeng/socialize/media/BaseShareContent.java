// Stand-in for Umeng share's per-platform content, written from this app's calls: holds nothing.
package com.umeng.socialize.media;

public abstract class BaseShareContent {
	public void setTitle(String title) {
	}

	public void setShareContent(String text) {
	}

	public void setTargetUrl(String url) {
	}

	public void setShareImage(UMImage image) {
	}
}
