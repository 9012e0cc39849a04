/*
 * Immutable pair of surah and ruku numbers identifying a bookmarked position; both are boxed
 * Integers and may be null.
 */
package com.alvifen.quranemajeedapp.org.islamone.data;

public class MushafBookmark {

    private final Integer surahNumber;
    private final Integer rukuNumber;

    public MushafBookmark(Integer surahNumber, Integer rukuNumber) {
        this.surahNumber = surahNumber;
        this.rukuNumber = rukuNumber;
    }

    public Integer getSurahNumber() {
        return surahNumber;
    }

    public Integer getRukuNumber() {
        return rukuNumber;
    }
}
