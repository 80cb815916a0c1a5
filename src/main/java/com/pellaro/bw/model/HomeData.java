/*
 * Bundles the data for one home view: a list of study material models, a list of Step entries and
 * a string-to-string map, each passed through its accessors unchanged.
 */
package com.pellaro.bw.model;

import com.pellaro.bw.student.Model.TeachMatrielStudyModel;

import java.util.List;
import java.util.Map;

public class HomeData {
	private List<TeachMatrielStudyModel> books;
	private List<Step> step;
	/**
	 * The setter keeps the caller's map itself rather than a copy, and the field is null until
	 * setCt is called.
	 */
	private Map<String, String> ct;
	
	public List<TeachMatrielStudyModel> getBooks() {
		return books;
	}
	public void setBooks(List<TeachMatrielStudyModel> books) {
		this.books = books;
	}
	public List<Step> getStep() {
		return step;
	}
	public void setStep(List<Step> step) {
		this.step = step;
	}
	public Map<String, String> getCt() {
		return ct;
	}
	public void setCt(Map<String, String> ct) {
		this.ct = ct;
	}
	
}
