/*
 * A mutable holder for one ayah search result, filled in field by field through its setters after
 * the empty constructor.
 */
package com.alvifen.quranemajeedapp.org.islamone.data;

public class AyahSearchDTO {
    private Integer surahNumber;
    private Integer ayahNumber;
    private String text;
    private String textWithAraab;
    private String surahName;

    public AyahSearchDTO() {
    }

    public Integer getSurahNumber() {
        return surahNumber;
    }

    public void setSurahNumber(Integer surahNumber) {
        this.surahNumber = surahNumber;
    }

    public Integer getAyahNumber() {
        return ayahNumber;
    }

    public void setAyahNumber(Integer ayahNumber) {
        this.ayahNumber = ayahNumber;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getTextWithAraab() {
        return textWithAraab;
    }

    public void setTextWithAraab(String textWithAraab) {
        this.textWithAraab = textWithAraab;
    }

    public String getSurahName() {
        // Returns an empty string instead of null, so callers can join it into display text
        // safely. The other getters return null until their setter is called.
        return surahName == null ? "" : surahName;
    }

    public void setSurahName(String surahName) {
        this.surahName = surahName;
    }
}
