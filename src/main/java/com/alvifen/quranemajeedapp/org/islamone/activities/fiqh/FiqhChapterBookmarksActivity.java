/*
 * Shows the saved Fiqh chapter bookmarks in a list and lets the user open one, delete one, or
 * delete all of them. onCreate records the current theme preference, applies the theme, sets up
 * the toolbar and builds the list. deleteBookmark and openBookmark receive a View whose tag
 * carries the id to act on. Every successful delete path changes the stored bookmarks first and
 * then calls loadBookmarks, which rebuilds the list from storage. onRestart compares the recorded
 * theme with the stored one and restarts the activity when they differ.
 */
package com.alvifen.quranemajeedapp.org.islamone.activities.fiqh;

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
import com.alvifen.quranemajeedapp.org.islamone.adapters.fiqh.FiqhChapterBookmarksRecyclerAdapter;
import com.alvifen.quranemajeedapp.org.islamone.data.FiqhChapterBookmark;
import com.alvifen.quranemajeedapp.org.islamone.settings.EnglishFont;
import com.alvifen.quranemajeedapp.org.islamone.settings.Theme;
import com.alvifen.quranemajeedapp.org.islamone.utils.AyahUtil;
import com.alvifen.quranemajeedapp.org.islamone.utils.BookmarkUtil;
import com.alvifen.quranemajeedapp.org.islamone.utils.PreferenceUtil;
import com.alvifen.quranemajeedapp.org.islamone.utils.TextUtil;

import java.util.List;

public class FiqhChapterBookmarksActivity extends AppCompatActivity {
    private final Context context = this;
    /**
     * Theme preference value recorded in onCreate; onRestart compares it with the stored value to
     * detect a theme change made on another screen.
     */
    private String theme;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before the layout is built, so the recorded value matches the theme this instance
        // was drawn with.
        this.theme = PreferenceUtil.getTheme(this.context);
        Theme.setupTheme(this.context, this.getWindow(), false);
        this.setContentView(R.layout.activity_bookmarks_dua);
        this.loadToolbar();
        this.loadBookmarks();
    }

    private void loadToolbar() {
        Toolbar toolbar = this.findViewById(R.id.tool_bar);
        this.setSupportActionBar(toolbar);

        ActionBar actionBar = this.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle("Fiqh Bookmarks");
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
        }
    }

    /**
     * The view's tag is the bookmark id. Nothing is deleted until the user confirms with YES,
     * which removes the bookmark and rebuilds the list. Any exception, such as a null tag, is
     * swallowed, so no dialog appears.
     */
    public void deleteBookmark(View view) {
        try {
            String bookmarkId = view.getTag().toString();

            AlertDialog.Builder alertDialog = AyahUtil.getAlertDialog(this);
            alertDialog.setTitle("Delete Bookmark");
            alertDialog.setMessage("Are you sure?");
            alertDialog.setPositiveButton("YES", (dialog, which) -> {
                BookmarkUtil.deleteFiqhBookmark(this.context, bookmarkId);
                dialog.dismiss();
                this.loadBookmarks();
            });
            alertDialog.setNegativeButton("NO", (dialog, which) -> dialog.dismiss());

            AlertDialog alert = alertDialog.create();
            alert.show();
        } catch (Exception ex) {
            // ignored
        }
    }

    /**
     * The tag must hold a decimal integer. Parsing it and formatting it again normalises the id,
     * so a tag of "07" is sent as "7".
     */
    public void openBookmark(View view) {
        int chapterId = Integer.parseInt(view.getTag().toString());

        Intent intent = new Intent(this.context, FiqhChapterViewActivity.class);
        intent.putExtra("chapterId", Integer.toString(chapterId));
        context.startActivity(intent);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(R.menu.bookmarks_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Neither branch returns early, so super.onOptionsItemSelected runs for every item.
        if (android.R.id.home == id) {
            this.finish();
        } else if (R.id.action_delete_all == id) {
            this.deleteAllBookmark();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * When the stored bookmark string is empty, only a toast is shown and no dialog opens.
     * Otherwise YES overwrites the stored string with "" and then rebuilds the list so the
     * empty-state text appears.
     */
    private void deleteAllBookmark() {
        try {
            String bookmarkString = PreferenceUtil.getFiqhChapterBookmarks(this.context);

            if (TextUtil.isEmpty(bookmarkString)) {
                Toast.makeText(this.context, "No bookmarks!", Toast.LENGTH_SHORT).show();
                return;
            }

            AlertDialog.Builder alertDialog = AyahUtil.getAlertDialog(this.context);
            alertDialog.setTitle("Delete All Bookmarks");
            alertDialog.setMessage("Are you sure?");
            alertDialog.setPositiveButton("YES", (dialog, which) -> {
                PreferenceUtil.setFiqhChapterBookmarks(this.context, "");
                Toast.makeText(this.context, "All bookmarks deleted!", Toast.LENGTH_SHORT).show();
                dialog.dismiss();
                this.loadBookmarks();
            });
            alertDialog.setNegativeButton("NO", (dialog, which) -> dialog.dismiss());

            AlertDialog alert = alertDialog.create();
            alert.show();
        } catch (Exception ex) {
            // ignored
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // Recreates the screen only when the theme changed while the activity was stopped. The
        // same intent is reused so the new instance starts the same way.
        if (!PreferenceUtil.getTheme(this.context).equals(this.theme)) {
            Intent intent = this.getIntent();
            this.finish();
            this.startActivity(intent);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Called on create and after every delete. Each call builds a new layout manager and adapter
     * from a fresh read of storage, and this is how the list refreshes. An empty list shows the
     * no_bookmarks text in the selected English font. A non-empty list hides that text.
     */
    private void loadBookmarks() {
        List<FiqhChapterBookmark> bookmarks = BookmarkUtil.getFiqhBookmarkList(context);

        TextView noBookmarks = this.findViewById(R.id.no_bookmarks);

        if (bookmarks.size() == 0) {
            noBookmarks.setTypeface(EnglishFont.getSelectedFont(this.context));
            this.findViewById(R.id.no_bookmarks).setVisibility(View.VISIBLE);
        } else {
            this.findViewById(R.id.no_bookmarks).setVisibility(View.GONE);
        }

        RecyclerView recyclerView = this.findViewById(R.id.recycler_view_bookmark);

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);

        FiqhChapterBookmarksRecyclerAdapter mAdapter = new FiqhChapterBookmarksRecyclerAdapter(context, bookmarks);
        recyclerView.setAdapter(mAdapter);
    }
}
