/*
 * Holds one download event to publish: which Event happened, the DownLoadFileInfo it concerns and
 * an optional message, all set through plain setters.
 */
package cn.com.pellaro.cbb.download.entity;

import cn.com.pellaro.cbb.download.define.Event;

/**
 * 待发布的下载事件
 */
public class EventInfo {
	private Event event;
	private DownLoadFileInfo downLoadFile;
	private String msg;

	public Event getEvent() {
		return event;
	}

	public void setEvent(Event event) {
		this.event = event;
	}

	public DownLoadFileInfo getDownLoadFile() {
		return downLoadFile;
	}

	public void setDownLoadFile(DownLoadFileInfo downLoadFile) {
		this.downLoadFile = downLoadFile;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}
}
