/*
 * Holds together, for one download, the Android Notification shown for it, the afinal HttpHandler
 * for the transfer, a Class object, the DownLoadFileInfo record and an integer download id. It has
 * no logic of its own; each field is a plain getter and setter pair.
 */
package cn.com.pellaro.cbb.download.entity;

import android.app.Notification;

import net.tsz.afinal.http.HttpHandler;

public class NotificationInfo {
	private Notification notification;
	private HttpHandler handler;
	private Class<?> cls;
	private DownLoadFileInfo downLoadFile;
	private int downLoadId;

	public int getDownLoadId() {
		return downLoadId;
	}

	public void setDownLoadId(int downLoadId) {
		this.downLoadId = downLoadId;
	}

	public DownLoadFileInfo getDownLoadFile() {
		return downLoadFile;
	}

	public void setDownLoadFile(DownLoadFileInfo downLoadFile) {
		this.downLoadFile = downLoadFile;
	}

	public Class<?> getCls() {
		return cls;
	}

	public void setCls(Class<?> cls) {
		this.cls = cls;
	}

	public Notification getNotification() {
		return notification;
	}

	public void setNotification(Notification notification) {
		this.notification = notification;
	}

	public HttpHandler getHandler() {
		return handler;
	}

	public void setHandler(HttpHandler handler) {
		this.handler = handler;
	}

}
