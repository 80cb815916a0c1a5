// Stand-in for Umeng share's QZoneShareContent, written from this app's calls.
package com.umeng.socialize.media;

public class QZoneShareContent extends BaseShareContent {
}
