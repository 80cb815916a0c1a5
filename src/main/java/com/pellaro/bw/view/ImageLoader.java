/*
 * Lazily creates one shared ImageLoader and hands cache clearing to UniversalImageLoadTool's
 * singleton; it holds no images of its own.
 */
package com.pellaro.bw.view;

import cn.com.pellaro.cbb.download.imageload.UniversalImageLoadTool;

/**
 * 图片缓存，交给UniversalImageLoadTool处理
 */
public class ImageLoader {

	private static ImageLoader instance;

	private ImageLoader() {
	}

	public static ImageLoader getInstance() {
		if (instance == null) {
			instance = new ImageLoader();
		}
		return instance;
	}

	/**
	 * 清空已缓存的图片
	 */
	public void releaseAll() {
		UniversalImageLoadTool.getSingleTon().releaseAll();
	}
}
