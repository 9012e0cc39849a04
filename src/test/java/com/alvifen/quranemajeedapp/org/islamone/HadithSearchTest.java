/*
 * Robolectric tests that drive the hadith search screen through its widgets and check the result
 * count, stored suggestions, toasts and the intent that opens a hit. searchIn starts the screen
 * with or without a book id. search sets options and query, clicks Search, then polls until the
 * button is enabled again before reading the count line. The @Before step installs the hadith
 * content before each test, and every expected count, such as 20 or 8, depends on that installed
 * data. Tab, row, link, dialog and preference helpers come from the other test classes.
 */
package com.alvifen.quranemajeedapp.org.islamone;

import static com.alvifen.quranemajeedapp.org.islamone.AppFlow.follow;
import static com.alvifen.quranemajeedapp.org.islamone.AppFlow.idle;
import static com.alvifen.quranemajeedapp.org.islamone.AzkaarTest.clickLink;
import static com.alvifen.quranemajeedapp.org.islamone.AzkaarTest.clickRow;
import static com.alvifen.quranemajeedapp.org.islamone.AzkaarTest.dialog;
import static com.alvifen.quranemajeedapp.org.islamone.AzkaarTest.prefs;
import static com.alvifen.quranemajeedapp.org.islamone.AzkaarTest.tab;
import static com.alvifen.quranemajeedapp.org.islamone.AzkaarTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alvifen.quranemajeedapp.org.islamone.activities.hadith.HadithSearchActivity;
import com.alvifen.quranemajeedapp.org.islamone.activities.hadith.HadithViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Hadith search: Urdu, English and topic, exact and partial, one book or all, sahih only. */
@RunWith(RobolectricTestRunner.class)
public class HadithSearchTest {

    /** The search screen as the reader's menu opens it for {@code bookId}. */
    private static HadithSearchActivity searchIn(String bookId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HadithSearchActivity.class);
        // A null bookId leaves the extra out entirely, which the topic test uses to get a search
        // over all books rather than one.
        return AppFlow.start(HadithSearchActivity.class, bookId == null ? intent : intent.putExtra("bookId", bookId));
    }

    /** Types {@code query} with the given radio buttons checked, taps Search and waits for the background search. */
    private static String search(Activity screen, String query, int... radios) throws InterruptedException {
        // The radio buttons are checked before the text is set and the click made, so the chosen
        // source and match options are in place when Search reads them.
        for (int radio : radios) {
            ((RadioButton) screen.findViewById(radio)).setChecked(true);
        }
        ((EditText) screen.findViewById(R.id.searchEditText)).setText(query);
        View button = screen.findViewById(R.id.searchButton);
        button.performClick();
        // The button stays disabled while the background search runs, so this polls up to 400
        // times at 25 ms (about ten seconds), running idle each time so posted work reaches the
        // screen. If it never re-enables, the loop just ends and the count is read anyway.
        for (int i = 0; i < 400 && !button.isEnabled(); i++) {
            Thread.sleep(25);
            idle();
        }
        // One more idle after the button re-enables lets anything posted along with it finish
        // before the count is read.
        idle();
        TextView count = screen.findViewById(R.id.result_count);
        // A hidden count means no search result was shown, as with a blank query or a refused
        // English search, and becomes the empty string the tests compare against.
        return count.getVisibility() == View.VISIBLE ? count.getText().toString() : "";
    }

    @Before
    public void installed() {
        // Each test needs the hadith books installed first, since every count asserted below comes
        // from that content.
        HadithReaderTest.install();
    }

    @Test
    public void tabLinkSearchesUrduInAllBooksAndOpensAHighlightedHit() throws Exception {
        View tab = tab(R.id.navigation_hadith);
        // Link 1 on the hadith tab opens search with no book id, hence the default source radio is
        // checked and the sanad choice is hidden.
        clickLink(tab, 1);
        HadithSearchActivity screen = follow((Activity) tab.getContext(), HadithSearchActivity.class);
        assertTrue(((RadioButton) screen.findViewById(R.id.default_hadith_search_source_radio_button)).isChecked());
        assertEquals(View.GONE, screen.findViewById(R.id.radioSearchSanad).getVisibility());

        assertEquals("20 result(s)", search(screen, "Muslim"));
        // After a search with hits the options layout is collapsed, and tapping search_options
        // shows it again.
        assertEquals(View.GONE, screen.findViewById(R.id.search_options_layout).getVisibility());
        screen.findViewById(R.id.search_options).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.search_options_layout).getVisibility());
        // A successful query is saved to the suggestions preference in the form {query}#.
        assertEquals("{Muslim}#", prefs().getString("hadithSearchSuggestions", null));
        RecyclerView results = screen.findViewById(R.id.search_recycler_view);
        // Row 4 of the all-books hits opens book 2, hadith 5 in the installed data, and the query
        // object travels with it so the reader can highlight the hit.
        clickRow(results, 4);
        HadithViewActivity reader = follow(screen, HadithViewActivity.class);
        assertEquals("2", reader.getIntent().getStringExtra("bookId"));
        assertEquals("5", reader.getIntent().getStringExtra("hadithNumber"));
        assertNotNull(reader.getIntent().getSerializableExtra("queryDTO"));
    }

    @Test
    public void exactMatchNeedsWholeWordsPartialMatchDoesNot() throws Exception {
        HadithSearchActivity screen = searchIn("1");
        // An exact match on a word fragment finds nothing; here, after zero hits, the options
        // layout is still visible.
        assertEquals("0 result(s)", search(screen, "Bukha", R.id.radioExactMatch));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.search_options_layout).getVisibility());
        assertEquals("20 result(s)", search(screen, "Bukha", R.id.radioPartialMatch));
        assertEquals("1 result(s)", search(screen, "Bukhari && 7 ", R.id.radioExactMatch));   // empty words are skipped
    }

    @Test
    public void topicSearchInOneBookOrAllBooks() throws Exception {
        HadithSearchActivity screen = searchIn("1");
        // The same topic text gives 1 hit within book 1 and 20 across all books, which shows that
        // the bookId extra narrows the search.
        assertEquals("1 result(s)", search(screen, "حدیث 7 کا", R.id.topic_hadith_search_source_radio_button, R.id.radioPartialMatch));
        HadithSearchActivity all = searchIn(null);
        assertEquals("20 result(s)", search(all, "حدیث 7 کا", R.id.topic_hadith_search_source_radio_button, R.id.radioPartialMatch));
    }

    @Test
    public void englishSearchRefusesABookWithoutEnglish() throws Exception {
        assertEquals("20 result(s)", search(searchIn("1"), "Bukhari", R.id.english_hadith_search_source_radio_button));
        HadithSearchActivity mishkaat = searchIn("7");
        // Book 7 refuses an English search: no count is shown, a toast explains why, and the query
        // field is cleared.
        assertEquals("", search(mishkaat, "Mishkaat", R.id.english_hadith_search_source_radio_button));
        assertEquals("Selected Book does not have English translation.", ShadowToast.getTextOfLatestToast());
        assertEquals("", ((EditText) mishkaat.findViewById(R.id.searchEditText)).getText().toString());
    }

    @Test
    public void emptyQueryDoesNotSearchAndTipsOpenADialog() throws Exception {
        HadithSearchActivity screen = searchIn("1");
        // A blank query runs no search, so nothing is added to the suggestions preference either.
        assertEquals("", search(screen, "   "));
        assertEquals("", prefs().getString("hadithSearchSuggestions", ""));
        screen.findViewById(R.id.tips).performClick();
        idle();
        assertTrue(text(dialog().getWindow().getDecorView()).contains("Partial Match"));
    }

    @Test
    public void sahihOnlySearchKeepsOnlySahihHitsOfABookWithGradings() throws Exception {
        HadithSearchActivity screen = searchIn("1");
        assertEquals(View.VISIBLE, screen.findViewById(R.id.radioSearchSanad).getVisibility());
        // Sahih-only keeps 8 of the hits for the same word, and the remaining rows still show the
        // query text.
        assertEquals("8 result(s)", search(screen, "Bukhari", R.id.radioSahihHadith));
        assertTrue(text(screen.findViewById(R.id.search_recycler_view)).contains("Bukhari"));
        // Muwatta has no gradings: no sanad choice, every hit
        HadithSearchActivity muwatta = searchIn("8");
        assertEquals(View.GONE, muwatta.findViewById(R.id.radioSearchSanad).getVisibility());
        assertEquals("20 result(s)", search(muwatta, "Muwatta"));
    }
}
