/*
 * Holds one order or recharge record for the account pages. It covers order ids, date and time,
 * amounts, order state, payment channel, charge result, product image and name, and the related
 * bookId. Every field is a String with a plain accessor pair, so amounts and states stay as
 * received text and any parsing or formatting is left to the code that shows them.
 */
package com.pellaro.bw.person.entity;

/**
 * 订单或充值记录
 */
public class CountLDataEntity {

	/**
	 * Both orderNo and orderId are kept, and they are separate values.
	 */
	private String orderNo;
	private String orderId;
	/**
	 * Date and time are two independent strings. Neither one is parsed here.
	 */
	private String date;
	private String time;
	/**
	 * chargeMoney, consumerMoney and productPrice are text, so "10.00" keeps its two decimals.
	 * Convert them before doing any arithmetic.
	 */
	private String chargeMoney;
	private String consumerMoney;
	private String productPrice;
	/**
	 * orderState is text, so checks against it compare strings.
	 */
	private String orderState;
	/**
	 * channel and channelStr are two separate fields, each set on its own.
	 */
	private String channel;
	private String channelStr;
	/**
	 * chargeResult is whatever text the record carries. It is not checked here.
	 */
	private String chargeResult;
	private String image;
	private String productName;
	/**
	 * bookId links the record to a book by its string id. It may be null for records that never
	 * set it.
	 */
	private String bookId;

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getChargeMoney() {
		return chargeMoney;
	}

	public void setChargeMoney(String chargeMoney) {
		this.chargeMoney = chargeMoney;
	}

	public String getConsumerMoney() {
		return consumerMoney;
	}

	public void setConsumerMoney(String consumerMoney) {
		this.consumerMoney = consumerMoney;
	}

	public String getProductPrice() {
		return productPrice;
	}

	public void setProductPrice(String productPrice) {
		this.productPrice = productPrice;
	}

	public String getOrderState() {
		return orderState;
	}

	public void setOrderState(String orderState) {
		this.orderState = orderState;
	}

	public String getChannel() {
		return channel;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public String getChannelStr() {
		return channelStr;
	}

	public void setChannelStr(String channelStr) {
		this.channelStr = channelStr;
	}

	public String getChargeResult() {
		return chargeResult;
	}

	public void setChargeResult(String chargeResult) {
		this.chargeResult = chargeResult;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getBookId() {
		return bookId;
	}

	public void setBookId(String bookId) {
		this.bookId = bookId;
	}

}
