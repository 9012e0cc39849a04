/*
 * Robolectric tests drive ayah notes through the app's own screens and check the results on screen
 * and in storage. The path runs from the Quran tab to the surah list reader, the per-ayah option
 * dialog and NotesActivity, and also through the notes link's category and heading screens. Each
 * test starts MainActivity with the intent kept from the splash flow. Tests that only need
 * existing data write it straight through NotesTextService with seedNote. Results are checked
 * through toasts, spinner selection and view visibility, and by reading rows back with
 * getCompleteNote. The helpers at the end find dialogs, list items, buttons and rows by their
 * text, and walk view trees recursively.
 */
package com.alvifen.quranemajeedapp.org.islamone;

import static com.alvifen.quranemajeedapp.org.islamone.QuranReaderTest.clickRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.alvifen.quranemajeedapp.org.islamone.activities.main.MainActivity;
import com.alvifen.quranemajeedapp.org.islamone.activities.notes.NoteHeadingsViewActivity;
import com.alvifen.quranemajeedapp.org.islamone.activities.notes.NotesActivity;
import com.alvifen.quranemajeedapp.org.islamone.activities.notes.NotesViewActivity;
import com.alvifen.quranemajeedapp.org.islamone.activities.quran.AyahListActivity;
import com.alvifen.quranemajeedapp.org.islamone.activities.quran.AyahViewActivity;
import com.alvifen.quranemajeedapp.org.islamone.data.AyahTextService;
import com.alvifen.quranemajeedapp.org.islamone.data.NotesTextService;
import com.alvifen.quranemajeedapp.org.islamone.models.Note;
import com.alvifen.quranemajeedapp.org.islamone.settings.Layout;
import com.alvifen.quranemajeedapp.org.islamone.utils.PreferenceUtil;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Ayah notes from the Quran tab, and the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class AyahNotesTest {

    /**
     * The category that is never removed; notes fall back to it when their own category is
     * deleted.
     */
    private static final String DEFAULT = NotesTextService.DEFAULT_CATEGORY;
    /**
     * Reads and writes notes directly, so the assertions can see what the screens stored.
     */
    private final NotesTextService notes = new NotesTextService();
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Set by startApp before every test; quranTab starts MainActivity with it.
     */
    private Intent home;

    /** The app starts at Splash, which builds the databases the home screen reads. */
    @Before
    public void startApp() throws Exception {
        home = AppStartTest.followSplash();
    }

    @Test
    public void createAndEditNoteFromAyahOptionsKeepsHeadingCategoryAndSurahName() {
        // Surah 2 is opened from the surah list at row 1, since rows start at surah 1.
        AyahListActivity reader = openSurahFromQuranTab(2);
        // Row 3 is ayah 3 because the Bismillah card takes row 0. The "Create Note" label is
        // offered while the ayah has no note.
        NotesActivity screen = openNoteScreen(reader, 3, "Create Note");
        assertEquals("Create", ((TextView) screen.findViewById(R.id.create_update_button)).getText().toString());

        // a new category, made in the screen's dialog, becomes the note's category
        clickButton(screen, "New");
        AlertDialog dialog = latestDialog();
        first(dialog.getWindow().getDecorView(), EditText.class).setText("Sample Category");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppFlow.idle();
        // The category made in the dialog is added and selected at once, so the note saved next
        // belongs to it.
        assertEquals("Sample Category", ((Spinner) screen.findViewById(R.id.category_spinner)).getSelectedItem());
        save(screen, "Sample heading", "Sample note");
        assertEquals("Note created. Reopen Ayah to view Note.", ShadowToast.getTextOfLatestToast());

        // The expected surah name is looked up through the same service that seedNote uses, so it
        // matches the name stored with the note.
        String surahName = new AyahTextService().getSurahInfoBySurah(context, 2).getNameArabic();
        assertNote(notes.getCompleteNote(context, 2, 3), "Sample note", "Sample heading", "Sample Category", surahName);

        // edit: the fields come back filled, and an update read back keeps every column
        NotesActivity edit = openNoteScreen(reader, 3, "Edit Note");
        assertEquals("Update", ((TextView) edit.findViewById(R.id.create_update_button)).getText().toString());
        assertEquals("Sample heading", ((EditText) edit.findViewById(R.id.note_heading)).getText().toString());
        assertEquals("Sample Category", ((Spinner) edit.findViewById(R.id.category_spinner)).getSelectedItem());
        // The heading stays the same and only the text changes, so a stale heading or category
        // would show up in the read-back.
        save(edit, "Sample heading", "Edited note");
        assertNote(notes.getCompleteNote(context, 2, 3), "Edited note", "Sample heading", "Sample Category", surahName);
    }

    @Test
    public void deleteNoteFromItsScreenRemovesRowAndItsEmptiedCategory() {
        // Marked words are null here because this note holds only text.
        seedNote(2, 4, "Sample Category", "Sample heading", "Sample note", null);
        NotesActivity screen = openNoteScreen(openSurahFromQuranTab(2), 4, "Edit Note");

        screen.findViewById(R.id.delete_note_button).performClick();
        confirm();
        assertEquals("Note deleted", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
        assertNull(notes.getCompleteNote(context, 2, 4));
        // The deleted note was the only one in its category, so the category goes too.
        assertFalse(notes.getCategoriesList(context).contains("Sample Category"));
    }

    @Test
    public void emptyHeadingOrNoteIsRefused() {
        NotesActivity screen = openNoteScreen(openSurahFromQuranTab(2), 3, "Create Note");

        // A heading of a single space is rejected like an empty one.
        save(screen, " ", "Sample note");
        assertEquals("Please enter note heading", ShadowToast.getTextOfLatestToast());
        save(screen, "Sample heading", " ");
        assertEquals("Please enter the note", ShadowToast.getTextOfLatestToast());
        // Neither refusal closes the screen or writes a row.
        assertFalse(screen.isFinishing());
        assertNull(notes.getCompleteNote(context, 2, 3));
    }

    @Test
    public void categoryDeletedOnNoteScreenFallsBackToDefaultWhichCannotBeDeleted() {
        notes.createCategory(context, "Sample Category");
        notes.createCategory(context, "Other Category");
        NotesActivity screen = openNoteScreen(openSurahFromQuranTab(2), 3, "Create Note");
        Spinner spinner = screen.findViewById(R.id.category_spinner);
        // The later checks expect index 1 to be Sample Category, so the category deleted first is
        // one that is not selected.
        spinner.setSelection(1);
        AppFlow.idle();

        clickButton(screen, "Delete");
        pick(latestDialog(), "Other Category");
        confirm();
        assertEquals(notes.getCategoriesList(context).size(), spinner.getAdapter().getCount());   // a category not chosen also leaves the spinner
        // Deleting a category that is not selected leaves the current selection unchanged.
        assertEquals("Sample Category", spinner.getSelectedItem());

        clickButton(screen, "Delete");
        pick(latestDialog(), "Sample Category");
        confirm();
        assertEquals("Category deleted", ShadowToast.getTextOfLatestToast());
        // Deleting the selected category moves the spinner to the default.
        assertEquals(DEFAULT, spinner.getSelectedItem());

        clickButton(screen, "Delete");
        // With only the default left, Delete shows a toast instead of a picker, and the default
        // survives.
        assertEquals("Only default category available", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of(DEFAULT), notes.getCategoriesList(context));
    }

    @Test
    public void notesLinkBrowsesCategoriesThenHeadingsThenOpensTheAyah() {
        seedNote(2, 5, "Sample Category", "Sample heading", "Sample note", null);
        MainActivity main = quranTab();
        GridView links = main.findViewById(R.id.links_gridview);
        // Grid position 3 is the notes link that opens the category list.
        links.performItemClick(null, 3, 3);
        NotesViewActivity categories = AppFlow.follow(main, NotesViewActivity.class);

        RecyclerView categoryRows = categories.findViewById(R.id.recycler_view_notes);
        // Two rows are expected, the default and the seeded Sample Category.
        assertEquals(2, categoryRows.getAdapter().getItemCount());
        row(categoryRows, "Sample Category").findViewById(R.id.name).performClick();
        NoteHeadingsViewActivity headings = AppFlow.follow(categories, NoteHeadingsViewActivity.class);

        View heading = row(headings.findViewById(R.id.recycler_view_notes), "Sample heading");
        // The heading's name view is tagged "surah:ayah", here "2:5", and that is how the row
        // knows which ayah to open.
        assertEquals("2:5", heading.findViewById(R.id.name).getTag());
        heading.findViewById(R.id.name).performClick();
        // getNextStartedActivity takes the intent off Robolectric's queue, so it is read only
        // once.
        Intent opened = shadowOf(headings).getNextStartedActivity();
        assertEquals(AyahListActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("2", opened.getStringExtra("surahNumber"));
        assertEquals("5", opened.getStringExtra("ayahNumber"));
    }

    @Test
    public void readerNotesMenuListsTheSurahsNotesAndDeletesOne() {
        seedNote(2, 5, DEFAULT, "Sample heading", "Sample note", null);
        AyahListActivity reader = openSurahFromQuranTab(2);
        // The reader's notes menu lists only the open surah's notes on a headings screen.
        shadowOf(reader).clickMenuItem(R.id.notes_manager);
        NoteHeadingsViewActivity headings = AppFlow.follow(reader, NoteHeadingsViewActivity.class);
        // The empty-notes view stays GONE while a note exists and becomes VISIBLE once the last
        // one is deleted.
        assertEquals(View.GONE, headings.findViewById(R.id.no_notes).getVisibility());

        row(headings.findViewById(R.id.recycler_view_notes), "Sample heading").findViewById(R.id.delete_note).performClick();
        confirm();
        assertEquals("Note deleted", ShadowToast.getTextOfLatestToast());
        assertNull(notes.getCompleteNote(context, 2, 5));
        assertEquals(View.VISIBLE, headings.findViewById(R.id.no_notes).getVisibility());
    }

    @Test
    public void noteShowsUnderItsAyahInListAndSliderReaders() {
        seedNote(2, 1, DEFAULT, "Sample heading", "Sample note", null);
        // The list reader shows the note as "heading: text" below its ayah.
        assertTrue(ayahNoteTexts(openSurahFromQuranTab(2)).contains("Sample heading: Sample note"));

        // After the layout changes to Slider, tapping the surah row opens AyahViewActivity, which
        // must show the same note text.
        PreferenceUtil.setLayout(context, Layout.SLIDER.toString());
        MainActivity main = quranTab();
        clickRow(main.findViewById(R.id.recycler_view), 1);
        AyahViewActivity slider = AppFlow.follow(main, AyahViewActivity.class);
        assertTrue(ayahNoteTexts(slider).contains("Sample heading: Sample note"));
    }

    @Test
    public void markDifficultWordsSavesThenClearsThem() {
        AyahListActivity reader = openSurahFromQuranTab(2);
        chooseAyahOption(reader, 3, "Mark Difficult Words");
        AlertDialog words = latestDialog();
        ListView list = words.getListView();
        // The labels of the first two words are captured so the stored value can be compared with
        // them.
        String first = list.getAdapter().getItem(0).toString();
        String second = list.getAdapter().getItem(1).toString();
        list.performItemClick(null, 0, 0);
        list.performItemClick(null, 1, 1);
        words.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppFlow.idle();
        Note note = notes.getCompleteNote(context, 2, 3);
        // Two checked words are saved joined by "|", e.g. "w1|w2". Marking words creates a note
        // row whose text stays null.
        assertEquals(first + "|" + second, note.getMarkedWords());
        assertNull(note.getNote());

        chooseAyahOption(reader, 3, "Mark Difficult Words");
        words = latestDialog();
        // Reopening the dialog restores the saved checks from the stored words.
        assertTrue(words.getListView().isItemChecked(1));
        // The neutral button clears the words. The stored value then becomes an empty string, not
        // null.
        words.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        AppFlow.idle();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Words cleared."));
        assertEquals("", notes.getCompleteNote(context, 2, 3).getMarkedWords());
    }

    @Test
    public void deletingANoteKeepsTheAyahsMarkedWords() {
        // This seeded note has both text and marked words ("a|b").
        seedNote(2, 6, DEFAULT, "Sample heading", "Sample note", "a|b");
        NotesActivity screen = openNoteScreen(openSurahFromQuranTab(2), 6, "Edit Note");

        screen.findViewById(R.id.delete_note_button).performClick();
        confirm();
        // Deleting the note keeps its row for the marked words and only nulls the text. getNote
        // then returns null, because the row no longer holds a note.
        Note kept = notes.getCompleteNote(context, 2, 6);
        assertEquals("a|b", kept.getMarkedWords());
        assertNull(kept.getNote());
        assertNull(notes.getNote(context, 2, 6));
    }

    @Test
    public void deletingACategoryMovesItsNotesToTheDefault() {
        // Two notes from different surahs share one category, so deleting it must move both.
        seedNote(2, 5, "Sample Category", "Sample heading", "Sample note", null);
        seedNote(3, 7, "Sample Category", "Other heading", "Other note", null);
        MainActivity main = quranTab();
        ((GridView) main.findViewById(R.id.links_gridview)).performItemClick(null, 3, 3);
        NotesViewActivity categories = AppFlow.follow(main, NotesViewActivity.class);

        RecyclerView rows = categories.findViewById(R.id.recycler_view_notes);
        row(rows, "Sample Category").findViewById(R.id.delete_category).performClick();
        confirm();
        assertEquals("Category deleted", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of(DEFAULT), notes.getCategoriesList(context));
        // Only the default category row is left in the list.
        assertEquals(1, rows.getAdapter().getItemCount());
        String surahName = new AyahTextService().getSurahInfoBySurah(context, 3).getNameArabic();
        // The moved note keeps its text, heading and surah name; only its category changes.
        assertNote(notes.getCompleteNote(context, 3, 7), "Other note", "Other heading", DEFAULT, surahName);
        assertEquals(DEFAULT, notes.getCompleteNote(context, 2, 5).getCategory());
    }

    // --- app flow ---

    private MainActivity quranTab() {
        // MainActivity starts with the splash flow's intent. Selecting the Quran tab, then idling,
        // lets the tab's list and link grid load before they are used.
        MainActivity main = AppFlow.start(MainActivity.class, home);
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_quran);
        AppFlow.idle();
        return main;
    }

    private AyahListActivity openSurahFromQuranTab(int surah) {
        MainActivity main = quranTab();
        // Surah list rows start at surah 1, so surah n is at row n - 1.
        clickRow(main.findViewById(R.id.recycler_view), surah - 1);
        return AppFlow.follow(main, AyahListActivity.class);
    }

    /** In a surah with the Bismillah card the row at position n is ayah n. */
    private static void chooseAyahOption(AyahListActivity reader, int ayah, String label) {
        // Tapping the row opens the option dialog; pick then chooses the option with the matching
        // label.
        clickRow(reader.findViewById(R.id.ayah_recycler_view), ayah);
        pick(latestDialog(), label);
    }

    private static NotesActivity openNoteScreen(AyahListActivity reader, int ayah, String label) {
        // The label is "Create Note" for an ayah without a note and "Edit Note" for one that has
        // one.
        chooseAyahOption(reader, ayah, label);
        return AppFlow.follow(reader, NotesActivity.class);
    }

    /**
     * Both fields are set before the button is clicked, and idling afterwards lets the toast and
     * the storage write finish before the checks run.
     */
    private static void save(NotesActivity screen, String heading, String note) {
        ((EditText) screen.findViewById(R.id.note_heading)).setText(heading);
        ((EditText) screen.findViewById(R.id.notes)).setText(note);
        screen.findViewById(R.id.create_update_button).performClick();
        AppFlow.idle();
    }

    private void seedNote(int surah, int ayah, String category, String heading, String text, String markedWords) {
        // The category is created first if missing, so the note never refers to a category the
        // list lacks.
        if (!notes.getCategoriesList(context).contains(category)) {
            notes.createCategory(context, category);
        }
        String surahName = new AyahTextService().getSurahInfoBySurah(context, surah).getNameArabic();
        // createNote reports success as a boolean, so a failed insert fails the test here.
        assertTrue(notes.createNote(context, new Note(surah, ayah, text, category, heading, surahName, markedWords)));
    }

    private static void assertNote(Note note, String text, String heading, String category, String surahName) {
        assertNotNull(note);
        assertEquals(text, note.getNote());
        assertEquals(heading, note.getHeading());
        assertEquals(category, note.getCategory());
        assertEquals(surahName, note.getSurahName());
        // The display form joins heading and text with ": ", e.g. "Sample heading: Sample note".
        assertEquals(heading + ": " + text, note.getNoteForDisplay());
    }

    // --- views and dialogs ---

    private static AlertDialog latestDialog() {
        // Idling first lets a dialog that was just requested show before it is fetched.
        AppFlow.idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void pick(AlertDialog dialog, String label) {
        ListView list = dialog.getListView();
        // Items are matched by their exact toString, and the first match is clicked.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (label.equals(list.getAdapter().getItem(i).toString())) {
                list.performItemClick(null, i, i);
                AppFlow.idle();
                return;
            }
        }
        // A missing label fails the test with the label in the message.
        throw new AssertionError("no item " + label);
    }

    private static void confirm() {
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppFlow.idle();
    }

    private static View row(RecyclerView list, String text) {
        // Only rows currently laid out as children are searched. A row matches when its name view
        // contains the text, so a shorter string can match a longer name.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.name);
            if (name.getText().toString().contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + text);
    }

    private static void clickButton(Activity activity, String text) {
        for (TextView view : all(activity.getWindow().getDecorView(), TextView.class)) {
            // Only Button views with exactly this text count; other TextViews with the same text
            // are skipped.
            if (view instanceof android.widget.Button && text.equals(view.getText().toString())) {
                view.performClick();
                AppFlow.idle();
                return;
            }
        }
        throw new AssertionError("no button " + text);
    }

    private static List<String> ayahNoteTexts(Activity reader) {
        List<String> texts = new ArrayList<>();
        for (TextView view : all(reader.getWindow().getDecorView(), TextView.class)) {
            // Note views that exist but are hidden are left out, so an ayah without a note adds
            // nothing.
            if (view.getId() == R.id.ayah_notes && view.getVisibility() == View.VISIBLE) {
                texts.add(view.getText().toString());
            }
        }
        return texts;
    }

    private static <T extends View> T first(View root, Class<T> type) {
        // Returns the first match in the pre-order walk; if there is none, get(0) throws.
        return all(root, type).get(0);
    }

    private static <T extends View> List<T> all(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        // The root is checked before its children, so results come out in depth-first pre-order.
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(all(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return found;
    }
}
