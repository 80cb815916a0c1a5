/*
 * Holds the reply to a phone verification or account request: a code, a message, the phone, a
 * userId and an int state. All of them except state are strings.
 */
package com.pellaro.bw.model;

/**
 * 手机验证码与账号返回
 */
public class PhoneEntity {

	private String code;
	private String msg;
	private String phone;
	private String userId;
	/**
	 * state is the only int field here. Its meaning is decided by the caller.
	 */
	private int state;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

}
