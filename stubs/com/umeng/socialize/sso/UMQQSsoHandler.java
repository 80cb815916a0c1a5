// Stand-in for Umeng share's UMQQSsoHandler, written from this app's calls.
package com.umeng.socialize.sso;

import android.app.Activity;

public class UMQQSsoHandler extends UMSsoHandler {
	/**
	 * appId and appKey are dropped.
	 */
	public UMQQSsoHandler(Activity activity, String appId, String appKey) {
	}
}
