/*
 * Lists the word-by-word meaning modes, each with a display name persisted in preferences and a
 * data column. The isWordsMode helpers and getDialogOptions compare the stored name with a
 * constant's name ignoring case. getWordsColumn maps the current mode to the column to read,
 * sending HIDE and any unrecognised mode to a fixed fallback.
 */
package com.alvifen.quranemajeedapp.org.islamone.settings;

import android.content.Context;

import androidx.annotation.NonNull;

import com.alvifen.quranemajeedapp.org.islamone.utils.PreferenceUtil;

import java.util.ArrayList;
import java.util.List;

public enum Words {

BASHEER("Mufti Basheer Ahmad (Urdu)", "wordskanz"),
NAZAR("Hafiz Nazar Ahmad (Urdu)", "wordsnazar"),
HASHMI("Dr. Farhat Hashmi (Urdu)", "wordshashmi"),
ENGLISH("Dr. Shehnaz Shaikh (English)", ""),
HIDE("Hide", "");


    private final String name;
    /**
     * Data column for the mode. getWordsColumn only ever returns the BASHEER, NAZAR or HASHMI
     * value.
     */
    private final String column;


    Words(String name, String script) {
        this.name = name;
        this.column = script;
    }

    @NonNull
    @Override
    public String toString() {
        return this.name;
    }


    public static boolean isWordsModeHide(Context context) {
        return Words.HIDE.toString().equalsIgnoreCase(PreferenceUtil.getSelectedWords(context));
    }


    public static boolean isWordsModeNazar(Context context) {
        return Words.NAZAR.toString().equalsIgnoreCase(PreferenceUtil.getSelectedWords(context));
    }


    public static boolean isWordsModeBasheer(Context context) {
        return Words.BASHEER.toString().equalsIgnoreCase(PreferenceUtil.getSelectedWords(context));
    }


    public static boolean isWordsModeHashmi(Context context) {
        return Words.HASHMI.toString().equalsIgnoreCase(PreferenceUtil.getSelectedWords(context));
    }

    public static boolean isEnglishWordsSelected(Context context) {
        return Words.ENGLISH.toString().equalsIgnoreCase(PreferenceUtil.getSelectedWords(context));
    }


    /**
     * Built in the same order as the declarations, so its indices line up with those of
     * getDialogOptions.
     */
    public static List<String> getOptions() {
        List<String> wordsMode = new ArrayList<>();
        wordsMode.add(Words.BASHEER.toString());
        wordsMode.add(Words.NAZAR.toString());
        wordsMode.add(Words.HASHMI.toString());
        wordsMode.add(Words.ENGLISH.toString());
        wordsMode.add(Words.HIDE.toString());
        return wordsMode;
    }


    /**
     * Prefixes "✓  " to the entry matching the stored mode, ignoring case. The stored value is
     * dereferenced, so it must not be null.
     */
    public static String[] getDialogOptions(Context context) {
        List<String> wordsMode = new ArrayList<>();
        String currentWordsMode = PreferenceUtil.getSelectedWords(context);
        for (Words words : Words.values()) {
            String name = words.toString();
            if (currentWordsMode.equalsIgnoreCase(name)) {
                name = "✓  " + name;
            }
            wordsMode.add(name);
        }
        String[] charSequenceArray = new String[wordsMode.size()];
        wordsMode.toArray(charSequenceArray);
        return charSequenceArray;
    }


    /**
     * BASHEER and HIDE both read BASHEER's column, matched case-sensitively. NAZAR is matched
     * ignoring case. Everything else, including ENGLISH, gets HASHMI's column.
     */
    public static String getWordsColumn(Context context) {
        String currentWordsMode = PreferenceUtil.getSelectedWords(context);
        if (Words.BASHEER.toString().equals(currentWordsMode) || Words.HIDE.toString().equals(currentWordsMode)) {
            return BASHEER.column;
        } else if (Words.NAZAR.toString().equalsIgnoreCase(currentWordsMode)) {
            return NAZAR.column;
        }
        return HASHMI.column;
    }
}
