/*
 * Lists the prayer time calculation methods by display label and maps the label stored in
 * preferences to the matching CalculationMethod constant of the adhan library. getDialogOptions
 * builds the selection list with the applied choice marked, and getSelectedMethod resolves the
 * stored choice when times are computed. Umm Al Qura is both the declared default and the fallback
 * for any unmatched label.
 */
package com.alvifen.quranemajeedapp.org.islamone.settings;

import android.content.Context;

import androidx.annotation.NonNull;

import com.alvifen.quranemajeedapp.org.islamone.utils.PreferenceUtil;
import com.batoulapps.adhan.CalculationMethod;

import java.util.ArrayList;
import java.util.List;

public enum PrayerTimeCalculationMethod {
    MUSLIM_WORLD_LEAGUE("Muslim World League"),
    EGYPTIAN("Egyptian"),
    KARACHI("Karachi"),
    // Umm Al-Qura is the default.
    UMM_AL_QURA("Umm Al Qura"),
    DUBAI("Dubai"),
    QATAR("Qatar"),
    KUWAIT("Kuwait"),
    MOONSIGHTING_COMMITTEE("Moon Sighting Committee"),
    SINGAPORE("Singapore"),
    NORTH_AMERICA("North America"),
    OTHER("Other");

    private final String methodName;

    PrayerTimeCalculationMethod(String methodName) {
        this.methodName = methodName;
    }

    public static PrayerTimeCalculationMethod getDefault() {
        return UMM_AL_QURA;
    }

    @NonNull
    @Override
    public String toString() {
        return methodName;
    }

    /**
     * The comparison ignores case, and the stored value must not be null, since equalsIgnoreCase
     * is called on it. Example: with "karachi" stored, the third entry becomes a check mark, two
     * spaces and "Karachi".
     */
    public static String[] getDialogOptions(Context context) {
        List<String> options = new ArrayList<>();
        String appliedOption = PreferenceUtil.getPrayerTimeCalculationMethod(context);
        PrayerTimeCalculationMethod[] values = PrayerTimeCalculationMethod.values();
        for (PrayerTimeCalculationMethod option : values) {
            String optionName = option.toString();
            if (appliedOption.equalsIgnoreCase(optionName)) {
                optionName = "\u2713  " + optionName;
            }

            options.add(optionName);
        }

        return options.toArray(new String[options.size()]);
    }

    /**
     * Each label is compared ignoring case, so "qatar" yields QATAR. A constant added to this enum
     * without its own branch here resolves to UMM_AL_QURA. The stored value must not be null.
     */
    public static CalculationMethod getSelectedMethod(Context context) {
        String method = PreferenceUtil.getPrayerTimeCalculationMethod(context);

        if (method.equalsIgnoreCase(MUSLIM_WORLD_LEAGUE.toString())) {
            return CalculationMethod.MUSLIM_WORLD_LEAGUE;
        } else if (method.equalsIgnoreCase(EGYPTIAN.toString())) {
            return CalculationMethod.EGYPTIAN;
        } else if (method.equalsIgnoreCase(KARACHI.toString())) {
            return CalculationMethod.KARACHI;
        } else if (method.equalsIgnoreCase(UMM_AL_QURA.toString())) {
            return CalculationMethod.UMM_AL_QURA;
        } else if (method.equalsIgnoreCase(DUBAI.toString())) {
            return CalculationMethod.DUBAI;
        } else if (method.equalsIgnoreCase(QATAR.toString())) {
            return CalculationMethod.QATAR;
        } else if (method.equalsIgnoreCase(KUWAIT.toString())) {
            return CalculationMethod.KUWAIT;
        } else if (method.equalsIgnoreCase(MOONSIGHTING_COMMITTEE.toString())) {
            // The enum writes MOONSIGHTING as one word, while the library constant splits it.
            return CalculationMethod.MOON_SIGHTING_COMMITTEE;
        } else if (method.equalsIgnoreCase(SINGAPORE.toString())) {
            return CalculationMethod.SINGAPORE;
        } else if (method.equalsIgnoreCase(NORTH_AMERICA.toString())) {
            return CalculationMethod.NORTH_AMERICA;
        } else if (method.equalsIgnoreCase(OTHER.toString())) {
            return CalculationMethod.OTHER;
        }

        return CalculationMethod.UMM_AL_QURA;
    }
}
