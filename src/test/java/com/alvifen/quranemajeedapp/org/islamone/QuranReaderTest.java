/*
 * Robolectric tests cover the Quran tab and its two surah readers: AyahListActivity, which lists
 * ayat in a RecyclerView, and AyahViewActivity, which shows one ayah per ViewPager page. Static
 * helpers at the top act like a user: they select the tab, click rows, pick from the latest list
 * dialog, type into its number field and click menu items. Other Quran test classes reuse these
 * helpers, so a change in their behaviour reaches those tests too. Most assertions check the
 * "properties" shared preferences the app writes, the extras of the next started intent, or the
 * text and visibility of views in the reader. Expected texts, ayah counts and ruku boundaries come
 * from the sample data the tests run against.
 */
package com.alvifen.quranemajeedapp.org.islamone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alvifen.quranemajeedapp.org.islamone.activities.main.MainActivity;
import com.alvifen.quranemajeedapp.org.islamone.activities.mushaf.RulesActivity;
import com.alvifen.quranemajeedapp.org.islamone.activities.quran.AyahListActivity;
import com.alvifen.quranemajeedapp.org.islamone.activities.quran.AyahViewActivity;
import com.alvifen.quranemajeedapp.org.islamone.settings.Tafseer;
import com.alvifen.quranemajeedapp.org.islamone.settings.Translation;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The Quran tab and the list and slider readers with their menu. */
@RunWith(RobolectricTestRunner.class)
public class QuranReaderTest {

    // ---- shared walking helpers (also used by the other Quran test classes) ----

    static SharedPreferences prefs() {
        // The app keeps reading position, layout, view mode and the other reader settings here.
        // Tests write keys before opening a screen to set its starting state.
        return RuntimeEnvironment.getApplication().getSharedPreferences("properties", Context.MODE_PRIVATE);
    }

    /** MainActivity with its Quran tab (SurahIndexFragment) selected. */
    static MainActivity quranTab() {
        MainActivity main = AppFlow.home();
        BottomNavigationView navigation = main.findViewById(R.id.navigation);
        // Selecting the item runs the navigation listener; the idle that follows lets the fragment
        // attach before callers look up its recycler view.
        navigation.setSelectedItemId(R.id.navigation_quran);
        AppFlow.idle();
        return main;
    }

    /** Quran tab → surah row → the reader the app opens (list unless layout = Slider). */
    static <T extends Activity> T openSurah(int surahNumber, Class<T> reader) {
        MainActivity main = quranTab();
        // Rows are zero-based and unfiltered here, so surah n sits at position n - 1.
        clickRow(main.findViewById(R.id.recycler_view), surahNumber - 1);
        return AppFlow.follow(main, reader);
    }

    static void clickRow(RecyclerView list, int position) {
        // Scrolling and then idling lays the row out; without it, an off-screen row has no view
        // holder and the assert below fails.
        list.scrollToPosition(position);
        AppFlow.idle();
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position + " not laid out", holder);
        holder.itemView.performClick();
        AppFlow.idle();
    }

    static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        AppFlow.idle();
        // Uses the same scroll-then-idle step as clickRow, then returns the row's view so its
        // child texts can be read.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    static AlertDialog dialog() {
        // Returns whichever dialog was shown last by any screen, so after a dialog opens another,
        // later calls see the new one.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Picks the entry of the latest list dialog whose label (without the check mark) is label. */
    static void choose(String label) {
        ListView list = dialog().getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // The applied option is shown as the check mark plus two spaces before its label.
            // Stripping that prefix lets callers pass the bare label, so "✓  Dark" matches "Dark".
            if (list.getAdapter().getItem(i).toString().replace("\u2713  ", "").equals(label)) {
                // The view is null and the id equals the position; this is enough for list dialogs
                // whose listener reads only the position.
                list.performItemClick(null, i, i);
                AppFlow.idle();
                return;
            }
        }
        // An unknown label fails the test here, not at some later, less clear assertion.
        throw new AssertionError("no option " + label);
    }

    static boolean offers(String label) {
        ListView list = dialog().getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Unlike choose, the labels are compared as shown, so the applied option only matches
            // when its check mark is included.
            if (list.getAdapter().getItem(i).toString().equals(label)) {
                return true;
            }
        }
        return false;
    }

    /** Types into the dialog's number field (the latest dialog's first EditText) and presses a button. */
    static void enter(String number, int button) {
        AlertDialog dialog = dialog();
        // Searches the whole dialog window, because the number field may be nested inside layout
        // groups.
        EditText field = findEditText(dialog.getWindow().getDecorView());
        field.setText(number);
        dialog.getButton(button).performClick();
        AppFlow.idle();
    }

    static EditText findEditText(View view) {
        // Depth-first in child order: the first EditText found wins, and null comes back when the
        // tree has none.
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                EditText found = findEditText(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static void menu(Activity activity, int id) {
        // Delivers the item to the activity as a choice from the options menu, then idles so any
        // started dialog, toast or activity is in place.
        shadowOf(activity).clickMenuItem(id);
        AppFlow.idle();
    }

    static Intent started(Activity activity) {
        // getNextStartedActivity removes the intent from the queue, so a second call gives the
        // next one, or null when none is left.
        return shadowOf(activity).getNextStartedActivity();
    }

    // ---- the Quran tab ----

    @Test
    public void filterAndTapSurahOpensListReaderAtAyahOneWithHelpOnce() {
        MainActivity main = quranTab();
        RecyclerView list = main.findViewById(R.id.recycler_view);
        ((EditText) main.findViewById(R.id.editTextSearch)).setText("baqarah");
        AppFlow.idle();
        assertEquals(1, list.getAdapter().getItemCount());
        clickRow(list, 0);
        // Peeking leaves the intent queued, unlike started, so the next step can still use it.
        Intent intent = shadowOf(main).peekNextStartedActivity();
        // Surah and ayah travel as String extras, not ints.
        assertEquals("2", intent.getStringExtra("surahNumber"));
        assertEquals("1", intent.getStringExtra("ayahNumber"));
        AyahListActivity reader = AppFlow.follow(main, AyahListActivity.class);
        RecyclerView ayat = reader.findViewById(R.id.ayah_recycler_view);
        // position 0 is the Bismillah card, position 1 is ayah 1
        assertTrue(text(row(ayat, 1), R.id.ayah_translation).contains("2:1"));
        // The flag being true records that the help text has already been shown once.
        assertTrue(prefs().getBoolean("helpText", false));
    }

    @Test
    public void lastReadButtonOpensAutoOrManualAndClearResetsManual() {
        // This is the automatically saved position, 2:5, stored as ints.
        prefs().edit().putInt("lastReadSurah", 2).putInt("lastReadAyah", 5).apply();
        MainActivity main = quranTab();
        // manual = 1:1 means none: the button opens the auto position at once
        main.findViewById(R.id.open_last_read_button).performClick();
        Intent auto = started(main);
        assertEquals("2", auto.getStringExtra("surahNumber"));
        assertEquals("5", auto.getStringExtra("ayahNumber"));
        // REORDER_TO_FRONT brings an already running reader forward instead of stacking a new one.
        assertTrue((auto.getFlags() & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) != 0);

        // Any manual position other than 1:1 makes the button offer a choice dialog instead of
        // opening directly.
        prefs().edit().putInt("lastReadSurahManual", 1).putInt("lastReadAyahManual", 3).apply();
        main.findViewById(R.id.open_last_read_button).performClick();
        choose(main.getString(R.string.open_manual_last_read_button));
        assertEquals("3", started(main).getStringExtra("ayahNumber"));

        main.findViewById(R.id.open_last_read_button).performClick();
        choose(main.getString(R.string.clear_manual_last_read_button));
        assertEquals("5", started(main).getStringExtra("ayahNumber"));
        // Clearing writes back the 1:1 "none" marker, so the button again opens the automatic
        // position 2:5.
        assertEquals(1, prefs().getInt("lastReadAyahManual", 0));
    }

    @Test
    public void goToAyahLinkOpensChosenSurahAyahAndRejectsOutOfRange() {
        MainActivity main = quranTab();
        GridView links = main.findViewById(R.id.links_gridview);
        // Position 0 of the links grid is the Go to Ayah entry.
        links.performItemClick(null, 0, 0);
        AppFlow.idle();
        enter("8", AlertDialog.BUTTON_POSITIVE);    // the spinner starts at surah 1 (7 ayat)
        assertTrue(ShadowToast.getTextOfLatestToast().contains("between 1 and 7"));
        assertNull(started(main));
        // The rejected entry caused a fresh dialog to open, and enter works on that newest dialog.
        enter("7", AlertDialog.BUTTON_POSITIVE);    // a new dialog was opened for the retry
        Intent intent = started(main);
        assertEquals(AyahListActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("1", intent.getStringExtra("surahNumber"));
        assertEquals("7", intent.getStringExtra("ayahNumber"));
    }

    // ---- reading and moving ----

    @Test
    public void sliderLayoutShowsOneAyahPerPageAndPageChangeSavesLastRead() {
        // With layout "Slider", tapping a surah opens AyahViewActivity instead of the list reader.
        prefs().edit().putString("layout", "Slider").apply();
        AyahViewActivity reader = openSurah(1, AyahViewActivity.class);
        ViewPager pager = reader.findViewById(R.id.pager);
        assertEquals(7, pager.getAdapter().getCount());
        // Pages run in reverse, so page = ayah count - ayah: ayah 1 of 7 is page 6.
        assertEquals(6, pager.getCurrentItem());              // reverse order: ayah 1 is the last page
        assertTrue(pager.getAdapter().getPageTitle(6).toString().endsWith(" 1"));
        pager.setCurrentItem(4);
        AppFlow.idle();
        // Page 4 shows ayah 7 - 4 = 3, and the page change saves it as the last read at once.
        assertEquals(3, prefs().getInt("lastReadAyah", 0));
        assertEquals(1, prefs().getInt("lastReadSurah", 0));
    }

    @Test
    public void changeLayoutSwitchesListToSliderAndBack() {
        AyahListActivity list = openSurah(2, AyahListActivity.class);
        menu(list, R.id.action_change_layout);
        assertEquals("Slider", prefs().getString("layout", ""));
        // The list reader finishes itself after storing the new layout, then starts the slider for
        // the same surah.
        assertTrue(list.isFinishing());
        AyahViewActivity slider = AppFlow.follow(list, AyahViewActivity.class);
        menu(slider, R.id.action_change_layout);
        assertEquals("List", prefs().getString("layout", ""));
        Intent back = started(slider);
        assertEquals(AyahListActivity.class.getName(), back.getComponent().getClassName());
        assertEquals("2", back.getStringExtra("surahNumber"));
    }

    @Test
    public void goToAyahInListScrollsThereAndRejectsZero() {
        AyahListActivity reader = openSurah(1, AyahListActivity.class);
        menu(reader, R.id.action_goto_ayah);
        enter("0", AlertDialog.BUTTON_POSITIVE);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("Between 1 and 7"));
        // Ayah 6 is inside surah 1's range of 1 to 7, so the list scrolls there with no toast.
        enter("6", AlertDialog.BUTTON_POSITIVE);
        menu(reader, R.id.action_share_multiple);   // any menu item saves the visible ayah
        assertEquals(6, prefs().getInt("lastReadAyah", 0));
    }

    @Test
    public void goToAyahInSliderMovesThePager() {
        prefs().edit().putString("layout", "Slider").apply();
        AyahViewActivity reader = openSurah(1, AyahViewActivity.class);
        menu(reader, R.id.action_goto_ayah);
        enter("2", AlertDialog.BUTTON_POSITIVE);
        // Ayah 2 of 7 is on page 7 - 2 = 5.
        assertEquals(5, ((ViewPager) reader.findViewById(R.id.pager)).getCurrentItem());
    }

    @Test
    public void goToRukuJumpsToTheAyahAfterThePreviousRukuEndOrToastsForOneRuku() {
        AyahListActivity fatiha = openSurah(1, AyahListActivity.class);
        menu(fatiha, R.id.action_goto_ruku);
        // With only one ruku, a toast appears and no number dialog opens.
        assertEquals("Current surah has 1 ruku only", ShadowToast.getTextOfLatestToast());

        prefs().edit().putString("layout", "Slider").apply();
        AyahViewActivity baqarah = openSurah(2, AyahViewActivity.class);
        menu(baqarah, R.id.action_goto_ruku);
        enter("2", AlertDialog.BUTTON_POSITIVE);
        // sample data: the first ruku of surah 2 ends at ayah 8, so ruku 2 starts at ayah 9
        ViewPager pager = baqarah.findViewById(R.id.pager);
        // Surah 2 has 286 ayat, so ayah 9 sits on page 286 - 9 = 277.
        assertEquals(286 - 9, pager.getCurrentItem());
    }

    @Test
    public void nextSurahRestartsAtAyahOneAndStopsAt114() {
        AyahListActivity reader = openSurah(1, AyahListActivity.class);
        menu(reader, R.id.action_go_to_next_surah);
        Intent next = started(reader);
        assertEquals("2", next.getStringExtra("surahNumber"));
        assertEquals("1", next.getStringExtra("ayahNumber"));

        // The reader is started directly at surah 114 with no ayahNumber extra.
        Intent last = new Intent(RuntimeEnvironment.getApplication(), AyahListActivity.class).putExtra("surahNumber", "114");
        AyahListActivity nas = AppFlow.start(AyahListActivity.class, last);
        menu(nas, R.id.action_go_to_next_surah);
        assertEquals("You are viewing last surah", ShadowToast.getTextOfLatestToast());
        // At the last surah no reader starts and the current one stays open.
        assertFalse(nas.isFinishing());
    }

    // ---- what the reader shows ----

    @Test
    public void selectTranslationsAddsAnAuthorAndResetRestoresTheDefault() {
        AyahListActivity reader = openSurah(2, AyahListActivity.class);
        menu(reader, R.id.action_select_translations);
        ListView list = dialog().getListView();
        // A click toggles the fifth entry of the multi-choice list; nothing is saved until the
        // positive button is pressed.
        list.performItemClick(null, 4, 4);           // ahmadraza (the fifth translation)
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppFlow.idle();
        assertTrue(prefs().getString("translations", "").contains("ahmadraza"));
        RecyclerView ayat = reader.findViewById(R.id.ayah_recycler_view);
        // Row 1 is ayah 1; the added author's name now appears in its translation text.
        assertTrue(text(row(ayat, 1), R.id.ayah_translation).contains("احمد رضا"));

        menu(reader, R.id.action_select_translations);
        // The neutral button resets the choice, storing exactly Translation.getDefault().
        dialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        AppFlow.idle();
        assertEquals(Translation.getDefault(), prefs().getString("translations", ""));
    }

    @Test
    public void selectTafseerSwitchesToTafseerModeAndShowsItOnALaterSurah() {
        prefs().edit().putString("layout", "Slider").apply();
        AyahViewActivity reader = openSurah(3, AyahViewActivity.class);
        menu(reader, R.id.action_select_tafseer);
        choose(Tafseer.BAYAN_UL_QURAN.getSystemName());
        // Picking a tafseer also switches the view mode to Tafseer.
        assertEquals("Tafseer", prefs().getString("viewMode", ""));
        View first = page(reader, 1);
        // Sample tafseer text carries the 3:1 reference, proving surah 3's own tafseer was loaded.
        assertTrue(text(first, R.id.ayah_tafseer).contains("نمونہ متن 3:1"));
        assertEquals(View.VISIBLE, first.findViewById(R.id.ayah_tafseer).getVisibility());
    }

    /** The slider page that shows the given ayah. */
    static View page(AyahViewActivity reader, int ayah) {
        ViewPager pager = reader.findViewById(R.id.pager);
        // Pages are matched by their ayah_number text, not their index, because the order is
        // reversed. Only pages the ViewPager has created as children can be found.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            TextView number = page.findViewById(R.id.ayah_number);
            if (number != null && number.getText().toString().equals(String.valueOf(ayah))) {
                return page;
            }
        }
        throw new AssertionError("no page for ayah " + ayah);
    }

    @Test
    public void viewModeMenuTogglesTranslationAndTafseer() {
        prefs().edit().putString("layout", "Slider").apply();
        AyahViewActivity reader = openSurah(2, AyahViewActivity.class);
        menu(reader, R.id.action_change_recitation_mode);
        // The same menu item toggles the mode in both directions; the first press moves from
        // Translation to Tafseer.
        assertEquals("Tafseer", prefs().getString("viewMode", ""));
        assertEquals(View.VISIBLE, page(reader, 1).findViewById(R.id.ayah_tafseer).getVisibility());
        menu(reader, R.id.action_change_recitation_mode);
        assertEquals("Translation", prefs().getString("viewMode", ""));
    }

    @Test
    public void wordsChoiceEnglishShowsWordsTableAndHideHidesThem() {
        AyahListActivity reader = openSurah(1, AyahListActivity.class);
        RecyclerView ayat = reader.findViewById(R.id.ayah_recycler_view);
        // By default the words text includes the Nazar column marked "(نظر)".
        assertTrue(text(row(ayat, 0), R.id.ayah_words).contains("(نظر)"));   // default: Nazar column
        menu(reader, R.id.action_change_words);
        choose("Dr. Shehnaz Shaikh (English)");
        assertEquals("Dr. Shehnaz Shaikh (English)", prefs().getString("words", ""));
        CharSequence words = ((TextView) row(ayat, 0).findViewById(R.id.ayah_words)).getText();
        assertTrue(words.toString().contains("verse 1"));
        menu(reader, R.id.action_change_words);
        choose("Hide");
        // Hide makes the words view GONE instead of only emptying its text.
        assertEquals(View.GONE, row(ayat, 0).findViewById(R.id.ayah_words).getVisibility());
    }

    @Test
    public void rukuInfoMenuHidesAndShowsTheInfoLine() {
        AyahListActivity reader = openSurah(1, AyahListActivity.class);
        RecyclerView ayat = reader.findViewById(R.id.ayah_recycler_view);
        assertEquals(View.VISIBLE, row(ayat, 0).findViewById(R.id.ruku_text).getVisibility());
        menu(reader, R.id.action_change_ruku_parah_info);
        // The menu item toggles; the first press from the default state stores Hide.
        assertEquals("Hide", prefs().getString("rukuInfo", ""));
        assertEquals(View.GONE, row(ayat, 0).findViewById(R.id.ruku_text).getVisibility());
    }

    @Test
    public void tajweedMenuColoursTheArabicText() {
        AyahListActivity reader = openSurah(1, AyahListActivity.class);
        menu(reader, R.id.action_change_tajweed);
        assertEquals("Show", prefs().getString("showTajweed", ""));
        RecyclerView ayat = reader.findViewById(R.id.ayah_recycler_view);
        CharSequence arabic = ((TextView) row(ayat, 0).findViewById(R.id.ayah_text)).getText();
        // sample text "نص ...": a noon without a vowel before sad is ikhfa
        ForegroundColorSpan[] spans = ((Spanned) arabic).getSpans(0, arabic.length(), ForegroundColorSpan.class);
        // Exactly one coloured span, starting at character 0, shows that only the noon before the
        // sad was marked.
        assertEquals(1, spans.length);
        assertEquals(0, ((Spanned) arabic).getSpanStart(spans[0]));
    }

    @Test
    public void themeFromReaderStoresItAndRestartsAtTheSameAyah() {
        AyahListActivity reader = openSurah(2, AyahListActivity.class);
        menu(reader, R.id.action_change_theme);
        choose("Dark");
        assertEquals("Dark", prefs().getString("theme", ""));
        // Changing the theme finishes the reader and starts it again for surah 2, so the new theme
        // applies from onCreate.
        assertTrue(reader.isFinishing());
        Intent again = started(reader);
        assertEquals("2", again.getStringExtra("surahNumber"));
    }

    // ---- share, auto-scroll and tajweed rules from the menu ----

    @Test
    public void shareMultipleAyatCopiesTheRangeOrSharesIt() {
        AyahListActivity reader = openSurah(2, AyahListActivity.class);
        menu(reader, R.id.action_share_multiple);
        AlertDialog range = dialog();
        // The range fields share one parent. Children 1 and 3 are taken as the start and end ayah,
        // so this depends on the dialog layout's child order.
        android.view.ViewGroup fields = (android.view.ViewGroup) findEditText(range.getWindow().getDecorView()).getParent();
        ((EditText) fields.getChildAt(1)).setText("3");
        ((EditText) fields.getChildAt(3)).setText("4");
        range.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppFlow.idle();
        // The label is read from the list, not hard-coded; index 2 selects the copy option.
        choose(dialogLabel(2));   // Copy Arabic with translation
        String copied = clipboard();
        // The range 3 to 4 is inclusive at both ends, and nothing after ayah 4 is copied.
        assertTrue(copied.contains("2:3") && copied.contains("2:4") && !copied.contains("2:5"));
        assertEquals("Multiple Ayat copied!", ShadowToast.getTextOfLatestToast());
    }

    private static String dialogLabel(int index) {
        return dialog().getListView().getAdapter().getItem(index).toString();
    }

    static String clipboard() {
        android.content.ClipboardManager clipboard = (android.content.ClipboardManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // Reads the text of the first item of the primary clip.
        return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
    }

    @Test
    public void autoScrollRunsFullScreenAndStopReopensAtTheLastRead() {
        AyahListActivity reader = openSurah(2, AyahListActivity.class);
        View buttons = reader.findViewById(R.id.auto_scroll_buttons_layout);
        assertEquals(View.VISIBLE, buttons.getVisibility());
        reader.findViewById(R.id.increment_scroll_speed_button).performClick();
        // One press raises the speed from its default of 1 to 2.
        assertEquals(2, prefs().getInt("ayahAutoScrollSpeed", 0));   // default 1
        reader.findViewById(R.id.auto_scroll_button).performClick();
        AppFlow.idle();
        // Auto-scroll goes full screen by hiding the toolbar.
        assertEquals(View.GONE, reader.findViewById(R.id.tool_bar).getVisibility());
        reader.findViewById(R.id.auto_scroll_button).performClick();
        // A second press stops scrolling by finishing the reader and starting it again at the
        // saved last-read position in surah 2.
        assertTrue(reader.isFinishing());
        Intent again = started(reader);
        assertEquals(AyahListActivity.class.getName(), again.getComponent().getClassName());
        assertEquals("2", again.getStringExtra("surahNumber"));
    }

    @Test
    public void tajweedRulesMenuOpensTheRulesScreen() {
        MainActivity main = quranTab();
        menu(main, R.id.action_tajweed_rules);
        RulesActivity rules = AppFlow.follow(main, RulesActivity.class);
        // The rule texts are looked up through the window's decor view, because text takes a View
        // rather than an Activity.
        assertTrue(text(rules.getWindow().getDecorView(), R.id.ghunna_text).startsWith("Ghunna"));
        assertTrue(text(rules.getWindow().getDecorView(), R.id.qalqala_text).startsWith("Qalqala"));
    }
}
