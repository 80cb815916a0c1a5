/*
 * Plain bean holding the upload switch, the upload address and the company, user and app ids. Gson
 * reads and fills its private fields by name, so renaming a field changes the key in the saved
 * JSON.
 */
package com.pellaro.base.step.entity;

/**
 * 用户行为记录的初始化信息，以Gson转成json保存在本地配置中
 */
public class InitInfo {
	/**
	 * Defaults to false until set.
	 */
	private boolean open;
	private String upLoadUrl;
	private String companyId;
	private String userId;
	private String appId;

	public boolean isOpen() {
		return open;
	}

	public void setOpen(boolean open) {
		this.open = open;
	}

	public String getUpLoadUrl() {
		return upLoadUrl;
	}

	public void setUpLoadUrl(String upLoadUrl) {
		this.upLoadUrl = upLoadUrl;
	}

	public String getCompanyId() {
		return companyId;
	}

	public void setCompanyId(String companyId) {
		this.companyId = companyId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}
}
