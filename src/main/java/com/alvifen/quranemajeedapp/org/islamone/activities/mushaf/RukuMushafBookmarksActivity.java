/*
 * Lists the saved ruku bookmarks from BookmarkUtil in a RecyclerView and lets the user open one in
 * RukuMushafActivity, delete one, or clear them all after a confirmation dialog. Each bookmark
 * view carries a tag of two colon-separated numbers, and openBookmark and deleteBookmark split it
 * the same way. The theme preference read in onCreate is kept in a field so that onRestart can
 * rebuild the screen if the theme was changed elsewhere. After every delete, loadBookmarks runs
 * again and replaces the adapter, so the list and the empty-state label follow what is in storage.
 */
package com.alvifen.quranemajeedapp.org.islamone.activities.mushaf;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Menu;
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
import com.alvifen.quranemajeedapp.org.islamone.adapters.mushaf.RukuBookmarksRecyclerAdapter;
import com.alvifen.quranemajeedapp.org.islamone.data.MushafBookmark;
import com.alvifen.quranemajeedapp.org.islamone.settings.EnglishFont;
import com.alvifen.quranemajeedapp.org.islamone.settings.Mushaf;
import com.alvifen.quranemajeedapp.org.islamone.settings.Theme;
import com.alvifen.quranemajeedapp.org.islamone.utils.AyahUtil;
import com.alvifen.quranemajeedapp.org.islamone.utils.BookmarkUtil;
import com.alvifen.quranemajeedapp.org.islamone.utils.PreferenceUtil;
import com.alvifen.quranemajeedapp.org.islamone.utils.TextUtil;

import java.util.List;

public class RukuMushafBookmarksActivity extends AppCompatActivity {

    /**
     * Context alias for this activity, used for preferences, toasts, dialogs and intents.
     */
    private final Context context = RukuMushafBookmarksActivity.this;
    /**
     * Theme preference as it was when this instance was created; onRestart compares the current
     * preference against it.
     */
    private String theme;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        theme = PreferenceUtil.getTheme(context);
        // The theme is set up before setContentView, so the layout is inflated after it is
        // applied.
        Theme.setupTheme(context, getWindow(), false);
        setContentView(R.layout.activity_bookmarks_dua);
        loadToolbar();
        loadBookmarks();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.bookmarks_menu, menu);
        return true;
    }

    private void loadToolbar() {
        Toolbar toolbar = findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle("Ruku Bookmarks");
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
        }
    }

    /**
     * Splits the clicked view's tag on ':' and asks for confirmation. On YES both parts are parsed
     * as ints and passed to deleteRukuMushafBookmark, and the list is then reloaded; for a tag
     * "2:5" the call gets 2 and 5. Exceptions thrown while building or showing the dialog are
     * swallowed, so no dialog appears.
     */
    public void deleteBookmark(View v) {
        try {
            String[] values = v.getTag().toString().split(":");
            AlertDialog.Builder builder = AyahUtil.getAlertDialog(RukuMushafBookmarksActivity.this);
            builder.setTitle("Delete Bookmark");

            builder.setMessage("Are you sure?");

            builder.setPositiveButton("YES", (dialog, which) -> {
                BookmarkUtil.deleteRukuMushafBookmark(context, Integer.parseInt(values[0]), Integer.parseInt(values[1]));
                dialog.dismiss();
                loadBookmarks();
            });

            builder.setNegativeButton("NO", (dialog, which) -> dialog.dismiss());

            AlertDialog alert = builder.create();
            alert.show();
        } catch (Exception ignored) {
        }
    }

    public void openBookmark(View v) {
        // For a tag "2:5", the activity is started with surahNumber "2", rukuNumber "5",
        // ayahNumber "1" and type QURAN_RUKU, all passed as strings.
        String[] values = v.getTag().toString().split(":");
        Intent intent = new Intent(context, RukuMushafActivity.class);
        intent.putExtra("surahNumber", values[0]);
        intent.putExtra("rukuNumber", values[1]);
        intent.putExtra("ayahNumber", "1");
        intent.putExtra("type", Mushaf.QURAN_RUKU.toString());
        context.startActivity(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Home finishes the activity, and delete-all only opens a dialog. In both cases the
        // superclass result is returned.
        if (android.R.id.home == id) {
            finish();
        } else if (R.id.action_delete_all == id) {
            deleteAllBookmark();
        }

        return super.onOptionsItemSelected(item);
    }

    private void deleteAllBookmark() {
        try {
            // An empty stored string means there is nothing to clear, so a toast is shown and no
            // dialog opens.
            String bookmarks = PreferenceUtil.getMushafBookmarks(context);
            if (TextUtil.isEmpty(bookmarks)) {
                Toast.makeText(context, "No bookmarks!", Toast.LENGTH_SHORT).show();
                return;
            }

            AlertDialog.Builder builder = AyahUtil.getAlertDialog(context);
            builder.setTitle("Delete All Bookmarks");

            builder.setMessage("Are you sure?");

            builder.setPositiveButton("YES", (dialog, which) -> {
                // Clearing writes an empty string rather than removing the key, and loadBookmarks
                // then refreshes the view.
                PreferenceUtil.setMushafBookmarks(context, "");
                Toast.makeText(context, "All bookmarks deleted!", Toast.LENGTH_SHORT).show();
                dialog.dismiss();
                loadBookmarks();
            });

            builder.setNegativeButton("NO", (dialog, which) -> dialog.dismiss());

            AlertDialog alert = builder.create();
            alert.show();
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();

        // If the theme changed while this activity was stopped, it finishes and starts again with
        // its own intent, so onCreate applies the new theme.
        if (!PreferenceUtil.getTheme(context).equals(theme)) {
            Intent intent = getIntent();
            finish();
            startActivity(intent);
        }
    }

    /**
     * Each call rebuilds the whole list from storage, replacing the layout manager and adapter
     * with new ones instead of notifying the old adapter of changes.
     */
    private void loadBookmarks() {
        List<MushafBookmark> bookmarkList = BookmarkUtil.getRukuMushafBookmarkList(context);
        TextView no_bookmark = findViewById(R.id.no_bookmarks);
        // An empty list shows the no_bookmarks label in the selected English font. Otherwise the
        // label is set to GONE so it takes no space.
        if (bookmarkList.size() == 0) {
            no_bookmark.setTypeface(EnglishFont.getSelectedFont(context));
            findViewById(R.id.no_bookmarks).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.no_bookmarks).setVisibility(View.GONE);
        }

        RecyclerView recyclerView = findViewById(R.id.recycler_view_bookmark);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        RukuBookmarksRecyclerAdapter adapter = new RukuBookmarksRecyclerAdapter(context, bookmarkList);
        recyclerView.setAdapter(adapter);
    }
}
