/*
 * Holds one pronunciation record as plain fields. afinal's @Table annotation maps it to the table
 * named Pronounce, and it has no behavior beyond getters and setters.
 */
package com.pellaro.bw.model;

import net.tsz.afinal.annotation.sqlite.Table;

/**
 * 发音
 */
@Table(name = "Pronounce")
public class Pronounce {
    private int id;
    /**
     * An int key separate from id. Question declares an int field with the same name, which starts
     * at -100 there rather than 0.
     */
    private int pronounceID;
    /**
     * British and American variants are stored as parallel String pairs, and nothing here checks
     * that both are filled.
     */
    private String brPronounce;
    private String amrPronounce;
    private String brMaterial;
    private String amrMaterial;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getPronounceID() {
        return pronounceID;
    }

    public void setPronounceID(int pronounceID) {
        this.pronounceID = pronounceID;
    }

    public String getBrPronounce() {
        return brPronounce;
    }

    public void setBrPronounce(String brPronounce) {
        this.brPronounce = brPronounce;
    }

    public String getAmrPronounce() {
        return amrPronounce;
    }

    public void setAmrPronounce(String amrPronounce) {
        this.amrPronounce = amrPronounce;
    }

    public String getBrMaterial() {
        return brMaterial;
    }

    public void setBrMaterial(String brMaterial) {
        this.brMaterial = brMaterial;
    }

    public String getAmrMaterial() {
        return amrMaterial;
    }

    public void setAmrMaterial(String amrMaterial) {
        this.amrMaterial = amrMaterial;
    }
}
