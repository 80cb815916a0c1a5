// Stand-in for Umeng share's EmailHandler, written from this app's calls.
package com.umeng.socialize.sso;

public class EmailHandler extends UMSsoHandler {
}
