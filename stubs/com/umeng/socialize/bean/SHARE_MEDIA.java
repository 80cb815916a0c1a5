// Stand-in for Umeng share's platform names, written from this app's calls.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
	/**
	 * Umeng's enum holds more platforms, such as FACEBOOK.
	 */
	WEIXIN, WEIXIN_CIRCLE, QZONE, QQ, SINA, TENCENT, RENREN, DOUBAN, SMS, EMAIL
}
