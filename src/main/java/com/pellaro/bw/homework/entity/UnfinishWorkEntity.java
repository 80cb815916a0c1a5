/*
 * Wraps a list of UnfinishWorkItem in aData together with two int values, a count and a status,
 * which both default to 0.
 */
package com.pellaro.bw.homework.entity;

import java.util.List;

/**
 * 作业列表
 */
public class UnfinishWorkEntity {

	private int noDoHomeWorkCount;
	private int homeWordStatus;
	/**
	 * aData stays null until set, so callers must check it before iterating.
	 */
	private List<UnfinishWorkItem> aData;

	public int getNoDoHomeWorkCount() {
		return noDoHomeWorkCount;
	}

	public void setNoDoHomeWorkCount(int noDoHomeWorkCount) {
		this.noDoHomeWorkCount = noDoHomeWorkCount;
	}

	public int getHomeWordStatus() {
		return homeWordStatus;
	}

	public void setHomeWordStatus(int homeWordStatus) {
		this.homeWordStatus = homeWordStatus;
	}

	/**
	 * The getter and setter names keep the field's lowercase first letter, so they read getaData
	 * and setaData.
	 */
	public List<UnfinishWorkItem> getaData() {
		return aData;
	}

	public void setaData(List<UnfinishWorkItem> aData) {
		this.aData = aData;
	}

}
