/*
 * Pairs an order number with a charge value, both kept as strings and returned exactly as set,
 * with no checks.
 */
package com.pellaro.bw.person.entity;

/**
 * 支付订单
 */
public class PayChargeEntity {

	private String orderNo;
	private String charge;

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public String getCharge() {
		return charge;
	}

	public void setCharge(String charge) {
		this.charge = charge;
	}

}
