/*
 * Drives the Quran search screen under Robolectric and pins the search rules beneath it. The UI
 * tests open the screen from the Quran tab, pick a surah and a match mode, type a query and read
 * the result count label. They then check the stored preferences, the panels that are shown or
 * hidden, and the intent that opens the reader. The search finishes asynchronously, so the search
 * helper polls the Search button while draining the looper. The later tests call
 * AyahTextService.getSearchResult and TextUtil directly on the sample database text, where every
 * ayah reads "نص تجريبي للايه s:a".
 */
package com.alvifen.quranemajeedapp.org.islamone;

import static com.alvifen.quranemajeedapp.org.islamone.QuranReaderTest.dialog;
import static com.alvifen.quranemajeedapp.org.islamone.QuranReaderTest.prefs;
import static com.alvifen.quranemajeedapp.org.islamone.QuranReaderTest.quranTab;
import static com.alvifen.quranemajeedapp.org.islamone.QuranReaderTest.clickRow;
import static com.alvifen.quranemajeedapp.org.islamone.QuranReaderTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alvifen.quranemajeedapp.org.islamone.activities.main.MainActivity;
import com.alvifen.quranemajeedapp.org.islamone.activities.quran.AyahListActivity;
import com.alvifen.quranemajeedapp.org.islamone.activities.quran.AyahSearchActivity;
import com.alvifen.quranemajeedapp.org.islamone.data.AyahQueryDTO;
import com.alvifen.quranemajeedapp.org.islamone.data.AyahTextService;
import com.alvifen.quranemajeedapp.org.islamone.utils.TextUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The Quran search (AyahSearchActivity from the Quran tab) and the exact/partial match rules of the search. */
@RunWith(RobolectricTestRunner.class)
public class QuranSearchTest {

    /**
     * Clicks position 1 of the links grid on the Quran tab and checks that the pending intent
     * carries source "quran" before AppFlow.follow launches it; tests that only count hits call
     * this so the app copies its databases first.
     */
    private static AyahSearchActivity searchScreen() {
        MainActivity main = quranTab();
        ((GridView) main.findViewById(R.id.links_gridview)).performItemClick(null, 1, 1);
        AppFlow.idle();
        // peekNextStartedActivity leaves the intent in Robolectric's queue, so AppFlow.follow can
        // still consume it on the next line.
        assertEquals("quran", shadowIntent(main).getStringExtra("source"));
        return AppFlow.follow(main, AyahSearchActivity.class);
    }

    private static Intent shadowIntent(MainActivity main) {
        return org.robolectric.Shadows.shadowOf(main).peekNextStartedActivity();
    }

    /** Types the query, presses Search and waits for the background search to report. */
    private static String search(AyahSearchActivity screen, String query) throws InterruptedException {
        ((EditText) screen.findViewById(R.id.searchEditText)).setText(query);
        // The button is read as disabled while a search runs. The loop waits at most 400 × 10 ms,
        // about four seconds, idling the main looper each pass so the result can post back. A
        // query that never starts leaves the button enabled, so the loop exits at once and the
        // untouched label is returned.
        View button = screen.findViewById(R.id.searchButton);
        button.performClick();
        AppFlow.idle();
        for (int i = 0; i < 400 && !button.isEnabled(); i++) {
            Thread.sleep(10);
            AppFlow.idle();
        }
        return ((TextView) screen.findViewById(R.id.result_count)).getText().toString();
    }

    /**
     * The spinner position passed in is the surah number itself, so 2 selects the entry these
     * tests treat as surah 2.
     */
    private static void inSurah(AyahSearchActivity screen, int surahNumber) {
        ((Spinner) screen.findViewById(R.id.surah_search_options_spinner)).setSelection(surahNumber);
        AppFlow.idle();
    }

    /**
     * Partial "2:5" in surah 2 matches the "s:a" suffix of 2:5 and of 2:50 through 2:59, giving 1
     * + 10 = 11 hits. Exact match keeps only 2:5. A hit hides the options panel, saves the query
     * as a suggestion, and the first row opens the reader at ayah 5 with the query attached.
     */
    @Test
    public void quranTextSearchListsHitsAndOpensOneHighlightedInTheReader() throws Exception {
        AyahSearchActivity screen = searchScreen();
        inSurah(screen, 2);
        ((RadioButton) screen.findViewById(R.id.radioPartialMatch)).setChecked(true);
        // partial: 2:5 and 2:50..59
        assertEquals("11 result(s)", search(screen, "2:5"));
        ((RadioButton) screen.findViewById(R.id.radioExactMatch)).setChecked(true);
        assertEquals("1 result(s)", search(screen, "2:5"));
        assertEquals(View.GONE, screen.findViewById(R.id.search_options_layout).getVisibility());
        assertTrue(prefs().getString("ayahSearchSuggestions", "").contains("2:5"));
        clickRow(screen.findViewById(R.id.search_recycler_view), 0);
        Intent open = started(screen);
        assertEquals("5", open.getStringExtra("ayahNumber"));
        assertEquals("2:5", ((AyahQueryDTO) open.getSerializableExtra("queryDTO")).getSearchQuery());
        AyahListActivity reader = AppFlow.start(AyahListActivity.class, open);
        assertTrue(reader.findViewById(R.id.ayah_recycler_view) != null);
    }

    /**
     * Surah 1 has 7 ayahs, so 7 hits means the partial tafseer query matched every ayah; the
     * search also records "Tafseer" as the reader's view mode.
     */
    @Test
    public void tafseerSearchUsesTheSelectedTafseerAndStoresTafseerViewMode() throws Exception {
        AyahSearchActivity screen = searchScreen();
        inSurah(screen, 1);
        ((RadioButton) screen.findViewById(R.id.radioTafseer)).setChecked(true);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tafseer_options_spinner).getVisibility());
        ((RadioButton) screen.findViewById(R.id.radioPartialMatch)).setChecked(true);
        assertEquals("7 result(s)", search(screen, "ابن کثیر"));
        assertEquals("Tafseer", prefs().getString("viewMode", ""));
    }

    /**
     * The view mode is preset to Tafseer so the test can show the translation search switching it
     * to Translation. In the second half, two stored translations are searched through the first
     * one, and the stored list must come back unchanged.
     */
    @Test
    public void translationSearchStoresTranslationViewModeAndKeepsTheStoredTranslations() throws Exception {
        prefs().edit().putString("viewMode", "Tafseer").apply();
        AyahSearchActivity screen = searchScreen();
        inSurah(screen, 1);
        ((RadioButton) screen.findViewById(R.id.radioTranslation)).setChecked(true);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.translations_options).getVisibility());
        ((RadioButton) screen.findViewById(R.id.radioPartialMatch)).setChecked(true);
        assertEquals("7 result(s)", search(screen, "نمونہ"));
        assertEquals("Translation", prefs().getString("viewMode", ""));
        // Showing the spinner keeps the stored choice: the search uses its first translation.
        prefs().edit().putString("translations", "saheehinternational,maududi").apply();
        screen = searchScreen();
        inSurah(screen, 1);
        ((RadioButton) screen.findViewById(R.id.radioTranslation)).setChecked(true);
        ((RadioButton) screen.findViewById(R.id.radioPartialMatch)).setChecked(true);
        assertEquals("7 result(s)", search(screen, "Saheeh"));
        assertEquals("saheehinternational,maududi", prefs().getString("translations", ""));
    }

    /**
     * With zero hits the options stay visible and the list is hidden. Blanking the label
     * afterwards proves that the blank and "delete" queries never reach the search, and no
     * suggestion key is ever written.
     */
    @Test
    public void noHitsShowZeroAndKeepTheOptionsWhileEmptyOrBlockedQueriesDoNothing() throws Exception {
        AyahSearchActivity screen = searchScreen();
        TextView count = screen.findViewById(R.id.result_count);
        assertEquals("0 result(s)", search(screen, "zzzz"));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.search_options_layout).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.search_recycler_view).getVisibility());
        count.setText("");
        assertEquals("", search(screen, "   "));
        assertEquals("", search(screen, "delete"));
        assertFalse(prefs().contains("ayahSearchSuggestions"));
    }

    /**
     * After a hit the options panel hides, and the search_options toggle brings it back.
     * clearSearchResults is called with a null view, as its onClick signature allows, and must
     * hide the count, empty the field and leave the adapter with no items.
     */
    @Test
    public void tipsOptionsPanelAndClearResults() throws Exception {
        AyahSearchActivity screen = searchScreen();
        screen.findViewById(R.id.tips).performClick();
        AppFlow.idle();
        String tips = ((TextView) dialog().getWindow().findViewById(android.R.id.message)).getText().toString();
        assertTrue(tips.contains("Exact Match") && tips.contains("Partial Match"));

        inSurah(screen, 1);
        search(screen, "1:1");
        View options = screen.findViewById(R.id.search_options_layout);
        assertEquals(View.GONE, options.getVisibility());
        screen.findViewById(R.id.search_options).performClick();
        assertEquals(View.VISIBLE, options.getVisibility());

        screen.clearSearchResults(null);   // android:onClick of the clear icon
        AppFlow.idle();
        assertEquals(View.GONE, screen.findViewById(R.id.result_count).getVisibility());
        assertEquals("", ((TextView) screen.findViewById(R.id.searchEditText)).getText().toString());
        assertEquals(0, ((RecyclerView) screen.findViewById(R.id.search_recycler_view)).getAdapter().getItemCount());
    }

    // ---- the WHERE rules of AyahTextService.getSearchResult on the sample text "نص تجريبي للايه s:a" ----

    private static int hits(String query, String match, Integer surah) {
        // A null surah leaves the surah filter off, which is why the same OR query that finds
        // nothing in surah 1 finds more than two hits with null.
        return new AyahTextService().getSearchResult(RuntimeEnvironment.getApplication(),
                new AyahQueryDTO(query, "quran", match, surah)).size();
    }

    /**
     * Surah 2 has 286 ayahs and surah 9 has 129, so these counts mean the sample word matched in
     * every ayah of that surah.
     */
    @Test
    public void exactMatchNeedsWholeWordsWhilePartialMatchesInsideWords() throws Exception {
        searchScreen();   // the app copies its databases
        assertEquals(286, hits("تجريبي", "Exact Match", 2));    // a word in the middle
        assertEquals(0, hits("تجريب", "Exact Match", 2));       // part of a word
        assertEquals(286, hits("تجريب", "Partial Match", 2));
        assertEquals(129, hits("نص", "Exact Match", 9));         // the first word of the text
    }

    /**
     * "&" requires every term: 2:5 holds both "2:5" and "نص", but no ayah holds both "2:5" and
     * "2:6". "+" accepts either. Doubled operators produce empty terms that are skipped. Partial
     * "2:5 ++ 2:6" gives 11 + 11 = 22.
     */
    @Test
    public void ampersandNeedsAllWordsPlusAnyWordAndTheSurahFilterWrapsTheOrs() throws Exception {
        searchScreen();
        assertEquals(1, hits("2:5 & نص", "Exact Match", 2));
        assertEquals(0, hits("2:5 & 2:6", "Exact Match", 2));
        assertEquals(2, hits("2:5 + 2:6", "Exact Match", 2));
        assertEquals(1, hits("2:5 && نص", "Exact Match", 2));     // empty words are skipped
        assertEquals(22, hits("2:5 ++ 2:6", "Partial Match", 2));
        assertEquals(0, hits("2:5+2:6", "Partial Match", 1));     // the ORs stay inside surah 1
        assertTrue(hits("2:5+2:6", "Partial Match", null) > 2);
    }

    /**
     * The quoted text is matched literally, so the OR clause inside it cannot widen the result. A
     * match mode other than the two known ones returns no hits.
     */
    @Test
    public void quotesAreEscapedAndAnUnknownMatchModeFindsNothing() throws Exception {
        searchScreen();
        assertEquals(0, hits("نص' OR '1'='1", "Partial Match", null));
        assertEquals(0, hits("نص", "Fuzzy", null));
    }

    // ---- the highlighting of search terms in the hits and the reader (TextUtil) ----

    @Test
    public void highlightingSkipsEmptyTermsTakesTermsLiterallyAndWrapsAFinalPhraseOnce() {
        Context context = RuntimeEnvironment.getApplication();
        String span = "<span style=\"background-color:#FFFF00; color:red;\">";
        // The empty term between "&&" produces no span, so exactly two highlighted words remain
        // with the original space between them.
        String both = TextUtil.highlightSearchQueryWithAndOrCondition(context, "نص تجريبي", "نص && تجريبي", "partial match");
        assertEquals(span + "نص</span> " + span + "تجريبي</span>", both);
        // Parentheses in the term are matched as literal characters, not as a pattern group.
        assertTrue(TextUtil.highlightSearchQuery(context, "a (b) c", "(b)", "partial match").contains(span + "(b)</span>"));
        // An exact-match phrase is wrapped once, in bold around the highlight span, and the result
        // carries a trailing space.
        assertEquals("x <b>" + span + "y z</span></b> ", TextUtil.highlightSearchQuery(context, "x y z", "y z", "exact match"));
    }
}
