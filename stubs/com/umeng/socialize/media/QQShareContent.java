// Stand-in for Umeng share's QQShareContent, written from this app's calls.
package com.umeng.socialize.media;

public class QQShareContent extends BaseShareContent {
}
