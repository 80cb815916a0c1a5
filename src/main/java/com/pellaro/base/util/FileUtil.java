/*
 * Returns the absolute path of a "pellaro" folder at the top of external storage, creating it
 * first if missing.
 */
package com.pellaro.base.util;

import android.os.Environment;

import java.io.File;

/**
 * 文件工具类
 */
public class FileUtil {

	/**
	 * 返回保存文件（如头像）的文件夹，不存在时创建
	 */
	public static String getSaveFilePath() {
		File dir = new File(Environment.getExternalStorageDirectory(), "pellaro");
		if (!dir.exists()) {
			// The mkdirs result is not checked, so the path is returned even if the folder could
			// not be made.
			dir.mkdirs();
		}
		return dir.getAbsolutePath();
	}
}
