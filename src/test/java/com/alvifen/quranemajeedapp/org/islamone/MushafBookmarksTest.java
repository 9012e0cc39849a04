/*
 * Drives the three mushaf bookmark screens end to end: each test seeds bookmark strings straight
 * into preferences, opens a bookmark screen from the index, then clicks a row, its delete icon or
 * the delete-all menu item. It then checks the reader that opens, the preference string left
 * behind, or the list and its empty-state view. Entries are stored as {a:b} pairs, each followed
 * by '#', and each test writes them before opening the screen that lists them. The helpers reuse
 * MushafTest and QuranReaderTest steps, and list lays the RecyclerView out at a fixed size so row
 * can reach view holders.
 */
package com.alvifen.quranemajeedapp.org.islamone;

import static com.alvifen.quranemajeedapp.org.islamone.MushafTest.PARAH;
import static com.alvifen.quranemajeedapp.org.islamone.MushafTest.RUKU;
import static com.alvifen.quranemajeedapp.org.islamone.MushafTest.SURAH_QIRAT;
import static com.alvifen.quranemajeedapp.org.islamone.MushafTest.clickGrid;
import static com.alvifen.quranemajeedapp.org.islamone.MushafTest.dialog;
import static com.alvifen.quranemajeedapp.org.islamone.MushafTest.index;
import static com.alvifen.quranemajeedapp.org.islamone.QuranReaderTest.menu;
import static com.alvifen.quranemajeedapp.org.islamone.MushafTest.pager;
import static com.alvifen.quranemajeedapp.org.islamone.QuranReaderTest.prefs;
import static com.alvifen.quranemajeedapp.org.islamone.MushafTest.subtitle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.alvifen.quranemajeedapp.org.islamone.activities.mushaf.AyahMushafActivity;
import com.alvifen.quranemajeedapp.org.islamone.activities.mushaf.MushafIndexActivity;
import com.alvifen.quranemajeedapp.org.islamone.activities.mushaf.ParahMushafActivity;
import com.alvifen.quranemajeedapp.org.islamone.activities.mushaf.ParahMushafBookmarksActivity;
import com.alvifen.quranemajeedapp.org.islamone.activities.mushaf.RukuMushafActivity;
import com.alvifen.quranemajeedapp.org.islamone.activities.mushaf.RukuMushafBookmarksActivity;
import com.alvifen.quranemajeedapp.org.islamone.activities.mushaf.SurahMushafBookmarksActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** The surah, parah and ruku mushaf bookmark screens reached from the index's "Bookmarks" link. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MushafBookmarksTest {

    /**
     * Goes from the Quran tab to the mushaf index for link (SURAH_QIRAT, PARAH or RUKU), clicks
     * grid cell 1 of that index, and returns the bookmark activity of type screen that
     * AppFlow.follow gives for the index.
     */
    private static <T extends Activity> T bookmarks(int link, Class<T> screen) {
        MushafIndexActivity index = index(link);
        clickGrid(index, 1);
        return AppFlow.follow(index, screen);
    }

    /**
     * Forces a 480 by 800 px measure and layout pass so the RecyclerView binds holders for its
     * visible rows; without it, findViewHolderForAdapterPosition in row finds none.
     */
    private static RecyclerView list(Activity activity) {
        RecyclerView list = activity.findViewById(R.id.recycler_view_bookmark);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list;
    }

    /**
     * position must be among the rows laid out in those 800 px; otherwise the holder lookup is
     * null and this throws NullPointerException.
     */
    private static View row(Activity activity, int position, int viewId) {
        return list(activity).findViewHolderForAdapterPosition(position).itemView.findViewById(viewId);
    }

    /**
     * Presses the positive button of the latest dialog, which is the confirmation shown by a
     * delete or delete-all, and idles before the caller checks preferences.
     */
    private static void yes() {
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppFlow.idle();
    }

    @Test
    public void surahBookmarkOpensTheSurahAtItsScrollPosition() {
        // Surah 18 is stored before surah 2 so that the row positions used below show the screen
        // reorders entries.
        prefs().edit().putString("surahMushafBookmarks", "{18:40}#{2:0}#").apply();
        SurahMushafBookmarksActivity screen = bookmarks(SURAH_QIRAT, SurahMushafBookmarksActivity.class);
        assertEquals(2, list(screen).getAdapter().getItemCount());

        // sorted by surah, so surah 18 is the second row
        row(screen, 1, R.id.bookmark_name).performClick();
        AyahMushafActivity reader = AppFlow.follow(screen, AyahMushafActivity.class);
        assertEquals("18 - Al-Kahf", subtitle(reader));
        // The second field of {18:40} reaches the reader unchanged as the string extra
        // scrollPosition.
        assertEquals("40", reader.getIntent().getStringExtra("scrollPosition"));
    }

    @Test
    public void parahAndRukuBookmarksOpenTheirReader() {
        // Ruku bookmarks live under the key mushafBookmarks; {2:3} is surah 2, ruku 3.
        prefs().edit().putString("parahMushafBookmarks", "{30:15}#").putString("mushafBookmarks", "{2:3}#").apply();
        ParahMushafBookmarksActivity parahs = bookmarks(PARAH, ParahMushafBookmarksActivity.class);
        row(parahs, 0, R.id.bookmark_name).performClick();
        ParahMushafActivity parah = AppFlow.follow(parahs, ParahMushafActivity.class);
        assertEquals("Parah No. 30", subtitle(parah));

        RukuMushafBookmarksActivity rukus = bookmarks(RUKU, RukuMushafBookmarksActivity.class);
        row(rukus, 0, R.id.bookmark_name).performClick();
        RukuMushafActivity ruku = AppFlow.follow(rukus, RukuMushafActivity.class);
        // ruku 3 of 40 is page 37 (pages in reverse order)
        assertEquals(37, pager(ruku).getCurrentItem());
    }

    @Test
    public void deleteRemovesOneBookmarkAfterConfirming() {
        prefs().edit().putString("surahMushafBookmarks", "{18:40}#{2:0}#").putString("mushafBookmarks", "{2:3}#{5:1}#").apply();
        SurahMushafBookmarksActivity surahs = bookmarks(SURAH_QIRAT, SurahMushafBookmarksActivity.class);
        // Row 0 of the sorted list is {2:0}, so deleting it leaves only {18:40}# and one row.
        row(surahs, 0, R.id.delete_bookmark).performClick();
        yes();
        assertEquals("{18:40}#", prefs().getString("surahMushafBookmarks", ""));
        assertEquals(1, list(surahs).getAdapter().getItemCount());

        RukuMushafBookmarksActivity rukus = bookmarks(RUKU, RukuMushafBookmarksActivity.class);
        // Row 1 of the ruku list is {5:1}, the higher surah, so the survivor is {2:3}#.
        row(rukus, 1, R.id.delete_bookmark).performClick();
        yes();
        assertEquals("{2:3}#", prefs().getString("mushafBookmarks", ""));
    }

    @Test
    public void deleteAllEmptiesTheListAfterConfirming() {
        prefs().edit().putString("parahMushafBookmarks", "{30:15}#{1:0}#").apply();
        ParahMushafBookmarksActivity parahs = bookmarks(PARAH, ParahMushafBookmarksActivity.class);
        menu(parahs, R.id.action_delete_all);
        yes();
        // Delete-all leaves the key holding an empty string rather than removing it: reading with
        // a default of null returns "".
        assertEquals("", prefs().getString("parahMushafBookmarks", null));
        assertEquals("All bookmarks deleted!", ShadowToast.getTextOfLatestToast());
        assertEquals(0, list(parahs).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, parahs.findViewById(R.id.no_bookmarks).getVisibility());

        // with nothing left only a toast is shown
        menu(parahs, R.id.action_delete_all);
        assertEquals("No bookmarks!", ShadowToast.getTextOfLatestToast());
        assertTrue(((TextView) parahs.findViewById(R.id.no_bookmarks)).getText().length() > 0);
    }
}
