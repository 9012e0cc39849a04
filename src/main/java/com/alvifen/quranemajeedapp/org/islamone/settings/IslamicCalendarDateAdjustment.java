/*
 * Offers to shift the Islamic calendar date by -2 to +2 days, with the choice stored in
 * preferences by its label. getDaysToFix turns the stored label into a day offset, and
 * getDialogOptions lists the labels with the applied one marked.
 */
package com.alvifen.quranemajeedapp.org.islamone.settings;

import android.content.Context;

import androidx.annotation.NonNull;

import com.alvifen.quranemajeedapp.org.islamone.utils.PreferenceUtil;

import java.util.ArrayList;
import java.util.List;

public enum IslamicCalendarDateAdjustment {
    TWO_DAYS_AGO("Two Days Ago", -2),
    ONE_DAY_AGO("One Day Ago", -1),
    NO_ADJUSTMENT("No Adjustment", 0),
    ONE_DAY_AHEAD("One Day Ahead", 1),
    TWO_DAYS_AHEAD("Two Days Ahead", 2);

    private final String name;
    private final int days;

    IslamicCalendarDateAdjustment(String name, int days) {
        this.name = name;
        this.days = days;
    }

    @NonNull
    @Override
    public String toString() {
        return name;
    }

    public int getDays() {
        return days;
    }

    /**
     * Matching ignores case, so a stored "one day ahead" yields 1; a null or unmatched value falls
     * back to 0.
     */
    public static int getDaysToFix(Context context) {
        String option = PreferenceUtil.getIslamicCalendarFix(context);
        IslamicCalendarDateAdjustment[] values = IslamicCalendarDateAdjustment.values();

        for (IslamicCalendarDateAdjustment day : values) {
            if (day.toString().equalsIgnoreCase(option)) {
                return day.getDays();
            }
        }

        return NO_ADJUSTMENT.getDays();
    }

    /**
     * The stored label must not be null, because equalsIgnoreCase is called on it. Example: with
     * "No Adjustment" applied, the third entry becomes a check mark, two spaces and "No
     * Adjustment", which no longer equals that constant's toString.
     */
    public static String[] getDialogOptions(Context context) {
        List<String> options = new ArrayList<>();
        String appliedOption = PreferenceUtil.getIslamicCalendarFix(context);
        IslamicCalendarDateAdjustment[] values = IslamicCalendarDateAdjustment.values();
        for (IslamicCalendarDateAdjustment option : values) {
            String optionName = option.toString();
            if (appliedOption.equalsIgnoreCase(optionName)) {
                optionName = "\u2713  " + optionName;
            }

            options.add(optionName);
        }

        return options.toArray(new String[options.size()]);
    }
}
