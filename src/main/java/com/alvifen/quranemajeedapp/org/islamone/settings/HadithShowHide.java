/*
 * Answers whether the Arabic, Urdu and English texts of a hadith are shown, by comparing the
 * string PreferenceUtil stores for each text against the "Show" and "Hide" labels.
 */
package com.alvifen.quranemajeedapp.org.islamone.settings;

import android.content.Context;

import androidx.annotation.NonNull;

import com.alvifen.quranemajeedapp.org.islamone.utils.PreferenceUtil;

public enum HadithShowHide {
    SHOW("Show"),
    HIDE("Hide");

    private final String name;

    HadithShowHide(String name) {
        this.name = name;
    }

    @NonNull
    @Override
    public String toString() {
        return name;
    }

    /**
     * The show and hidden checks are not complements: a stored value equal to neither label, or
     * null, makes both return false. Comparing from the constant side keeps a null value from
     * throwing.
     */
    public static boolean showEnglishTranslation(Context context) {
        return SHOW.toString().equals(PreferenceUtil.getEnglishViewOptions(context));
    }

    public static boolean showUrduTranslation(Context context) {
        return SHOW.toString().equals(PreferenceUtil.getUrduViewOptions(context));
    }

    public static boolean isArabicHidden(Context context) {
        return HIDE.toString().equals((PreferenceUtil.getArabicViewOptions(context)));
    }

    public static boolean isUrduHidden(Context context) {
        return HIDE.toString().equals((PreferenceUtil.getUrduViewOptions(context)));
    }

    public static boolean isEnglishHidden(Context context) {
        return HIDE.toString().equals((PreferenceUtil.getEnglishViewOptions(context)));
    }
}
