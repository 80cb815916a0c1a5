package cn.com.pellaro.cbb.download.define;

import android.os.Environment;

import java.io.File;

/**
 * 下载中心常量
 */
public class Defines {
	/**
	 * 默认下载保存路径（以文件分隔符结尾）
	 */
	public static String defaultFilePath = Environment.getExternalStorageDirectory().getAbsolutePath()
			+ File.separator + "download" + File.separator;
}
