/*
 * Shows an image or page from the url extra in a zoomable WebView, with a back arrow that finishes
 * the activity.
 */
package com.pellaro.afterschoolpractice.Activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.example.afterschoolpractice.R;
import com.pellaro.afterschoolpractice.services.CallService;
import com.pellaro.base.activity.BaseActivity;

/**
 * 查看试题里的图片或链接：extra "url" 为地址，不以 http 开头的相对地址拼在服务器地址后面。
 */
public class ImageShow extends BaseActivity implements View.OnClickListener {

	private LinearLayout ll_title_left_arrow;
	private WebView web;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.khlx_image_show);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initControl() {
		ll_title_left_arrow = (LinearLayout) findViewById(R.id.ll_title_left_arrow);
		ll_title_left_arrow.setOnClickListener(this);
		web = (WebView) findViewById(R.id.web);
		// Zoom controls together with the wide viewport and overview mode make a large image open
		// fitted to the screen and still be zoomable.
		web.getSettings().setBuiltInZoomControls(true);
		web.getSettings().setUseWideViewPort(true);
		web.getSettings().setLoadWithOverviewMode(true);
		String url = getIntent().getStringExtra("url");
		// Without a url extra nothing is loaded and the page stays blank.
		if (url != null) {
			if (!url.startsWith("http://") && !url.startsWith("https://")) {
				// A relative value such as images/q1.png is appended to the CallService address as
				// is, so any separating slash must come from one of the two parts.
				url = CallService.getHttpurl(this) + url;
			}
			web.loadUrl(url);
		}
	}

	@Override
	public void onClick(View v) {
		if (v == ll_title_left_arrow) {
			finish();
		}
	}
}
