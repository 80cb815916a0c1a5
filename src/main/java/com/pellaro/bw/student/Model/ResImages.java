/*
 * Keeps one static, shared array of image URLs and finds a URL's index in it.
 */
package com.pellaro.bw.student.Model;

public class ResImages {
	
	public static String[] imageUrls =null;
	
	public static String[] getImageUrls() {
		return imageUrls;
	}
	
	public static void setImageUrls(String[] imageUrls) {
		ResImages.imageUrls = imageUrls;
	}
	
	/**
	 * 获取当前图片在数组中的位置
	 */
	public static int getCurrentPosition(String urls) {
		// Stays -1 when the array is null, empty or lacks the URL; among duplicates the first
		// match wins.
		int n = -1;
		if (imageUrls == null || imageUrls.length == 0)
			return n;
		
		for (int i = 0; i < imageUrls.length; i++) {
			if (imageUrls[i].equals(urls)) {
				n = i;
				break;
			}
		}
		
		return n;
	}
}
