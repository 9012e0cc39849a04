/*
 * Lists note categories and opens a chosen category's headings in NoteHeadingsViewActivity.
 * onCreate reads an optional surahNumber. loadNotesCategories then asks NotesTextService for the
 * categories for that surah, or passes null when none was given, and binds them with
 * HadithNoteCategoriesRecyclerAdapter. openNotesCategory and deleteCategory take a row view whose
 * tag is the category name. Deletion asks for confirmation and then reloads the list.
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
import com.alvifen.quranemajeedapp.org.islamone.adapters.hadithnotes.HadithNoteCategoriesRecyclerAdapter;
import com.alvifen.quranemajeedapp.org.islamone.data.NotesTextService;
import com.alvifen.quranemajeedapp.org.islamone.settings.EnglishFont;
import com.alvifen.quranemajeedapp.org.islamone.settings.Theme;
import com.alvifen.quranemajeedapp.org.islamone.utils.AyahUtil;

import java.util.List;

/**
 * Lists note categories, limited to one surah when surahNumber is given. Tapping a category opens
 * its headings.
 */
public class NotesViewActivity extends AppCompatActivity {

    /**
     * The activity itself, used as the context for the service, dialogs and the intent.
     */
    private final Context context = this;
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
        setContentView(R.layout.activity_notes_view);

        Intent intent = getIntent();
        // surahNumber stays null when the extra is absent. The service then receives null and the
        // next screen gets no surahNumber.
        if (intent.hasExtra("surahNumber")) {
            surahNumber = Integer.parseInt(AyahUtil.getInputParam(intent, "surahNumber", "1"));
        }
        loadToolbar();
        loadNotesCategories();
    }

    private void loadToolbar() {
        Toolbar toolbar = findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle("Note Categories");
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
        }
    }

    private void loadNotesCategories() {
        // Called from onCreate and after every delete, with surahNumber as the only filter.
        List<String> categoriesList = notesTextService.getCategoriesListBySurah(context, surahNumber);
        TextView noNotes = findViewById(R.id.no_notes);
        noNotes.setTypeface(EnglishFont.getDefaultFont().getFont(context));
        // An empty result shows the placeholder text and leaves the list empty.
        noNotes.setVisibility(categoriesList.size() == 0 ? View.VISIBLE : View.GONE);
        RecyclerView recyclerView = findViewById(R.id.recycler_view_notes);
        // A new layout manager and adapter are made on each call, so a reload rebuilds the whole
        // list.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        HadithNoteCategoriesRecyclerAdapter adapter = new HadithNoteCategoriesRecyclerAdapter(context, categoriesList);
        recyclerView.setAdapter(adapter);
    }

    public void openNotesCategory(View view) {
        try {
            // The tag holds the category name set by the adapter. A missing tag throws, the catch
            // below swallows it, and nothing opens.
            String category = view.getTag().toString();
            Intent intent = new Intent(context, NoteHeadingsViewActivity.class);
            intent.putExtra("category", category);
            // surahNumber is forwarded as a string to match how the headings screen reads it. When
            // it is null the extra is left out, so that screen keeps its own surahNumber null.
            if (surahNumber != null) {
                intent.putExtra("surahNumber", surahNumber.toString());
            }
            context.startActivity(intent);
        } catch (Exception ignored) { }
    }

    public void deleteCategory(View v) {
        // This guard uses the full category list, not the one shown, so it refuses only when the
        // default is the sole category.
        List<String> list = notesTextService.getCategoriesList(context);
        // removing default category
        list.remove(0);
        if (list.isEmpty()) {
            Toast.makeText(context, "Only default category available", Toast.LENGTH_SHORT).show();
            return;
        }
        // The name is read now and captured by the lambda, so the category deleted is the one on
        // the tapped row.
        String category = v.getTag().toString();
        AlertDialog.Builder builder = AyahUtil.getAlertDialog(context);
        builder.setTitle("Delete Category");
        builder.setMessage("The notes added in this category will be moved to default category.\n\nAre you sure?");
        builder.setPositiveButton("YES", (dialog, which) -> {
            boolean success = notesTextService.deleteCategory(context, category);
            Toast.makeText(context, success ? "Category deleted" : "Error deleting category", Toast.LENGTH_LONG).show();
            // The list reloads whether or not deletion succeeded.
            loadNotesCategories();
        });
        builder.setNegativeButton("NO", (dialog, which) -> dialog.dismiss());
        AlertDialog alert = builder.create();
        alert.show();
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
