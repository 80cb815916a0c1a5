package cn.com.pellaro.cbb.download.inter;

/**
 * 下载事件回调（注册到DownloadUtil的回调都实现它的子接口）
 */
public interface EventCallBack {
}
