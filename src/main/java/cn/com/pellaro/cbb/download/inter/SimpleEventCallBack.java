/*
 * Callback that receives each download event with its file info and message, without the list
 * handling of the trusteeship variant.
 */
package cn.com.pellaro.cbb.download.inter;

import cn.com.pellaro.cbb.download.define.Event;
import cn.com.pellaro.cbb.download.entity.DownLoadFileInfo;

/**
 * 简单事件回调：只接收事件
 */
public interface SimpleEventCallBack extends EventCallBack {
	void onChange(Event event, DownLoadFileInfo downLoadFile, String msg);
}
