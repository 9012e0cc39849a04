/*
 * Tests the hadith bookmark list, which reads the hadithBookmarks preference, a string of
 * {book:hadith}# entries, and can be narrowed to one book by a bookId extra. Each test starts from
 * the same two bookmarks in books 2 and 1, after HadithReaderTest.install has put the islamone
 * database in place. The local row helper forces a layout so the RecyclerView builds view holders,
 * rows counts adapter items after each change, and yes accepts the confirmation dialog that a
 * deletion raises.
 */
package com.alvifen.quranemajeedapp.org.islamone;

import static com.alvifen.quranemajeedapp.org.islamone.AppFlow.follow;
import static com.alvifen.quranemajeedapp.org.islamone.AppFlow.idle;
import static com.alvifen.quranemajeedapp.org.islamone.AzkaarTest.clickLink;
import static com.alvifen.quranemajeedapp.org.islamone.AzkaarTest.clickMenu;
import static com.alvifen.quranemajeedapp.org.islamone.AzkaarTest.dialog;
import static com.alvifen.quranemajeedapp.org.islamone.AzkaarTest.prefs;
import static com.alvifen.quranemajeedapp.org.islamone.AzkaarTest.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alvifen.quranemajeedapp.org.islamone.activities.hadith.HadithBookmarksActivity;
import com.alvifen.quranemajeedapp.org.islamone.activities.hadith.HadithViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Hadith bookmarks screen: open, delete one, delete all. */
@RunWith(RobolectricTestRunner.class)
public class HadithBookmarksTest {

    /**
     * Seeds hadith 7 of book 2, then hadith 3 of book 1, in that stored order. install runs first
     * so the database exists before any screen queries it.
     */
    @Before
    public void twoBookmarksInTwoBooks() {
        HadithReaderTest.install();
        prefs().edit().putString("hadithBookmarks", "{2:7}#{1:3}#").commit();
    }

    /**
     * A null bookId starts the screen with no extra, which these tests use as the all-books list;
     * any other value narrows the list to that book.
     */
    private static HadithBookmarksActivity bookmarks(String bookId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HadithBookmarksActivity.class);
        return AppFlow.start(HadithBookmarksActivity.class, bookId == null ? intent : intent.putExtra("bookId", bookId));
    }

    /** The view {@code id} in row {@code position} of the bookmark list. */
    private static View row(Activity screen, int position, int id) {
        // A RecyclerView binds holders only during layout, so the list is measured and laid out at
        // a fixed 480 by 4000 before a position is looked up. Otherwise
        // findViewHolderForAdapterPosition can return null and the assertion fails with the
        // position in its message.
        RecyclerView list = screen.findViewById(R.id.recycler_view_bookmark);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("no row " + position, holder);
        return holder.itemView.findViewById(id);
    }

    private static int rows(Activity screen) {
        return ((RecyclerView) screen.findViewById(R.id.recycler_view_bookmark)).getAdapter().getItemCount();
    }

    /**
     * Clicks the positive button of the dialog on screen, then runs idle so the queued work, such
     * as the preference write, settles before the next assertion.
     */
    private static void yes() {
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void tabLinkListsAllBookmarksByBookAndOpensOne() {
        // Sahih-only mode is set first because opening a bookmark is expected to switch it back to
        // Show All Ahadith.
        prefs().edit().putString("hadithShowOption", "Show Only Sahih Ahadith").commit();
        View tab = tab(R.id.navigation_hadith);
        clickLink(tab, 2);
        HadithBookmarksActivity screen = follow((Activity) tab.getContext(), HadithBookmarksActivity.class);
        assertEquals(2, rows(screen));
        // Book 1's bookmark is row 0 although it was stored second, so the list is ordered by
        // book. Row 1 is therefore book 2, hadith 7.
        assertEquals("1:3", row(screen, 0, R.id.bookmark_name).getTag());
        row(screen, 1, R.id.bookmark_name).performClick();
        HadithViewActivity reader = follow(screen, HadithViewActivity.class);
        assertEquals("2", reader.getIntent().getStringExtra("bookId"));
        assertEquals("7", reader.getIntent().getStringExtra("hadithNumber"));
        assertEquals("Show All Ahadith", prefs().getString("hadithShowOption", null));
    }

    @Test
    public void deleteOneBookmarkAfterConfirmation() {
        HadithBookmarksActivity screen = bookmarks(null);
        // Row 1 is book 2, hadith 7, so only {1:3}# should remain. The extra idle lets the tap
        // raise its dialog before yes looks for it.
        row(screen, 1, R.id.delete_bookmark).performClick();
        idle();
        yes();
        assertEquals("{1:3}#", prefs().getString("hadithBookmarks", null));
        assertEquals(1, rows(screen));
    }

    @Test
    public void deleteAllOfOneBookThenAllThenNothingLeft() {
        // The list for book 2 shows only that book's single bookmark, and the toast names the book
        // as Sahih Muslim.
        HadithBookmarksActivity muslim = bookmarks("2");
        assertEquals(1, rows(muslim));
        clickMenu(muslim, R.id.action_delete_all);
        yes();
        // Delete-all on one book's list keeps the other book's entry in the stored string.
        assertEquals("{1:3}#", prefs().getString("hadithBookmarks", null));
        assertEquals("Sahih Muslim bookmarks deleted!", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, muslim.findViewById(R.id.no_bookmarks).getVisibility());
        // Now the list is empty: the empty view is shown, and a second delete-all only toasts No
        // bookmarks!, with no dialog to confirm.
        clickMenu(muslim, R.id.action_delete_all);
        assertEquals("No bookmarks!", ShadowToast.getTextOfLatestToast());

        // A fresh all-books screen reads the one remaining entry. Deleting everything there leaves
        // an empty string and zero rows.
        HadithBookmarksActivity all = bookmarks(null);
        clickMenu(all, R.id.action_delete_all);
        yes();
        assertEquals("", prefs().getString("hadithBookmarks", null));
        assertEquals("All bookmarks deleted!", ShadowToast.getTextOfLatestToast());
        assertEquals(0, rows(all));
    }
}
