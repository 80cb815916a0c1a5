/*
 * Download states, each carrying an int code returned by getValue; failed is -1 and success is 0.
 */
package cn.com.pellaro.cbb.download.define;

/**
 * 下载状态（未开始的任务状态为-2）
 */
public enum DownLoadState {
	/**
	 * 下载成功
	 */
	successed(0),
	/**
	 * 暂停
	 */
	pause(1),
	/**
	 * 下载中
	 */
	downLoading(2),
	/**
	 * 下载失败
	 */
	failed(-1);

	private final int value;

	private DownLoadState(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}
}
