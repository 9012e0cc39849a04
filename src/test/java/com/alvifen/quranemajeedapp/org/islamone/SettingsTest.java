/*
 * Robolectric tests that drive SettingsActivity the way a user would and then check two things:
 * what the activity wrote to the "properties" SharedPreferences, and what its views (and, in the
 * first test, the home screen) now show. Most tests start a fresh screen with settings(). They
 * then pick spinner entries by label through select(), which also idles the looper so that
 * selection listeners have run before anything is asserted. Expected pixel sizes come from sp(),
 * so they follow the test device's metrics. Where a test seeds preferences itself, it commits them
 * before the activity is started so that onCreate sees them.
 */
package com.alvifen.quranemajeedapp.org.islamone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.alvifen.quranemajeedapp.org.islamone.activities.main.MainActivity;
import com.alvifen.quranemajeedapp.org.islamone.activities.main.SettingsActivity;
import com.alvifen.quranemajeedapp.org.islamone.settings.TextColor;
import com.alvifen.quranemajeedapp.org.islamone.settings.Translation;
import com.alvifen.quranemajeedapp.org.islamone.settings.ViewMode;
import com.alvifen.quranemajeedapp.org.islamone.utils.TextUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** SettingsActivity: every spinner and option writes its preference; home and the screen itself show it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsTest {

    /**
     * Application context shared by prefs(), sp() and the ContextCompat colour lookups, so the
     * expected values use the same resources as the activity.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void settingsOpenFromTheHomeMenuAndHomeRestartsWithTheNewArabicSize() throws Exception {
        // setup() runs the activity through create, start and resume. The intent comes from
        // AppStartTest.followSplash(), so home starts as it would after the splash screen.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, AppStartTest.followSplash()).setup();
        MainActivity main = controller.get();
        // Fires the options item through the Robolectric shadow, and AppFlow.follow is then given
        // the expected SettingsActivity class.
        shadowOf(main).clickMenuItem(R.id.action_settings);
        SettingsActivity settings = AppFlow.follow(main, SettingsActivity.class);
        select(settings, R.id.arabic_font_size_spinner, "40");
        // The default of 0 makes a missing key fail, rather than pass by matching a real size.
        assertEquals(40, prefs().getInt("arabicTextFontSize", 0));

        // Pausing, stopping and restarting stands for coming back to home from settings.
        // isFinishing being true shows that home recreates itself for the new size instead of
        // resizing in place.
        controller.pause().stop().restart();
        assertTrue(main.isFinishing());
        MainActivity restarted = AppFlow.follow(main, MainActivity.class);
        // The new home instance must use the stored 40 sp. The 0.01 delta absorbs float rounding
        // in the sp-to-pixel conversion.
        assertEquals(sp(40), ((TextView) restarted.findViewById(R.id.ayah_of_the_moment_text)).getTextSize(), 0.01);
    }

    @Test
    public void fontAndSizeSpinnersStoreTheirChoiceAndResizeTheDemos() {
        SettingsActivity settings = settings();
        select(settings, R.id.arabic_font_spinner, "Muhammadi");
        select(settings, R.id.urdu_font_spinner, "Mehr");
        select(settings, R.id.urdu_font_size_spinner, "30");
        select(settings, R.id.english_font_spinner, "Roboto");
        select(settings, R.id.english_font_size_spinner, "22");
        assertEquals("Muhammadi", prefs().getString("arabicTextFont", null));
        assertEquals("Mehr", prefs().getString("urduTextFont", null));
        assertEquals(30, prefs().getInt("urduTextFontSize", 0));
        assertEquals("Roboto", prefs().getString("englishFont", null));
        assertEquals(22, prefs().getInt("englishTextFontSize", 0));
        assertEquals(sp(30), textSize(settings, R.id.urdu_text_demo), 0.01);
        // The word-by-word demo follows the Urdu size, so it is also expected at 30 sp, not at the
        // English 22.
        assertEquals(sp(30), textSize(settings, R.id.words_demo), 0.01);
        assertEquals(sp(22), textSize(settings, R.id.english_text_demo), 0.01);
    }

    @Test
    public void aNewThemeIsStoredRememberedAsDarkOrLightAndRestartsTheScreenOnce() {
        SettingsActivity settings = settings();
        select(settings, R.id.theme_spinner, "Night");
        assertEquals("Night", prefs().getString("theme", null));
        // A dark choice is also stored as the last dark theme, which the System theme reads later.
        assertEquals("Night", prefs().getString("lastSelectedDarkTheme", null));
        // Changing the theme finishes the screen so that it can be recreated with the new theme.
        assertTrue(settings.isFinishing());
        SettingsActivity restarted = AppFlow.follow(settings, SettingsActivity.class);
        // the restarted screen selects the stored theme again without restarting itself
        assertFalse(restarted.isFinishing());
        // The navigation bar colour serves as evidence that the Night palette was applied to the
        // window.
        assertEquals(ContextCompat.getColor(app, R.color.colorPrimaryNight), restarted.getWindow().getNavigationBarColor());

        select(restarted, R.id.theme_spinner, "Green");
        // A light choice updates only lastSelectedLightTheme; the dark slot keeps "Night".
        assertEquals("Green", prefs().getString("lastSelectedLightTheme", null));
        assertEquals("Night", prefs().getString("lastSelectedDarkTheme", null));
    }

    @Test
    public void textColourSpinnersStoreTheColourAndRecolourTheDemos() {
        SettingsActivity settings = settings();
        select(settings, R.id.arabic_text_color_spinner, "Green");
        select(settings, R.id.urdu_text_color_spinner, "Maroon");
        select(settings, R.id.tafseer_text_color_spinner, "Navy");
        assertEquals("Green", prefs().getString("arabicTextColor", null));
        assertEquals("Maroon", prefs().getString("urduTextColor", null));
        assertEquals("Navy", prefs().getString("tafseerTextColor", null));
        // The expectation comes from TextColor's getters for the app context, not from a fixed
        // ARGB value.
        assertEquals(TextColor.getArabicTextColor(app), ((TextView) settings.findViewById(R.id.text_demo)).getCurrentTextColor());
        assertEquals(TextColor.getUrduTextColor(app), ((TextView) settings.findViewById(R.id.urdu_text_demo)).getCurrentTextColor());
    }

    @Test
    public void wordByWordSourceColourAndStyleAreStoredAndHideRemovesTheirOptions() {
        SettingsActivity settings = settings();
        select(settings, R.id.show_words_spinner, "Hide");
        assertEquals("Hide", prefs().getString("words", null));
        // Hide removes both the colour and style options and the demo itself.
        assertEquals(View.GONE, settings.findViewById(R.id.word_options_layout).getVisibility());
        assertEquals(View.GONE, settings.findViewById(R.id.words_demo).getVisibility());

        select(settings, R.id.show_words_spinner, "Hafiz Nazar Ahmad (Urdu)");
        // Choosing a source again brings the options back.
        assertEquals(View.VISIBLE, settings.findViewById(R.id.word_options_layout).getVisibility());
        select(settings, R.id.words_color_spinner, "Combination 3");
        select(settings, R.id.words_style_spinner, "Separate Lines");
        assertEquals("Combination 3", prefs().getString("wordsColor", null));
        assertEquals("Separate Lines", prefs().getString("wordsStyle", null));
        assertEquals(View.VISIBLE, settings.findViewById(R.id.words_demo).getVisibility());
        // The demo text must contain this phrase from the chosen source.
        assertTrue(((TextView) settings.findViewById(R.id.words_demo)).getText().toString().contains("تمام تعریفیں"));
    }

    @Test
    public void translationDialogAddsTranslationsAndResetRestoresTheDefaults() {
        SettingsActivity settings = settings();
        // A fresh install starts with the three default translations.
        assertEquals("3 translations selected", ((TextView) settings.findViewById(R.id.translations_options)).getText());
        settings.findViewById(R.id.translations_options).performClick();
        AlertDialog dialog = HomeTest.latestDialog();
        ListView list = dialog.getListView();
        // Taps the multi-choice row at index 3; the count rising to 4 shows that this entry was
        // not already checked.
        list.performItemClick(list, 3, 3);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the work queued by the dialog's button before the preference and the summary are
        // read.
        AppFlow.idle();
        // Translations are stored comma-separated. The "" default would split into one element, so
        // a missing key fails the check.
        assertEquals(4, prefs().getString("translations", "").split(",").length);
        assertEquals("4 translations selected", ((TextView) settings.findViewById(R.id.translations_options)).getText());

        settings.findViewById(R.id.translations_options).performClick();
        // The neutral button resets to Translation.getDefault() and saves straight away, with no
        // other button pressed.
        HomeTest.latestDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        AppFlow.idle();
        assertEquals(Translation.getDefault(), prefs().getString("translations", null));
        assertEquals("3 translations selected", ((TextView) settings.findViewById(R.id.translations_options)).getText());
    }

    @Test
    public void viewModeRadioStoresTheModeAndShowsItsOptions() {
        SettingsActivity settings = settings();
        // performClick fires the radio's listener just as a real tap does.
        settings.findViewById(R.id.radioTafseer).performClick();
        assertEquals(ViewMode.TAFSEER.toString(), prefs().getString("viewMode", null));
        assertEquals(View.VISIBLE, settings.findViewById(R.id.tafseer_options_layout).getVisibility());
        assertEquals(View.GONE, settings.findViewById(R.id.translation_options_layout).getVisibility());
        // The tafseer label is taken from the adapter by position, so the test does not hard-code
        // the list's wording.
        String tafseer = option(settings, R.id.tafseer_options_spinner, 1);
        select(settings, R.id.tafseer_options_spinner, tafseer);
        assertEquals(tafseer, prefs().getString("tafseer", null));

        settings.findViewById(R.id.radioTranslation).performClick();
        assertEquals(ViewMode.TRANSLATION.toString(), prefs().getString("viewMode", null));
        assertEquals(View.VISIBLE, settings.findViewById(R.id.translation_options_layout).getVisibility());
    }

    @Test
    public void tajweedAutoScrollRecitersAndAlignmentSpinnersStoreTheirChoice() {
        SettingsActivity settings = settings();
        select(settings, R.id.tajweed_options_spinner, "Show");
        select(settings, R.id.auto_scroll_options_spinner, "Hide");
        select(settings, R.id.reciter_options_spinner, option(settings, R.id.reciter_options_spinner, 2));
        select(settings, R.id.urdu_audio_options_spinner, option(settings, R.id.urdu_audio_options_spinner, 1));
        select(settings, R.id.text_alignment_spinner, "Center Justified");
        assertEquals("Show", prefs().getString("showTajweed", null));
        assertEquals("Hide", prefs().getString("showAutoScroll", null));
        // option() reads the same adapter again, so it gives the same label that was selected.
        assertEquals(option(settings, R.id.reciter_options_spinner, 2), prefs().getString("reciter", null));
        assertEquals(option(settings, R.id.urdu_audio_options_spinner, 1), prefs().getString("selectedTranslationReciter", null));
        assertEquals("Center Justified", prefs().getString("textAlignment", null));
        // A static flag set as a side effect of the alignment choice, in addition to the stored
        // preference.
        assertTrue(TextUtil.isCenterJustifiedText);
    }

    @Test
    @Config(qualifiers = "night")
    public void systemThemeUsesTheLastDarkThemeAtNightAndAnUnknownThemeFallsBackToDefault() {
        // commit() writes synchronously, so the activity started next reads these values.
        prefs().edit().putString("theme", "System").putString("lastSelectedDarkTheme", "Dusk").commit();
        SettingsActivity settings = settings();
        assertEquals(ContextCompat.getColor(app, R.color.colorPrimaryDusk), settings.getWindow().getNavigationBarColor());
        assertEquals("System", prefs().getString("theme", null));

        prefs().edit().putString("theme", "Purple").commit();
        // A second, new instance, so onCreate reads the unknown "Purple".
        settings = settings();
        // An unknown theme name is rewritten to "Default" in the preferences as well as being
        // shown with the default colours.
        assertEquals("Default", prefs().getString("theme", null));
        assertEquals(ContextCompat.getColor(app, R.color.colorPrimary), settings.getWindow().getNavigationBarColor());
    }

    @Test
    public void spinnerValuesAndTheTranslationsBoxReadWellInTheLightAndTheDarkTheme() {
        for (String theme : new String[]{"Default", "Dark"}) {
            prefs().edit().putString("theme", theme).commit();
            SettingsActivity settings = settings();
            TypedValue background = new TypedValue();
            // resolveRefs=true follows theme references, so background.data holds the final colour
            // int.
            settings.getTheme().resolveAttribute(android.R.attr.colorBackground, background, true);
            // The selected view is the row shown in the closed spinner, which is the text a user
            // reads against the screen background.
            TextView value = (TextView) ((Spinner) settings.findViewById(R.id.theme_spinner)).getSelectedView();
            assertTrue(theme, contrast(value.getCurrentTextColor(), background.data) > 0.5);
            TextView translations = settings.findViewById(R.id.translations_options);
            // The translations box is drawn by a GradientDrawable, and its fill is read as the
            // default colour of its colour state list.
            int box = ((GradientDrawable) translations.getBackground()).getColor().getDefaultColor();
            assertTrue(theme, contrast(translations.getCurrentTextColor(), box) > 0.5);
        }
    }

    /**
     * Absolute difference of relative luminance, in the range 0 to 1. For example, mid grey
     * 0x808080 has luminance about 0.216, so it scores about 0.78 on white (passing the 0.5 limit)
     * and 0.216 on black (failing it).
     */
    private static float contrast(int text, int background) {
        return Math.abs(Color.luminance(text) - Color.luminance(background));
    }

    /**
     * Each call starts a new SettingsActivity that reads the current preferences.
     */
    private SettingsActivity settings() {
        return AppFlow.start(SettingsActivity.class, new Intent(app, SettingsActivity.class));
    }

    /** Picks the spinner entry with this label, as a tap in its drop-down does. */
    private static void select(SettingsActivity settings, int spinnerId, String label) {
        Spinner spinner = settings.findViewById(spinnerId);
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            // Adapter items are compared with equals, so entries must be Strings matching the
            // label exactly.
            if (label.equals(spinner.getAdapter().getItem(i))) {
                // Spinner calls its listener only when the position changes, so selecting the
                // entry already shown writes nothing.
                spinner.setSelection(i);
                // The selection listener runs from the main looper, so idling is needed before the
                // preference can be read.
                AppFlow.idle();
                return;
            }
        }
        // A missing label fails loudly instead of leaving the previous selection in place.
        fail("no spinner entry " + label);
    }

    private static String option(SettingsActivity settings, int spinnerId, int position) {
        // The cast assumes the spinner's adapter holds Strings.
        return (String) ((Spinner) settings.findViewById(spinnerId)).getAdapter().getItem(position);
    }

    private static float textSize(SettingsActivity settings, int id) {
        // getTextSize returns pixels, which are compared against sp().
        return ((TextView) settings.findViewById(id)).getTextSize();
    }

    private float sp(int size) {
        // The conversion uses the display's scaled density; at a scaled density of 2, for example,
        // 30 sp gives 60 px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, app.getResources().getDisplayMetrics());
    }

    private SharedPreferences prefs() {
        // Tests read the "properties" file, the file name the app's settings are expected to use.
        return app.getSharedPreferences("properties", Context.MODE_PRIVATE);
    }
}
