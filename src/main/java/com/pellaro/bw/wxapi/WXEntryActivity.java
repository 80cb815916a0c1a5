/*
 * Empty subclass that takes all of its behaviour from the Umeng WXCallbackActivity.
 */
package com.pellaro.bw.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
