/*
 * Lists the saved surah bookmarks from BookmarkUtil and lets the user open one in
 * AyahMushafActivity at a stored scroll position, delete one, or clear them all after
 * confirmation. Each bookmark view's tag holds two colon-separated values: the first is sent as
 * the surah number, and the second is sent as the scroll position or, when deleting, as the second
 * int. The theme read in onCreate is kept so that onRestart can recreate the activity if the theme
 * changed. Every delete ends in loadBookmarks, which builds a fresh adapter so the list matches
 * storage.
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
import com.alvifen.quranemajeedapp.org.islamone.adapters.mushaf.MushafBookmarksRecyclerAdapter;
import com.alvifen.quranemajeedapp.org.islamone.data.MushafBookmark;
import com.alvifen.quranemajeedapp.org.islamone.settings.EnglishFont;
import com.alvifen.quranemajeedapp.org.islamone.settings.Mushaf;
import com.alvifen.quranemajeedapp.org.islamone.settings.Theme;
import com.alvifen.quranemajeedapp.org.islamone.utils.AyahUtil;
import com.alvifen.quranemajeedapp.org.islamone.utils.BookmarkUtil;
import com.alvifen.quranemajeedapp.org.islamone.utils.PreferenceUtil;
import com.alvifen.quranemajeedapp.org.islamone.utils.TextUtil;

import java.util.List;

public class SurahMushafBookmarksActivity extends AppCompatActivity {

    /**
     * Context alias for this activity, used for preferences, toasts, dialogs and adapters.
     */
    private final Context context = SurahMushafBookmarksActivity.this;
    /**
     * Theme preference captured in onCreate; onRestart compares the current preference against it.
     */
    private String theme;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        theme = PreferenceUtil.getTheme(context);
        // Applied before setContentView, so the layout is inflated after the theme is set up.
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
            actionBar.setTitle("Surah Bookmarks");
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
        }
    }

    public void openBookmark(View v) {
        // For a tag "3:120", the activity is started with surahNumber "3", ayahNumber "1", type
        // QURAN_SURAH and scrollPosition "120", all as strings. The ayah number is always "1"
        // here, and the second tag part decides the starting position.
        String[] values = v.getTag().toString().split(":");
        Intent intent = new Intent(this, AyahMushafActivity.class);
        intent.putExtra("surahNumber", values[0]);
        intent.putExtra("ayahNumber", "1");
        intent.putExtra("type", Mushaf.QURAN_SURAH.toString());
        intent.putExtra("scrollPosition", values[1]);
        startActivity(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Home finishes the activity, and delete-all only opens a dialog. The superclass result is
        // returned either way.
        if (android.R.id.home == id) {
            finish();
        } else if (R.id.action_delete_all == id) {
            deleteAllBookmark();
        }

        return super.onOptionsItemSelected(item);
    }

    private void deleteAllBookmark() {
        try {
            // An empty stored surah bookmark string shows a toast and returns before any dialog is
            // built.
            String bookmarks = PreferenceUtil.getSurahMushafBookmarks(context);
            if (TextUtil.isEmpty(bookmarks)) {
                Toast.makeText(context, "No bookmarks!", Toast.LENGTH_SHORT).show();
                return;
            }

            AlertDialog.Builder builder = AyahUtil.getAlertDialog(context);
            builder.setTitle("Delete All Bookmarks");

            builder.setMessage("Are you sure?");

            builder.setPositiveButton("YES", (dialog, which) -> {
                // Clearing stores an empty string rather than removing the key, and the list is
                // then rebuilt to show the empty label.
                PreferenceUtil.setSurahMushafBookmarks(context, "");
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

        // A theme changed while this activity was stopped makes it finish and restart with the
        // same intent, so onCreate runs again with the new theme.
        if (!PreferenceUtil.getTheme(context).equals(theme)) {
            Intent intent = getIntent();
            finish();
            startActivity(intent);
        }
    }

    /**
     * Each call reloads from storage and installs a new layout manager and adapter, replacing the
     * old ones instead of updating them.
     */
    private void loadBookmarks() {
        List<MushafBookmark> bookmarkList = BookmarkUtil.getSurahMushafBookmarkList(context);
        TextView no_bookmark = findViewById(R.id.no_bookmarks);
        // An empty list shows the no_bookmarks label in the selected English font. Otherwise the
        // label is set to GONE.
        if (bookmarkList.size() == 0) {
            no_bookmark.setTypeface(EnglishFont.getSelectedFont(context));
            findViewById(R.id.no_bookmarks).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.no_bookmarks).setVisibility(View.GONE);
        }

        RecyclerView recyclerView = findViewById(R.id.recycler_view_bookmark);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        MushafBookmarksRecyclerAdapter adapter = new MushafBookmarksRecyclerAdapter(context, bookmarkList, false);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Splits the clicked view's tag on ':' and asks for confirmation. On YES both parts are parsed
     * as ints and passed to deleteSurahMushafBookmark, then the list is reloaded; for a tag
     * "3:120" the call gets 3 and 120. Exceptions thrown while building or showing the dialog are
     * swallowed, so no dialog appears.
     */
    public void deleteBookmark(View v) {
        try {
            String[] values = v.getTag().toString().split(":");
            AlertDialog.Builder builder = AyahUtil.getAlertDialog(SurahMushafBookmarksActivity.this);
            builder.setTitle("Delete Bookmark");

            builder.setMessage("Are you sure?");

            builder.setPositiveButton("YES", (dialog, which) -> {
                BookmarkUtil.deleteSurahMushafBookmark(context, Integer.parseInt(values[0]), Integer.parseInt(values[1]));
                dialog.dismiss();
                loadBookmarks();
            });

            builder.setNegativeButton("NO", (dialog, which) -> dialog.dismiss());

            AlertDialog alert = builder.create();
            alert.show();
        } catch (Exception ignored) {
        }
    }
}
