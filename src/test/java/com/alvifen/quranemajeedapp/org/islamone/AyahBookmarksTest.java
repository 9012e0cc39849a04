/*
 * Robolectric tests for the ayah bookmarks screen. Each test seeds the "ayahBookmarks" preference,
 * opens the screen from the Quran tab's link grid, then taps list rows or the delete-all menu. It
 * then checks the stored string, the list and the toasts. Bookmarks are kept as one string of
 * "{surah:ayah}#" entries, so "{1:3}#{2:255}#" holds two bookmarks.
 */
package com.alvifen.quranemajeedapp.org.islamone;

import static com.alvifen.quranemajeedapp.org.islamone.QuranReaderTest.dialog;
import static com.alvifen.quranemajeedapp.org.islamone.QuranReaderTest.menu;
import static com.alvifen.quranemajeedapp.org.islamone.QuranReaderTest.prefs;
import static com.alvifen.quranemajeedapp.org.islamone.QuranReaderTest.quranTab;
import static com.alvifen.quranemajeedapp.org.islamone.QuranReaderTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.alvifen.quranemajeedapp.org.islamone.activities.main.MainActivity;
import com.alvifen.quranemajeedapp.org.islamone.activities.quran.AyahBookmarksActivity;
import com.alvifen.quranemajeedapp.org.islamone.activities.quran.AyahViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The ayah bookmarks screen reached from the Quran tab. */
@RunWith(RobolectricTestRunner.class)
public class AyahBookmarksTest {

    private static AyahBookmarksActivity bookmarks(String stored) {
        // The string is written before the Quran tab opens, so the bookmarks are already stored
        // when the screen builds its list.
        prefs().edit().putString("ayahBookmarks", stored).apply();
        MainActivity main = quranTab();
        ((GridView) main.findViewById(R.id.links_gridview)).performItemClick(null, 2, 2);
        AppFlow.idle();
        return AppFlow.follow(main, AyahBookmarksActivity.class);
    }

    private static RecyclerView list(AyahBookmarksActivity screen) {
        return screen.findViewById(R.id.recycler_view_bookmark);
    }

    @Test
    public void tappingABookmarkOpensItsAyahInTheChosenLayout() {
        // The layout is set to Slider so that tapping a bookmark opens AyahViewActivity and not
        // the list reader.
        prefs().edit().putString("layout", "Slider").apply();
        AyahBookmarksActivity screen = bookmarks("{2:255}#");
        View name = row(list(screen), 0).findViewById(R.id.bookmark_name);
        assertTrue(((TextView) name).getText().toString().contains("البقرة"));
        name.performClick();
        Intent open = org.robolectric.Shadows.shadowOf(screen).peekNextStartedActivity();
        // The intent carries the ayah number as a string and names "bookmarks" as the screen it
        // came from.
        assertEquals("255", open.getStringExtra("ayahNumber"));
        assertEquals("bookmarks", open.getStringExtra("activity"));
        AyahViewActivity reader = AppFlow.follow(screen, AyahViewActivity.class);
        // The expected pager index is 286 - 255 = 31, so a higher ayah number sits at a lower page
        // index.
        assertEquals(286 - 255, ((androidx.viewpager.widget.ViewPager) reader.findViewById(R.id.pager)).getCurrentItem());
    }

    @Test
    public void deleteIconRemovesOneBookmarkAfterYes() {
        AyahBookmarksActivity screen = bookmarks("{1:3}#{2:255}#");
        // Row 0 is the first stored entry, {1:3}. Its delete icon only asks for confirmation, and
        // nothing is removed until the positive button is clicked.
        row(list(screen), 0).findViewById(R.id.delete_bookmark).performClick();
        AppFlow.idle();
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppFlow.idle();
        // Only the confirmed entry leaves the string. The remaining entry keeps its exact
        // "{2:255}#" form and the adapter shrinks to one row.
        assertEquals("{2:255}#", prefs().getString("ayahBookmarks", null));
        assertEquals(1, list(screen).getAdapter().getItemCount());
    }

    @Test
    public void deleteAllClearsTheListAndThenSaysThereIsNothingToDelete() {
        AyahBookmarksActivity screen = bookmarks("{1:3}#{2:255}#");
        menu(screen, R.id.action_delete_all);
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppFlow.idle();
        // After delete-all the preference holds an empty string rather than no value, and the
        // empty-list view becomes visible.
        assertEquals("", prefs().getString("ayahBookmarks", null));
        assertEquals("All bookmarks deleted!", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.no_bookmarks).getVisibility());
        // With no bookmarks left, delete-all shows only a toast, so no dialog is clicked here.
        menu(screen, R.id.action_delete_all);
        assertEquals("No bookmarks!", ShadowToast.getTextOfLatestToast());
    }
}
