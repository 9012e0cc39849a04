/*
 * Offers two text-alignment choices, stored in preferences by their display names; only the
 * centre-justified choice is ever tested for.
 */
package com.alvifen.quranemajeedapp.org.islamone.settings;

import android.content.Context;

import com.alvifen.quranemajeedapp.org.islamone.utils.PreferenceUtil;

import java.util.ArrayList;
import java.util.List;

public enum TextAlignment {

    DEFAULT("Default"),
    CENTER_JUSTIFIED("Center Justified");

    private final String name;

    TextAlignment(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return this.name;
    }

    public static boolean isTextAlignmentCenterJustified(Context context) {
        // Exact, case-sensitive match against "Center Justified"; any other stored value,
        // including null, counts as not centred.
        return CENTER_JUSTIFIED.toString().equals(PreferenceUtil.getTextAlignment(context));
    }

    /**
     * Returns the display names in the same form the preference stores.
     */
    public static List<String> getOptions() {
        List<String> options = new ArrayList<>();
        options.add(DEFAULT.toString());
        options.add(CENTER_JUSTIFIED.toString());
        return options;
    }

}
