// Stand-in for Umeng share's platform handlers, written from this app's calls: registers nothing.
package com.umeng.socialize.sso;

import android.content.Intent;

public abstract class UMSsoHandler {
	public void addToSocialSDK() {
	}

	/**
	 * The SSO result is ignored here.
	 */
	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}
}
