/*
 * Models a two-valued Show/Hide setting. Each static helper reads one stored preference and
 * reports true only when it equals the SHOW label "Show" exactly; any other stored string counts
 * as hidden.
 */
package com.alvifen.quranemajeedapp.org.islamone.settings;

import android.content.Context;

import com.alvifen.quranemajeedapp.org.islamone.utils.PreferenceUtil;

import java.util.ArrayList;
import java.util.List;

public enum AyahShowHide {
    SHOW("Show"),
    HIDE("Hide");

    private final String name;

    AyahShowHide(String name) {
        this.name = name;
    }

    public String toString() {
        return this.name;
    }

    public static boolean showRukuInfo(Context context) {
        // The comparison is called on the constant's label, so a null preference value gives false
        // rather than an exception.
        return AyahShowHide.SHOW.toString().equals(PreferenceUtil.getShowRukuInfo(context));
    }

    public static boolean showTajweed(Context context) {
        return AyahShowHide.SHOW.toString().equals(PreferenceUtil.getShowTajweed(context));
    }

    public static boolean showAutoScroll(Context context) {
        return AyahShowHide.SHOW.toString().equals(PreferenceUtil.getShowAutoScroll(context));
    }

    /**
     * A fresh list, always Show then Hide.
     */
    public static List<String> getOptions() {
        List<String> options = new ArrayList<>();
        options.add(AyahShowHide.SHOW.toString());
        options.add(AyahShowHide.HIDE.toString());
        return options;
    }
}
