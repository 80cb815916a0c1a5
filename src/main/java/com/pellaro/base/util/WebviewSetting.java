/*
 * Configures a WebView for cache-first loading with JavaScript on, zoom off, automatic image
 * loading and a default font size of 28, and returns the same view.
 */
package com.pellaro.base.util;

import android.webkit.WebSettings;
import android.webkit.WebView;

public class WebviewSetting {
	@SuppressWarnings("deprecation")
	public WebView WebSet(WebView web_view) {
		WebSettings set = web_view.getSettings();
		set.setSupportZoom(false);
		set.setJavaScriptEnabled(true);
		// 缓存模式：优先从缓存加载，缓存没有时再访问网络
		set.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		// 设置渲染的优先级
		set.setRenderPriority(WebSettings.RenderPriority.HIGH);
		set.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);

		web_view.getSettings().setJavaScriptEnabled(true);// JavaScript使能化
		web_view.getSettings().setLoadsImagesAutomatically(true);// 自动加载图片
		web_view.getSettings().setBuiltInZoomControls(false);// 关闭内置缩放控件
		web_view.getSettings().setSupportZoom(false);// 不支持放大或者缩小
		web_view.getSettings().setDefaultFontSize(28);
		// Overridden by the setLoadWithOverviewMode(false) call after it; the last call wins, so
		// the final value is false.
		web_view.getSettings().setLoadWithOverviewMode(true);
		web_view.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);// 设置webview的滚轴样式
		web_view.getSettings().setUseWideViewPort(false);
		web_view.getSettings().setLoadWithOverviewMode(false);

		return web_view;
	}
}
