/*
 * Loads an image into an ImageView with FinalBitmap, turning relative paths into full URLs with
 * the server prefix from preferences and showing a default drawable if loading fails.
 */
package com.pellaro.bw.utils;

import android.content.Context;
import android.widget.ImageView;

import com.pellaro.base.util.PreferencesUtil;
import com.pellaro.bw.R;

import net.tsz.afinal.FinalBitmap;

public class ImageUtils {
	private Context context;
	private FinalBitmap fb;

	public ImageUtils(Context context) {
		this.context = context;
		fb = FinalBitmap.create(context);
	}

	public void disPlayImg(String url, ImageView iv) {
		String urls = "";
		String choiceAddress = PreferencesUtil.getPreferenceData(context,
				"choice_adress", null);
		if (url.contains("http://")) {
			urls = url;
		} else {
			urls = context.getResources().getString(R.string.http)
					+ choiceAddress + url;
		}
		if (urls != null && !"".equals(urls)) {
			fb.configLoadfailImage(R.drawable.person_down);
			fb.display(iv, urls);
		} else {
			iv.setImageResource(R.drawable.person_down);
		}
	}

}
