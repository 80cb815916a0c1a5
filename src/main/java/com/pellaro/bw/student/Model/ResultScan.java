/*
 * Holds a scan result as two Strings, a code type and a resource id, each with a getter and
 * setter.
 */
package com.pellaro.bw.student.Model;

public class ResultScan {
	
	private	String codeType;
	private	String resourceId;
	public String getCodeType() {
		return codeType;
	}
	public void setCodeType(String codeType) {
		this.codeType = codeType;
	}
	public String getResourceId() {
		return resourceId;
	}
	public void setResourceId(String resourceId) {
		this.resourceId = resourceId;
	}
	

}
