/*
 * Tells whether only sahih ahadith should be listed, which holds only when the stored option
 * equals "Show Only Sahih Ahadith" exactly; any other value, null included, means all are shown.
 */
package com.alvifen.quranemajeedapp.org.islamone.settings;

import android.content.Context;

import androidx.annotation.NonNull;

import com.alvifen.quranemajeedapp.org.islamone.utils.PreferenceUtil;

public enum HadithShowOption {
    ALL("Show All Ahadith"),
    ONLY_SAHIH_AHADITH("Show Only Sahih Ahadith");

    private final String name;

    HadithShowOption(String name) {
        this.name = name;
    }

    @NonNull
    @Override
    public String toString() {
        return name;
    }

    public static boolean showOnlySahihAhadith(Context context) {
        return ONLY_SAHIH_AHADITH.toString().equals(PreferenceUtil.getHadithShowOption(context));
    }
}
