/*
 * Formats today's date in the Umm al-Qura Hijri calendar, shifted by a user-configured number of
 * days, as "d MMMM, y" in English. The Arabic-locale form is optionally appended after a space.
 */
package com.alvifen.quranemajeedapp.org.islamone.utils;

import android.content.Context;

import com.alvifen.quranemajeedapp.org.islamone.settings.IslamicCalendarDateAdjustment;
import com.github.msarhan.ummalqura.calendar.UmmalquraCalendar;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class HijriDateUtil {
    /**
     * Any exception while building the date makes this return null, so callers must handle null.
     */
    public static String getFormattedDateFromIslamicCalendar(Context context, boolean englishOnly) {
        try {
            Calendar cal = new UmmalquraCalendar();

            int daysToFix = IslamicCalendarDateAdjustment.getDaysToFix(context);
            cal.setTime(getFixedTime(daysToFix));

            String hijriInEnglish = getIslamicDateString(cal, Locale.ENGLISH);

            return englishOnly ?
                    hijriInEnglish :
                    String.format("%s %s", hijriInEnglish, getIslamicDateString(cal, new Locale("ar")));
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Adds the offset to the current date; a negative offset moves back, and Calendar.add carries
     * over month and year boundaries.
     */
    private static Date getFixedTime(int daysToFix) {
        Calendar today = Calendar.getInstance();
        today.setTime(new Date());
        today.add(Calendar.DATE, daysToFix);
        return today.getTime();
    }

    /**
     * Setting the Hijri calendar on the formatter makes day, month and year come from that
     * calendar in the given locale's month names, and the fixed UTC zone is used for formatting.
     */
    private static String getIslamicDateString(Calendar calendar, Locale locale) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("", locale);
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        dateFormat.setCalendar(calendar);
        dateFormat.applyPattern("d MMMM, y");
        return dateFormat.format(calendar.getTime());
    }
}
