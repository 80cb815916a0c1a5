/*
 * Holds a school class's id and class text as Strings. Both fields are public, so direct writes
 * and the setters change the same value.
 */
package com.pellaro.bw.model;

public class SchoolClass {
    public String schoolClassId;
    public String schoolClassClass;

    public String getSchoolClassId() {
        return schoolClassId;
    }

    public void setSchoolClassId(String schoolClassId) {
        this.schoolClassId = schoolClassId;
    }

    public String getSchoolClassClass() {
        return schoolClassClass;
    }

    public void setSchoolClassClass(String schoolClassClass) {
        this.schoolClassClass = schoolClassClass;
    }
}
