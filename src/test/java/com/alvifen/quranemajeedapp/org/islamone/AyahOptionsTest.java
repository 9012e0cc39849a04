/*
 * Robolectric tests for the per-ayah option dialog of the list and slider readers. Most tests open
 * surah 2 and tap ayah 3, then pick an option by its label with choose. They then check stored
 * preferences, toasts, started intents, the clipboard or the text of the next dialog. Preferences
 * for view mode, words, tafseer and layout are written before the reader opens, and they change
 * which options are offered. chosen unwraps the share chooser so the intent inside it can be
 * checked.
 */
package com.alvifen.quranemajeedapp.org.islamone;

import static com.alvifen.quranemajeedapp.org.islamone.QuranReaderTest.choose;
import static com.alvifen.quranemajeedapp.org.islamone.QuranReaderTest.clickRow;
import static com.alvifen.quranemajeedapp.org.islamone.QuranReaderTest.clipboard;
import static com.alvifen.quranemajeedapp.org.islamone.QuranReaderTest.dialog;
import static com.alvifen.quranemajeedapp.org.islamone.QuranReaderTest.offers;
import static com.alvifen.quranemajeedapp.org.islamone.QuranReaderTest.openSurah;
import static com.alvifen.quranemajeedapp.org.islamone.QuranReaderTest.prefs;
import static com.alvifen.quranemajeedapp.org.islamone.QuranReaderTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import com.alvifen.quranemajeedapp.org.islamone.activities.notes.NotesActivity;
import com.alvifen.quranemajeedapp.org.islamone.activities.quran.AyahIntroActivity;
import com.alvifen.quranemajeedapp.org.islamone.activities.quran.AyahListActivity;
import com.alvifen.quranemajeedapp.org.islamone.activities.quran.AyahViewActivity;
import com.alvifen.quranemajeedapp.org.islamone.settings.Tafseer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The per-ayah option dialog of the readers. */
@RunWith(RobolectricTestRunner.class)
public class AyahOptionsTest {

    /** Surah 2 in the list reader with the options of ayah 3 open (row 3: row 0 is the Bismillah card). */
    private static AyahListActivity optionsOfAyah3() {
        AyahListActivity reader = openSurah(2, AyahListActivity.class);
        clickRow(reader.findViewById(R.id.ayah_recycler_view), 3);
        return reader;
    }

    private static String message() {
        // Reads the body text of the latest dialog, where the option results that are only shown
        // (word by word, tafseer, comparisons) appear.
        return ((TextView) dialog().getWindow().findViewById(android.R.id.message)).getText().toString();
    }

    private static Intent chosen(Activity activity) {
        Intent chooser = started(activity);
        // Sharing goes through a chooser, so the real send intent is the extra it wraps.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void bismillahCardOpensNoOptions() {
        AyahListActivity reader = openSurah(2, AyahListActivity.class);
        // Opening the reader already shows a dialog, held here as the one to compare against.
        AlertDialog help = dialog();
        clickRow(reader.findViewById(R.id.ayah_recycler_view), 0);
        // Compared by identity: the latest dialog is still the same object, so tapping the
        // Bismillah card opened nothing.
        assertTrue(dialog() == help);
    }

    @Test
    public void setManualLastRead() {
        optionsOfAyah3();
        choose("Set Manual Last Read");
        // The default 0 cannot match, so each key must have been written, with surah 2 and ayah 3.
        assertEquals(2, prefs().getInt("lastReadSurahManual", 0));
        assertEquals(3, prefs().getInt("lastReadAyahManual", 0));
        assertEquals("Manual Last Read Updated", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void addToCollectionReachesTheCollectionDialog() {
        optionsOfAyah3();
        AlertDialog options = dialog();
        choose("Add to Collection");
        // Adding to a collection replaces the options with a new dialog that is showing.
        assertNotSame(options, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void saveBookmarkStoresItOnceAndSaysSo() {
        AyahListActivity reader = optionsOfAyah3();
        choose("Save as Bookmark");
        // The bookmark is stored in the same "{surah:ayah}#" form that the bookmarks screen reads.
        assertEquals("{2:3}#", prefs().getString("ayahBookmarks", ""));
        assertEquals("Bookmark created", ShadowToast.getTextOfLatestToast());
        // Row 3 is tapped again to open the options for a second save.
        clickRow(reader.findViewById(R.id.ayah_recycler_view), 3);
        choose("Save as Bookmark");
        // Saving the same ayah again leaves the string unchanged and only shows a different toast.
        assertEquals("{2:3}#", prefs().getString("ayahBookmarks", ""));
        assertEquals("Bookmark already exist", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void createNoteOpensTheNotesScreenForTheAyah() {
        AyahListActivity reader = optionsOfAyah3();
        choose("Create Note");
        Intent intent = started(reader);
        assertEquals(NotesActivity.class.getName(), intent.getComponent().getClassName());
        // The surah and ayah numbers are passed as strings.
        assertEquals("2", intent.getStringExtra("surahNumber"));
        assertEquals("3", intent.getStringExtra("ayahNumber"));
    }

    @Test
    public void shareAsImageSendsThePngThroughTheFileProvider() {
        AyahListActivity reader = optionsOfAyah3();
        AppFlow.forgetFileProviderRoots();
        choose("Share as Image");
        Intent send = chosen(reader);
        assertEquals("image/*", send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.alvifen.quranemajeedapp.org.islamone.provider", uri.getAuthority());
        // The shared file is named surah-ayah-digits.png, e.g. "2-3-" followed by any run of
        // digits, then ".png".
        assertTrue(uri.getLastPathSegment().matches("2-3-\\d+\\.png"));
    }

    @Test
    public void shareAsTextSendsAyahWithTranslation() {
        AyahListActivity reader = optionsOfAyah3();
        choose("Share as Text");
        assertFalse(offers("Share Ayah With Tafseer"));      // translation mode: no tafseer text
        choose("Share Ayah With Translation");
        Intent send = chosen(reader);
        assertEquals("text/plain", send.getType());
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text.contains("نص تجريبي للآية 2:3"));
        assertTrue(text.contains("نمونہ متن: ترجمہ (جالندھری)"));   // digits are dropped from shared translations
    }

    @Test
    public void copyAyahPutsItsTextOnTheClipboard() {
        optionsOfAyah3();
        choose("Copy Ayah");
        // The label is chosen twice: once in the option dialog and once more in the dialog that
        // follows.
        choose("Copy Ayah");
        assertTrue(clipboard().contains("نص تجريبي للآية 2:3"));
        assertEquals("Ayah copied", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void wordByWordIsOfferedWhenWordsAreHiddenAndShowsTheAyahWords() {
        prefs().edit().putString("words", "Hide").apply();
        optionsOfAyah3();
        // With words hidden, "Mark Difficult Words" is left out and "Word by Word" is offered in
        // its place.
        assertFalse(offers("Mark Difficult Words"));
        choose("Word by Word");
        assertTrue(message().contains("آیت 3 (کنز)"));
    }

    @Test
    public void showTafseerOpensTheSelectedTafseerOfTheAyah() {
        optionsOfAyah3();
        choose("Show Tafseer");
        assertTrue(message().contains("تفسیر ابن کثیر، آیت 2:3"));
    }

    @Test
    public void surahIntroductionIsOfferedForATafseerWithIntroAndShowsItsPages() {
        // With this tafseer in Tafseer mode, image sharing and Show Tafseer are left out and Surah
        // Introduction is offered.
        prefs().edit().putString("tafseer", Tafseer.TAFHEEM_UL_QURAN.getSystemName()).putString("viewMode", "Tafseer").apply();
        AyahListActivity reader = optionsOfAyah3();
        assertFalse(offers("Share as Image"));
        assertFalse(offers("Show Tafseer"));
        choose("Surah Introduction");
        AyahIntroActivity intro = AppFlow.follow(reader, AyahIntroActivity.class);
        ViewPager pages = intro.findViewById(R.id.intro_pager);
        // The introduction pager holds two pages for surah 2.
        assertEquals(2, pages.getAdapter().getCount());
    }

    @Test
    public void compareTranslationsShowsTheCheckedOnesInTafseerMode() {
        prefs().edit().putString("viewMode", "Tafseer").apply();
        optionsOfAyah3();
        choose("Compare Translations");
        // This picker is a platform android.app.AlertDialog, not the AppCompat one, so it is
        // fetched through ShadowAlertDialog.
        android.app.AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        picker.getListView().performItemClick(null, 0, 0);
        picker.getListView().performItemClick(null, 1, 1);
        // The first two translations are checked before confirming, and both must then appear in
        // the result dialog.
        picker.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        AppFlow.idle();
        String compared = message();
        assertTrue(compared.contains("(جالندھری) 2:3"));
        assertTrue(compared.contains("(مودودی) 2:3"));
    }

    @Test
    public void websiteOptionOpensTranslationOrTafseerPage() {
        AyahListActivity reader = optionsOfAyah3();
        choose("Open Ayah in Website");
        Intent view = started(reader);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // In translation mode the link opens a word-by-word page for surah 2, ayah 3.
        assertEquals("http://www.equranlibrary.com/wordbyword/nazar/jalandhary/2/3", view.getDataString());

        prefs().edit().putString("viewMode", "Tafseer").apply();
        clickRow(reader.findViewById(R.id.ayah_recycler_view), 3);
        choose("Open Ayah in Website");
        // After the switch to Tafseer mode, the same option opens a tafseer page for the same
        // ayah.
        assertEquals("http://www.equranlibrary.com/tafseer/ibnekaseer/2/3", started(reader).getDataString());
    }

    @Test
    public void toggleFullScreenHidesAndRestoresTheToolbar() {
        AyahListActivity reader = optionsOfAyah3();
        choose("Toggle Full Screen");
        assertEquals(View.GONE, reader.findViewById(R.id.tool_bar).getVisibility());
        // Full screen both hides the toolbar and sets FLAG_FULLSCREEN on the window.
        assertTrue((reader.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        clickRow(reader.findViewById(R.id.ayah_recycler_view), 3);
        choose("Toggle Full Screen");
        // A second toggle shows the toolbar again.
        assertEquals(View.VISIBLE, reader.findViewById(R.id.tool_bar).getVisibility());
    }

    @Test
    public void sliderCardTapOpensTheOptionsOfThePageAyah() {
        prefs().edit().putString("layout", "Slider").apply();
        AyahViewActivity reader = openSurah(2, AyahViewActivity.class);
        View card = QuranReaderTest.page(reader, 1).findViewById(R.id.ayah_text);
        // The walk climbs from the ayah text view to its enclosing CardView, because the card is
        // the view that takes the tap.
        while (!(card instanceof androidx.cardview.widget.CardView)) {
            card = (View) card.getParent();
        }
        card.performClick();
        AppFlow.idle();
        choose("Set Manual Last Read");
        assertEquals(2, prefs().getInt("lastReadSurahManual", 0));
        // Page 1 of the slider is expected to hold ayah 1, so the manual last read is surah 2,
        // ayah 1.
        assertEquals(1, prefs().getInt("lastReadAyahManual", 0));
        assertEquals("Manual Last Read Updated", ShadowToast.getTextOfLatestToast());
    }
}
