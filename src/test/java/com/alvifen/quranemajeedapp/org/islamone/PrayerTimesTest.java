/*
 * Robolectric tests drive the prayer-times flow from the home screen to PrayerTimeActivity. A
 * shadowed LocationManager supplies a Makkah fix, and the Prayer link asks for location permission
 * with request code 4321. The activity's six times are compared with times computed here by the
 * adhan library for the same coordinates and today's date, so the assertions hold on any run date.
 * Other tests write method, mazhab and Hijri adjustment names into the "properties" shared
 * preferences and check how the settings classes read them back. The location helpers must run
 * before an activity starts, because the activity reads the shadow state when it opens.
 */
package com.alvifen.quranemajeedapp.org.islamone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.view.View;

import com.alvifen.quranemajeedapp.org.islamone.activities.main.MainActivity;
import com.alvifen.quranemajeedapp.org.islamone.activities.prayertimes.PrayerTimeActivity;
import com.alvifen.quranemajeedapp.org.islamone.settings.IslamicCalendarDateAdjustment;
import com.alvifen.quranemajeedapp.org.islamone.settings.PrayerTimeCalculationMethod;
import com.alvifen.quranemajeedapp.org.islamone.settings.PrayerTimeMazhab;
import com.batoulapps.adhan.CalculationMethod;
import com.batoulapps.adhan.CalculationParameters;
import com.batoulapps.adhan.Coordinates;
import com.batoulapps.adhan.Madhab;
import com.batoulapps.adhan.PrayerTimes;
import com.batoulapps.adhan.data.DateComponents;
import com.github.msarhan.ummalqura.calendar.UmmalquraCalendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/** Home grid "Prayer" → location permission → PrayerTimeActivity (adhan times, method, mazhab, Hijri date). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PrayerTimesTest {

    /**
     * Shared by the simulated fix and the expected-time calculation; the asserted label "Location:
     * 21.4225, 39.8262" prints these exact values, so changing them means changing that string
     * too.
     */
    private static final double MAKKAH_LAT = 21.4225, MAKKAH_LNG = 39.8262;

    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Shadow of the application's real LocationManager. Providers, last-known locations and
     * simulated updates set on it are what the activities see.
     */
    private final ShadowLocationManager locations = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));

    @Test
    public void grantingLocationOpensTodaysTimesForTheDeviceLocation() {
        // The fix is in place before home opens, so the permission grant finds a last-known
        // location and opens the times directly, not the waiting state.
        gpsFix();
        MainActivity main = AppFlow.home();
        openPrayerLink(main);
        // 4321 is the code the home screen uses for the location request; every answerPermission
        // call below must pass the same code to reach its handler.
        assertEquals(4321, shadowOf(main).getLastRequestedPermission().requestCode);

        // The grant is made on the shadow application so later permission checks pass;
        // answerPermission only delivers the result callback.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        HomeTest.answerPermission(main, 4321, true);
        PrayerTimeActivity times = AppFlow.follow(main, PrayerTimeActivity.class);

        assertEquals("Location: 21.4225, 39.8262", HomeTest.text(times, R.id.location_text));
        assertEquals("Calculation Method: Umm Al Qura", HomeTest.text(times, R.id.calculation_method));
        assertEquals("Asr Mazhab: Hanafi", HomeTest.text(times, R.id.mazhab));
        // No preference has been stored yet, so these are the defaults: Umm Al Qura with the
        // Hanafi asr, matching the labels just checked.
        assertTimes(times, CalculationMethod.UMM_AL_QURA, Madhab.HANAFI);

        // with the permission the grid opens the times at once
        openPrayerLink(main);
        // The permission is now held, so the same link starts the activity at once instead of
        // requesting again.
        assertEquals(PrayerTimeActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // so does the home screen's own "Prayer Times" link (openPrayerTimes)
        main.findViewById(R.id.prayer_times_link).performClick();
        assertEquals(PrayerTimeActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void deniedPermissionOrNoLocationShowTheirMessages() {
        MainActivity main = AppFlow.home();
        // Denial is answered without a prior link tap; only the toast is checked.
        HomeTest.answerPermission(main, 4321, false);
        assertEquals("Permission denied. You can not view prayer times.", ShadowToast.getTextOfLatestToast());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Permission is granted but both providers are off, so the grant leads to the GPS message
        // instead of opening the times.
        providers(false);
        HomeTest.answerPermission(main, 4321, true);
        assertEquals("Unable to find location information. Please turn the GPS on.", ShadowToast.getTextOfLatestToast());

        // the grid sends the user to the location settings and checks again on return
        openPrayerLink(main);
        assertEquals("Unable to find location information. Please turn the GPS on.", ShadowToast.getTextOfLatestToast());
        Intent settings = shadowOf(main).getNextStartedActivity();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.getAction());
        // Cancelling from settings while providers are still off gives the shorter message, which
        // tells this re-check apart from the first toast.
        shadowOf(main).receiveResult(settings, Activity.RESULT_CANCELED, null);
        AppFlow.idle();
        assertEquals("Unable to find location information.", ShadowToast.getTextOfLatestToast());

        openPrayerLink(main);
        settings = shadowOf(main).getNextStartedActivity();
        // A fix appears while the user is in settings, so the re-check on return finds a location
        // and starts PrayerTimeActivity.
        gpsFix();
        shadowOf(main).receiveResult(settings, Activity.RESULT_CANCELED, null);
        AppFlow.idle();
        assertEquals(PrayerTimeActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void timesWaitForTheFirstFixWhenNoneIsKnown() {
        // Providers are on but no last-known location exists, so the activity has nothing to
        // compute with and must wait for an update.
        providers(true);
        PrayerTimeActivity times = AppFlow.start(PrayerTimeActivity.class, new Intent(app, PrayerTimeActivity.class));
        assertEquals("Finding your location. Please wait.", HomeTest.text(times, R.id.location_text));
        assertEquals(View.GONE, times.findViewById(R.id.prayer_times_layout).getVisibility());

        locations.simulateLocation(makkah());
        AppFlow.idle();
        assertEquals(View.VISIBLE, times.findViewById(R.id.prayer_times_layout).getVisibility());
        assertTimes(times, CalculationMethod.UMM_AL_QURA, Madhab.HANAFI);
        // An empty listener list shows the activity removed its update request after the first
        // fix; the string is the failure message.
        assertTrue("updates still requested", locations.getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void chosenMethodAndMazhabAreStoredAndRecalculateTheTimes() {
        gpsFix();
        PrayerTimeActivity times = AppFlow.start(PrayerTimeActivity.class, new Intent(app, PrayerTimeActivity.class));

        times.findViewById(R.id.calculation_method).performClick();
        HomeTest.choose("Karachi");
        assertEquals("Karachi", preference("prayerTimeCalculationMethod"));
        assertEquals("Calculation Method: Karachi", HomeTest.text(times, R.id.calculation_method));

        times.findViewById(R.id.mazhab).performClick();
        HomeTest.choose("Shafi");
        assertEquals("Shafi", preference("prayerTimeMazhab"));
        assertEquals("Asr Mazhab: Shafi", HomeTest.text(times, R.id.mazhab));
        assertTimes(times, CalculationMethod.KARACHI, Madhab.SHAFI);

        // the applied choice carries the check mark and is stored without it
        times.findViewById(R.id.calculation_method).performClick();
        HomeTest.choose("\u2713  Karachi");
        // The stored value has no check mark even though the checked label was picked, so the mark
        // is removed before saving.
        assertEquals("Karachi", preference("prayerTimeCalculationMethod"));
    }

    @Test
    public void hijriDateFollowsTheChosenAdjustment() {
        gpsFix();
        PrayerTimeActivity times = AppFlow.start(PrayerTimeActivity.class, new Intent(app, PrayerTimeActivity.class));
        // The expected prefix comes from the same Umm al-Qura conversion of today, so it is
        // correct on any date; the label continues after the comma, hence startsWith.
        assertTrue(HomeTest.text(times, R.id.hijri_date).startsWith(hijriDayAndMonth(0)));

        times.findViewById(R.id.hijri_adjustment).performClick();
        HomeTest.choose("One Day Ahead");
        assertEquals("One Day Ahead", preference("islamicCalendarFix"));
        assertEquals("Hijri Date Adjustment: One Day Ahead", HomeTest.text(times, R.id.hijri_adjustment));
        // The Gregorian date moves one day before conversion, so a day 14 becomes day 15, and a
        // last day of a month rolls into the next month's name.
        assertTrue(HomeTest.text(times, R.id.hijri_date).startsWith(hijriDayAndMonth(1)));
    }

    @Test
    public void methodNamesMapToAdhanMethodsIgnoringCaseAndUnknownNamesToUmmAlQura() {
        for (PrayerTimeCalculationMethod method : PrayerTimeCalculationMethod.values()) {
            // Lower-casing each stored name shows the lookup ignores case.
            setPreference("prayerTimeCalculationMethod", method.toString().toLowerCase(Locale.ENGLISH));
            // Underscores are dropped from both enum names, so the app's names and adhan's need
            // only agree letter for letter.
            assertEquals(method.name().replace("_", ""),
                    PrayerTimeCalculationMethod.getSelectedMethod(app).name().replace("_", ""));
        }
        setPreference("prayerTimeCalculationMethod", "Tehran");
        // A name outside the app's list falls back to Umm Al Qura.
        assertEquals(CalculationMethod.UMM_AL_QURA, PrayerTimeCalculationMethod.getSelectedMethod(app));
    }

    @Test
    public void onlyTheExactHanafiNameSelectsTheHanafiAsr() {
        // No stored value means Hanafi. Lower-case "hanafi" is rejected, so unlike method names
        // this match is case-sensitive.
        assertTrue(PrayerTimeMazhab.isHanafiMazhab(app));
        setPreference("prayerTimeMazhab", "hanafi");
        assertFalse(PrayerTimeMazhab.isHanafiMazhab(app));
        setPreference("prayerTimeMazhab", "Shafi");
        assertFalse(PrayerTimeMazhab.isHanafiMazhab(app));
    }

    @Test
    public void hijriAdjustmentNamesGiveMinusTwoToTwoDaysAndUnknownNamesNone() {
        // The days follow the enum's declaration order, from index 0 at two days back to index 4
        // at two days ahead; reordering the enum breaks this pairing.
        int[] days = {-2, -1, 0, 1, 2};
        for (int i = 0; i < days.length; i++) {
            // Upper-casing shows the adjustment lookup also ignores case.
            setPreference("islamicCalendarFix", IslamicCalendarDateAdjustment.values()[i].toString().toUpperCase(Locale.ENGLISH));
            assertEquals(days[i], IslamicCalendarDateAdjustment.getDaysToFix(app));
        }
        setPreference("islamicCalendarFix", "Three Days Ahead");
        // An unrecognised name gives no shift, not an error.
        assertEquals(0, IslamicCalendarDateAdjustment.getDaysToFix(app));
    }

    private static void openPrayerLink(MainActivity main) {
        // 8 is the grid position of the Prayer entry passed to HomeTest.link.
        HomeTest.link(main, 8);
    }

    private void assertTimes(PrayerTimeActivity times, CalculationMethod method, Madhab madhab) {
        CalculationParameters parameters = method.getParameters();
        // The madhab is set on the parameters before the times are built, because it changes the
        // asr time.
        parameters.madhab = madhab;
        PrayerTimes expected = new PrayerTimes(new Coordinates(MAKKAH_LAT, MAKKAH_LNG), DateComponents.from(new Date()), parameters);
        // Twelve-hour English format, for example "05:12 AM", in the default time zone; the
        // activity's labels must match it exactly.
        SimpleDateFormat format = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
        assertEquals(format.format(expected.fajr), HomeTest.text(times, R.id.fajr_time));
        assertEquals(format.format(expected.sunrise), HomeTest.text(times, R.id.sunrise_time));
        assertEquals(format.format(expected.dhuhr), HomeTest.text(times, R.id.dhuhr_time));
        assertEquals(format.format(expected.asr), HomeTest.text(times, R.id.asr_time));
        assertEquals(format.format(expected.maghrib), HomeTest.text(times, R.id.maghrib_time));
        assertEquals(format.format(expected.isha), HomeTest.text(times, R.id.isha_time));
    }

    /** "d MMMM" of the Umm al-Qura date that many days from now. */
    private static String hijriDayAndMonth(int days) {
        Calendar today = Calendar.getInstance();
        // Calendar.add rolls over month and year ends, so a shift of one day from the 31st lands
        // on the 1st.
        today.add(Calendar.DATE, days);
        UmmalquraCalendar hijri = new UmmalquraCalendar();
        hijri.setTime(today.getTime());
        // The result ends with ", " so the startsWith check covers the whole month name.
        return hijri.get(Calendar.DAY_OF_MONTH) + " " + hijri.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.ENGLISH) + ", ";
    }

    private void providers(boolean enabled) {
        // Both providers change together, so neither can supply a location when they are off.
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, enabled);
        locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, enabled);
    }

    private void gpsFix() {
        providers(true);
        // Only the GPS provider gets a last-known location; the network provider stays enabled but
        // has none.
        locations.setLastKnownLocation(LocationManager.GPS_PROVIDER, makkah());
    }

    private static Location makkah() {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(MAKKAH_LAT);
        location.setLongitude(MAKKAH_LNG);
        location.setTime(System.currentTimeMillis());
        return location;
    }

    private String preference(String key) {
        // Uses the same "properties" file the app's settings live in; returns null when the key
        // was never written.
        return app.getSharedPreferences("properties", Context.MODE_PRIVATE).getString(key, null);
    }

    private void setPreference(String key, String value) {
        // commit writes synchronously, so a settings lookup on the next line sees the new value.
        app.getSharedPreferences("properties", Context.MODE_PRIVATE).edit().putString(key, value).commit();
    }
}
