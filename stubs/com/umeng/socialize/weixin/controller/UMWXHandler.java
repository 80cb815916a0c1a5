// Stand-in for Umeng share's WeChat handler, written from this app's calls.
package com.umeng.socialize.weixin.controller;

import android.content.Context;

import com.umeng.socialize.sso.UMSsoHandler;

public class UMWXHandler extends UMSsoHandler {
	public UMWXHandler(Context context, String appId) {
	}

	/**
	 * Ignored here.
	 */
	public void setToCircle(boolean toCircle) {
	}
}
