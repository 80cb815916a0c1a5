/*
 * Ranking result: the user's own rank, the total count, and a list of records appended one at a
 * time.
 */
package com.pellaro.bw.student.Model;

import java.util.ArrayList;
import java.util.List;

public class ScheduleListModel {
	
	//selfRank	int	当前用户排名
	//totalPersonNum	int	总人数
	//records	Array(json)	各排名列表
	private	Integer selfRank;
	private	Integer totalPersonNum;
	/**
	 * Created empty with the object and never reassigned, so getRecords never returns null; it
	 * returns the live list itself.
	 */
	private List<recordsModel> records=new ArrayList<recordsModel>();

	public Integer getSelfRank() {
		return selfRank;
	}
	public void setSelfRank(Integer selfRank) {
		this.selfRank = selfRank;
	}
	public Integer getTotalPersonNum() {
		return totalPersonNum;
	}
	public void setTotalPersonNum(Integer totalPersonNum) {
		this.totalPersonNum = totalPersonNum;
	}
	public List<recordsModel> getRecords() {
		return records;
	}
	public void addRecords(recordsModel records) {
		this.records.add(records);
	}

	
	

}
