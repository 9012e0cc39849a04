/*
 * Covers the reader shared by four books, each selected by a book extra and reached from a home
 * grid link through chapter and title lists. Tests enter either by tapping through homeLink and
 * the list activities or by opening BookViewActivity directly with openBook. They then check the
 * pager page text, the per-book last-read and bookmark keys in preferences, and what the option
 * dialog shares or copies. All UI helpers come from AzkaarTest.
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

import androidx.viewpager.widget.ViewPager;

import com.alvifen.quranemajeedapp.org.islamone.activities.books.BookSearchActivity;
import com.alvifen.quranemajeedapp.org.islamone.activities.books.BookViewActivity;
import com.alvifen.quranemajeedapp.org.islamone.activities.books.BooksBookmarksActivity;
import com.alvifen.quranemajeedapp.org.islamone.activities.books.BooksChapterListActivity;
import com.alvifen.quranemajeedapp.org.islamone.activities.books.BooksTitleListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Deeniyat, Tareekh-e-Islam, Hayat-us-Sahaba and Poetry: chapter and title lists, reader, search, bookmarks. */
@RunWith(RobolectricTestRunner.class)
public class BooksTest {

    /**
     * Builds the reader's three string extras, deriving the chapter label from part. For example,
     * openBook("Deeniyat", 6, 2) opens content 6 under the label "حصہ 2 (نمونہ)".
     */
    static BookViewActivity openBook(String book, int contentId, int part) {
        return open(BookViewActivity.class, "book", book, "contentId", Integer.toString(contentId),
                "chapter", "حصہ " + part + " (نمونہ)");
    }

    @Test
    public void homeTareekhChapterTitleOpensReaderAndSavesLastRead() {
        // Home link 2 opens this book's chapters. Chapter row 1, then title row 2, lands on
        // content 7, which is also saved as lastReadTareekhChapter.
        BooksChapterListActivity chapters = follow(homeLink(2), BooksChapterListActivity.class);
        clickRow(chapters.findViewById(R.id.recycler_view), 1);
        BooksTitleListActivity titles = follow(chapters, BooksTitleListActivity.class);
        clickRow(titles.findViewById(R.id.recycler_view), 2);
        BookViewActivity reader = follow(titles, BookViewActivity.class);
        assertTrue(text(page(reader)).contains("نمونہ متن: تاریخ اسلام، حصہ 7 "));
        assertEquals(7, prefs().getInt("lastReadTareekhChapter", 0));
    }

    @Test
    public void chapterWithOneTitleSkipsTheTitleList() {
        BooksChapterListActivity chapters = follow(homeLink(5), BooksChapterListActivity.class);
        // Chapter row 3 of the book behind home link 5 has a single title, so the title list
        // finishes itself and starts the reader in its place.
        clickRow(chapters.findViewById(R.id.recycler_view), 3);
        BooksTitleListActivity titles = follow(chapters, BooksTitleListActivity.class);
        assertTrue(titles.isFinishing());
        BookViewActivity reader = follow(titles, BookViewActivity.class);
        assertTrue(text(page(reader)).contains("نمونہ متن: نظم 13 "));
    }

    @Test
    public void openLastReadLinkOpensTheBooksSavedPage() {
        // Two books are opened in turn to show that each keeps its own last-read key; the link
        // below reads only the book whose list is shown.
        openBook("Hayat-us-Sahaba", 10, 3);
        openBook("Deeniyat", 9, 3);
        assertEquals(9, prefs().getInt("lastReadDeeniyatChapter", 0));
        BooksChapterListActivity chapters = follow(homeLink(3), BooksChapterListActivity.class);
        // Link 0 of the chapter list window is the open-last-read link.
        clickLink(chapters.getWindow().getDecorView(), 0);
        BookViewActivity reader = follow(chapters, BookViewActivity.class);
        // Hayat-us-Sahaba drops digits from its text, so the page is told by its place in chapter 3 (ids 9..12)
        assertEquals("حصہ 3 (نمونہ)", reader.getIntent().getStringExtra("chapter"));
        // Content 10 lands on page 2. With content 11 on page 1 in the bookmark test, this fixes
        // the order of pages within chapter 3.
        assertEquals(2, ((ViewPager) reader.findViewById(R.id.pager)).getCurrentItem());
    }

    @Test
    public void addToCollectionOfferedForTareekhOnly() {
        BookViewActivity reader = openBook("Tareekh-e-Islam", 6, 2);
        options(reader);
        pick("Add to Collection");
        assertTrue(text(dialog().getWindow().getDecorView()).contains("Enter Collection Name"));

        BookViewActivity deeniyat = openBook("Deeniyat", 6, 2);
        options(deeniyat);
        // Deeniyat's option list has four entries, headed by Save as Bookmark, and no collection
        // entry.
        assertEquals(4, dialog().getListView().getAdapter().getCount());
        assertEquals("Save as Bookmark", dialog().getListView().getAdapter().getItem(0).toString());
    }

    @Test
    public void optionSavesBookmarkUnderTheBook() {
        BookViewActivity reader = openBook("Poetry", 6, 2);
        options(reader);
        pick("Save as Bookmark");
        // Each book has its own bookmark key, so saving in Poetry leaves Deeniyat's key unset.
        assertEquals("{6}#", prefs().getString("poetryBookmarks", null));
        assertEquals("", prefs().getString("deeniyatBookmarks", ""));
    }

    @Test
    public void shareAndCopyCarryBookChapterTitleAndText() {
        BookViewActivity reader = openBook("Deeniyat", 6, 2);
        options(reader);
        pick("Share Text");
        String shared = sharedText(reader).getStringExtra(Intent.EXTRA_TEXT);
        // The shared text places the chapter label, a title line and a blank line before the body.
        assertTrue(shared.contains("حصہ 2 (نمونہ)\nعنوان: نمونہ عنوان 6\n\nنمونہ متن: دینیات، حصہ 6"));
        options(reader);
        pick("Copy Text");
        // Copy puts exactly the shared text on the clipboard.
        assertEquals(shared, clipboard());
    }

    @Test
    public void fullScreenToggledByOptionAndByTitle() {
        BookViewActivity reader = openBook("Deeniyat", 6, 2);
        options(reader);
        pick("Toggle Full Screen");
        assertTrue(fullScreen(reader));
        // A tap on the page's title turns full screen off again.
        page(reader).findViewById(R.id.title).performClick();
        assertFalse(fullScreen(reader));
    }

    @Test
    public void searchWithinTheBookOpensReaderWithQuery() {
        BooksChapterListActivity chapters = follow(homeLink(0), BooksChapterListActivity.class);
        // Link 1 of the chapter list opens the search within this book.
        clickLink(chapters.getWindow().getDecorView(), 1);
        BookSearchActivity search = follow(chapters, BookSearchActivity.class);
        search(search, "دینیات، حصہ 1");
        assertEquals("4 result(s)", ((TextView) search.findViewById(R.id.result_count)).getText().toString());
        // Of the four hits, row 3 opens content 12, which becomes Deeniyat's saved last read.
        clickRow(search.findViewById(R.id.search_recycler_view), 3);
        BookViewActivity reader = follow(search, BookViewActivity.class);
        assertEquals("دینیات، حصہ 1", reader.getIntent().getStringExtra("searchQuery"));
        assertTrue(text(page(reader)).contains("دینیات، حصہ 12 "));
        assertEquals(12, prefs().getInt("lastReadDeeniyatChapter", 0));   // the chapter's last entry is page 0
    }

    @Test
    public void bookmarkListOpensThePageInItsChapter() {
        prefs().edit().putString("hayatBookmarks", "{11}#{2}#").commit();
        BooksChapterListActivity chapters = follow(homeLink(3), BooksChapterListActivity.class);
        clickLink(chapters.getWindow().getDecorView(), 2);
        BooksBookmarksActivity bookmarks = follow(chapters, BooksBookmarksActivity.class);
        // Row 1 is bookmark 11; as in the dua list, the most recently stored bookmark comes first.
        clickBookmark(bookmarks, 1, R.id.bookmark_name);
        BookViewActivity reader = follow(bookmarks, BookViewActivity.class);
        assertEquals("11", reader.getIntent().getStringExtra("contentId"));
        assertEquals("حصہ 3 (نمونہ)", reader.getIntent().getStringExtra("chapter"));
        assertEquals(1, ((ViewPager) reader.findViewById(R.id.pager)).getCurrentItem());
    }

    @Test
    public void deleteOneBookmarkThenAllFromReaderMenu() {
        prefs().edit().putString("tareekhBookmarks", "{11}#{2}#").commit();
        BookViewActivity reader = openBook("Tareekh-e-Islam", 6, 2);
        clickMenu(reader, R.id.action_bookmarks);
        BooksBookmarksActivity bookmarks = follow(reader, BooksBookmarksActivity.class);
        // Row 0 is bookmark 2, the one stored last, so deleting it leaves {11}#.
        clickBookmark(bookmarks, 0, R.id.delete_bookmark);
        confirm();
        assertEquals("{11}#", prefs().getString("tareekhBookmarks", null));
        clickMenu(bookmarks, R.id.action_delete_all);
        confirm();
        assertEquals("", prefs().getString("tareekhBookmarks", null));
        assertEquals("All bookmarks deleted!", ShadowToast.getTextOfLatestToast());
    }
}
