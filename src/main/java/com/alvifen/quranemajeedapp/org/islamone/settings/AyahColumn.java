/*
 * Yields the column names for an ayah query in the enum's fixed order. Most constants supply their
 * own name, but getOptions replaces the text column with the selected Arabic font's column and the
 * words column with one picked from the Words mode.
 */
package com.alvifen.quranemajeedapp.org.islamone.settings;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public enum AyahColumn {

    SURAH_NUMBER("surahnumber"),
    AYAH_NUMBER("ayahnumber"),
    AYAH_TEXT("ayahtextqalam"),
    AYAH_TEXT_FOR_SHARE("ayahtextpdms"),
    WORDS("words"),
    SURAH_NAME("surahname"),
    RUKU("ruku"),
    SAJDA("sajda"),
    PARAH_NUMBER("parahnumber"),
    RUKU_PARAH_NUMBER("rukuparahnumber"),
    RUKU_SURAH_NUMBER("rukusurahnumber");

    private final String name;

    AyahColumn(String name) {
        this.name = name;
    }

    public String toString() {
        return this.name;
    }

    public static String[] getOptions(Context context) {
        List<String> columns = new ArrayList<String>();
        for (AyahColumn column : AyahColumn.values()) {
            // The AYAH_TEXT name itself is never used; ArabicFont picks the column, with its
            // default as fallback.
            if (column == AYAH_TEXT) {
                columns.add(ArabicFont.getSelectedArabicTextColumn(context));
            } else if (column == WORDS) {
                // Basheer and Hide modes both read "wordskanz"; Hashmi reads "wordshashmi", and
                // any other mode reads "wordsnazar".
                if (Words.isWordsModeBasheer(context) || Words.isWordsModeHide(context)) {
                    columns.add("wordskanz");
                } else if (Words.isWordsModeHashmi(context)) {
                    columns.add("wordshashmi");
                } else {
                    columns.add("wordsnazar");
                }
            } else {
                columns.add(column.toString());
            }
        }
        // The array has one entry per constant, in declaration order.
        return columns.toArray(new String[columns.size()]);
    }

}
