/*
 * Builds a request signature from a user id, a request time and optional order fields. createSign
 * joins them in a fixed order inside braces, leaves out blank optional fields, and passes the text
 * to MD5.encrypt; if the user id or request time is blank it returns null instead.
 */
package com.pellaro.bw.utils;

/**
 * 创建请求时加密参数
 */
public class SignParameter {
	private static final String SALT = "SALT_PLACEHOLDER";// 密钥
	private String userId;
	private String requestTime;
	private String orderNo;
	private String virsualMoney;
	private String orderInfo;

	public SignParameter(String userId, String requestTime, String orderNo,
			String virsualMoney, String orderInfo) {
		this.userId = userId;
		this.requestTime = requestTime;
		this.orderNo = orderNo;
		this.virsualMoney = virsualMoney;
		this.orderInfo = orderInfo;
	}

	/**
	 * 生成MD5加密串
	 * 
	 * @return String
	 */
	public String createSign() {
		String result = null;
		StringBuffer sb = new StringBuffer("");
		// For ("aa", "dfsdfs", null, null, null) the text is {userId:aa,requestTime:dfsdfs}.
		if (!isBlank(userId) && !isBlank(requestTime)) {
			sb.append("{");
			sb.append("userId:" + userId + ",");
			sb.append("requestTime:" + requestTime);
			if (!isBlank(orderNo)) {
				sb.append(",orderNo:" + orderNo);
			}
			if (!isBlank(virsualMoney)) {
				sb.append(",virsualMoney:" + virsualMoney);
			}
			if (!isBlank(orderInfo)) {
				sb.append(",orderInfo:" + orderInfo);
			}
			sb.append("}");
			result = MD5.encrypt(sb.toString());
		}
		return result;
	}

	/**
	 * Whitespace-only text counts as blank, the same as null or empty.
	 */
	public static boolean isBlank(String str) {
		return (str == null || str.trim().length() == 0) ? true : false;
	}

	/**
	 * Prints the signature for a sample user id and time with no order fields.
	 */
	public static void main(String[] args) {
		SignParameter sp = new SignParameter("aa", "dfsdfs", null, null, null);
		System.out.println(sp.createSign());
	}

}
