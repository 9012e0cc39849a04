/*
 * Edits the one note attached to a hadith, which is identified by bookId and hadithNumber from the
 * launching intent, and lets the user pick, add or remove the note's category. onCreate looks up
 * any existing note to choose between create and update mode. That mode sets the button label, the
 * delete button's visibility and the toolbar title, and it fills the heading and body fields. The
 * category field is the shared state: it starts at the default literal, is replaced by a stored
 * note's category, and is then kept in step with the spinner by onItemSelected. A valid save, a
 * note deletion or cancel finishes the activity, while category changes only rebuild the spinner.
 */
package com.alvifen.quranemajeedapp.org.islamone.activities.hadithnotes;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.alvifen.quranemajeedapp.org.islamone.R;
import com.alvifen.quranemajeedapp.org.islamone.data.HadithNotesTextService;
import com.alvifen.quranemajeedapp.org.islamone.data.HadithTextService;
import com.alvifen.quranemajeedapp.org.islamone.models.Hadith;
import com.alvifen.quranemajeedapp.org.islamone.models.HadithNote;
import com.alvifen.quranemajeedapp.org.islamone.settings.HadithBook;
import com.alvifen.quranemajeedapp.org.islamone.settings.Theme;
import com.alvifen.quranemajeedapp.org.islamone.utils.AyahUtil;
import com.alvifen.quranemajeedapp.org.islamone.utils.TextUtil;

import java.util.List;

public class HadithNotesActivity extends AppCompatActivity implements AdapterView.OnItemSelectedListener {
    private final Context context = this;
    /**
     * These are static, so one instance of each service is shared by every instance of this
     * activity.
     */
    private static final HadithNotesTextService notesTextService = new HadithNotesTextService();
    private static final HadithTextService hadithTextService = new HadithTextService();
    private EditText headingEditText;
    private EditText notesEditText;
    private Integer bookId;
    private Integer hadithNumber;
    /**
     * True only when a note already exists for this hadith at startup; nothing later in this
     * activity changes it.
     */
    private boolean hadithHasNotes;
    /**
     * The default category name. deleteCategory restores it when the category in use is removed.
     */
    private String category = "اسلام";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Theme.setupTheme(context, getWindow(), false);
        setContentView(R.layout.activity_notes);

        Intent intent = getIntent();
        // "1" is passed as the default for both ids. The values are then parsed, so a non-numeric
        // extra throws here.
        bookId = Integer.parseInt(AyahUtil.getInputParam(intent, "bookId", "1"));
        hadithNumber = Integer.parseInt(AyahUtil.getInputParam(intent, "hadithNumber", "1"));
        // getNote decides the screen's mode here. The save path later re-reads the note with
        // getCompleteNote.
        HadithNote note = notesTextService.getNote(context, bookId, hadithNumber);
        if (note != null) {
            hadithHasNotes = true;
            category = note.getCategory();
        }

        Button createOrUpdateButton = findViewById(R.id.create_update_button);
        createOrUpdateButton.setText(hadithHasNotes ? "Update" : "Create");
        Button deleteNoteButton = findViewById(R.id.delete_note_button);
        deleteNoteButton.setVisibility(hadithHasNotes ? View.VISIBLE : View.GONE);

        notesEditText = findViewById(R.id.notes);
        notesEditText.setHint(R.string.note_hint);
        headingEditText = findViewById(R.id.note_heading);
        headingEditText.setHint(R.string.heading_hint);

        // The fields start empty in create mode and hold the stored text in update mode.
        AyahUtil.initialzeEditText(context, notesEditText, note != null ? note.getNote() : "");
        AyahUtil.initialzeEditText(context, headingEditText, note != null ? note.getHeading() : "");

        loadToolbar(hadithHasNotes);
        // This runs after category may have been replaced by the stored note's, so the spinner
        // opens on that category.
        initializeCategorySpinner(category);
    }

    private void loadToolbar(boolean hadithHasNotes) {
        Toolbar toolbar = findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(hadithHasNotes ? "Update Note" : "Create Note");
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
        }
    }

    /**
     * Rebuilds the adapter from a freshly loaded category list on each call, so it also serves as
     * the refresh after a category is created or deleted. The selection is found by exact string
     * match. The listener set here is what writes the chosen item back into the category field.
     */
    private void initializeCategorySpinner(String category) {
        Spinner spinner = findViewById(R.id.category_spinner);
        spinner.setOnItemSelectedListener(this);

        List<String> list = notesTextService.getCategoriesList(context);

        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(this, R.layout.spinner_item_white_bg, list);
        // The closed spinner always uses the white-background item layout; only the dropdown rows
        // follow the dark or light theme.
        arrayAdapter.setDropDownViewResource(Theme.isDarkTheme(context) ? R.layout.spinner_item_dark : R.layout.spinner_item_light);

        spinner.setAdapter(arrayAdapter);
        int position = list.indexOf(category);
        spinner.setSelection(position);
    }

    /**
     * The heading is checked before the body, so when both are blank only the heading prompt
     * appears and nothing is saved. The screen closes only after a save.
     */
    public void createOrUpdateNote(View view) {
        String heading = headingEditText.getText().toString().trim();
        String note = notesEditText.getText().toString().trim();
        if (TextUtil.isEmpty(heading)) {
            Toast.makeText(context, "Please enter note heading", Toast.LENGTH_LONG).show();
            return;
        } else if (TextUtil.isEmpty(note)) {
            Toast.makeText(context, "Please enter the note", Toast.LENGTH_LONG).show();
            return;
        }
        createOrUpdateNote(heading, note);
        this.finish();
    }

    private void createOrUpdateNote(String heading, String note) {
        // The book is resolved from bookId, and the hadith is loaded so that a new note can take
        // its chapter.
        HadithBook hadithBook = HadithBook.getSelectedHadithBook(bookId);
        Hadith hadithText = hadithTextService.getHadith(context, hadithNumber, hadithBook);
        HadithNote completeNote = notesTextService.getCompleteNote(context, bookId, hadithNumber);
        // A null complete note means nothing is stored for this hadith yet, so a new note is built
        // with the hadith's chapter and the book's Urdu name. Otherwise the stored note is edited
        // in place: its text, heading, category and book name are replaced and its chapter is
        // kept.
        if (completeNote == null) {
            HadithNote newNote = new HadithNote(bookId, hadithNumber, note, category, heading,
                    hadithText.getChapter(), hadithBook.getNameUrdu());
            notesTextService.createNote(context, newNote);
            Toast.makeText(context, "Note created. Reopen Hadith to view Note.", Toast.LENGTH_LONG).show();
        } else {
            completeNote.setNote(note);
            completeNote.setHeading(heading);
            completeNote.setCategory(category);
            completeNote.setBookName(hadithBook.getNameUrdu());
            notesTextService.updateNote(context, completeNote);
            Toast.makeText(context, "Updated. Reopen Hadith to view the updated note.", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Builds the dialog body in code as a label above an input field. Both are white in the dark
     * theme and use the primary night color otherwise, and only the label gets 40-pixel side
     * padding.
     */
    public void createCategory(View v) {
        AlertDialog.Builder alert = AyahUtil.getAlertDialog(context);

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);

        final EditText input = new EditText(context);
        int color = Theme.isDarkTheme(context) ? ContextCompat.getColor(context, R.color.white) : ContextCompat.getColor(context, R.color.colorPrimaryNight);

        input.setImeOptions(EditorInfo.IME_FLAG_NO_ENTER_ACTION);
        input.setTextColor(color);

        TextView text = new TextView(context);
        text.setText("\nPlease enter new category name");
        text.setPadding(40, 0, 40,0);
        text.setTextColor(color);

        layout.addView(text);
        layout.addView(input);

        alert.setView(layout);
        alert.setTitle("Create New Category");

        alert.setPositiveButton("Create", (dialog, whichButton) -> {
            try {
                // The trimmed name is checked against a freshly loaded list, so an exact duplicate
                // is refused without writing. On success the spinner is rebuilt with the new
                // category selected, which also makes it this note's category through
                // onItemSelected.
                String newCategory = input.getText().toString().trim();
                List<String> list = notesTextService.getCategoriesList(context);
                if (list.contains(newCategory)) {
                    Toast.makeText(context, "Category already exist", Toast.LENGTH_SHORT).show();
                } else {
                    boolean isSuccess = notesTextService.createCategory(context, newCategory);
                    if (isSuccess) {
                        Toast.makeText(context, "New category created", Toast.LENGTH_SHORT).show();
                        initializeCategorySpinner(newCategory);
                    } else {
                        Toast.makeText(context, "Error occured while creating category", Toast.LENGTH_SHORT).show();
                    }
                }
            } catch (ActivityNotFoundException exception) {
                Toast.makeText(context, "Error occured while creating category", Toast.LENGTH_SHORT).show();
            }
        });
        alert.setNegativeButton("Cancel", (dialog, whichButton) -> dialog.cancel());
        alert.show();
    }

    /**
     * Offers every category except the first entry in a picker, then asks for a second
     * confirmation before deleting.
     */
    public void deleteCategory(View v) {
        List<String> list = notesTextService.getCategoriesList(context);
        // removing default category
        list.remove(0);
        // The array is taken from the shortened list, so picker positions map straight to names.
        final CharSequence[] categories = list.toArray(new CharSequence[list.size()]);
        // When only the default remains there is nothing to delete, and no dialog opens.
        if (list.isEmpty()) {
            Toast.makeText(context, "Only default category available", Toast.LENGTH_SHORT).show();
            return;
        }
        AlertDialog.Builder alertDialog = AyahUtil.getAlertDialog(context);
        alertDialog.setTitle("Select Category");
        // position indexes the categories array captured above.
        alertDialog.setItems(categories, (dialog, position) -> {
            String selectedCategory = categories[position].toString().trim();

            AlertDialog.Builder confirmBuilder = AyahUtil.getAlertDialog(context);
            confirmBuilder.setTitle("Delete Category");
            confirmBuilder.setMessage("The notes added in this category will be moved to default category.\n\nAre you sure?");
            confirmBuilder.setPositiveButton("YES", (confirmDialog, which) -> {
                boolean success = notesTextService.deleteCategory(context, selectedCategory);
                // Only when the deleted category is the one chosen for this note does it fall back
                // to the default. The spinner is rebuilt in every case.
                if (category.equals(selectedCategory)) {
                    category = "اسلام";
                }
                initializeCategorySpinner(category);
                Toast.makeText(context, success ? "Category deleted" : "Error deleting category", Toast.LENGTH_LONG).show();
            });
            confirmBuilder.setNegativeButton("NO", (confirmDialog, which) -> confirmDialog.dismiss());
            AlertDialog alert = confirmBuilder.create();
            alert.show();
        });
        alertDialog.show();
    }

    public void cancel(View v) {
        this.finish();
    }

    /**
     * Deletes the note of the hadith this screen was opened for, but only after YES. The screen
     * then closes whether or not the deletion succeeded.
     */
    public void deleteNote(View v) {
        try {
            AlertDialog.Builder builder = AyahUtil.getAlertDialog(context);
            builder.setTitle("Delete Note");
            builder.setMessage("Are you sure?");
            builder.setPositiveButton("YES", (dialog, which) -> {
                boolean isDeleted = notesTextService.deleteNote(context, bookId, hadithNumber);
                Toast.makeText(context, isDeleted ? "Note deleted" : "Error deleting note", Toast.LENGTH_LONG).show();
                this.finish();
            });
            builder.setNegativeButton("NO", (dialog, which) -> dialog.dismiss());
            AlertDialog alert = builder.create();
            alert.show();
        } catch (Exception ignored) {
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
        // The item is read for any AdapterView that uses this listener, but it is stored only when
        // the category spinner fired.
        String selectedItem = adapterView.getItemAtPosition(position).toString();
        // Remember the category chosen in the spinner
        int id = adapterView.getId();
        if (id == R.id.category_spinner) {
            category = selectedItem;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }
}
