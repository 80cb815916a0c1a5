// Stand-in for Umeng share's SmsHandler, written from this app's calls.
package com.umeng.socialize.sso;

public class SmsHandler extends UMSsoHandler {
}
