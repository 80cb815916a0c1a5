/*
 * Holds one option of a choice question as three strings: label, truelabel and content, with plain
 * getters and setters.
 */
package com.pellaro.afterschoolpractice.entity;

/**
 * 选择题的一个选项
 */
public class Choice {

	private String label;
	private String truelabel;
	private String content;

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getTruelabel() {
		return truelabel;
	}

	public void setTruelabel(String truelabel) {
		this.truelabel = truelabel;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

}
