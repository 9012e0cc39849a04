/*
 * Walks the Seerah books through the app's screens: from the tab's book list into a chapter list
 * and the reader, the last-read and go-to-page links, the reader's options menu, search, and the
 * bookmark list. The tests are built from static helpers imported from AzkaarTest and AppFlow.
 * Each test checks the page text shown, the extras passed on, the toasts, or the values the
 * screens save under lastReadContentId, lastReadContentIdManual and seerahBookmarks.
 */
package com.alvifen.quranemajeedapp.org.islamone;

import static com.alvifen.quranemajeedapp.org.islamone.AppFlow.follow;
import static com.alvifen.quranemajeedapp.org.islamone.AzkaarTest.clickBookmark;
import static com.alvifen.quranemajeedapp.org.islamone.AzkaarTest.clickLink;
import static com.alvifen.quranemajeedapp.org.islamone.AzkaarTest.clickMenu;
import static com.alvifen.quranemajeedapp.org.islamone.AzkaarTest.clickRow;
import static com.alvifen.quranemajeedapp.org.islamone.AzkaarTest.clipboard;
import static com.alvifen.quranemajeedapp.org.islamone.AzkaarTest.confirm;
import static com.alvifen.quranemajeedapp.org.islamone.AzkaarTest.dialog;
import static com.alvifen.quranemajeedapp.org.islamone.AzkaarTest.enterAndConfirm;
import static com.alvifen.quranemajeedapp.org.islamone.AzkaarTest.fullScreen;
import static com.alvifen.quranemajeedapp.org.islamone.AzkaarTest.open;
import static com.alvifen.quranemajeedapp.org.islamone.AzkaarTest.options;
import static com.alvifen.quranemajeedapp.org.islamone.AzkaarTest.page;
import static com.alvifen.quranemajeedapp.org.islamone.AzkaarTest.pick;
import static com.alvifen.quranemajeedapp.org.islamone.AzkaarTest.prefs;
import static com.alvifen.quranemajeedapp.org.islamone.AzkaarTest.search;
import static com.alvifen.quranemajeedapp.org.islamone.AzkaarTest.sharedText;
import static com.alvifen.quranemajeedapp.org.islamone.AzkaarTest.tab;
import static com.alvifen.quranemajeedapp.org.islamone.AzkaarTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alvifen.quranemajeedapp.org.islamone.activities.seerah.SeerahBookmarksActivity;
import com.alvifen.quranemajeedapp.org.islamone.activities.seerah.SeerahChapterListActivity;
import com.alvifen.quranemajeedapp.org.islamone.activities.seerah.SeerahSearchActivity;
import com.alvifen.quranemajeedapp.org.islamone.activities.seerah.SeerahViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Seerah tab, chapter list, reader, search and bookmarks. */
@RunWith(RobolectricTestRunner.class)
public class SeerahTest {

    static final String FIRST_BOOK = "سیرت خاتم الانبیاء محمد مصطفیٰ ﷺ";
    /**
     * Book names travel as the book extra. Content ids 230 and 210 both resolve to the second
     * book, as the tests below show.
     */
    static final String SECOND_BOOK = "سیرت کی دوسری کتاب (نمونہ)";

    /**
     * Opens the reader directly at a content id of the given book; the id is sent as a string, the
     * same form the app sends.
     */
    static SeerahViewActivity openSeerah(int contentId, String book) {
        return open(SeerahViewActivity.class, "contentId", Integer.toString(contentId), "book", book);
    }

    @Test
    public void tabBookChapterOpensReaderAndSavesLastRead() {
        // Row 1 of the tab's book list, then chapter row 3, leads to content 204.
        View tab = tab(R.id.navigation_seerah);
        clickRow(tab.findViewById(R.id.recycler_view), 1);
        SeerahChapterListActivity list = follow((Activity) tab.getContext(), SeerahChapterListActivity.class);
        clickRow(list.findViewById(R.id.recycler_view), 3);
        SeerahViewActivity reader = follow(list, SeerahViewActivity.class);
        assertTrue(text(page(reader)).contains("نمونہ متن: سیرت صفحہ 204"));
        // Opening a page saves it as the automatic last read.
        assertEquals(204, prefs().getInt("lastReadContentId", 0));
    }

    @Test
    public void eachBookOfTheTabShowsItsOwnHeader() {
        View tab = tab(R.id.navigation_seerah);
        String[] headers = {"کتاب: سیرت النبی ﷺ قدم بہ قدم\nمصنف: عبداللہ فارانی", "کتاب: اصحاب الرسول صلی اللہ علیہ و سلم\nمصنف: مولانا خلیق احمد"};
        // Each of the first two books is opened in turn from the same tab, and its header must
        // begin with its book and author lines.
        for (int row = 0; row < 2; row++) {
            clickRow(tab.findViewById(R.id.recycler_view), row);
            SeerahChapterListActivity list = follow((Activity) tab.getContext(), SeerahChapterListActivity.class);
            String header = text(list.findViewById(R.id.book_name));
            assertTrue(header, header.startsWith(headers[row]));
        }
    }

    @Test
    public void lastReadButtonOpensAutoThenOffersManualAndClear() {
        // Only the automatic last read is set, so the button opens it at once, and the app finds
        // its book from the id.
        prefs().edit().putInt("lastReadContentId", 230).commit();
        View tab = tab(R.id.navigation_seerah);
        Activity main = (Activity) tab.getContext();
        tab.findViewById(R.id.open_last_read_button).performClick();
        Intent auto = shadowOf(main).getNextStartedActivity();
        assertEquals("230", auto.getStringExtra("contentId"));
        assertEquals(SECOND_BOOK, auto.getStringExtra("book"));

        // With a manual last read as well, the button offers a choice instead.
        prefs().edit().putInt("lastReadContentIdManual", 40).commit();
        tab.findViewById(R.id.open_last_read_button).performClick();
        pick(main.getString(R.string.open_manual_last_read_button));
        assertEquals("40", shadowOf(main).getNextStartedActivity().getStringExtra("contentId"));

        tab.findViewById(R.id.open_last_read_button).performClick();
        // Clearing stores 1, not 0, and then the automatic last read opens.
        pick(main.getString(R.string.clear_manual_last_read_button));
        assertEquals(1, prefs().getInt("lastReadContentIdManual", 0));
        assertEquals("230", shadowOf(main).getNextStartedActivity().getStringExtra("contentId"));
    }

    @Test
    public void goToPageOpensThatPageOfItsBook() {
        View tab = tab(R.id.navigation_seerah);
        // Link 0 asks for a page number, and 210 lands in the second book.
        clickLink(tab, 0);
        enterAndConfirm("210");
        SeerahViewActivity reader = follow((Activity) tab.getContext(), SeerahViewActivity.class);
        assertEquals(SECOND_BOOK, reader.getIntent().getStringExtra("book"));
        assertTrue(text(page(reader)).contains("سیرت صفحہ 210"));
    }

    @Test
    public void optionSetsManualLastRead() {
        SeerahViewActivity reader = openSeerah(12, FIRST_BOOK);
        // This and the next tests open content 12 and pick an entry from the reader's options
        // list.
        options(reader);
        pick("Set Manual Last Read");
        assertEquals(12, prefs().getInt("lastReadContentIdManual", 0));
    }

    @Test
    public void addToCollectionReachesCollectionDialog() {
        SeerahViewActivity reader = openSeerah(12, FIRST_BOOK);
        options(reader);
        pick("Add to Collection");
        assertTrue(text(dialog().getWindow().getDecorView()).contains("Enter Collection Name"));
    }

    @Test
    public void optionSavesBookmark() {
        SeerahViewActivity reader = openSeerah(12, FIRST_BOOK);
        options(reader);
        pick("Save as Bookmark");
        // Bookmarks are stored as {id}# entries appended in one string.
        assertEquals("{12}#", prefs().getString("seerahBookmarks", null));
        assertEquals("Bookmark created", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareAndCopyCarryBookChapterAndText() {
        SeerahViewActivity reader = openSeerah(12, FIRST_BOOK);
        options(reader);
        pick("Share as Text");
        String shared = sharedText(reader).getStringExtra(Intent.EXTRA_TEXT);
        // The shared text begins with the book name, a blank line and the chapter title line.
        assertTrue(shared.startsWith(FIRST_BOOK + "\n\nعنوان: نمونہ باب 12"));
        options(reader);
        pick("Copy as Text");
        // Copy puts exactly the shared text on the clipboard.
        assertEquals(shared, clipboard());
    }

    @Test
    public void fullScreenToggledByOptionAndByTitle() {
        SeerahViewActivity reader = openSeerah(12, FIRST_BOOK);
        options(reader);
        pick("Toggle Full Screen");
        assertTrue(fullScreen(reader));
        // Tapping the page title leaves full screen and brings the toolbar back.
        page(reader).findViewById(R.id.title).performClick();
        assertFalse(fullScreen(reader));
        assertEquals(View.VISIBLE, reader.findViewById(R.id.tool_bar).getVisibility());
    }

    @Test
    public void searchFromChapterListOpensReaderWithQuery() {
        SeerahChapterListActivity list = open(SeerahChapterListActivity.class, "book", FIRST_BOOK);
        clickMenu(list, R.id.action_search);
        SeerahSearchActivity search = follow(list, SeerahSearchActivity.class);
        // The query matches 9 pages; row 1 opens page 240, and the query is passed on as the
        // searchQuery extra.
        search(search, "سیرت صفحہ 24");
        assertEquals("9 result(s)", ((TextView) search.findViewById(R.id.result_count)).getText().toString());
        clickRow(search.findViewById(R.id.search_recycler_view), 1);
        SeerahViewActivity reader = follow(search, SeerahViewActivity.class);
        assertEquals("سیرت صفحہ 24", reader.getIntent().getStringExtra("searchQuery"));
        assertTrue(text(page(reader)).contains("سیرت صفحہ 240"));
    }

    @Test
    public void bookmarkListOpensThePage() {
        // Stored in the order 220 then 3; the list shows 3 in row 0 and 220 in row 1, as this test
        // and the next one show.
        prefs().edit().putString("seerahBookmarks", "{220}#{3}#").commit();
        View tab = tab(R.id.navigation_seerah);
        clickLink(tab, 2);
        SeerahBookmarksActivity bookmarks = follow((Activity) tab.getContext(), SeerahBookmarksActivity.class);
        clickBookmark(bookmarks, 1, R.id.bookmark_name);
        SeerahViewActivity reader = follow(bookmarks, SeerahViewActivity.class);
        assertTrue(text(page(reader)).contains("سیرت صفحہ 220"));
    }

    @Test
    public void deleteOneBookmarkThenAll() {
        prefs().edit().putString("seerahBookmarks", "{220}#{3}#").commit();
        SeerahBookmarksActivity bookmarks = open(SeerahBookmarksActivity.class);
        // Deleting row 0 removes {3}, leaving {220}#.
        clickBookmark(bookmarks, 0, R.id.delete_bookmark);
        confirm();
        assertEquals("{220}#", prefs().getString("seerahBookmarks", null));
        clickMenu(bookmarks, R.id.action_delete_all);
        confirm();
        // Delete all leaves an empty string rather than removing the key.
        assertEquals("", prefs().getString("seerahBookmarks", null));
        assertEquals("All bookmarks deleted!", ShadowToast.getTextOfLatestToast());
    }
}
