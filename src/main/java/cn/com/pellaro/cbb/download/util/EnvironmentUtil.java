/*
 * Classifies a path by storage and reports the free bytes in the data directory and the external
 * storage root.
 */
package cn.com.pellaro.cbb.download.util;

import android.os.Environment;

/**
 * 存储空间工具类
 */
public class EnvironmentUtil {

	/**
	 * 判断路径所在的存储
	 * @param path
	 * @return 0 内部存储，1 外部存储（SD卡）
	 */
	public static int getMemoryType(String path) {
		String externalPath = Environment.getExternalStorageDirectory().getAbsolutePath();
		// Prefix match on the external storage root: a path under it gives 1, and anything else,
		// including null, gives 0.
		if (path != null && path.startsWith(externalPath)) {
			return 1;
		}
		return 0;
	}

	/**
	 * 内部存储可用空间（字节）
	 */
	public static long getAvailableInternalMemorySize() {
		// getUsableSpace counts only the bytes this app may write, which can be less than the raw
		// free space.
		return Environment.getDataDirectory().getUsableSpace();
	}

	/**
	 * 外部存储可用空间（字节），未挂载时为0
	 */
	public static long getAvailableExternalMemorySize() {
		return Environment.getExternalStorageDirectory().getUsableSpace();
	}
}
