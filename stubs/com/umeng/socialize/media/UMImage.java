// Stand-in for Umeng share's image, written from this app's calls: holds nothing.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
	public UMImage(Context context, int resId) {
	}
}
