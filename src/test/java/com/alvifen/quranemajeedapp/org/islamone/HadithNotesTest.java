/*
 * Tests hadith notes end to end: the note editor for one hadith, its category buttons, the
 * category and heading lists, and the note line shown under the hadith in the reader. Notes live
 * in a SQLite database named hadithnotes, reached through HadithNotesTextService. The tests call
 * that service directly to seed notes and to check what the screens stored. Every test installs
 * the islamone database first, and a note created from the editor is expected to carry the real
 * title and book name of its hadith. Local helpers fill and submit the editor, find unlabelled
 * buttons by their text, confirm dialogs, and force a list layout before reading rows.
 */
package com.alvifen.quranemajeedapp.org.islamone;

import static com.alvifen.quranemajeedapp.org.islamone.AppFlow.follow;
import static com.alvifen.quranemajeedapp.org.islamone.AppFlow.idle;
import static com.alvifen.quranemajeedapp.org.islamone.AzkaarTest.clickLink;
import static com.alvifen.quranemajeedapp.org.islamone.AzkaarTest.dialog;
import static com.alvifen.quranemajeedapp.org.islamone.AzkaarTest.findAll;
import static com.alvifen.quranemajeedapp.org.islamone.AzkaarTest.page;
import static com.alvifen.quranemajeedapp.org.islamone.AzkaarTest.pick;
import static com.alvifen.quranemajeedapp.org.islamone.AzkaarTest.tab;
import static com.alvifen.quranemajeedapp.org.islamone.AzkaarTest.text;
import static com.alvifen.quranemajeedapp.org.islamone.HadithReaderTest.options;
import static com.alvifen.quranemajeedapp.org.islamone.HadithReaderTest.reader;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alvifen.quranemajeedapp.org.islamone.activities.hadith.HadithViewActivity;
import com.alvifen.quranemajeedapp.org.islamone.activities.hadithnotes.HadithNoteHeadingsViewActivity;
import com.alvifen.quranemajeedapp.org.islamone.activities.hadithnotes.HadithNotesActivity;
import com.alvifen.quranemajeedapp.org.islamone.activities.hadithnotes.HadithNotesViewActivity;
import com.alvifen.quranemajeedapp.org.islamone.data.HadithNotesTextService;
import com.alvifen.quranemajeedapp.org.islamone.models.HadithNote;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** Hadith notes: note screen, categories, category and heading lists, the note under the hadith. */
@RunWith(RobolectricTestRunner.class)
public class HadithNotesTest {

    /**
     * The fallback category. A note saved with no choice lands here, deleted categories hand their
     * notes to it, and it is the only category left once the others are gone.
     */
    private static final String DEFAULT = "اسلام";
    /**
     * The title and book name that the islamone data holds for book 1, hadith 3, which a note
     * created from the editor copies in.
     */
    private static final String TITLE_3 = "نمونہ باب: حدیث 3 کا عنوان";
    private static final String BUKHARI = "صحیح بخاری";
    /**
     * The service and the application context serve both the seeding and the direct reads that
     * check what the screens wrote.
     */
    private final HadithNotesTextService service = new HadithNotesTextService();
    private final Context app = RuntimeEnvironment.getApplication();

    /** The note screen as the hadith option "Create Note" / "Edit Note" opens it. */
    private HadithNotesActivity noteScreen(int book, int hadith) {
        return AppFlow.start(HadithNotesActivity.class, new Intent(app, HadithNotesActivity.class)
                .putExtra("bookId", Integer.toString(book)).putExtra("hadithNumber", Integer.toString(hadith)));
    }

    /**
     * Fills the heading and note fields, then presses the create or update button. idle lets the
     * resulting toast and finish happen before the caller checks them.
     */
    private static void save(HadithNotesActivity screen, String heading, String note) {
        ((EditText) screen.findViewById(R.id.note_heading)).setText(heading);
        ((EditText) screen.findViewById(R.id.notes)).setText(note);
        screen.findViewById(R.id.create_update_button).performClick();
        idle();
    }

    /** The button labelled {@code label} under {@code root} (the note screen's category buttons have no id). */
    private static Button button(View root, String label) {
        // Depth-first search: the view itself is checked before its children, and the first Button
        // whose text equals the label is returned. The result is null when nothing matches, so a
        // wrong label fails later with a NullPointerException.
        if (root instanceof Button && label.contentEquals(((Button) root).getText())) {
            return (Button) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                Button found = button(((ViewGroup) root).getChildAt(i), label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void yes() {
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static View row(Activity screen, int position, int id) {
        // Same fixed layout step as in the bookmark tests, but on recycler_view_notes, the list id
        // that both the category screen and the heading screen use.
        RecyclerView list = screen.findViewById(R.id.recycler_view_notes);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("no row " + position, holder);
        return holder.itemView.findViewById(id);
    }

    /**
     * The category is created before the note that refers to it. The title and book name are given
     * explicitly, so seeded notes hold Sample title N and Sample book rather than the islamone
     * values.
     */
    private void seed(int book, int hadith, String category, String heading) {
        service.createCategory(app, category);
        service.createNote(app, new HadithNote(book, hadith, "Sample note text", category, heading, "Sample title " + hadith, "Sample book"));
    }

    @Before
    public void installed() {
        HadithReaderTest.install();
    }

    @Test
    public void createdNoteRoundTripsThroughTheTableColumnsInTheOrderThePositionalReadsExpect() {
        HadithNotesActivity screen = noteScreen(1, 3);
        // An empty heading is refused with a toast, so the screen stays open and the second save
        // on the same screen goes through.
        save(screen, "", "Sample note text");
        assertEquals("Please enter note heading", ShadowToast.getTextOfLatestToast());
        save(screen, "Sample heading", "Sample note text");
        assertTrue(screen.isFinishing());
        assertEquals("Note created. Reopen Hadith to view Note.", ShadowToast.getTextOfLatestToast());

        // The table is read directly to pin its exact column order. The same note is then read
        // back through the service, so a column order that the service's reads do not follow would
        // fail here.
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("hadithnotes").getPath(), null, SQLiteDatabase.OPEN_READONLY);
             Cursor row = db.rawQuery("SELECT * FROM notes", null)) {
            assertEquals(Arrays.asList("id", "bookId", "hadithnumber", "notes", "category", "heading", "hadithTitle", "bookname"),
                    Arrays.asList(row.getColumnNames()));
            assertTrue(row.moveToFirst());
            assertEquals("Sample note text", row.getString(row.getColumnIndexOrThrow("notes")));
            // No category was picked on the screen, so the note falls into the default one.
            assertEquals(DEFAULT, row.getString(row.getColumnIndexOrThrow("category")));
            assertEquals("Sample heading", row.getString(row.getColumnIndexOrThrow("heading")));
            assertEquals(TITLE_3, row.getString(row.getColumnIndexOrThrow("hadithTitle")));
            assertEquals(BUKHARI, row.getString(row.getColumnIndexOrThrow("bookname")));
        }
        HadithNote note = service.getCompleteNote(app, 1, 3);
        assertEquals("Sample note text", note.getNote());
        assertEquals(DEFAULT, note.getCategory());
        assertEquals("Sample heading", note.getHeading());
        assertEquals(TITLE_3, note.getHadithTitle());
        assertEquals(BUKHARI, note.getBookName());
    }

    @Test
    public void noteShowsUnderTheHadithWithItsHeadingAndEditKeepsItsFields() {
        seed(1, 3, "Sample category", "Sample heading");
        HadithViewActivity reader = reader(1, 3);
        // The reader shows a seeded note as its heading, a colon and a space, then the note text.
        assertEquals("Sample heading: Sample note text", ((TextView) page(reader).findViewById(R.id.hadith_notes)).getText().toString());

        options(reader);
        pick("Edit Note");
        HadithNotesActivity screen = follow(reader, HadithNotesActivity.class);
        // For an existing note the editor labels its button Update, refills the heading and
        // preselects the saved category in the spinner.
        assertEquals("Update", ((Button) screen.findViewById(R.id.create_update_button)).getText().toString());
        assertEquals("Sample heading", ((EditText) screen.findViewById(R.id.note_heading)).getText().toString());
        assertEquals("Sample category", ((Spinner) screen.findViewById(R.id.category_spinner)).getSelectedItem());
        save(screen, "Sample heading", "Changed sample note");

        HadithNote note = service.getCompleteNote(app, 1, 3);
        assertEquals("Changed sample note", note.getNote());
        assertEquals("Sample category", note.getCategory());
        assertEquals("Sample heading", note.getHeading());
        // Updating keeps the seeded Sample title 3 instead of reloading the title from the
        // islamone data, while the book name stored is that of book 1.
        assertEquals("Sample title 3", note.getHadithTitle());
        assertEquals(BUKHARI, note.getBookName());
    }

    @Test
    public void deleteNoteAfterConfirmation() {
        seed(1, 3, DEFAULT, "Sample heading");
        HadithNotesActivity screen = noteScreen(1, 3);
        // The delete button is shown here because a note already exists for this hadith.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.delete_note_button).getVisibility());
        screen.findViewById(R.id.delete_note_button).performClick();
        idle();
        yes();
        assertEquals("Note deleted", ShadowToast.getTextOfLatestToast());
        // The service returns null for a hadith without a note, which is how these tests check
        // that the deletion reached the database.
        assertNull(service.getCompleteNote(app, 1, 3));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void newCategoryIsSelectedForTheNoteAndADuplicateIsRefused() {
        HadithNotesActivity screen = noteScreen(2, 7);
        // The New button has no id, so it is found by label; findAll reaches the dialog's text
        // field for the category name.
        button(screen.getWindow().getDecorView(), "New").performClick();
        idle();
        findAll(dialog().getWindow().getDecorView(), EditText.class).setText("Sample category");
        yes();
        assertEquals("New category created", ShadowToast.getTextOfLatestToast());
        button(screen.getWindow().getDecorView(), "New").performClick();
        idle();
        findAll(dialog().getWindow().getDecorView(), EditText.class).setText("Sample category");
        yes();
        // The same name a second time is refused with a toast. The category created first stays
        // selected, so the note saved next goes into it.
        assertEquals("Category already exist", ShadowToast.getTextOfLatestToast());

        save(screen, "Sample heading", "Sample note text");
        assertEquals("Sample category", service.getCompleteNote(app, 2, 7).getCategory());
    }

    @Test
    public void categoryDeleteMovesItsNotesToTheDefaultCategoryKeepingTheirOtherFields() {
        // Two notes share Sample category and Other category holds none, so one deletion moves
        // notes and the other does not.
        seed(1, 3, "Sample category", "First heading");
        seed(2, 7, "Sample category", "Second heading");
        service.createCategory(app, "Other category");
        HadithNotesActivity screen = noteScreen(2, 7);
        Spinner spinner = screen.findViewById(R.id.category_spinner);
        // Delete opens a list of categories to pick from. Removing Other category must leave
        // Sample category selected in the spinner.
        button(screen.getWindow().getDecorView(), "Delete").performClick();
        idle();
        pick("Other category");
        yes();
        assertEquals(service.getCategoriesList(app).size(), spinner.getAdapter().getCount());   // a category not chosen also leaves the spinner
        assertEquals("Sample category", spinner.getSelectedItem());
        button(screen.getWindow().getDecorView(), "Delete").performClick();
        idle();
        // Deleting the category in use moves both notes to the default and selects it there. Each
        // note keeps its heading, seeded title and book name.
        pick("Sample category");
        yes();
        assertEquals("Category deleted", ShadowToast.getTextOfLatestToast());
        assertEquals(DEFAULT, ((Spinner) screen.findViewById(R.id.category_spinner)).getSelectedItem());
        assertEquals(Arrays.asList(DEFAULT), service.getCategoriesList(app));
        HadithNote second = service.getCompleteNote(app, 2, 7);
        assertEquals(DEFAULT, second.getCategory());
        assertEquals("Second heading", second.getHeading());
        assertEquals("Sample title 7", second.getHadithTitle());
        assertEquals("Sample book", second.getBookName());
        assertEquals("First heading", service.getCompleteNote(app, 1, 3).getHeading());
    }

    @Test
    public void tabLinkListsCategoriesOpensOneAndDeletesOne() {
        seed(1, 3, "Sample category", "Sample heading");
        View tab = tab(R.id.navigation_hadith);
        clickLink(tab, 3);
        // Link 3 of the hadith tab opens the category list. Row 0 is the default category and row
        // 1 the seeded one, which opens its headings with the category name as an extra.
        HadithNotesViewActivity categories = follow((Activity) tab.getContext(), HadithNotesViewActivity.class);
        assertEquals(DEFAULT, ((TextView) row(categories, 0, R.id.name)).getText().toString());
        row(categories, 1, R.id.name).performClick();
        HadithNoteHeadingsViewActivity headings = follow(categories, HadithNoteHeadingsViewActivity.class);
        assertEquals("Sample category", headings.getIntent().getStringExtra("category"));
        assertTrue(text(row(headings, 0, R.id.name)).contains("Sample heading"));

        // The category list is still open after the headings screen was followed. Deleting its row
        // 1 moves the note to the default category and leaves a single row.
        row(categories, 1, R.id.delete_category).performClick();
        idle();
        yes();
        assertEquals("Category deleted", ShadowToast.getTextOfLatestToast());
        assertEquals(1, ((RecyclerView) categories.findViewById(R.id.recycler_view_notes)).getAdapter().getItemCount());
        assertEquals(DEFAULT, service.getCompleteNote(app, 1, 3).getCategory());
    }

    @Test
    public void headingsOfABookShowBookTitleAndHeadingOpenTheHadithAndDeleteTheNote() {
        seed(1, 3, "Sample category", "Sample heading");
        // With a bookId extra the headings screen lists that book's notes. Each row shows the book
        // name first, then the hadith title, with the heading last.
        HadithNoteHeadingsViewActivity headings = AppFlow.start(HadithNoteHeadingsViewActivity.class,
                new Intent(app, HadithNoteHeadingsViewActivity.class).putExtra("bookId", "1"));
        String shown = text(row(headings, 0, R.id.name));
        assertTrue(shown, shown.startsWith("Sample book"));
        assertTrue(shown, shown.contains("Sample title 3"));
        assertTrue(shown, shown.trim().endsWith("Sample heading"));
        row(headings, 0, R.id.name).performClick();
        // Tapping a heading opens the reader at that note's hadith, passing the number as the
        // string 3.
        HadithViewActivity reader = follow(headings, HadithViewActivity.class);
        assertEquals("3", reader.getIntent().getStringExtra("hadithNumber"));

        // Deleting from the heading list goes through the same confirmation dialog. Afterwards the
        // service finds no note and the empty view becomes visible.
        row(headings, 0, R.id.delete_note).performClick();
        idle();
        yes();
        assertEquals("Note deleted", ShadowToast.getTextOfLatestToast());
        assertNull(service.getCompleteNote(app, 1, 3));
        // the emptied category goes too, the default one never
        assertFalse(service.getCategoriesList(app).contains("Sample category"));
        assertEquals(View.VISIBLE, headings.findViewById(R.id.no_notes).getVisibility());
    }
}
