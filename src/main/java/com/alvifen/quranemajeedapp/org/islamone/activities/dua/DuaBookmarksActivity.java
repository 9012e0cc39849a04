/*
 * Shows the saved azkaar bookmarks in a list and lets the user open one or delete one or all of
 * them. onCreate reads and applies the theme, inflates the layout, sets up the toolbar and fills
 * the list. Every delete path asks for confirmation in a dialog and then calls loadBookmarks
 * again, so the list and the empty-state label are rebuilt from stored bookmarks. openBookmark and
 * deleteBookmark read the bookmark id from the clicked view's tag. The theme name captured at
 * creation is checked in onRestart, and a change restarts the screen with its own intent.
 */
package com.alvifen.quranemajeedapp.org.islamone.activities.dua;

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
import com.alvifen.quranemajeedapp.org.islamone.adapters.dua.DuaBookmarksRecyclerAdapter;
import com.alvifen.quranemajeedapp.org.islamone.data.DuaBookmark;
import com.alvifen.quranemajeedapp.org.islamone.settings.EnglishFont;
import com.alvifen.quranemajeedapp.org.islamone.settings.Theme;
import com.alvifen.quranemajeedapp.org.islamone.utils.AyahUtil;
import com.alvifen.quranemajeedapp.org.islamone.utils.BookmarkUtil;
import com.alvifen.quranemajeedapp.org.islamone.utils.PreferenceUtil;
import com.alvifen.quranemajeedapp.org.islamone.utils.TextUtil;

import java.util.List;

public class DuaBookmarksActivity extends AppCompatActivity {

    /**
     * The activity itself, used as the context for preferences, dialogs, toasts and intents.
     */
    private final Context context = this;
    /**
     * Theme name read in onCreate; onRestart compares it with the current preference to decide
     * whether to recreate the screen.
     */
    private String theme;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        theme = PreferenceUtil.getTheme(context);

        // Runs before setContentView, so the layout is inflated only after the theme setup.
        Theme.setupTheme(context, getWindow(), false);

        setContentView(R.layout.activity_bookmarks_dua);

        loadToolbar();
        loadBookmarks();
    }

    private void loadToolbar() {
        Toolbar toolbar = findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if(actionBar != null) {
            actionBar.setTitle("Azkaar Bookmarks");
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
        }
    }

    /**
     * Click handler: the view's tag holds the bookmark id, which is passed as a string to
     * BookmarkUtil.deleteAzkaarBookmark only after the user answers YES. A view without a tag
     * makes getTag() throw inside the try, so no dialog appears.
     */
    public void deleteBookmark(View view) {
        try {
            String bookmarkId = view.getTag().toString();
            AlertDialog.Builder dialog = AyahUtil.getAlertDialog(DuaBookmarksActivity.this);
            dialog.setTitle("Delete Bookmark");
            dialog.setMessage("Are you sure?");
            dialog.setPositiveButton("YES", (dialogInterface, which) -> {
                BookmarkUtil.deleteAzkaarBookmark(context, bookmarkId);
                dialogInterface.dismiss();
                // Reloading creates a new adapter from the stored bookmarks, so the removed entry
                // disappears and the empty label shows if none are left.
                loadBookmarks();
            });
            dialog.setNegativeButton("NO", (dialogInterface, which) -> dialogInterface.dismiss());
            dialog.create().show();
        }catch (Exception exception) {}
    }

    /**
     * The tag must parse as an int; a non-numeric tag throws here. The id goes back to a string
     * for the "chapterId" extra, so tag "12" opens DuaViewActivity with chapterId "12".
     */
    public void openBookmark(View view) {
        int id = Integer.parseInt(view.getTag().toString());
        Intent intent = new Intent(context, DuaViewActivity.class);
        intent.putExtra("chapterId", Integer.toString(id));
        context.startActivity(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(android.R.id.home == item.getItemId()) {
            finish();
        }

        else if (R.id.action_delete_all == item.getItemId()) {
            deleteAllBookmark();
        }
        // Both handled items and all others still reach the superclass handler.
        return super.onOptionsItemSelected(item);
    }

    /**
     * If the stored bookmark string is empty, only a toast is shown and no dialog opens. On YES,
     * the whole preference is overwritten with an empty string, which removes every bookmark in
     * one step.
     */
    private void deleteAllBookmark() {
        try {
            if(TextUtil.isEmpty(PreferenceUtil.getDuaBookmarks(context))) {
                Toast.makeText(context, "No bookmarks!", Toast.LENGTH_SHORT).show();
                return;
            }

            AlertDialog.Builder dialog = AyahUtil.getAlertDialog(context);
            dialog.setTitle("Delete All Bookmarks");
            dialog.setMessage("Are you sure?");
            dialog.setPositiveButton("YES", (dialogInterface, which) -> {
                PreferenceUtil.setDuaBookmarks(context, "");
                Toast.makeText(context, "All bookmarks deleted!", Toast.LENGTH_SHORT).show();
                dialogInterface.dismiss();
                loadBookmarks();
            });
            dialog.setNegativeButton("NO", (dialogInterface, which) -> dialogInterface.dismiss());
            dialog.create().show();
        }
        catch (Exception exception) {}
    }

    @Override
    public void onRestart() {
        super.onRestart();

        // If the theme preference changed while the activity was stopped, it finishes and restarts
        // with the same intent, so onCreate applies the new theme.
        if (!PreferenceUtil.getTheme(context).equals(theme)) {
            Intent intent = getIntent();
            finish();
            startActivity(intent);
        }
    }

    /**
     * Called from onCreate and after each delete. It fetches the list, shows the no_bookmarks
     * label only when the list has zero entries, and installs a fresh layout manager and adapter
     * on every call.
     */
    private void loadBookmarks() {
        List<DuaBookmark> bookmarkList = BookmarkUtil.getAzkaarBookmarkList(context);

        TextView noBookmarks = findViewById(R.id.no_bookmarks);
        if(bookmarkList.size() == 0) {
            // The English font is applied to the label only when it is about to be shown.
            noBookmarks.setTypeface(EnglishFont.getSelectedFont(context));
            findViewById(R.id.no_bookmarks).setVisibility(View.VISIBLE);
        }
        else {
            findViewById(R.id.no_bookmarks).setVisibility(View.GONE);
        }


        RecyclerView recyclerView = findViewById(R.id.recycler_view_bookmark);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        DuaBookmarksRecyclerAdapter adapter = new DuaBookmarksRecyclerAdapter(context, bookmarkList);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The inflated menu supplies action_delete_all, which onOptionsItemSelected handles.
        getMenuInflater().inflate(R.menu.bookmarks_menu, menu);
        return true;
    }
}
