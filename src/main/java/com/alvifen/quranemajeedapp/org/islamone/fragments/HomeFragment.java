/*
 * Shows the home screen: an ayah, a hadith and a dua ("zikr") of the moment, plus a grid of links
 * to other sections, prayer times, Qibla compass and backup/restore. onCreateView runs a fixed
 * order in which data and settings are loaded, views are bound, styles are applied, and then the
 * links and the three sections are filled. Backup and restore both go through system document
 * screens opened with startActivityForResult, and onActivityResult routes each result by request
 * code to createBackup(Intent) or restoreBackup. Restore work runs through AsyncTask.execute, and
 * results reach the screen through runOnUiThread.
 */
package com.alvifen.quranemajeedapp.org.islamone.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alvifen.quranemajeedapp.org.islamone.R;
import com.alvifen.quranemajeedapp.org.islamone.activities.main.MainActivity;
import com.alvifen.quranemajeedapp.org.islamone.activities.prayertimes.GPSService;
import com.alvifen.quranemajeedapp.org.islamone.activities.prayertimes.PrayerTimeActivity;
import com.alvifen.quranemajeedapp.org.islamone.data.AyahTextService;
import com.alvifen.quranemajeedapp.org.islamone.data.HadithTextService;
import com.alvifen.quranemajeedapp.org.islamone.gridview.HomeLinksAdapter;
import com.alvifen.quranemajeedapp.org.islamone.models.Ayah;
import com.alvifen.quranemajeedapp.org.islamone.models.DuaChapter;
import com.alvifen.quranemajeedapp.org.islamone.models.Hadith;
import com.alvifen.quranemajeedapp.org.islamone.settings.Book;
import com.alvifen.quranemajeedapp.org.islamone.settings.HadithBook;
import com.alvifen.quranemajeedapp.org.islamone.settings.TextColor;
import com.alvifen.quranemajeedapp.org.islamone.settings.Translation;
import com.alvifen.quranemajeedapp.org.islamone.settings.UrduFont;
import com.alvifen.quranemajeedapp.org.islamone.utils.AyahUtil;
import com.alvifen.quranemajeedapp.org.islamone.utils.BackupUtil;
import com.alvifen.quranemajeedapp.org.islamone.utils.MenuUtil;
import com.alvifen.quranemajeedapp.org.islamone.utils.TextUtil;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;

public class HomeFragment extends Fragment {

    private Context context;
    private TextView ayahHeading, zikrHeading, hadithHeading;
    private TextView ayahText, zikrText, hadithText;
    private TextView ayahTranslation;
    private TextView ayahNumberText, zikrSubInfo, hadithSubInfo;
    private TextView zikrTranslation;
    private GridView linksGridView;

    /**
     * Created once per fragment instance; only initDataObjects calls them.
     */
    private final AyahTextService ayahTextService = new AyahTextService();
    private final HadithTextService hadithTextService = new HadithTextService();
    private Ayah ayah;
    private DuaChapter zikr;
    /**
     * Null unless given through the four-argument constructor; initDataObjects then falls back to
     * hadith 1 of MISHKAAT.
     */
    private Hadith hadith = null;
    /**
     * Also null when the no-argument constructor ran; initDataObjects then builds one from the
     * context.
     */
    private MainActivity.HomeViewSettings settings;
    /**
     * Fixed by whichever constructor ran. The framework recreates fragments through the
     * no-argument constructor, so after recreation the defaults apply, not values passed to the
     * other constructor.
     */
    private final int ayahId;
    private final int zikrId;

    public HomeFragment() {
        ayahId = 2;
        zikrId = 208;
    }

    /**
     * settings and hadith may be passed as null; initDataObjects fills in defaults for both.
     */
    public HomeFragment(MainActivity.HomeViewSettings settings,
                        int ayahId, int zikrId, Hadith hadith) {
        this.settings = settings;
        this.ayahId = ayahId;
        this.zikrId = zikrId;
        this.hadith = hadith;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initDataObjects must run first because the styling and set...OfTheMoment methods read
        // ayah, zikr, hadith and settings. initViews must come before initTextStyles, which uses
        // the bound TextViews.
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        initDataObjects();
        initViews(view);
        initTextStyles();
        setHomeLinks(false);
        setAyahOfTheMoment();
        setHadithOfTheMoment();
        setZikrOfTheMoment();
        return view;
    }


    /**
     * Replaces both the adapter and the click listener on each call. The lambda captures the
     * isMoreTapped value of that call, so case 7 calls back with the opposite flag and swaps the
     * grid between its two states.
     */
    private void setHomeLinks(boolean isMoreTapped) {
        HomeLinksAdapter adapter = new HomeLinksAdapter(context, isMoreTapped);
        linksGridView.setAdapter(adapter);

        linksGridView.setOnItemClickListener((parent, v, position, id) -> {

            switch (position) {
                case 0: //Deeniyat
                    MenuUtil.gotoBookActivity(context, Book.DEENIYAT);
                    break;
                case 1: //FIQH
                    MenuUtil.gotoFiqhActivity(context);
                    break;
                case 2: //Tareekhe Islam
                    MenuUtil.gotoBookActivity(context, Book.TAREEKHE_ISLAM);
                    break;
                case 3: //Hayat-us Sahaba
                    MenuUtil.gotoBookActivity(context, Book.HAYAT_US_SAHABA);
                    break;
                case 4: //Collections
                    MenuUtil.gotoCollectionsViewActivity(context);
                    break;
                case 5: //Poetry
                    MenuUtil.gotoBookActivity(context, Book.POETRY);
                    break;
                case 6: //share app
                    MenuUtil.shareApp(context);
                    break;
                case 7: //toggle more / fewer links
                    setHomeLinks(!isMoreTapped);
                    break;
                case 8: //Prayer Times
                    showPrayerTimes();
                    break;
                case 9: //Qibla Compass
                    try {
                        // Without location permission, this asks for it and breaks out, so the
                        // compass does not open on this tap. An exception thrown by the check is
                        // swallowed, and the code falls through to open the compass.
                        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED){
                            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.ACCESS_FINE_LOCATION} , 4322);
                            break;
                        }
                    } catch (Exception ex){ }

                    MenuUtil.showQiblaCompass(context);
                    break;
                case 10: //iOS app
                    MenuUtil.gotoIOSAppLink(context);
                    break;
                case 11: //gotoWebsite
                    MenuUtil.gotoWebsite(context);
                    break;
                case 12: //Urdu Editor
                    MenuUtil.showUrduEditor(context);
                    break;
                case 13: //Backup & Restore
                    showBackupAndRestoreOptions();
                    break;
                case 14: //Facebook Page
                    MenuUtil.gotoFacebookPage(context);
                    break;
                case 15: //Insta Page
                    MenuUtil.gotoInstagramPage(context);
                    break;
            }
        });
    }

    /**
     * Goes through three stages in turn: location permission, then GPS availability, then starting
     * PrayerTimeActivity. If permission is missing it only requests it and returns. If location
     * can't be read it opens location settings with 4212, and onActivityResult picks up from
     * there.
     */
    private void showPrayerTimes() {

        try {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED){
                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.ACCESS_FINE_LOCATION} , 4321);
                return;
            }
        } catch (Exception ex){ }

        GPSService gpsService = new GPSService(context);
        if(!gpsService.canGetLocation()) {
            Toast.makeText(getActivity(), "Unable to find location information. Please turn the GPS on.", Toast.LENGTH_SHORT).show();
            startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 4212);
            return;
        }

        final Intent intent = new Intent(context, PrayerTimeActivity.class);
        context.startActivity(intent);
    }

    public void showBackupAndRestoreOptions() {
        final String createOption = "Create (Bookmarks, Collections, Notes)";
        final String restoreOption = "Restore (Bookmarks, Collections, Notes)";
        final CharSequence[] items = { createOption, restoreOption };

        AlertDialog.Builder builder = AyahUtil.getAlertDialog(context);
        builder.setTitle("Select Backup Option");
        builder.setItems(items, (dialog, item) -> {
            String text = items[item].toString();

            // A switch on these strings compiles because createOption and restoreOption are final
            // locals initialized with literals, which makes them constants.
            switch (text) {
                case createOption:
                    createBackup();
                    break;
                case restoreOption:
                    // ACTION_GET_CONTENT with a text/plain type limits the picker to plain-text
                    // files.
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.setType("text/plain");
                    // The picked file comes back with RESTORE_BACKUP_REQUEST_CODE and is passed to
                    // restoreBackup.
                    startActivityForResult(Intent.createChooser(intent, "Choose a backup text file"), BackupUtil.RESTORE_BACKUP_REQUEST_CODE);
                    break;
            }

        }).setNegativeButton("Cancel", (dialog, which) -> dialog.cancel());
        builder.show();
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, Intent intentData) {
        super.onActivityResult(requestCode, resultCode, intentData);

        // Request codes: RESTORE_BACKUP_REQUEST_CODE is the restore picker,
        // CREATE_BACKUP_REQUEST_CODE is the create-document screen for backup, and 4212 is the
        // return from location settings. For the two backup codes, results other than RESULT_OK
        // are ignored.
        if(requestCode == BackupUtil.RESTORE_BACKUP_REQUEST_CODE) {
            if(resultCode == Activity.RESULT_OK) {
                // restoreBackup hands the actual reading off to a background task, so this returns
                // right away.
                restoreBackup(intentData.getData());
            }
            return;
        }

        if(requestCode == BackupUtil.CREATE_BACKUP_REQUEST_CODE) {
            if(resultCode == Activity.RESULT_OK) {
                createBackup(intentData);
            }
            return;
        }

        // resultCode is not checked for this code. GPS availability is tested again, and
        // PrayerTimeActivity opens only if location can now be read.
        if(requestCode == 4212) {
            GPSService gpsService = new GPSService(context);
            if(!gpsService.canGetLocation()) {
                getActivity().runOnUiThread(() -> Toast.makeText(getActivity(), "Unable to find location information.", Toast.LENGTH_SHORT).show());
                return;
            }

            final Intent intent = new Intent(context, PrayerTimeActivity.class);
            context.startActivity(intent);
        }
    }

    /**
     * Writes the backup text to the URI the user picked in the create-document screen. A missing
     * intent or URI shows the error toast and writes nothing. Closing bw at the end of
     * try-with-resources also closes the underlying output stream. OutputStreamWriter uses the
     * platform default charset, which is UTF-8 on Android.
     */
    private void createBackup(Intent data) {
        if(data == null || data.getData() == null) {
            getActivity().runOnUiThread(() -> Toast.makeText(getActivity(), "Error occured while creating backup", Toast.LENGTH_SHORT).show());
            return;
        }

        try {
            OutputStream outputStream = getActivity().getApplicationContext().getContentResolver()
                    .openOutputStream(data.getData());
            try (BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(outputStream))) {
                bw.write(BackupUtil.getBackupContent(context));
                bw.flush();
            }

            // The success dialog appears only once write and flush have finished without an
            // IOException.
            getActivity().runOnUiThread(() -> showAlertDialogWithText(context,
                    "Backup created successfully!\n\nTip # 1: You can share the backup file with other IslamOne app users so they can have the same bookmarks, collections and notes as you have.\n\nTip # 2: Restoring backup does not affect your existing bookmarks, collections and notes. New ones will be added and nothing will be deleted on restore.\n\nTip # 3: The auto and manual last read are also included in the backup."));
        } catch (IOException ioe) {
            getActivity().runOnUiThread(() -> Toast.makeText(getActivity(), "Error occured while creating backup", Toast.LENGTH_SHORT).show());
        }
    }

    /**
     * Only opens the system create-document screen with a suggested file name. The write happens
     * in createBackup(Intent) when the result returns with CREATE_BACKUP_REQUEST_CODE.
     */
    private void createBackup() {
        AsyncTask.execute(() -> {
            try {
                Intent savedIntent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
                savedIntent.addCategory(Intent.CATEGORY_OPENABLE);
                savedIntent.setType("text/plain");
                savedIntent.putExtra(Intent.EXTRA_TITLE, "islamone_backup.txt");
                startActivityForResult(savedIntent, BackupUtil.CREATE_BACKUP_REQUEST_CODE);
            } catch (Exception ex) {
                Activity activity = getActivity();
                if (activity != null) {
                    activity.runOnUiThread(() -> Toast.makeText(activity, "Error occured while creating backup", Toast.LENGTH_SHORT).show());
                }
            }
        });
    }

    /**
     * BackupUtil.restoreBackup runs off the main thread and reports success as a boolean. By the
     * time it returns the fragment may be detached, so a null activity ends the task silently.
     * Otherwise the outcome is shown on the UI thread.
     */
    private void restoreBackup(Uri data) {
        AsyncTask.execute(() -> {

            boolean restoreSuccess = BackupUtil.restoreBackup(context, data);

            Activity activity = getActivity();
            if (activity == null) {
                return;
            }
            activity.runOnUiThread(() -> {
                if(restoreSuccess) {
                    showAlertDialogWithText(context, "Backup Restored Successfully!");
                } else {
                    Toast.makeText(activity, "Error occured while restoring backup", Toast.LENGTH_SHORT).show();
                }
            });
        });
    }

    /**
     * Static, so it only needs a context. It shows the message with a single OK button that
     * dismisses the dialog.
     */
    public static void showAlertDialogWithText(Context context, String alertMessage) {
        AlertDialog.Builder builder = AyahUtil.getAlertDialog(context);
        AlertDialog alertDialog = builder.create();
        alertDialog.setMessage(alertMessage);
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE,"OK", (dialog, which) -> dialog.dismiss());
        alertDialog.show();
    }

    private void initDataObjects() {
        // Replaces the context that onAttach stored with the hosting activity, which the data
        // services and settings below receive.
        context = (FragmentActivity) getActivity();
        this.ayah = ayahTextService.getAyahById(context, ayahId);
        this.zikr = ayahTextService.getChapter(context, zikrId);

        // A hadith passed to the constructor takes priority; otherwise hadith 1 of MISHKAAT is
        // loaded.
        if(hadith == null) {
            this.hadith = hadithTextService.getHadith(context, 1, HadithBook.MISHKAAT);
        }

        if(settings == null) {
            this.settings = new MainActivity.HomeViewSettings(context);
        }
    }

    private void setAyahOfTheMoment() {
        ayahHeading.setText(R.string.ayah_of_the_moment_heading);

        TextUtil.setArabicText(context, ayahText, ayah.getAyahText(context));
        TextUtil.setTranslation(context, null, ayah.getTranslationForShare(), ayahTranslation);
        String ayahNumberStr = ayah.getSurahName() + "  " + ayah.getAyahNumber().toString();
        TextUtil.setTextWithFormattedNumbers(ayahNumberText, ayahNumberStr);
    }

    private void setZikrOfTheMoment() {
        zikrHeading.setText(R.string.dua_of_the_moment);
        TextUtil.setArabicText(context, zikrText, zikr.getArabicText());
        TextUtil.setTranslation(context, null, zikr.getTranslation(), zikrTranslation);
        zikrSubInfo.setText(zikr.getTitle());
    }

    private void setHadithOfTheMoment() {
        hadithHeading.setText(R.string.hadith_of_the_moment_heading);

        // Dark theme shows getSimpleUrdu(), light theme getUrdu().
        String hadithText = settings.isDarkTheme() ? this.hadith.getSimpleUrdu() : this.hadith.getUrdu();
        TextUtil.setHadithText(context, null, hadithText, this.hadithText);

        // The label always starts with MISHKAAT's Urdu name, then the hadith number and chapter.
        String infoText = HadithBook.MISHKAAT.getNameUrdu() + " " + this.hadith.getHadithNumber() + ": " + this.hadith.getChapter();
        TextUtil.setHadithTitleTextWithFormattedNumbers(hadithSubInfo, infoText);
    }

    /**
     * The translation font and size follow isEnglishText. The zikr text uses the full Arabic size
     * only when the AlQalam font is selected, otherwise 3 less: with an Arabic size of 30 it gets
     * 27. Text colors are set only in the light theme, so the dark theme keeps the layout's
     * colors. Line spacing is applied last.
     */
    private void initTextStyles() {
        Typeface urduTypeface = settings.getUrduFont();
        Typeface englisTypeface = settings.getEnglishFont();
        Typeface alqalamTypeface = settings.getQalamFont();
        Typeface headingTypeface = settings.getHeadingFont();
        boolean isEnglishSelected = settings.isEnglishText();
        int arabicSize = settings.getArabicTextSize();
        int urduSize = settings.getUrduTextSize();
        int arabicTextColor = TextColor.getArabicTextColor(context);
        int urduTextColor = TextColor.getUrduTextColor(context);

        ayahText.setTypeface(settings.getArabicFont());
        ayahTranslation.setTypeface(isEnglishSelected ? englisTypeface : urduTypeface);
        ayahNumberText.setTypeface(urduTypeface);
        ayahHeading.setTypeface(headingTypeface);
        zikrHeading.setTypeface(headingTypeface);
        hadithHeading.setTypeface(headingTypeface);
        zikrText.setTypeface(alqalamTypeface);
        zikrTranslation.setTypeface(urduTypeface);
        zikrSubInfo.setTypeface(urduTypeface);
        hadithText.setTypeface(urduTypeface);
        hadithSubInfo.setTypeface(urduTypeface);

        ayahText.setTextSize(arabicSize);
        ayahTranslation.setTextSize(isEnglishSelected ? settings.getEnglishTextSize() : urduSize);
        hadithText.setTextSize(urduSize);
        zikrTranslation.setTextSize(urduSize);
        zikrText.setTextSize(settings.isAlQalamFontSelected() ? arabicSize : arabicSize - 3);

        if(!settings.isDarkTheme()) {
            ayahText.setTextColor(arabicTextColor);
            ayahTranslation.setTextColor(urduTextColor);
            zikrText.setTextColor(arabicTextColor);
            zikrTranslation.setTextColor(urduTextColor);
            hadithText.setTextColor(urduTextColor);
        }
        setLineSpacing();
    }

    /**
     * TextView.setLineSpacing(add, mult) takes extra pixels, then a multiplier, so (1.2f, 1.2f)
     * adds 1.2px and scales by 1.2. Urdu text instead goes to UrduFont.applyUrduFontStyles, with
     * isNotoNastaliqUrdu true when no English translation is selected. Arabic spacing is 1.3 for
     * the Muhammadi font and 1.09 otherwise.
     */
    private void setLineSpacing() {
        if(settings.isEnglishText()) {
            float englishSpacing = 1.2f;
            ayahTranslation.setLineSpacing(englishSpacing,englishSpacing);
            zikrTranslation.setLineSpacing(englishSpacing,englishSpacing);
            hadithText.setLineSpacing(englishSpacing,englishSpacing);
        } else {
            final boolean isNotoNastaliqUrdu = !Translation.isAnyEnglishTranslationSelected(context);
            UrduFont.applyUrduFontStyles(context, isNotoNastaliqUrdu, new TextView[]{ayahTranslation,
                    zikrTranslation, this.hadithText});
        }

        float arabicSpacing = settings.isMuhammadiFontSelected() ? 1.3f : 1.09f;
        this.ayahText.setLineSpacing(arabicSpacing,arabicSpacing);
        this.zikrText.setLineSpacing(arabicSpacing,arabicSpacing);
    }

    /**
     * zikrSubInfo is bound to the zikr "number" view, and setZikrOfTheMoment fills it with the
     * dua's title.
     */
    private void initViews(View view) {
        ayahHeading = view.findViewById(R.id.ayah_of_the_moment_heading);
        ayahText = view.findViewById(R.id.ayah_of_the_moment_text);
        ayahTranslation = view.findViewById(R.id.ayah_of_the_moment_translation);
        ayahNumberText = view.findViewById(R.id.ayah_of_the_moment_number);
        zikrHeading = view.findViewById(R.id.zikr_of_the_moment_heading);
        zikrText = view.findViewById(R.id.zikr_of_the_moment_text);
        zikrTranslation = view.findViewById(R.id.zikr_of_the_moment_translation);
        zikrSubInfo = view.findViewById(R.id.zikr_of_the_moment_number);
        hadithHeading = view.findViewById(R.id.hadith_of_the_moment_heading);
        hadithText = view.findViewById(R.id.hadith_of_the_moment_text);
        hadithSubInfo = view.findViewById(R.id.hadith_of_the_moment_number);
        linksGridView = view.findViewById(R.id.links_gridview);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

}
