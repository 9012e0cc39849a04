/*
 * Chooses between list and slider layouts; isSliderLayout is true only when the stored layout is
 * exactly "Slider", so any other value, null included, means the list layout.
 */
package com.alvifen.quranemajeedapp.org.islamone.settings;

import android.content.Context;

import androidx.annotation.NonNull;

import com.alvifen.quranemajeedapp.org.islamone.utils.PreferenceUtil;

public enum Layout {
    LIST("List"),
    SLIDER("Slider");

    private final String name;

    Layout(String name) {
        this.name = name;
    }

    @NonNull
    @Override
    public String toString() {
        return name;
    }

    public static boolean isSliderLayout(Context context) {
        String layout = PreferenceUtil.getLayout(context);
        return SLIDER.toString().equals(layout);
    }
}
