package com.alvifen.quranemajeedapp.org.islamone.settings;

import android.content.Context;

import androidx.annotation.NonNull;

import com.alvifen.quranemajeedapp.org.islamone.utils.PreferenceUtil;

/**
 * The display names are stored as the "viewMode" preference, so they must not change.
 */
public enum ViewMode {
    TRANSLATION("Translation"),
    TAFSEER("Tafseer");

    private final String name;

    ViewMode(String name) {
        this.name = name;
    }

    @NonNull
    @Override
    public String toString() {
        return name;
    }

    /**
     * Only a stored "Tafseer" (ignoring case) means tafseer; null or any other value means the
     * translation mode.
     */
    public static boolean isViewModeWithTafseer(Context context) {
        return TAFSEER.toString().equalsIgnoreCase(PreferenceUtil.getViewMode(context));
    }
}
