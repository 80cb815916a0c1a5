/*
 * Setter-only bean for one online-session record; its values are only ever read back through
 * serialization, since it has no getters. Gson uses each field name as the JSON key, so renaming a
 * field changes the uploaded payload, and fields never set stay null and are left out by a default
 * Gson.
 */
package com.pellaro.base.step.entity;

/**
 * 在线信息（登录到退出），以Gson转成json上传
 */
public class OnLineInfo {
	private String companyId;
	private String userId;
	private String appId;
	private String appVersion;
	private String key;
	private String startTime;
	private String endTime;
	private String emei;
	private String mobile;
	private String release;
	private String sdk;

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

	public void setEndTime(String endTime) {
		this.endTime = endTime;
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
}
