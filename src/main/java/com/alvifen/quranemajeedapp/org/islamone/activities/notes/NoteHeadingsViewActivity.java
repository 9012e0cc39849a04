/*
 * Shows the headings of saved notes for a category, a surah, or both, as set by the launching
 * intent. onCreate reads the optional extras and sets up the toolbar. loadNoteHeadings then asks
 * NotesTextService for the matching notes and binds them to a RecyclerView through
 * NoteHeadingsRecyclerAdapter. The public openNote and deleteNote handlers take a row view whose
 * tag names the ayah. openNote starts an ayah screen; deleteNote confirms, deletes through the
 * same service and reloads the list.
 */
package com.alvifen.quranemajeedapp.org.islamone.activities.notes;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvifen.quranemajeedapp.org.islamone.R;
import com.alvifen.quranemajeedapp.org.islamone.activities.quran.AyahListActivity;
import com.alvifen.quranemajeedapp.org.islamone.activities.quran.AyahViewActivity;
import com.alvifen.quranemajeedapp.org.islamone.adapters.notes.NoteHeadingsRecyclerAdapter;
import com.alvifen.quranemajeedapp.org.islamone.data.NotesTextService;
import com.alvifen.quranemajeedapp.org.islamone.models.Note;
import com.alvifen.quranemajeedapp.org.islamone.settings.EnglishFont;
import com.alvifen.quranemajeedapp.org.islamone.settings.Layout;
import com.alvifen.quranemajeedapp.org.islamone.settings.Theme;
import com.alvifen.quranemajeedapp.org.islamone.utils.AyahUtil;

import java.util.List;

/**
 * Lists note headings filtered by category or surah. Each row's tag carries "surah:ayah" for
 * opening or deleting a note.
 */
public class NoteHeadingsViewActivity extends AppCompatActivity {

    /**
     * The activity itself, kept as a field so lambdas and helpers can pass it to the service,
     * dialogs and intents.
     */
    private final Context context = this;
    /**
     * Filter values read once in onCreate. Either may stay null, and both go unchanged to the
     * service on every reload.
     */
    private String category;
    private Integer surahNumber;
    private final NotesTextService notesTextService = new NotesTextService();

    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Theme.setupTheme(context, getWindow(), false);
        setContentView(R.layout.activity_headings_view);

        Intent intent = getIntent();
        // The hasExtra checks leave category and surahNumber null when the extra is absent, instead
        // of falling back to the "1" default. Null is passed straight to the service.
        if (intent.hasExtra("category")) {
            category = intent.getStringExtra("category");
        }
        if (intent.hasExtra("surahNumber")) {
            // The extra arrives as a string, as NotesViewActivity sends it, and is parsed here. A
            // value that is not a whole number makes parseInt throw during onCreate.
            surahNumber = Integer.parseInt(AyahUtil.getInputParam(intent, "surahNumber", "1"));
        }
        loadToolbar();
        loadNoteHeadings();
    }

    private void loadToolbar() {
        Toolbar toolbar = findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle("Notes");
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
        }
    }

    private void loadNoteHeadings() {
        // Called from onCreate and again after each delete, so the filter fields must already be
        // set before the first call.
        List<Note> notes = notesTextService.getNotesByCategoryOrSurahNumber(context, category, surahNumber);
        TextView noNotes = findViewById(R.id.no_notes);
        noNotes.setTypeface(EnglishFont.getDefaultFont().getFont(context));
        // With no matching notes the placeholder text shows; the list is still bound, just empty.
        noNotes.setVisibility(notes.size() == 0 ? View.VISIBLE : View.GONE);
        RecyclerView recyclerView = findViewById(R.id.recycler_view_notes);
        // A new layout manager and adapter are made on every call, so a reload replaces the whole
        // list rather than updating single rows.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The surah is left out of each heading when the list is limited to one surah.
        NoteHeadingsRecyclerAdapter adapter = new NoteHeadingsRecyclerAdapter(context, notes, surahNumber != null);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Click handler whose view tag must be "surah:ayah". Any failure, such as a missing tag or no
     * colon, is swallowed and nothing opens.
     */
    public void openNote(View linearLayout) {
        try {
            // For a tag such as "2:255", params is ["2", "255"], and both parts are passed on as
            // strings without parsing.
            String[] params = linearLayout.getTag().toString().split(":");
            // The layout preference decides whether the note opens in the slider view or the list
            // view.
            Class<?> ayahActivityClazz = Layout.isSliderLayout(context) ? AyahViewActivity.class
                    : AyahListActivity.class;
            Intent intent = new Intent(context, ayahActivityClazz);
            intent.putExtra("surahNumber", params[0]);
            intent.putExtra("ayahNumber", params[1]);
            context.startActivity(intent);
        } catch (Exception ignored) {
        }
    }

    public void deleteNote(View v) {
        try {
            String[] params = v.getTag().toString().split(":");
            // Parsing happens before the dialog is built, so a tag that is not two numbers throws
            // here and no dialog appears.
            final Integer surah = Integer.parseInt(params[0]);
            final Integer ayah = Integer.parseInt(params[1]);
            AlertDialog.Builder builder = AyahUtil.getAlertDialog(context);
            builder.setTitle("Delete Note");
            builder.setMessage("Are you sure?");
            builder.setPositiveButton("YES", (dialog, which) -> {
                // surah and ayah are final locals captured by the lambda, fixed from the tapped
                // row when the dialog was built.
                boolean isDeleted = notesTextService.deleteNote(context, surah, ayah);
                Toast.makeText(context, isDeleted ? "Note deleted" : "Error deleting note", Toast.LENGTH_LONG).show();
                // The list reloads whether or not the delete succeeded.
                loadNoteHeadings();
            });
            builder.setNegativeButton("NO", (dialog, which) -> dialog.dismiss());
            AlertDialog alert = builder.create();
            alert.show();
        } catch (Exception ignored) {
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The toolbar's up arrow closes this screen; the item is still passed on to the
        // superclass.
        if (menuItem.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(menuItem);
    }
}
