/*
 * Immutable pair of a surah number and an ayah number, marking one verse.
 */
package com.alvifen.quranemajeedapp.org.islamone.models;

public class AyahBookmark {
    private final Integer surahNumber;
    private final Integer ayahNumber;

    public AyahBookmark(Integer surahNumber, Integer ayahNumber) {
        this.surahNumber = surahNumber;
        this.ayahNumber = ayahNumber;
    }

    public Integer getSurahNumber() {
        return surahNumber;
    }

    public Integer getAyahNumber() {
        return ayahNumber;
    }
}
