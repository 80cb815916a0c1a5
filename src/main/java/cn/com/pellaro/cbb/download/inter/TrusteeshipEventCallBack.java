/*
 * Callback for a page that exposes its adapter list of DownLoadFileInfo for reading and replacing,
 * and is also told of each download event.
 */
package cn.com.pellaro.cbb.download.inter;

import cn.com.pellaro.cbb.download.define.Event;
import cn.com.pellaro.cbb.download.entity.DownLoadFileInfo;

import java.util.List;

/**
 * 托管事件回调：DownloadUtil直接维护页面列表中的下载任务状态和进度，再通知页面
 */
public interface TrusteeshipEventCallBack extends EventCallBack {
	List<DownLoadFileInfo> getAdapterList();

	void setAdapterList(List<DownLoadFileInfo> list);

	void onChange(Event event, DownLoadFileInfo downLoadFile, String msg);
}
