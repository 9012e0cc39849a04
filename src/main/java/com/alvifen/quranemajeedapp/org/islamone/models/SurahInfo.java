/*
 * Serializable metadata for one surah: its number, ayah count, Arabic and English names, and type.
 * Both name getters replace every double quote with a single quote, so the names can be placed
 * inside double-quoted text.
 */
package com.alvifen.quranemajeedapp.org.islamone.models;

import java.io.Serializable;

public class SurahInfo implements Serializable {
    private Integer surahNumber;

    private Integer ayahCount;

    private String nameArabic;

    private String nameEnglish;

    private String type;

    public Integer getSurahNumber() {
        return surahNumber;
    }

    public void setSurahNumber(Integer surahNumber) {
        this.surahNumber = surahNumber;
    }

    public Integer getAyahCount() {
        return ayahCount;
    }

    public void setAyahCount(Integer ayahCount) {
        this.ayahCount = ayahCount;
    }

    public String getNameArabic() {
        // Precondition: nameArabic must be non-null. For example, an English name stored as
        // Al-"Fatiha" would be returned as Al-'Fatiha'.
        return this.nameArabic.replace("\"", "'");
    }

    public void setNameArabic(String nameArabic) {
        this.nameArabic = nameArabic;
    }

    public String getNameEnglish() {
        return this.nameEnglish.replace("\"", "'");
    }

    public void setNameEnglish(String nameEnglish) {
        this.nameEnglish = nameEnglish;
    }

    public String getType() {
        return this.type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
