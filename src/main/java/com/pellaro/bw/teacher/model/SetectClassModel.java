/*
 * Holds a class's integer id and display name; TeacherSelectActivity shows className in its picker
 * and sends classId as text.
 */
package com.pellaro.bw.teacher.model;

/**
 * 班级
 */
public class SetectClassModel {

	private int classId;// 教师首页选择后请求用的Id
	private String className;

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public int getClassId() {
		return classId;
	}

	public void setClassId(int classId) {
		this.classId = classId;
	}

}
