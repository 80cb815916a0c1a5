package cn.com.pellaro.cbb.download.define;

/**
 * 下载事件
 */
public enum Event {
	//开始
	onStart,
	//下载中
	onLoading,
	//成功
	onSuccess,
	//失败
	onFail,
	//暂停
	onPause,
	//取消
	onCancle
}
