/*
 * Looks up a remote file's size by opening a connection on a new thread while the calling thread
 * blocks for the result.
 */
package cn.com.pellaro.cbb.download.util;

import android.util.Log;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

/**
 * 下载相关的网络工具类
 */
public class HttpUtil {
	private static final int TIMEOUT = 10 * 1000;

	/**
	 * 获取网络文件大小（在子线程中请求，调用线程等待结果）
	 * @param url 文件地址
	 * @return 文件大小，小于等于0表示未知
	 */
	public static long getFileLength(final String url) {
		FutureTask<Long> task = new FutureTask<Long>(new Callable<Long>() {
			@Override
			public Long call() throws Exception {
				HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
				try {
					conn.setConnectTimeout(TIMEOUT);
					conn.setReadTimeout(TIMEOUT);
					// Any status other than 200 gives -1 instead of a length.
					if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
						return -1L;
					}
					// getContentLengthLong gives -1 when the response carries no length header.
					return conn.getContentLengthLong();
				} finally {
					conn.disconnect();
				}
			}
		});
		new Thread(task).start();
		try {
			// Waits up to 20 seconds, twice the per-connection timeout, so both the connect and
			// read timeouts can elapse first.
			return task.get(TIMEOUT * 2, TimeUnit.MILLISECONDS);
		} catch (Exception e) {
			Log.e("gych", "获取文件大小失败：" + url);
			// On timeout or failure the task is cancelled, interrupting its thread, and -1 is
			// returned.
			task.cancel(true);
			return -1;
		}
	}
}
