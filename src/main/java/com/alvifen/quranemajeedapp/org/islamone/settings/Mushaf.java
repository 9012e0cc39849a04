/*
 * Names the four reading modes; isMushafArabic is true for the three "Quran by" modes and false
 * for "Translation by Surah" or any unmatched name.
 */
package com.alvifen.quranemajeedapp.org.islamone.settings;

import androidx.annotation.NonNull;

public enum Mushaf {
    QURAN_PARAH("Quran by Parah"),
    QURAN_RUKU("Quran by Ruku"),
    QURAN_SURAH("Quran by Surah"),
    TRANSLATION_SURAH("Translation by Surah");

    private final String name;

    Mushaf(String name) {
        this.name = name;
    }

    @NonNull
    @Override
    public String toString() {
        return name;
    }

    /**
     * Overload of equals that takes a label; it ignores case and returns false for null.
     */
    public boolean equals(String otherName) {
        return name.equalsIgnoreCase(otherName);
    }

    public static boolean isMushafArabic(String savedMushaf) {
        return QURAN_PARAH.equals(savedMushaf)
                || QURAN_SURAH.equals(savedMushaf)
                || QURAN_RUKU.equals(savedMushaf);
    }
}
