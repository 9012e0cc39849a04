/*
 * Runs the app's main screen: a bottom navigation bar swaps index fragments into one container,
 * and the home tab shows cards for a random ayah, a random zikr and a hadith. onCreate reads the
 * theme, takes a HomeViewSettings snapshot of font and size preferences, builds the home fragment,
 * then sets up the toolbar and the navigation in that order. The toolbar title follows
 * selectedFragment, and loadFragment refreshes it after every swap. Each home card offers to open
 * its item in a viewer activity or to share the card as an image. Coming back from settings, or
 * after a theme change, restarts the activity so the new preferences apply.
 */
package com.alvifen.quranemajeedapp.org.islamone.activities.main;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alvifen.quranemajeedapp.org.islamone.R;
import com.alvifen.quranemajeedapp.org.islamone.activities.dua.DuaViewActivity;
import com.alvifen.quranemajeedapp.org.islamone.activities.hadith.HadithViewActivity;
import com.alvifen.quranemajeedapp.org.islamone.activities.prayertimes.GPSService;
import com.alvifen.quranemajeedapp.org.islamone.activities.prayertimes.PrayerTimeActivity;
import com.alvifen.quranemajeedapp.org.islamone.activities.quran.AyahListActivity;
import com.alvifen.quranemajeedapp.org.islamone.activities.quran.AyahViewActivity;
import com.alvifen.quranemajeedapp.org.islamone.data.AyahTextService;
import com.alvifen.quranemajeedapp.org.islamone.data.HadithTextService;
import com.alvifen.quranemajeedapp.org.islamone.fragments.DuaIndexFragment;
import com.alvifen.quranemajeedapp.org.islamone.fragments.HadithIndexFragment;
import com.alvifen.quranemajeedapp.org.islamone.fragments.HomeFragment;
import com.alvifen.quranemajeedapp.org.islamone.fragments.SeerahIndexFragment;
import com.alvifen.quranemajeedapp.org.islamone.fragments.SurahIndexFragment;
import com.alvifen.quranemajeedapp.org.islamone.models.Ayah;
import com.alvifen.quranemajeedapp.org.islamone.models.Hadith;
import com.alvifen.quranemajeedapp.org.islamone.settings.ArabicFont;
import com.alvifen.quranemajeedapp.org.islamone.settings.EnglishFont;
import com.alvifen.quranemajeedapp.org.islamone.settings.HadithBook;
import com.alvifen.quranemajeedapp.org.islamone.settings.HadithShowOption;
import com.alvifen.quranemajeedapp.org.islamone.settings.Layout;
import com.alvifen.quranemajeedapp.org.islamone.settings.Theme;
import com.alvifen.quranemajeedapp.org.islamone.settings.Translation;
import com.alvifen.quranemajeedapp.org.islamone.settings.UrduFont;
import com.alvifen.quranemajeedapp.org.islamone.utils.AyahUtil;
import com.alvifen.quranemajeedapp.org.islamone.utils.HadithUtil;
import com.alvifen.quranemajeedapp.org.islamone.utils.MenuUtil;
import com.alvifen.quranemajeedapp.org.islamone.utils.PreferenceUtil;
import com.alvifen.quranemajeedapp.org.islamone.utils.ShareUtil;
import com.alvifen.quranemajeedapp.org.islamone.utils.TextUtil;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.internal.BaselineLayout;

import java.util.Random;

public class MainActivity extends AppCompatActivity {

    /**
     * Alias for this, used wherever a Context is needed, including inside the dialog lambdas.
     */
    private final Context context = this;

    /**
     * Created once per activity instance; initHomeFragment and openAyah read ayah and hadith text
     * through these services.
     */
    private final AyahTextService ayahTextService = new AyahTextService();
    private final HadithTextService hadithTextService = new HadithTextService();

    private Toolbar toolbar;

    private BottomNavigationView navigation;

    private Fragment homeFragment;
    /**
     * Starts as null, because homeFragment is still unassigned when field initializers run, so
     * updateToolBarTitle keeps the default title until a tab is chosen.
     */
    private Fragment selectedFragment = homeFragment;
    private HomeViewSettings settings;

    /**
     * Theme name captured in onCreate; onRestart compares it with the stored preference to detect
     * a change.
     */
    private String theme;
    /**
     * Set only by the settings menu item, and cleared on every other menu action and in onRestart.
     */
    private boolean redirectFromSettings;

    /**
     * Ids behind the home cards now on screen; openAyah, openZikr and openHadith read them, so
     * opening or sharing matches the displayed card until initHomeFragment picks new ones.
     */
    private int ayahId, zikrId, hadithBookId;
    private Hadith hadith;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The theme is applied before setContentView so the inflated layout uses it.
        theme = PreferenceUtil.getTheme(context);
        Theme.setupTheme(context, getWindow(), false);
        setContentView(R.layout.activity_main);

        TextUtil.updateTextAlignment(context);

        // Must be built before initHomeFragment, which hands this settings object to HomeFragment.
        settings = new HomeViewSettings(context);
        initHomeFragment();
        loadToolbar();
        handleBottomNavigation();
    }

    /**
     * Picks a new ayah id, zikr id and hadith and builds a fresh HomeFragment, replacing the
     * field; each call changes what the card click handlers act on.
     */
    private void initHomeFragment() {

        ayahId = getRandomAyahId();
        zikrId = getRandomZikrId();
        hadithBookId = HadithBook.MISHKAAT.getBookId();
        hadith = hadithTextService.getSahihHadith(context, HadithBook.MISHKAAT);
        // If getSahihHadith returns null, hadith number 1 of the same book is used instead.
        if (hadith == null)
            hadith = hadithTextService.getHadith(context, 1, HadithBook.MISHKAAT);
        homeFragment = new HomeFragment(settings, ayahId, zikrId, hadith);
    }

    private int getRandomAyahId() {
        // nextInt(6236) yields 0..6235, so ids fall in 1..6236 and the guard below keeps any
        // result outside 1..6236 at 2.
        int result = new Random().nextInt(6236) + 1;
        if (result < 1 || result > 6236) result = 2;
        return result;
    }

    private int getRandomZikrId() {
        // nextInt(52) yields 0..51, so ids fall in 208..259; for example 0 gives 208 and 51 gives
        // 259.
        int result = new Random().nextInt(52) + 208;
        if (result < 208 || result > 208 + 52) result = 208;
        return result;
    }

    private void loadToolbar() {
        toolbar = findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        updateToolBarTitle();
    }

    private void updateToolBarTitle() {
        // Default title for the home fragment and for a null selectedFragment; each matching check
        // below overwrites it.
        toolbar.setTitle("IslamOne");

        if (selectedFragment instanceof HadithIndexFragment)
            toolbar.setTitle("Hadith");

        if (selectedFragment instanceof SurahIndexFragment)
            toolbar.setTitle("Quran");

        if (selectedFragment instanceof SeerahIndexFragment)
            toolbar.setTitle("Seerah");

        if (selectedFragment instanceof DuaIndexFragment)
            toolbar.setTitle("Azkaar");
    }

    private void handleBottomNavigation() {
        navigation = findViewById(R.id.navigation);

        // remove tint from the bottom navigation icons
        navigation.setItemIconTintList(null);

        // setup navigation bar listeners
        navigation.setOnNavigationItemSelectedListener(navigationItemSelectedListener);

        // set default selection
        navigation.setSelectedItemId(R.id.navigation_home);

        // add shadow background to the bottom navigation
        navigation.setBackgroundResource(R.drawable.shadow);

        loadFragment(homeFragment);

        // The font step walks the navigation bar's inner views; any exception is swallowed, so the
        // labels keep their default font and setup goes on.
        try {setNavigationTypeface();} catch (Exception e) { /*ignore*/}
    }

    // apply the default English font to the navigation labels
    public void setNavigationTypeface() {
        // Casts the first child to the menu view and each of its children to an item group, then
        // sets the font on TextViews found inside BaselineLayout children; a different structure
        // throws, and handleBottomNavigation catches it.
        ViewGroup bottomNavigationViewMenuView = (ViewGroup) navigation.getChildAt(0);
        final Typeface font = EnglishFont.getDefaultFont().getFont(context);

        for (int i = 0; i < bottomNavigationViewMenuView.getChildCount(); i++) {
            ViewGroup bottomNavigationViewItem = (ViewGroup) bottomNavigationViewMenuView.getChildAt(i);
            for (int j = 0; j < bottomNavigationViewItem.getChildCount(); j++) {
                View view = bottomNavigationViewItem.getChildAt(j);
                if (view instanceof BaselineLayout) {
                    BaselineLayout baselineLayout = (BaselineLayout) view;
                    for (int k = 0; k < baselineLayout.getChildCount(); k++) {
                        View child = baselineLayout.getChildAt(k);
                        if (child instanceof TextView) {
                            ((TextView) child).setTypeface(font);
                        }
                    }
                }
            }
        }
    }

    /**
     * Maps the tapped tab to a fragment and loads it; tabs other than home get a new index
     * fragment on each tap.
     */
    private final BottomNavigationView.OnNavigationItemSelectedListener navigationItemSelectedListener = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(MenuItem item) {

            final int id = item.getItemId();

            // Home rebuilds its fragment, so each return to the home tab shows newly drawn ayah
            // and zikr picks.
            if (R.id.navigation_home == id) {
                initHomeFragment();
                selectedFragment = homeFragment;
            } else if (R.id.navigation_quran == id)
                selectedFragment = new SurahIndexFragment();
            else if (R.id.navigation_hadith == id)
                selectedFragment = new HadithIndexFragment();
            else if (R.id.navigation_seerah == id)
                selectedFragment = new SeerahIndexFragment();
            else if (R.id.navigation_dua == id)
                selectedFragment = new DuaIndexFragment();

            // An id that matches no branch reloads the previous selectedFragment; returning true
            // lets the tab show as selected.
            loadFragment(selectedFragment);
            return true;
        }
    };

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Cleared first so only the settings action leaves it true for onRestart to see.
        redirectFromSettings = false;
        final int itemId = item.getItemId();
        
        if (R.id.action_share_app == itemId) {
            MenuUtil.shareApp(context);
            return true;
        }

        if (R.id.action_rate_app == itemId) {
            final String appPackageName = context.getPackageName();
            try {
                // Tries the store app's market link first; if no activity handles it, the catch
                // opens the same listing as a web page.
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
            } catch (ActivityNotFoundException anfe) {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
            }
            return true;
        }

        if (R.id.action_settings == itemId) {
            redirectFromSettings = true;
            final Intent intent = new Intent(context, SettingsActivity.class);
            context.startActivity(intent);
            return true;
        }
        
        // Any other menu id is passed on to MenuUtil.
        MenuUtil.handleMainMenuClick(context, itemId);
        return true;
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // Compares the current theme preference with the one captured in onCreate.
        boolean themeChanged = !PreferenceUtil.getTheme(context).equals(theme);

        // restart activity if user changes the theme or go back from settings activity
        if (redirectFromSettings || themeChanged) {
            redirectFromSettings = false;
            // Finishes this instance and starts the same intent again; the lines below still run
            // on the finishing instance.
            restartActivity();
        }

        // Fresh preferences reach the home card only on the next initHomeFragment call, which is
        // the one that passes settings to HomeFragment.
        settings = new HomeViewSettings(context);
        redirectFromSettings = false;
    }

    private void restartActivity() {
        final Intent intent = getIntent();
        finish();
        startActivity(intent);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.home_menu, menu);
        return true;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Replaces whatever sits in the container without adding it to the back stack, so back presses
     * are handled by onBackPressed rather than by the fragment manager.
     */
    private void loadFragment(Fragment fragment) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.replace(R.id.frame_container, fragment);
        transaction.commit();
        updateToolBarTitle();
    }

    @Override
    public void onBackPressed() {
        // From any tab other than home, back returns to home; on home it falls back to the default
        // behaviour and finishes the activity.
        if (R.id.navigation_home != navigation.getSelectedItemId())
            loadHomeFragment();
        else {
            super.onBackPressed();
            finish();
        }
    }

    /**
     * Marks the home tab as selected, then builds and shows a fresh home fragment with new random
     * picks.
     */
    private void loadHomeFragment() {
        navigation.setSelectedItemId(R.id.navigation_home);
        initHomeFragment();
        loadFragment(homeFragment);
    }

    public void openPrayerTimes(View view) {
        final Intent intent = new Intent(context, PrayerTimeActivity.class);
        context.startActivity(intent);
    }

    public void openAyah(View view) {
        final CharSequence[] items = {"Open Ayah", "Share as Image"};
        // The ayah is looked up before the dialog opens, from the ayahId behind the current card.
        final Ayah ayah = ayahTextService.getAyahById(context, ayahId);
        AlertDialog.Builder builder = AyahUtil.getAlertDialog(context);
        builder.setTitle("Select Option");
        builder.setItems(items, (dialog, which) -> {
            String selectedOption = items[which].toString();

            // Branches on the label text, so the strings in items and the case labels must stay
            // identical.
            switch (selectedOption) {
                case "Open Ayah":
                    // The reader opens in slider form or as a list, depending on the layout
                    // preference.
                    Class<?> cls = Layout.isSliderLayout(context) ? AyahViewActivity.class
                            : AyahListActivity.class;
                    Intent intent = new Intent(MainActivity.this.context, cls);
                    // Surah and ayah numbers go into the extras as strings, not ints.
                    intent.putExtra("surahNumber", String.valueOf(ayah.getSurahNumber()));
                    intent.putExtra("ayahNumber", String.valueOf(ayah.getAyahNumber()));
                    context.startActivity(intent);
                    break;
                case "Share as Image":
                    // Sharing renders the card view as it is on screen, so it holds the ayah shown
                    // rather than one looked up again.
                    CardView shareCard = findViewById(R.id.ayah_of_the_moment_card);
                    String fileName = AyahUtil.getAyahShareFileName(ayah.getSurahNumber(), ayah.getAyahNumber());
                    ShareUtil.shareAsImage(context, shareCard, fileName);
                    break;
            }
        }).setNegativeButton("Cancel", (dialog, which) -> dialog.cancel());
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    public void openZikr(View view) {
        final CharSequence[] items = {"Open Dua", "Share as Image"};
        AlertDialog.Builder builder = AyahUtil.getAlertDialog(context);
        builder.setTitle("Select Option");
        builder.setItems(items, (dialog, which) -> {
            String selectedOption = items[which].toString();

            switch (selectedOption) {
                case "Open Dua":
                    Intent intent = new Intent(MainActivity.this.context, DuaViewActivity.class);
                    intent.putExtra("chapterId", String.valueOf(zikrId));
                    context.startActivity(intent);
                    break;
                case "Share as Image":
                    CardView shareCard = findViewById(R.id.zikr_of_the_moment_card);
                    // The file name is the zikr id plus the current Unix time in seconds, e.g. id
                    // 215 gives "215-" followed by that seconds count.
                    String fileName = zikrId + "-" + System.currentTimeMillis() / 1000L;
                    ShareUtil.shareAsImage(context, shareCard, fileName);
                    break;
            }
        }).setNegativeButton("Cancel", (dialog, which) -> dialog.cancel());
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    public void openHadith(View view) {
        final CharSequence[] items = {"Open Hadith", "Share as Image"};
        AlertDialog.Builder builder = AyahUtil.getAlertDialog(context);
        builder.setTitle("Select Option");
        builder.setItems(items, (dialog, which) -> {
            String selectedOption = items[which].toString();

            switch (selectedOption) {
                case "Open Hadith":
                    // The hadith show option is set to ALL before the viewer opens.
                    PreferenceUtil.setHadithShowOption(context, HadithShowOption.ALL.toString());
                    Intent intent = new Intent(MainActivity.this.context, HadithViewActivity.class);
                    intent.putExtra("hadithNumber", String.valueOf(hadith.getHadithNumber()));
                    intent.putExtra("bookId", String.valueOf(hadithBookId));
                    context.startActivity(intent);
                    break;
                case "Share as Image":
                    CardView shareCard = findViewById(R.id.hadith_of_the_moment_card);
                    String fileName = HadithUtil.getHadithShareFileName(hadithBookId, hadith.getHadithNumber());
                    ShareUtil.shareAsImage(context, shareCard, fileName);
                    break;
            }
        }).setNegativeButton("Cancel", (dialog, which) -> dialog.cancel());
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request 4321 leads to the prayer times screen once permission is granted and GPSService
        // reports that it can get a location.
        if (requestCode == 4321) {
            // An empty result array is treated the same as a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                PreferenceUtil.setLocationPermissionGranted(context);
                final GPSService gpsService = new GPSService(context);
                if (!gpsService.canGetLocation()) {
                    Toast.makeText(this, "Unable to find location information. Please turn the GPS on.", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(context, PrayerTimeActivity.class);
                    context.startActivity(intent);
                }
            } else {
                Toast.makeText(context, "Permission denied. You can not view prayer times.", Toast.LENGTH_LONG).show();
            }
        }
        // Request 4322 opens the Qibla compass on grant.
        if (requestCode == 4322) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                PreferenceUtil.setLocationPermissionGranted(context);
                MenuUtil.showQiblaCompass(context);
            } else {
                Toast.makeText(context, "Permission denied. You can not view Qibla direction.", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Immutable snapshot of display preferences read once in the constructor; later preference
     * changes reach the home screen only through a new instance, which onRestart creates.
     */
    public static class HomeViewSettings {

        private final Typeface urduFont, arabicFont, englishFont, headingFont, qalamFont;
        private final boolean englishText, alQalamFontSelected, darkTheme, muhammadiFontSelected;
        private final int arabicTextSize, urduTextSize, englishTextSize;

        // init all the settings at start
        public HomeViewSettings(final Context context) {
            this.urduFont = UrduFont.getSelectedFont(context);
            this.arabicFont = ArabicFont.getSelectedFont(context);
            this.englishFont = EnglishFont.getSelectedFont(context);
            // The heading and Qalam fonts are fixed choices, not taken from the selected
            // preferences.
            this.headingFont = EnglishFont.GOOGLE_SANS_REGULAR.getFont(context);
            this.qalamFont = ArabicFont.ALQALAM.getFont(context);
            this.englishText = Translation.isSelectedTranslationEnglish(context);
            this.arabicTextSize = PreferenceUtil.getArabicTextFontSize(context);
            this.urduTextSize = PreferenceUtil.getUrduTextFontSize(context);
            this.englishTextSize = PreferenceUtil.getEnglishTextFontSize(context);
            this.alQalamFontSelected = ArabicFont.isQalamFontSelected(context);
            this.darkTheme = Theme.isDarkTheme(context);
            this.muhammadiFontSelected = ArabicFont.isMuhammadiFontSelected(context);
        }

        public Typeface getUrduFont() {
            return urduFont;
        }

        public Typeface getArabicFont() {
            return arabicFont;
        }

        public Typeface getEnglishFont() {
            return englishFont;
        }

        public Typeface getHeadingFont() {
            return headingFont;
        }

        public boolean isEnglishText() {
            return englishText;
        }

        public int getArabicTextSize() {
            return arabicTextSize;
        }

        public int getUrduTextSize() {
            return urduTextSize;
        }

        public int getEnglishTextSize() {
            return englishTextSize;
        }

        public boolean isAlQalamFontSelected() {
            return alQalamFontSelected;
        }

        public boolean isDarkTheme() {
            return darkTheme;
        }

        public boolean isMuhammadiFontSelected() {
            return muhammadiFontSelected;
        }

        public Typeface getQalamFont() {
            return qalamFont;
        }
    }
}
