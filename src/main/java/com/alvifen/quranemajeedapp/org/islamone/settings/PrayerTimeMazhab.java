/*
 * Holds the Hanafi and Shafi choices of mazhab for prayer times, stored in preferences by label.
 * It provides a Hanafi check and a marked list for the selection dialog.
 */
package com.alvifen.quranemajeedapp.org.islamone.settings;

import android.content.Context;

import androidx.annotation.NonNull;

import com.alvifen.quranemajeedapp.org.islamone.utils.PreferenceUtil;

import java.util.ArrayList;
import java.util.List;

public enum PrayerTimeMazhab {
    HANAFI("Hanafi"),
    SHAFI("Shafi");

    private final String name;

    PrayerTimeMazhab(String name) {
        this.name = name;
    }

    @NonNull
    @Override
    public String toString() {
        return name;
    }

    /**
     * Exact, case-sensitive match; any other stored value, null included, counts as not Hanafi.
     */
    public static boolean isHanafiMazhab(Context context) {
        return HANAFI.toString().equals(PreferenceUtil.getPrayerTimeMazhab(context));
    }

    /**
     * Matching here ignores case, unlike isHanafiMazhab. It calls equalsIgnoreCase on the stored
     * value, so that value must not be null.
     */
    public static String[] getDialogOptions(Context context) {
        List<String> options = new ArrayList<>();
        String appliedOption = PreferenceUtil.getPrayerTimeMazhab(context);
        PrayerTimeMazhab[] values = PrayerTimeMazhab.values();
        for (PrayerTimeMazhab option : values) {
            String optionName = option.toString();
            if (appliedOption.equalsIgnoreCase(optionName)) {
                optionName = "\u2713  " + optionName;
            }

            options.add(optionName);
        }

        return options.toArray(new String[options.size()]);
    }
}
