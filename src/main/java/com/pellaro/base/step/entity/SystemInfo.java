/*
 * Device and app description with setters only, apart from getStartTime. Its toString returns the
 * Gson JSON of the object, so two instances with the same field values give the same string and
 * can be compared as text.
 */
package com.pellaro.base.step.entity;

import com.google.gson.Gson;

/**
 * 设备信息，以Gson转成json上传并保存在本地配置中
 */
public class SystemInfo {
	private String companyId;
	private String userId;
	private String appId;
	private String appVersion;
	private String key;
	private String startTime;
	private String emei;
	private String mobile;
	private String release;
	private String sdk;

	public String getStartTime() {
		return startTime;
	}

	public void setCompanyId(String companyId) {
		this.companyId = companyId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public void setEmei(String emei) {
		this.emei = emei;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setRelease(String release) {
		this.release = release;
	}

	public void setSdk(String sdk) {
		this.sdk = sdk;
	}

	/**
	 * 返回json，用于与本地保存的设备信息比较
	 */
	@Override
	public String toString() {
		// A new default Gson is built on each call; null fields are left out, so an unset field
		// and one set to null give the same text.
		return new Gson().toJson(this);
	}
}
