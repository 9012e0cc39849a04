/*
 * Robolectric tests of the collections screens reached from the home grid: creating, listing,
 * filtering, deleting and searching collections and items. The file also holds the static helpers
 * used by CollectionReadersTest. `seed` writes straight through `CollectionService`, while the UI
 * helpers tap views and then let the main looper run. `type`, `press`, `pick` and `title` all act
 * on `ShadowDialog.getLatestDialog()`, so each call hits whichever dialog was shown last.
 * `rowView` and `rows` bind fresh view holders through the adapter instead of reading laid-out
 * rows.
 */
package com.alvifen.quranemajeedapp.org.islamone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.alvifen.quranemajeedapp.org.islamone.activities.collections.CollectionSearchActivity;
import com.alvifen.quranemajeedapp.org.islamone.activities.collections.CollectionsItemViewActivity;
import com.alvifen.quranemajeedapp.org.islamone.activities.collections.CollectionsViewActivity;
import com.alvifen.quranemajeedapp.org.islamone.activities.fiqh.FiqhChapterViewActivity;
import com.alvifen.quranemajeedapp.org.islamone.activities.main.MainActivity;
import com.alvifen.quranemajeedapp.org.islamone.data.CollectionService;
import com.alvifen.quranemajeedapp.org.islamone.models.CollectionItem;
import com.alvifen.quranemajeedapp.org.islamone.utils.CollectionUtil.CollectionItemType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/** Collections screens reached from the home grid, and the name and search rules. */
@RunWith(RobolectricTestRunner.class)
public class CollectionsTest {

    /**
     * Checks the database state after UI actions, independent of what the screens show.
     */
    private final CollectionService service = new CollectionService();

    /** Splash copies the bundled databases, as on a first start. */
    @Before
    public void firstStart() throws InterruptedException {
        AppStartTest.followSplash();
    }

    @Test
    public void addMenuCreatesAnEmptyCollection() {
        CollectionsViewActivity screen = openCollections();
        // After the splash the database has no collections, so the empty card is shown.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.no_collections).getVisibility());

        // The padded name is stored trimmed, as the list assertion below shows.
        createFromMenu(screen, "  Sample list ");

        assertEquals(List.of("Sample list"), names(screen));
        assertEquals(View.GONE, screen.findViewById(R.id.no_collections).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.search_card).getVisibility());
    }

    @Test
    public void tappingACollectionListsItsItems() {
        // The row is expected to show a fixed caption with the chapter id 12, not the "Sample
        // chapter 12" label, and to end with the comment.
        seed("Morning", fiqhItem(12, "sample comment"));
        CollectionsViewActivity screen = openCollections();

        CollectionsItemViewActivity items = openCollection(screen, "Morning");

        assertEquals("Morning", items.getSupportActionBar().getSubtitle());
        List<String> rows = rows(items.findViewById(R.id.recycler_view_collections));
        assertEquals(1, rows.size());
        assertTrue(rows.get(0).contains("باب نمبر 12"));
        assertTrue(rows.get(0).endsWith("sample comment"));
        assertEquals(View.GONE, items.findViewById(R.id.no_items_card).getVisibility());
    }

    @Test
    public void typingInTheSearchFieldFiltersCollectionsByName() {
        seed("Morning");
        seed("Evening");
        CollectionsViewActivity screen = openCollections();

        ((EditText) screen.findViewById(R.id.editTextSearch)).setText("MORN");
        AppFlow.idle();
        assertEquals(List.of("Morning"), names(screen));

        ((EditText) screen.findViewById(R.id.editTextSearch)).setText("");
        AppFlow.idle();
        assertEquals(List.of("Evening", "Morning"), names(screen));
    }

    @Test
    public void deletingACollectionAfterConfirmRemovesItAndItsItems() {
        seed("Morning", fiqhItem(3, null));
        CollectionsViewActivity screen = openCollections();

        // Taps the delete icon of the only row, then confirms in the dialog.
        rowView(screen.findViewById(R.id.recycler_view_collections), 0, R.id.delete_collection).performClick();
        press(DialogInterface.BUTTON_POSITIVE);

        assertEquals("Collection deleted", ShadowToast.getTextOfLatestToast());
        assertTrue(names(screen).isEmpty());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.no_collections).getVisibility());
        // Called with a null name, which is expected to come back empty once the collection's
        // items are gone too.
        assertTrue(service.getCollectionItems(context(), null).isEmpty());
    }

    @Test
    public void deletingAnItemAfterConfirmLeavesTheEmptyCard() {
        seed("Morning", fiqhItem(3, null));
        CollectionsItemViewActivity items = openCollection(openCollections(), "Morning");

        rowView(items.findViewById(R.id.recycler_view_collections), 0, R.id.delete_collection).performClick();
        press(DialogInterface.BUTTON_POSITIVE);

        assertEquals("Item deleted", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, items.findViewById(R.id.no_items_card).getVisibility());
        assertEquals(View.GONE, items.findViewById(R.id.collection_items_layout).getVisibility());
        assertTrue(service.getCollectionItems(context(), "Morning").isEmpty());
    }

    @Test
    public void searchMenuFindsItemsByCommentAndOpensTheFoundItem() {
        seed("Morning", fiqhItem(7, "remember this"), fiqhItem(8, "other note"));
        CollectionsViewActivity screen = openCollections();
        // The search menu item starts `CollectionSearchActivity` on top of the screen.
        shadowOf(screen).clickMenuItem(R.id.action_search);
        CollectionSearchActivity search = AppFlow.follow(screen, CollectionSearchActivity.class);

        TextView count = search.findViewById(R.id.result_count);
        // "REMEMBER" matches the comment "remember this" ignoring case, but not "other note",
        // giving one result.
        searchFor(search, "REMEMBER");
        assertEquals("1 result(s)", count.getText().toString());
        RecyclerView results = search.findViewById(R.id.search_recycler_view);
        // In search results the delete icon is hidden, so items can only be opened from there.
        assertEquals(View.GONE, rowView(results, 0, R.id.delete_collection).getVisibility());
        assertTrue(rows(results).get(0).contains("remember this"));

        rowView(results, 0, R.id.collection_name).performClick();
        // Tapping a result starts the item's reader, with the chapter id as the string "7".
        Intent opened = shadowOf(search).getNextStartedActivity();
        assertEquals(FiqhChapterViewActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("7", opened.getStringExtra("chapterId"));

        searchFor(search, "nothing like it");
        assertEquals("0 result(s)", count.getText().toString());
        // With no matches the count reads zero and the results list is hidden.
        assertEquals(View.GONE, results.getVisibility());

        clickDeclared(search, "clearSearchResults");
        assertEquals(View.GONE, count.getVisibility());
    }

    @Test
    public void searchIgnoresQueriesWithForbiddenWords() {
        // Both the collection name and the comment would match "delete", so a hidden count can
        // only mean the query was refused.
        seed("drop zone", fiqhItem(7, "delete me"));
        CollectionSearchActivity search = AppFlow.start(CollectionSearchActivity.class,
                new Intent(context(), CollectionSearchActivity.class));

        searchFor(search, "delete");

        // The count stays hidden instead of showing "0 result(s)", so the query never ran.
        assertEquals(View.GONE, search.findViewById(R.id.result_count).getVisibility());
    }

    /** getSelection: name, numbers, hadith book name, label and comments are searched; chapter ids are not. */
    @Test
    public void searchMatchesItsTextFieldsButNotChapterIds() {
        CollectionItem ayah = item(CollectionItemType.AYAH);
        ayah.setSurahNumber(36);
        ayah.setAyahNumber(58);
        ayah.setLabel("Surah label");
        CollectionItem hadith = item(CollectionItemType.HADITH);
        hadith.setHadithBookName("Book name");
        hadith.setHadithNumber(4321);
        CollectionItem dua = item(CollectionItemType.AZKAAR);
        dua.setAzkaarChapterId(777);
        seed("Alpha", ayah, hadith, dua, fiqhItem(999, "note text"));

        // "alpha" matches the collection name, so all four items are found.
        assertEquals(4, service.getSearchResult(context(), "alpha").size());
        // Each query must hit exactly one item, of the listed type; for example "36" hits the
        // ayah's surah number and nothing else.
        for (String[] query : new String[][] {{"36", "AYAH"}, {"58", "AYAH"}, {"surah label", "AYAH"},
                {"book name", "HADITH"}, {"4321", "HADITH"}, {"note text", "FIQH"}}) {
            List<CollectionItem> found = service.getSearchResult(context(), query[0]);
            assertEquals(query[0], 1, found.size());
            assertEquals(query[0], CollectionItemType.valueOf(query[1]).getTypeNumber(), found.get(0).getType());
        }
        // The azkaar chapter id 777 is not a searched field, so nothing is found.
        assertTrue(service.getSearchResult(context(), "777").isEmpty());
    }

    @Test
    public void createDialogRefusesEmptyDuplicateAndForbiddenNamesAndCapsLength() {
        seed("Morning");
        CollectionsViewActivity screen = openCollections();

        // A blank name is refused, and the create dialog stays the latest dialog.
        createFromMenu(screen, "   ");
        assertEquals("Invalid Input. Please Try again", ShadowToast.getTextOfLatestToast());
        assertEquals("Create Collection", title(ShadowDialog.getLatestDialog()));

        type("Morning");
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Collection with this name already exists", ShadowToast.getTextOfLatestToast());
        // A refused duplicate keeps the dialog open for another try.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // Refused as containing a forbidden word, so the list still holds only Morning.
        type("dropped");
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(List.of("Morning"), names(screen));

        // A fresh dialog is needed here, since the previous one accepted no valid name.
        shadowOf(screen).clickMenuItem(R.id.action_add);
        type("x".repeat(150));
        press(DialogInterface.BUTTON_POSITIVE);
        assertNotNull(service.getCollectionByName(context(), "x".repeat(100)));
        // The cut name has no quotes to strip, so exactly 100 x's are stored, next to Morning.
        assertEquals(2, service.getAllCollections(context()).size());
    }

    // ---- app paths and dialogs (also used by CollectionReadersTest) ----

    static Context context() {
        // The Robolectric application, shared as the context for every service call in both test
        // classes.
        return RuntimeEnvironment.getApplication();
    }

    static CollectionsViewActivity openCollections() {
        MainActivity home = AppFlow.home();
        GridView grid = home.findViewById(R.id.links_gridview);
        ListAdapter adapter = grid.getAdapter();
        // Grid cell 4 is the Collections entry, as the follow below requires; `performItemClick`
        // needs a row view, so the adapter builds one.
        grid.performItemClick(adapter.getView(4, null, grid), 4, adapter.getItemId(4));
        AppFlow.idle();
        return AppFlow.follow(home, CollectionsViewActivity.class);
    }

    static CollectionsItemViewActivity openCollection(CollectionsViewActivity screen, String name) {
        RecyclerView list = screen.findViewById(R.id.recycler_view_collections);
        // The index comes from the rows' names; a missing name gives -1 and binding that position
        // fails.
        rowView(list, names(screen).indexOf(name), R.id.collection_name).performClick();
        return AppFlow.follow(screen, CollectionsItemViewActivity.class);
    }

    static void createFromMenu(Activity screen, String name) {
        shadowOf(screen).clickMenuItem(R.id.action_add);
        // Idling lets the create dialog show, so `type` and `press` act on it and not on an older
        // dialog.
        AppFlow.idle();
        type(name);
        press(DialogInterface.BUTTON_POSITIVE);
    }

    static void seed(String name, CollectionItem... items) {
        // A new service is needed because this method is static and cannot use the instance field.
        CollectionService service = new CollectionService();
        service.createCollection(context(), name);
        for (CollectionItem item : items) {
            // Mutates each passed item so it belongs to the new collection before it is stored.
            item.setCollectionName(name);
            service.createCollectionItem(context(), item);
        }
    }

    static CollectionItem item(CollectionItemType type) {
        CollectionItem item = new CollectionItem();
        item.setType(type.getTypeNumber());
        return item;
    }

    private static CollectionItem fiqhItem(int chapter, String comment) {
        CollectionItem item = item(CollectionItemType.FIQH);
        item.setFiqhChapterId(chapter);
        // The label is set so rows and search have text other than the chapter id.
        item.setLabel("Sample chapter " + chapter);
        item.setComments(comment);
        return item;
    }

    private static void searchFor(CollectionSearchActivity search, String query) {
        ((EditText) search.findViewById(R.id.searchEditText)).setText(query);
        // The query runs on the button click, not on typing; idling lets the results bind.
        search.findViewById(R.id.searchButton).performClick();
        AppFlow.idle();
    }

    private static List<String> names(CollectionsViewActivity screen) {
        return rows(screen.findViewById(R.id.recycler_view_collections));
    }

    /** The text of every row's collection_name, binding each row through the adapter. */
    @SuppressWarnings("unchecked")
    static List<String> rows(RecyclerView list) {
        // Every adapter position is bound through `rowView`, so rows that were never laid out are
        // listed too.
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            texts.add(((TextView) rowView(list, i, R.id.collection_name)).getText().toString());
        }
        return texts;
    }

    @SuppressWarnings("unchecked")
    static View rowView(RecyclerView list, int position, int id) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        // Creating and binding a holder directly gives a row view with the adapter's click
        // listeners, without depending on RecyclerView layout or scrolling.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView.findViewById(id);
    }

    static void type(String text) {
        // Writes into the first EditText found in the latest dialog's view tree.
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), EditText.class).setText(text);
    }

    static void press(int which) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        AppFlow.idle();
    }

    /** Picks the first list entry of the latest dialog whose text contains {@code text}. */
    static void pick(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Alert dialogs expose their list directly; other dialogs, such as the collection search
        // dialog, are searched for their first `ListView`.
        ListView list = dialog instanceof AlertDialog ? ((AlertDialog) dialog).getListView()
                : find(dialog.getWindow().getDecorView(), ListView.class);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            // Rows must be TextViews; because this is a substring match, the first entry
            // containing the text wins.
            if (((TextView) row).getText().toString().contains(text)) {
                list.performItemClick(row, i, list.getAdapter().getItemId(i));
                AppFlow.idle();
                return;
            }
        }
        // Fails the test when no entry matches, instead of silently doing nothing.
        throw new AssertionError("no entry " + text);
    }

    static String title(Dialog dialog) {
        // Reads the appcompat alert title view; dialogs without one give null.
        TextView title = dialog.findViewById(androidx.appcompat.R.id.alertTitle);
        return title == null ? null : title.getText().toString();
    }

    /** Clicks the first shown view whose layout declares android:onClick="{@code method}". */
    static void clickDeclared(Activity activity, String method) {
        View view = declared(activity.getWindow().getDecorView(), method);
        assertNotNull("no view with onClick " + method, view);
        view.performClick();
        AppFlow.idle();
    }

    private static View declared(View root, String method) {
        // Views wired by `android:onClick` in XML get the framework's `DeclaredOnClickListener`,
        // whose `mMethodName` field is read by reflection to match the method name.
        View.OnClickListener listener = shadowOf(root).getOnClickListener();
        if (root.isShown() && listener != null && listener.getClass().getName().endsWith("DeclaredOnClickListener")
                && method.equals(ReflectionHelpers.getField(listener, "mMethodName"))) {
            return root;
        }
        // Depth-first over the children in order, so the first shown match in that order is
        // returned.
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = declared(((ViewGroup) root).getChildAt(i), method);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static <T extends View> T find(View root, Class<T> type) {
        // The root itself is checked before its children; a tree with no match returns null, which
        // callers then dereference.
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
