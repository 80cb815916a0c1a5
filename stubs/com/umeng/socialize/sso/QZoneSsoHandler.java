// Stand-in for Umeng share's QZoneSsoHandler, written from this app's calls.
package com.umeng.socialize.sso;

import android.app.Activity;

public class QZoneSsoHandler extends UMSsoHandler {
	/**
	 * appId and appKey are dropped.
	 */
	public QZoneSsoHandler(Activity activity, String appId, String appKey) {
	}
}
