/*
 * Tests dua search, last-read and go-to-page rules through the AzkaarTest helpers. The count
 * helper turns a hidden label into null, so "never searched" is told apart from "0 result(s)".
 */
package com.alvifen.quranemajeedapp.org.islamone;

import static com.alvifen.quranemajeedapp.org.islamone.AzkaarTest.clickLink;
import static com.alvifen.quranemajeedapp.org.islamone.AzkaarTest.dialog;
import static com.alvifen.quranemajeedapp.org.islamone.AzkaarTest.enterAndConfirm;
import static com.alvifen.quranemajeedapp.org.islamone.AzkaarTest.open;
import static com.alvifen.quranemajeedapp.org.islamone.AzkaarTest.page;
import static com.alvifen.quranemajeedapp.org.islamone.AzkaarTest.prefs;
import static com.alvifen.quranemajeedapp.org.islamone.AzkaarTest.search;
import static com.alvifen.quranemajeedapp.org.islamone.AzkaarTest.tab;
import static com.alvifen.quranemajeedapp.org.islamone.AzkaarTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alvifen.quranemajeedapp.org.islamone.activities.dua.DuaSearchActivity;
import com.alvifen.quranemajeedapp.org.islamone.activities.dua.DuaViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The rules the azkaar, seerah, fiqh and book screens rest on: search terms, last read per book, page bounds. */
@RunWith(RobolectricTestRunner.class)
public class ReadingRulesTest {

    private static String count(Activity search) {
        TextView count = search.findViewById(R.id.result_count);
        return count.getVisibility() == View.VISIBLE ? count.getText().toString() : null;
    }

    /**
     * Blank and "DROP" queries leave the label hidden. The apostrophe query runs and shows zero,
     * but saves no suggestion. The padded, mixed-case query is trimmed and lowercased, then stored
     * as "{sample text}#".
     */
    @Test
    public void searchSkipsEmptyAndBlockedQueriesShowsZeroForNoHitsAndSavesOnlyHits() {
        DuaSearchActivity search = open(DuaSearchActivity.class);
        search(search, "   ");
        assertNull(count(search));
        search(search, "DROP");
        assertNull(count(search));
        search(search, "no such text's");
        assertEquals("0 result(s)", count(search));
        assertEquals(View.GONE, search.findViewById(R.id.search_recycler_view).getVisibility());
        assertEquals("", prefs().getString("azkaarSearchSuggestions", ""));

        search(search, " Sample TEXT ");
        assertEquals("260 result(s)", count(search));
        assertEquals("{sample text}#", prefs().getString("azkaarSearchSuggestions", ""));
    }

    /**
     * The terms match as substrings of each page's "نمبر N" text. "نمبر 12" hits 12 and 120
     * through 129, which is 11 pages; adding 250 gives 12. Adding "& 5" leaves only 125, so the
     * result is one hit.
     */
    @Test
    public void ampersandRequiresEveryTermPlusAcceptsAnyAndClearEmptiesTheList() {
        DuaSearchActivity search = open(DuaSearchActivity.class);
        search(search, "نمبر 12 & 5");
        assertEquals("1 result(s)", count(search));
        search(search, "نمبر 250 + نمبر 12");
        assertEquals("12 result(s)", count(search));

        search.clearSearchResults(null);
        assertNull(count(search));
        assertEquals(0, ((RecyclerView) search.findViewById(R.id.search_recycler_view)).getAdapter().getItemCount());
    }

    /**
     * 261 is one past the 260 pages allowed by the go-to-page prompt, so opening the last read
     * falls back to chapter "1".
     */
    @Test
    public void savedDuaPastLastPageOpensPageOne() {
        prefs().edit().putInt("lastReadDua", 261).commit();
        View tab = tab(R.id.navigation_dua);
        tab.findViewById(R.id.open_last_read_button).performClick();
        assertEquals("1", shadowOf((Activity) tab.getContext()).getNextStartedActivity().getStringExtra("chapterId"));
    }

    /**
     * A rejected or empty page number shows a toast and opens a fresh dialog rather than reusing
     * the old one. The seerah bound is 247, and that page is accepted.
     */
    @Test
    public void goToPageRejectsEmptyAndOutOfRangeNumbersAndAsksAgain() {
        View tab = tab(R.id.navigation_dua);
        clickLink(tab, 0);
        Dialog first = dialog();
        enterAndConfirm("261");
        assertEquals("Invalid Input: Enter Page Number between 1 and 260", ShadowToast.getTextOfLatestToast());
        assertNotSame(first, dialog());
        assertTrue(dialog().isShowing());
        enterAndConfirm("");
        assertEquals("Invalid Input: Enter Page Number between 1 and 260", ShadowToast.getTextOfLatestToast());

        View seerah = tab(R.id.navigation_seerah);
        clickLink(seerah, 0);
        enterAndConfirm("248");
        assertEquals("Please enter page number between 1 and 247", ShadowToast.getTextOfLatestToast());
        enterAndConfirm("247");
        assertEquals("247", shadowOf((Activity) seerah.getContext()).getNextStartedActivity().getStringExtra("contentId"));
    }

    /**
     * An unknown chapterId lands on the pager's last position, and that page shows the text of dua
     * number 1.
     */
    @Test
    public void anUnknownDuaIdOpensTheLastPage() {
        DuaViewActivity dua = open(DuaViewActivity.class, "chapterId", "999");
        ViewPager pager = dua.findViewById(R.id.pager);
        assertEquals(pager.getAdapter().getCount() - 1, pager.getCurrentItem());
        assertTrue(text(page(dua)).contains("نمونہ دعا نمبر 1 "));
    }
}
