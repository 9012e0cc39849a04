/*
 * Robolectric tests drive the fiqh screens as a user would: from the home link into the chapter
 * index, then through the reader's option dialog, search and the bookmark list. Each test starts a
 * screen with the shared AzkaarTest and AppFlow helpers and taps a row, link or menu item. It then
 * follows the activity that was started and checks page text, shared preferences or the latest
 * toast. Preferences carry state between screens: lastReadFiqhChapter feeds the resume link, and
 * fiqhChapterBookmarks holds one string of {id}# entries for the bookmark list. Tests that need
 * bookmarks write and commit that string before any screen opens.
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
import static com.alvifen.quranemajeedapp.org.islamone.AzkaarTest.fullScreen;
import static com.alvifen.quranemajeedapp.org.islamone.AzkaarTest.homeLink;
import static com.alvifen.quranemajeedapp.org.islamone.AzkaarTest.open;
import static com.alvifen.quranemajeedapp.org.islamone.AzkaarTest.options;
import static com.alvifen.quranemajeedapp.org.islamone.AzkaarTest.page;
import static com.alvifen.quranemajeedapp.org.islamone.AzkaarTest.pick;
import static com.alvifen.quranemajeedapp.org.islamone.AzkaarTest.prefs;
import static com.alvifen.quranemajeedapp.org.islamone.AzkaarTest.search;
import static com.alvifen.quranemajeedapp.org.islamone.AzkaarTest.sharedText;
import static com.alvifen.quranemajeedapp.org.islamone.AzkaarTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.alvifen.quranemajeedapp.org.islamone.activities.fiqh.FiqhChapterBookmarksActivity;
import com.alvifen.quranemajeedapp.org.islamone.activities.fiqh.FiqhChapterSearchActivity;
import com.alvifen.quranemajeedapp.org.islamone.activities.fiqh.FiqhChapterViewActivity;
import com.alvifen.quranemajeedapp.org.islamone.activities.fiqh.FiqhIndexActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Fiqh index, reader, search and bookmarks. */
@RunWith(RobolectricTestRunner.class)
public class FiqhTest {

    /**
     * Starts the reader straight away and passes the chapter id as a string under chapterId, so a
     * test can skip the index. Some tests call it only to leave a chapter behind as the last read
     * one.
     */
    static FiqhChapterViewActivity openFiqh(int chapterId) {
        return open(FiqhChapterViewActivity.class, "chapterId", Integer.toString(chapterId));
    }

    @Test
    public void homeFiqhChapterOpensReaderAndSavesLastRead() {
        FiqhIndexActivity index = follow(homeLink(1), FiqhIndexActivity.class);
        // Row position 4 is the fifth chapter of the index, so the reader should show chapter 5
        // and store 5 as the last read chapter. The 0 passed to getInt is only the default for a
        // missing key.
        clickRow(index.findViewById(R.id.recycler_view), 4);
        FiqhChapterViewActivity reader = follow(index, FiqhChapterViewActivity.class);
        assertTrue(text(page(reader)).contains("نمونہ فقہی باب 5 "));
        assertEquals(5, prefs().getInt("lastReadFiqhChapter", 0));
    }

    @Test
    public void openLastReadLinkOpensSavedChapter() {
        // Opening chapter 77 first is what records it as last read; link 0 of the index must then
        // reopen that same chapter rather than the first one.
        openFiqh(77);
        FiqhIndexActivity index = follow(homeLink(1), FiqhIndexActivity.class);
        clickLink(index.getWindow().getDecorView(), 0);
        FiqhChapterViewActivity reader = follow(index, FiqhChapterViewActivity.class);
        assertTrue(text(page(reader)).contains("فقہی باب 77 "));
    }

    @Test
    public void addToCollectionReachesCollectionDialog() {
        FiqhChapterViewActivity reader = openFiqh(20);
        options(reader);
        // The collection option is expected to ask for a collection name in a dialog rather than
        // add the chapter at once.
        pick("Add to Collection");
        assertTrue(text(dialog().getWindow().getDecorView()).contains("Enter Collection Name"));
    }

    @Test
    public void optionSavesBookmark() {
        FiqhChapterViewActivity reader = openFiqh(20);
        options(reader);
        pick("Save as Bookmark");
        // All bookmarks sit in one string, each id in braces and followed by #, so a single
        // bookmark for chapter 20 reads {20}#.
        assertEquals("{20}#", prefs().getString("fiqhChapterBookmarks", null));
        assertEquals("Bookmark created", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareAndCopyCarryChapterAndContent() {
        FiqhChapterViewActivity reader = openFiqh(20);
        options(reader);
        pick("Share Chapter");
        String shared = sharedText(reader).getStringExtra(Intent.EXTRA_TEXT);
        // The shared text is the chapter title, a blank line, then the chapter body. The copy
        // option must put exactly the same string on the clipboard, which the next assertion
        // checks against this value.
        assertTrue(shared.startsWith("نمونہ فقہی باب 20\n\nنمونہ متن: فقہ باب 20"));
        options(reader);
        pick("Copy Chapter");
        assertEquals(shared, clipboard());
    }

    @Test
    public void fullScreenToggledByOptionAndByTitle() {
        FiqhChapterViewActivity reader = openFiqh(20);
        options(reader);
        pick("Toggle Full Screen");
        assertTrue(fullScreen(reader));
        // Tapping the page title is a second way out of full screen, so the same flag that the
        // option set goes back to false.
        page(reader).findViewById(R.id.title).performClick();
        assertFalse(fullScreen(reader));
    }

    @Test
    public void searchOpensReaderWithQuery() {
        FiqhIndexActivity index = follow(homeLink(1), FiqhIndexActivity.class);
        clickLink(index.getWindow().getDecorView(), 1);
        FiqhChapterSearchActivity search = follow(index, FiqhChapterSearchActivity.class);
        // The query is also expected to match longer chapter numbers: result row 1 is chapter 290.
        // The reader receives the unchanged query under searchQuery.
        search(search, "فقہ باب 29");
        assertEquals("11 result(s)", ((TextView) search.findViewById(R.id.result_count)).getText().toString());
        clickRow(search.findViewById(R.id.search_recycler_view), 1);
        FiqhChapterViewActivity reader = follow(search, FiqhChapterViewActivity.class);
        assertEquals("فقہ باب 29", reader.getIntent().getStringExtra("searchQuery"));
        assertTrue(text(page(reader)).contains("فقہی باب 290 "));
    }

    @Test
    public void bookmarkListFromReaderMenuOpensTheChapter() {
        // Chapters 250 and 8 are stored in that order. Row 1 of the list must open chapter 250, so
        // the list order is not simply the stored order.
        prefs().edit().putString("fiqhChapterBookmarks", "{250}#{8}#").commit();
        FiqhChapterViewActivity reader = openFiqh(20);
        clickMenu(reader, R.id.action_bookmarks);
        FiqhChapterBookmarksActivity bookmarks = follow(reader, FiqhChapterBookmarksActivity.class);
        clickBookmark(bookmarks, 1, R.id.bookmark_name);
        assertTrue(text(page(follow(bookmarks, FiqhChapterViewActivity.class))).contains("فقہی باب 250 "));
    }

    @Test
    public void deleteOneBookmarkThenAll() {
        prefs().edit().putString("fiqhChapterBookmarks", "{250}#{8}#").commit();
        FiqhChapterBookmarksActivity bookmarks = open(FiqhChapterBookmarksActivity.class);
        // Deleting row 1 removes chapter 250 and leaves {8}#. confirm accepts the dialog that the
        // delete tap raises before the stored string is checked.
        clickBookmark(bookmarks, 1, R.id.delete_bookmark);
        confirm();
        assertEquals("{8}#", prefs().getString("fiqhChapterBookmarks", null));
        clickMenu(bookmarks, R.id.action_delete_all);
        confirm();
        // Delete-all leaves an empty string under the key rather than removing it, so the null
        // default is not what comes back.
        assertEquals("", prefs().getString("fiqhChapterBookmarks", null));
    }
}
