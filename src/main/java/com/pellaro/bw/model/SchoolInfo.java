/*
 * Holds a school's id and name, sub-item and root-item id and name pairs, and an ipAddr, all as
 * Strings with plain accessors. It has no @Table annotation, unlike the entity classes beside it.
 */
package com.pellaro.bw.model;

public class SchoolInfo {
    /**
     * The ids are Strings, so comparing them needs equals rather than ==, and sorting them does
     * not follow numeric order.
     */
    private String schoolId;
    private String schoolName;
    private String subItemName;
    private String subItemId;
    private String rootItemName;
    private String rootItemId;
    /**
     * ipAddr is held as a String with no format check.
     */
    private String ipAddr;

    public String getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(String schoolId) {
        this.schoolId = schoolId;
    }

    public String getSubItemName() {
        return subItemName;
    }

    public void setSubItemName(String subItemName) {
        this.subItemName = subItemName;
    }

    public String getSubItemId() {
        return subItemId;
    }

    public void setSubItemId(String subItemId) {
        this.subItemId = subItemId;
    }

    public String getRootItemName() {
        return rootItemName;
    }

    public void setRootItemName(String rootItemName) {
        this.rootItemName = rootItemName;
    }

    public String getRootItemId() {
        return rootItemId;
    }

    public void setRootItemId(String rootItemId) {
        this.rootItemId = rootItemId;
    }

    public String getIpAddr() {
        return ipAddr;
    }

    public void setIpAddr(String ipAddr) {
        this.ipAddr = ipAddr;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }
}
