/*
 * Lists the saved parah mushaf bookmarks and lets the user open one, delete one or delete all of
 * them. onCreate records the current theme, applies it, sets up the toolbar and fills the list
 * through loadBookmarks. Each delete path asks for confirmation and, on YES, changes the stored
 * bookmarks and then calls loadBookmarks again, which rebuilds the adapter from storage. onRestart
 * compares the stored theme with the one recorded at creation and restarts the activity when they
 * differ.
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
import com.alvifen.quranemajeedapp.org.islamone.settings.Theme;
import com.alvifen.quranemajeedapp.org.islamone.utils.AyahUtil;
import com.alvifen.quranemajeedapp.org.islamone.utils.BookmarkUtil;
import com.alvifen.quranemajeedapp.org.islamone.utils.PreferenceUtil;
import com.alvifen.quranemajeedapp.org.islamone.utils.TextUtil;

import java.util.List;

public class ParahMushafBookmarksActivity extends AppCompatActivity {

    /**
     * Holds this activity so that lambdas and helper calls can pass it where a Context is needed.
     */
    private final Context context = this;

    /**
     * The theme preference as read in onCreate; onRestart compares it with the current preference
     * to detect a change made on another screen.
     */
    private String theme;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        theme = PreferenceUtil.getTheme(context);
        Theme.setupTheme(context, getWindow(), false);
        setContentView(R.layout.activity_bookmarks_dua);
        loadToolbar();
        loadBookmarks();

    }

    private void loadToolbar() {

        Toolbar toolbar = findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();

        // getSupportActionBar can return null, so the title and up-button setup runs only when a
        // bar exists.
        if (actionBar != null) {

            actionBar.setTitle("Parah Bookmarks");
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);

        }

    }

    public void deleteBookmark(View view) {

        try {

            // The view's tag is expected to hold two numbers separated by a colon; for example
            // "3:12" gives tag[0] = "3" and tag[1] = "12". A missing tag throws here and is
            // swallowed by the catch below, so no dialog appears.
            String[] tag = view.getTag().toString().split(":");
            AlertDialog.Builder alertDialog = AyahUtil.getAlertDialog(this);
            alertDialog.setTitle("Delete Bookmark");
            alertDialog.setMessage("Are you sure?");
            alertDialog.setPositiveButton("YES", (dialog, which) -> {

                // The tag parts are turned into ints only when YES is pressed, and loadBookmarks
                // then rebuilds the list so the deleted entry disappears.
                BookmarkUtil.deleteParahMushafBookmark(context, Integer.parseInt(tag[0]), Integer.parseInt(tag[1]));
                dialog.dismiss();
                loadBookmarks();

            });

            alertDialog.setNegativeButton("NO", (dialog, which) -> dialog.dismiss());
            AlertDialog alert = alertDialog.create();
            alert.show();

        } catch (Exception e) {

            // ignore

        }

    }

    public void openBookmark(View view) {

        // The same two-part tag as in deleteBookmark; for "3:12" the extras are the strings "3"
        // and "12", not ints.
        String[] tag = view.getTag().toString().split(":");
        Intent intent = new Intent(context, ParahMushafActivity.class);
        intent.putExtra("parahNumber", tag[0]);
        intent.putExtra("scrollPosition", tag[1]);
        context.startActivity(intent);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int itemId = item.getItemId();

        if (android.R.id.home == itemId) {

            finish();

        } else if (R.id.action_delete_all == itemId) {

            deleteAllBookmark();

        }

        // Both handled items still fall through to the superclass, whose return value is passed
        // back.
        return super.onOptionsItemSelected(item);

    }

    private void deleteAllBookmark() {

        try {

            // With nothing stored, a toast is shown and no confirmation dialog is built.
            if (TextUtil.isEmpty(PreferenceUtil.getParahMushafBookmarks(context))) {

                Toast.makeText(context, "No bookmarks!", Toast.LENGTH_SHORT).show();
                return;

            }

            AlertDialog.Builder alertDialog = AyahUtil.getAlertDialog(context);
            alertDialog.setTitle("Delete All Bookmarks");
            alertDialog.setMessage("Are you sure?");
            alertDialog.setPositiveButton("YES", (dialog, which) -> {

                // Writing an empty string to the preference clears every parah mushaf bookmark at
                // once.
                PreferenceUtil.setParahMushafBookmarks(context, "");
                Toast.makeText(context, "All bookmarks deleted!", Toast.LENGTH_SHORT).show();
                dialog.dismiss();
                loadBookmarks();

            });

            alertDialog.setNegativeButton("NO", (dialog, which) -> dialog.dismiss());
            AlertDialog alert = alertDialog.create();
            alert.show();

        } catch (Exception e) {

            // ignore

        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.bookmarks_menu, menu);
        return true;

    }

    @Override
    public void onRestart() {

        super.onRestart();

        // If the theme changed while this screen was in the background, it finishes and starts
        // again with the same intent so that onCreate applies the new theme.
        if (!PreferenceUtil.getTheme(context).equals(theme)) {

            Intent intent = getIntent();
            finish();
            startActivity(intent);

        }

    }

    private void loadBookmarks() {

        List<MushafBookmark> bookmarks = BookmarkUtil.getParahMushafBookmarkList(context);
        TextView noBookmarks = findViewById(R.id.no_bookmarks);

        // With an empty list, the message view gets the selected English font and is shown;
        // otherwise it is hidden.
        if (bookmarks.size() == 0) {

            noBookmarks.setTypeface(EnglishFont.getSelectedFont(context));
            findViewById(R.id.no_bookmarks).setVisibility(View.VISIBLE);

        } else {

            findViewById(R.id.no_bookmarks).setVisibility(View.GONE);

        }

        RecyclerView recyclerView = findViewById(R.id.recycler_view_bookmark);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // A new adapter is built on every call, so after a delete the list always reflects what is
        // stored.
        MushafBookmarksRecyclerAdapter mRecyclerAdapter = new MushafBookmarksRecyclerAdapter(context, bookmarks, true);
        recyclerView.setAdapter(mRecyclerAdapter);

    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {

        super.onConfigurationChanged(configuration);

    }

}
