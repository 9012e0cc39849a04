/*
 * Metadata for one parah: its number, its name, its English name and its ayah count. Both name
 * getters return trimmed text.
 */
package com.alvifen.quranemajeedapp.org.islamone.models;

public class ParahInfo {
    private Integer parahNumber;
    private String parahName;
    private Integer ayahCount;
    private String nameEnglish;

    public Integer getParahNumber() {
        return parahNumber;
    }

    public void setParahNumber(Integer parahNumber) {
        this.parahNumber = parahNumber;
    }

    public String getParahName() {
        // Precondition: setParahName must have been called with a non-null value, because trim is
        // called on the field directly.
        return this.parahName.trim();
    }

    public void setParahName(String parahName) {
        this.parahName = parahName;
    }

    public Integer getAyahCount() {
        return ayahCount;
    }

    public void setAyahCount(Integer ayahCount) {
        this.ayahCount = ayahCount;
    }

    public String getNameEnglish() {
        // Same precondition as getParahName: nameEnglish must be set to a non-null value before it
        // is read.
        return nameEnglish.trim();
    }

    public void setNameEnglish(String nameEnglish) {
        this.nameEnglish = nameEnglish;
    }
}
