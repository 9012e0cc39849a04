/*
 * Shows today's Gregorian and Hijri dates and six daily times for the device location. onCreate
 * reads a last known fix through GPSService. When there is none but a provider is enabled, it
 * requests updates and recalculates once on the first fix. loadPrayerTimes builds adhan
 * CalculationParameters from the saved method, overrides the Asr madhab from the saved mazhab, and
 * formats each time. The three change dialogs save the picked option to preferences and redraw
 * only the part it affects. onDestroy stops the location updates.
 */
package com.alvifen.quranemajeedapp.org.islamone.activities.prayertimes;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.alvifen.quranemajeedapp.org.islamone.R;
import com.alvifen.quranemajeedapp.org.islamone.settings.IslamicCalendarDateAdjustment;
import com.alvifen.quranemajeedapp.org.islamone.settings.PrayerTimeCalculationMethod;
import com.alvifen.quranemajeedapp.org.islamone.settings.PrayerTimeMazhab;
import com.alvifen.quranemajeedapp.org.islamone.settings.Theme;
import com.alvifen.quranemajeedapp.org.islamone.utils.AyahUtil;
import com.alvifen.quranemajeedapp.org.islamone.utils.HijriDateUtil;
import com.alvifen.quranemajeedapp.org.islamone.utils.PreferenceUtil;
import com.alvifen.quranemajeedapp.org.islamone.utils.TextUtil;
import com.batoulapps.adhan.CalculationParameters;
import com.batoulapps.adhan.Coordinates;
import com.batoulapps.adhan.Madhab;
import com.batoulapps.adhan.PrayerTimes;
import com.batoulapps.adhan.data.DateComponents;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Shows today's prayer times for the device location, with the calculation method and Asr mazhab
 * from preferences, and the Hijri date with the user's day adjustment.
 */
public class PrayerTimeActivity extends AppCompatActivity {

    private final Context context = PrayerTimeActivity.this;
    /**
     * Created once in onCreate. loadPrayerTimes reads both the fix and the provider state from it.
     */
    private GPSService gpsService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Theme.setupTheme(context, getWindow(), false);
        setContentView(R.layout.activity_prayer_time);
        loadToolbar();

        TextView gregorianDate = findViewById(R.id.gregorian_date);
        gregorianDate.setText(new SimpleDateFormat("EEEE, d MMMM yyyy", Locale.ENGLISH).format(new Date()));
        loadHijriDate();

        gpsService = new GPSService(context);
        // Updates are requested only when there is no fix yet and some provider is enabled.
        // Otherwise nothing is requested, and loadPrayerTimes shows the GPS-off message.
        if (gpsService.getLocation() == null && gpsService.canGetLocation()) {
            // No fix known yet: the times are calculated when the first one arrives.
            gpsService.requestLocationUpdates(() -> {
                // Stopping before recalculating makes this one-shot: only the first fix triggers
                // loadPrayerTimes, and later ones are not delivered.
                gpsService.stopUsingGPS();
                loadPrayerTimes();
            });
        }
        // Runs at once in every case. With a fix it shows the times; without one it shows the
        // waiting or GPS-off text, which the callback later replaces.
        loadPrayerTimes();
    }

    private void loadToolbar() {
        Toolbar toolbar = findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle("Prayer Times");
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
        }
    }

    private void loadHijriDate() {
        TextView hijriDate = findViewById(R.id.hijri_date);
        String date = HijriDateUtil.getFormattedDateFromIslamicCalendar(context, false);
        // A null date hides the view instead of showing an empty line.
        hijriDate.setVisibility(date == null ? View.GONE : View.VISIBLE);
        hijriDate.setText(date);

        TextView hijriAdjustment = findViewById(R.id.hijri_adjustment);
        hijriAdjustment.setText("Hijri Date Adjustment: " + PreferenceUtil.getIslamicCalendarFix(context));
    }

    private void loadPrayerTimes() {
        TextView calculationMethod = findViewById(R.id.calculation_method);
        calculationMethod.setText("Calculation Method: " + PreferenceUtil.getPrayerTimeCalculationMethod(context));
        TextView mazhab = findViewById(R.id.mazhab);
        mazhab.setText("Asr Mazhab: " + PreferenceUtil.getPrayerTimeMazhab(context));

        TextView locationText = findViewById(R.id.location_text);
        View prayerTimesLayout = findViewById(R.id.prayer_times_layout);
        // With no fix, canGetLocation tells waiting apart from having no enabled provider or no
        // permission. The times layout stays hidden in both cases.
        if (gpsService.getLocation() == null) {
            locationText.setText(gpsService.canGetLocation() ?
                    "Finding your location. Please wait." :
                    "Unable to find location information. Please turn the GPS on.");
            prayerTimesLayout.setVisibility(View.GONE);
            return;
        }
        double latitude = gpsService.getLocation().getLatitude();
        double longitude = gpsService.getLocation().getLongitude();
        // Locale.ENGLISH keeps a dot as the decimal separator on any device locale. A latitude of
        // 21.422487 shows as 21.4225.
        locationText.setText(String.format(Locale.ENGLISH, "Location: %.4f, %.4f", latitude, longitude));
        prayerTimesLayout.setVisibility(View.VISIBLE);

        Coordinates coordinates = new Coordinates(latitude, longitude);
        CalculationParameters parameters = PrayerTimeCalculationMethod.getSelectedMethod(context).getParameters();
        // The mazhab preference overrides whatever madhab the selected method set, choosing
        // between the two Asr rules.
        parameters.madhab = PrayerTimeMazhab.isHanafiMazhab(context) ? Madhab.HANAFI : Madhab.SHAFI;
        PrayerTimes prayerTimes = new PrayerTimes(coordinates, DateComponents.from(new Date()), parameters);

        // Uses a 12-hour clock with AM/PM in English, so a Maghrib at 18:42 shows as 06:42 PM.
        SimpleDateFormat format = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
        setPrayerTime(R.id.fajr_time, format.format(prayerTimes.fajr));
        setPrayerTime(R.id.sunrise_time, format.format(prayerTimes.sunrise));
        setPrayerTime(R.id.dhuhr_time, format.format(prayerTimes.dhuhr));
        setPrayerTime(R.id.asr_time, format.format(prayerTimes.asr));
        setPrayerTime(R.id.maghrib_time, format.format(prayerTimes.maghrib));
        setPrayerTime(R.id.isha_time, format.format(prayerTimes.isha));
    }

    private void setPrayerTime(int timeId, String time) {
        TextView timeText = findViewById(timeId);
        timeText.setText(time);
    }

    public void changeCalculationMethod(View view) {
        final String[] options = PrayerTimeCalculationMethod.getDialogOptions(context);
        AlertDialog.Builder builder = AyahUtil.getAlertDialog(context);
        builder.setTitle("Select Calculation Method");
        builder.setItems(options, (dialog, item) -> {
            // The saved value is the option label with TextUtil.CHECKMARK removed, so the mark on
            // the current choice is not stored. Prayer times are then recalculated with the new
            // method.
            PreferenceUtil.setPrayerTimeCalculationMethod(context, options[item].replace(TextUtil.CHECKMARK, ""));
            loadPrayerTimes();
        }).setNegativeButton("Cancel", (dialog, which) -> dialog.cancel());
        builder.show();
    }

    public void changeMazhab(View view) {
        final String[] options = PrayerTimeMazhab.getDialogOptions(context);
        AlertDialog.Builder builder = AyahUtil.getAlertDialog(context);
        builder.setTitle("Select Asr Mazhab");
        builder.setItems(options, (dialog, item) -> {
            // Follows the same pattern as the method dialog. On recalculation only the madhab on
            // the parameters changes.
            PreferenceUtil.setPrayerTimeMazhab(context, options[item].replace(TextUtil.CHECKMARK, ""));
            loadPrayerTimes();
        }).setNegativeButton("Cancel", (dialog, which) -> dialog.cancel());
        builder.show();
    }

    public void changeHijriAdjustment(View view) {
        final String[] options = IslamicCalendarDateAdjustment.getDialogOptions(context);
        AlertDialog.Builder builder = AyahUtil.getAlertDialog(context);
        builder.setTitle("Select Hijri Date Adjustment");
        builder.setItems(options, (dialog, item) -> {
            // Only the Hijri date is reloaded, because the adjustment does not feed the prayer
            // time calculation.
            PreferenceUtil.setIslamicCalendarFix(context, options[item].replace(TextUtil.CHECKMARK, ""));
            loadHijriDate();
        }).setNegativeButton("Cancel", (dialog, which) -> dialog.cancel());
        builder.show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (android.R.id.home == item.getItemId()) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onDestroy() {
        // Removes any pending location updates and clears the callback, so a fix that arrives
        // after the screen closes does not call loadPrayerTimes.
        gpsService.stopUsingGPS();
        super.onDestroy();
    }
}
