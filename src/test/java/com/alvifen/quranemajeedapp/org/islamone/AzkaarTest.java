/*
 * Drives the app's dua screens end to end under Robolectric and supplies the static helpers that
 * SeerahTest, FiqhTest and BooksTest import. Every helper that taps something calls AppFlow.idle
 * afterwards, so posted work and started activities settle before the next step. AppFlow.follow is
 * then given the tapping activity and the expected class to reach the next screen. Readers are
 * inspected through page, which fetches the pager's current fragment, and through text, which
 * flattens each visible TextView into one string for contains checks. Last-read chapters and
 * bookmark strings are checked in the shared "properties" preferences.
 */
package com.alvifen.quranemajeedapp.org.islamone;

import static com.alvifen.quranemajeedapp.org.islamone.AppFlow.follow;
import static com.alvifen.quranemajeedapp.org.islamone.AppFlow.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alvifen.quranemajeedapp.org.islamone.activities.dua.DuaBookmarksActivity;
import com.alvifen.quranemajeedapp.org.islamone.activities.dua.DuaListActivity;
import com.alvifen.quranemajeedapp.org.islamone.activities.dua.DuaSearchActivity;
import com.alvifen.quranemajeedapp.org.islamone.activities.dua.DuaViewActivity;
import com.alvifen.quranemajeedapp.org.islamone.activities.main.MainActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Azkaar tab, chapter list, reader, search and bookmarks, and the helpers the area tests share. */
@RunWith(RobolectricTestRunner.class)
public class AzkaarTest {

    // ---- shared helpers (used by SeerahTest, FiqhTest, BooksTest) ----

    static SharedPreferences prefs() {
        // Tests seed state in this file before a screen opens and read it afterwards, since
        // last-read chapters and bookmark strings are stored here.
        return RuntimeEnvironment.getApplication().getSharedPreferences("properties", Context.MODE_PRIVATE);
    }

    /** The root view of the fragment the home screen shows after the bottom tab {@code tabId} is tapped. */
    static View tab(int tabId) {
        MainActivity main = AppFlow.home();
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(tabId);
        // Lets the fragment transaction queued by the tab selection run; before that the frame
        // container can still hold the previous fragment.
        idle();
        return main.getSupportFragmentManager().findFragmentById(R.id.frame_container).getView();
    }

    /** Taps the home grid link at {@code position} and returns the home screen. */
    static MainActivity homeLink(int position) {
        MainActivity main = AppFlow.home();
        // The link grid lives in the home fragment's view, so it is found through the same
        // fragment lookup that tab uses.
        clickLink(main.getSupportFragmentManager().findFragmentById(R.id.frame_container).getView(), position);
        return main;
    }

    /**
     * Taps the RecyclerView row at position and waits for what the tap posts; it fails the test
     * when that row cannot be bound.
     */
    static void clickRow(RecyclerView list, int position) {
        list.scrollToPosition(position);
        // The list is measured and laid out by hand at a fixed 480 by 4000 pixel size after
        // scrolling, so the scrolled-to row gets a bound view holder; without this pass
        // findViewHolderForAdapterPosition can return null and the assertion fails.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("no row " + position, holder);
        holder.itemView.performClick();
        idle();
    }

    static void clickLink(View root, int position) {
        GridView grid = root.findViewById(R.id.links_gridview);
        // performItemClick calls the grid's item click listener directly; the view argument is
        // null and the position doubles as the row id, so a listener that reads the clicked view
        // would get null.
        grid.performItemClick(null, position, position);
        idle();
    }

    static AlertDialog dialog() {
        // Casts the most recent dialog Robolectric recorded to the AndroidX AlertDialog; a dialog
        // of any other type makes the cast throw.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Picks the item labelled {@code label} in the latest list dialog. */
    static void pick(String label) {
        // Labels are compared with equals against each adapter item's toString, so the match is
        // exact and case-sensitive. The first matching row is clicked, and fail ends the test when
        // none matches.
        ListView list = dialog().getListView();
        ListAdapter items = list.getAdapter();
        for (int i = 0; i < items.getCount(); i++) {
            if (label.equals(items.getItem(i).toString())) {
                list.performItemClick(null, i, i);
                idle();
                return;
            }
        }
        fail("no option " + label);
    }

    /** Types {@code text} into the latest dialog's EditText and presses its positive button. */
    static void enterAndConfirm(String text) {
        AlertDialog d = dialog();
        // The first EditText found depth-first in the dialog's window receives the text, so a
        // dialog with several fields gets it in its first one.
        findAll(d.getWindow().getDecorView(), EditText.class).setText(text);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /**
     * Depth-first pre-order search that returns the first view of the given type, the root
     * included, or null when there is none; it yields one view, not a collection.
     */
    @SuppressWarnings("unchecked")
    static <T extends View> T findAll(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return (T) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = findAll(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** All text shown under {@code root}, joined by newlines, with no-break spaces as spaces. */
    static String text(View root) {
        return shown(root).replace('\u00a0', ' ');
    }

    /**
     * Visits the tree in pre-order and appends each visible TextView's text plus a newline.
     * Visibility is tested on the view itself only, so a TextView inside a GONE parent is still
     * collected; Buttons and EditTexts count because they are TextViews.
     */
    private static String shown(View root) {
        StringBuilder all = new StringBuilder();
        if (root instanceof TextView && root.getVisibility() == View.VISIBLE) {
            all.append(((TextView) root).getText()).append('\n');
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                all.append(shown(((ViewGroup) root).getChildAt(i)));
            }
        }
        return all.toString();
    }

    /** The view of the pager page on screen. */
    static View page(Activity reader) {
        ViewPager pager = reader.findViewById(R.id.pager);
        // instantiateItem hands back the fragment for the current position, reusing one already
        // attached. finishUpdate commits any transaction the adapter opened, and idle lets it run
        // so that getView is not null.
        Fragment f = (Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
        pager.getAdapter().finishUpdate(pager);
        idle();
        return f.getView();
    }

    /** Taps the page's card, which opens the reader's option dialog. */
    static void options(Activity reader) {
        // Taps the first CardView under the page; a page without one makes findAll return null,
        // and the click then throws.
        findAll(page(reader), CardView.class).performClick();
        idle();
    }

    static Intent sharedText(Activity from) {
        // The share option must start a chooser whose EXTRA_INTENT is an ACTION_SEND. Both actions
        // are asserted, and the inner send intent is returned so its extras can be read.
        Intent chooser = shadowOf(from).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send;
    }

    static String clipboard() {
        ClipboardManager cm = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // Reads the first item of the primary clip as text; with nothing copied, getPrimaryClip
        // gives null and this throws.
        return cm.getPrimaryClip().getItemAt(0).getText().toString();
    }

    static boolean fullScreen(Activity a) {
        // FLAG_FULLSCREEN is a single bit in the window's attribute flags, so the masked value is
        // non-zero exactly when full screen is on.
        return (a.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
    }

    static void search(Activity search, String query) {
        ((EditText) search.findViewById(R.id.searchEditText)).setText(query);
        search.findViewById(R.id.searchButton).performClick();
        idle();
    }

    /** Starts {@code type} with string extras given as key, value pairs. */
    static <T extends Activity> T open(Class<T> type, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        // Extras are read in pairs, key then value, so open(X, "chapterId", "15") puts one string
        // extra, chapterId=15. An odd count makes extras[i + 1] throw
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return AppFlow.start(type, intent);
    }

    static void confirm() {
        // Presses the positive button of whatever dialog came last, so it must follow the step
        // that opened the confirmation.
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Taps the bookmark row's name (open) or delete icon. */
    static void clickBookmark(Activity bookmarks, int position, int viewId) {
        RecyclerView list = bookmarks.findViewById(R.id.recycler_view_bookmark);
        // clickRow lays the list out and also taps the whole row. Only after that is the child
        // view with viewId found in the bound row and tapped.
        clickRow(list, position);
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(viewId).performClick();
        idle();
    }

    static void clickMenu(Activity a, int id) {
        // Robolectric's shadow delivers the item to the activity's options-menu handling without
        // showing a menu.
        shadowOf(a).clickMenuItem(id);
        idle();
    }

    // ---- azkaar ----

    private static DuaViewActivity openDua(int chapterId) {
        // The reader takes chapterId as a string extra, the same form the tab's own intents carry.
        return open(DuaViewActivity.class, "chapterId", Integer.toString(chapterId));
    }

    @Test
    public void tabBookListChapterOpensReaderAndSavesLastRead() {
        View tab = tab(R.id.navigation_dua);
        clickRow(tab.findViewById(R.id.recycler_view), 0);
        DuaListActivity list = follow((Activity) tab.getContext(), DuaListActivity.class);
        // Row 2 of the chapter list is the third chapter, which the reader shows as number 3 and
        // records as lastReadDua 3.
        clickRow(list.findViewById(R.id.recycler_view), 2);
        DuaViewActivity reader = follow(list, DuaViewActivity.class);
        assertTrue(text(page(reader)).contains("نمونہ دعا نمبر 3"));
        assertEquals(3, prefs().getInt("lastReadDua", 0));
    }

    @Test
    public void specialBookOpensItsFirstChapterAndTitleFilterNarrowsGrid() {
        View tab = tab(R.id.navigation_dua);
        RecyclerView grid = tab.findViewById(R.id.recycler_view);
        clickRow(grid, 1);
        // Row 1 of the tab's grid skips the chapter list and starts the reader directly at chapter
        // 11.
        Intent direct = shadowOf((Activity) tab.getContext()).getNextStartedActivity();
        assertEquals(DuaViewActivity.class.getName(), direct.getComponent().getClassName());
        assertEquals("11", direct.getStringExtra("chapterId"));

        ((EditText) tab.findViewById(R.id.editTextSearch)).setText("مسنون");
        // Typing filters the grid with no button press. This text leaves one book, and clearing
        // the field restores all six.
        assertEquals(1, grid.getAdapter().getItemCount());
        ((EditText) tab.findViewById(R.id.editTextSearch)).setText("");
        assertEquals(6, grid.getAdapter().getItemCount());
    }

    @Test
    public void chapter189ShowsEachArabicWordWithItsMeaning() {
        // The expected string interleaves each Arabic word of chapter 189 with its meaning, in the
        // order the page lays them out.
        assertTrue(text(page(openDua(189))).contains("نص نمونہ تجريبي آزمائشی للدعاء دعا کے لیے"));
    }

    @Test
    public void lastReadButtonOpensAutoThenOffersManualAndClear() {
        // Opening the reader at chapter 7 stores 7 as the automatic last read.
        openDua(7);
        View tab = tab(R.id.navigation_dua);
        Activity main = (Activity) tab.getContext();
        // With no manual last read stored, the button opens the reader at chapter 7 at once, with
        // no choice dialog.
        tab.findViewById(R.id.open_last_read_button).performClick();
        assertEquals("7", follow(main, DuaViewActivity.class).getIntent().getStringExtra("chapterId"));

        // Once a manual value of 40 exists, the button offers a list of choices instead of opening
        // straight away.
        prefs().edit().putInt("lastReadDuaManual", 40).commit();
        tab.findViewById(R.id.open_last_read_button).performClick();
        pick(main.getString(R.string.open_manual_last_read_button));
        assertEquals("40", shadowOf(main).getNextStartedActivity().getStringExtra("chapterId"));

        tab.findViewById(R.id.open_last_read_button).performClick();
        // Clearing resets lastReadDuaManual to 1, and the reader still opens at the automatic
        // chapter 7.
        pick(main.getString(R.string.clear_manual_last_read_button));
        assertEquals(1, prefs().getInt("lastReadDuaManual", 0));
        assertEquals("7", shadowOf(main).getNextStartedActivity().getStringExtra("chapterId"));
    }

    @Test
    public void goToPageOpensThatChapter() {
        View tab = tab(R.id.navigation_dua);
        clickLink(tab, 0);
        // Link 0 is the go-to dialog; entering 42 there opens chapter 42.
        enterAndConfirm("42");
        DuaViewActivity reader = follow((Activity) tab.getContext(), DuaViewActivity.class);
        assertTrue(text(page(reader)).contains("نمونہ دعا نمبر 42"));
    }

    @Test
    public void optionSetsManualLastRead() {
        DuaViewActivity reader = openDua(15);
        options(reader);
        pick("Set Manual Last Read");
        assertEquals(15, prefs().getInt("lastReadDuaManual", 0));
        assertEquals("Manual Last Read Updated", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void addToCollectionReachesCollectionDialog() {
        DuaViewActivity reader = openDua(15);
        options(reader);
        pick("Add to Collection");
        // Picking this option replaces the option list with a dialog that asks for a collection
        // name.
        assertTrue(text(dialog().getWindow().getDecorView()).contains("Enter Collection Name"));
    }

    @Test
    public void optionSavesBookmarkOnce() {
        DuaViewActivity reader = openDua(15);
        options(reader);
        pick("Save as Bookmark");
        assertEquals("Bookmark created", ShadowToast.getTextOfLatestToast());
        options(reader);
        pick("Save as Bookmark");
        assertEquals("Bookmark already exist", ShadowToast.getTextOfLatestToast());
        // Bookmarks are kept as {id}# entries in one string. The second save finds 15 already
        // present, so the string holds it only once.
        assertEquals("{15}#", prefs().getString("duaBookmarks", null));
    }

    @Test
    public void shareAsImageSendsPngOfTheCard() {
        DuaViewActivity reader = openDua(15);
        options(reader);
        AppFlow.forgetFileProviderRoots();
        pick("Share as Image");
        Intent chooser = shadowOf(reader).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The card is shared as a stream extra whose Uri ends in .png, under a wildcard image
        // type.
        assertEquals("image/*", send.getType());
        assertTrue(send.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith(".png"));
    }

    @Test
    public void shareAndCopyTextCarryTheDua() {
        DuaViewActivity reader = openDua(15);
        options(reader);
        pick("Share as Text");
        assertTrue(sharedText(reader).getStringExtra(Intent.EXTRA_TEXT).contains("دعا نمبر 15"));
        options(reader);
        pick("Copy Text");
        assertTrue(clipboard().contains("دعا نمبر 15"));
        assertEquals("Text copied", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void fullScreenToggledByOptionAndByHeading() {
        DuaViewActivity reader = openDua(15);
        options(reader);
        pick("Toggle Full Screen");
        assertTrue(fullScreen(reader));
        // Full screen also hides the toolbar, and a tap on the page's heading turns full screen
        // off again.
        assertEquals(View.GONE, reader.findViewById(R.id.tool_bar).getVisibility());
        page(reader).findViewById(R.id.heading).performClick();
        assertFalse(fullScreen(reader));
    }

    @Test
    public void searchListsHitsAndOpensReaderWithQuery() {
        View tab = tab(R.id.navigation_dua);
        clickLink(tab, 1);
        DuaSearchActivity search = follow((Activity) tab.getContext(), DuaSearchActivity.class);
        search(search, "دعا نمبر 12");
        // result_count reports 11 hits for this query.
        assertEquals("11 result(s)", ((TextView) search.findViewById(R.id.result_count)).getText().toString());
        clickRow(search.findViewById(R.id.search_recycler_view), 0);
        DuaViewActivity reader = follow(search, DuaViewActivity.class);
        // The reader receives the query unchanged in its searchQuery extra.
        assertEquals("دعا نمبر 12", reader.getIntent().getStringExtra("searchQuery"));
    }

    @Test
    public void bookmarkListOpensTheDua() {
        // Seeded with 9 and then 5. Row 0 opens 5, so the list shows the most recently stored
        // bookmark first.
        prefs().edit().putString("duaBookmarks", "{9}#{5}#").commit();
        DuaViewActivity reader = openDua(15);
        clickMenu(reader, R.id.action_bookmarks);
        DuaBookmarksActivity bookmarks = follow(reader, DuaBookmarksActivity.class);
        clickBookmark(bookmarks, 0, R.id.bookmark_name);
        assertEquals("5", follow(bookmarks, DuaViewActivity.class).getIntent().getStringExtra("chapterId"));
    }

    @Test
    public void deleteOneBookmarkThenAll() {
        prefs().edit().putString("duaBookmarks", "{9}#{5}#").commit();
        View tab = tab(R.id.navigation_dua);
        clickLink(tab, 2);
        DuaBookmarksActivity bookmarks = follow((Activity) tab.getContext(), DuaBookmarksActivity.class);
        // In that newest-first order, row 1 is bookmark 9; confirming its deletion leaves {5}#.
        clickBookmark(bookmarks, 1, R.id.delete_bookmark);
        confirm();
        assertEquals("{5}#", prefs().getString("duaBookmarks", null));

        clickMenu(bookmarks, R.id.action_delete_all);
        confirm();
        // Delete-all stores an empty string rather than removing the key, since the assertion's
        // null default is not returned, and the empty-state view appears.
        assertEquals("", prefs().getString("duaBookmarks", null));
        assertEquals(View.VISIBLE, bookmarks.findViewById(R.id.no_bookmarks).getVisibility());
        clickMenu(bookmarks, R.id.action_delete_all);
        // With nothing left, delete-all shows this toast and no confirmation dialog.
        assertEquals("No bookmarks!", ShadowToast.getTextOfLatestToast());
    }
}
