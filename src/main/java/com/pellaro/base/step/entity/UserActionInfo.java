/*
 * One page-transition record. UserActionDBHelper writes its ten values through the getters and
 * rebuilds them through the setters, and UserActionServices uploads a list of them as a JSON
 * array. The field names here become the upload's JSON keys, while the database column names are
 * set separately in UserActionDBHelper.COLUMNS.
 */
package com.pellaro.base.step.entity;

/**
 * 用户页面操作步骤信息（保存在本地数据库，分批上传）
 */
public class UserActionInfo {
	private String currentPage;
	private String fromPage;
	private String toPage;
	private String startTime;
	private String endTime;
	private String userId;
	private String companyId;
	private String appId;
	private String appVersion;
	/**
	 * Stored in the actionKey column of the local table but sent under the JSON key "key".
	 */
	private String key;

	public String getCurrentPage() {
		return currentPage;
	}

	public void setCurrentPage(String currentPage) {
		this.currentPage = currentPage;
	}

	public String getFromPage() {
		return fromPage;
	}

	public void setFromPage(String fromPage) {
		this.fromPage = fromPage;
	}

	public String getToPage() {
		return toPage;
	}

	public void setToPage(String toPage) {
		this.toPage = toPage;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getCompanyId() {
		return companyId;
	}

	public void setCompanyId(String companyId) {
		this.companyId = companyId;
	}

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getAppVersion() {
		return appVersion;
	}

	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}
}
