/*
 * Lists the saved Seerah bookmarks and lets the user open one, delete one or delete all of them.
 * Both deletions ask for confirmation first. The list comes from BookmarkUtil, and loadBookmarks
 * rebuilds it with a new adapter after every deletion, so the screen matches storage.
 * deleteBookmark and openBookmark receive the clicked view and read its tag. The theme name is
 * recorded in onCreate and compared again in onRestart, which relaunches the activity if the theme
 * changed in the meantime.
 */
package com.alvifen.quranemajeedapp.org.islamone.activities.seerah;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvifen.quranemajeedapp.org.islamone.R;
import com.alvifen.quranemajeedapp.org.islamone.adapters.seerah.SeerahBookmarksRecyclerAdapter;
import com.alvifen.quranemajeedapp.org.islamone.data.AyahTextService;
import com.alvifen.quranemajeedapp.org.islamone.data.DuaBookmark;
import com.alvifen.quranemajeedapp.org.islamone.models.BookContent;
import com.alvifen.quranemajeedapp.org.islamone.settings.EnglishFont;
import com.alvifen.quranemajeedapp.org.islamone.settings.Theme;
import com.alvifen.quranemajeedapp.org.islamone.utils.AyahUtil;
import com.alvifen.quranemajeedapp.org.islamone.utils.BookmarkUtil;
import com.alvifen.quranemajeedapp.org.islamone.utils.PreferenceUtil;
import com.alvifen.quranemajeedapp.org.islamone.utils.TextUtil;

import java.util.List;

public class SeerahBookmarksActivity extends AppCompatActivity {
    private final Context context = this;
    /**
     * Theme name captured at creation; onRestart compares it with the current preference.
     */
    private String theme;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        theme = PreferenceUtil.getTheme(context);

        Theme.setupTheme(context, getWindow(), false);

        setContentView(R.layout.activity_bookmarks_dua);

        loadToolbar();
        // Must run after setContentView, because loadBookmarks looks up views by id.
        loadBookmarks();
    }

    private void loadToolbar() {
        Toolbar toolbar = findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle("Seerah Bookmarks");
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
        }
    }

    public void deleteBookmark(View view) {
        try {
            // The tag holds the bookmark key passed to deleteSeerahBookmark. A missing tag throws
            // here, and the catch below swallows it, so no dialog appears.
            String bookmark = view.getTag().toString();
            AlertDialog.Builder alert = AyahUtil.getAlertDialog(SeerahBookmarksActivity.this);
            alert.setTitle("Delete Bookmark");
            alert.setMessage("Are you sure?");
            alert.setPositiveButton("YES", (dialog, which) -> {
                BookmarkUtil.deleteSeerahBookmark(context, bookmark);
                dialog.dismiss();
                // Rebuild from storage so the deleted row disappears.
                loadBookmarks();
            });

            alert.setNegativeButton("NO", (dialog, which) -> dialog.dismiss());
            alert.create().show();

        } catch (Exception ex) {
            //ignored
        }
    }

    public void openBookmark(View view) {
        // The tag must parse as an integer content id. A non-numeric tag throws
        // NumberFormatException, which this method does not catch.
        Integer contentId = Integer.parseInt(view.getTag().toString());
        BookContent content = new AyahTextService().getSeerahContent(context, contentId);
        Intent intent = new Intent(context, SeerahViewActivity.class);
        // The id travels as a string extra together with the book name, so SeerahViewActivity can
        // open the right book.
        intent.putExtra("contentId", content.getId().toString());
        intent.putExtra("book", content.getBook());
        context.startActivity(intent);
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (android.R.id.home == id) {
            finish();
        } else if (R.id.action_delete_all == id) {
            deleteAllBookmark();
        }

        // The call still reaches the superclass after home or delete-all has been handled.
        return super.onOptionsItemSelected(item);
    }


    private void deleteAllBookmark() {
        try {
            // An empty stored string means there are no bookmarks, so the user gets a toast and no
            // dialog.
            if (TextUtil.isEmpty(PreferenceUtil.getSeerahBookmarks(context))) {
                Toast.makeText(context, "No bookmarks!", Toast.LENGTH_SHORT).show();
                return;
            }

            AlertDialog.Builder alert = AyahUtil.getAlertDialog(context);
            alert.setTitle("Delete All Bookmarks");
            alert.setMessage("Are you sure?");
            alert.setPositiveButton("YES", (dialog, which) -> {
                // Writing an empty string clears every Seerah bookmark at once.
                PreferenceUtil.setSeerahBookmarks(context, "");
                Toast.makeText(context, "All bookmarks deleted!", Toast.LENGTH_SHORT).show();
                dialog.dismiss();
                loadBookmarks();
            });

            alert.setNegativeButton("NO", (dialog, which) -> dialog.dismiss());
            alert.create().show();
        } catch (Exception ex) {
            //ignored
        }
    }

    public void onRestart() {
        super.onRestart();
        String newTheme = PreferenceUtil.getTheme(context);
        // If the theme changed while the activity was away, restart it with the same intent so
        // onCreate applies the new theme.
        if (!newTheme.equals(theme)) {
            Intent intent = getIntent();
            finish();
            startActivity(intent);
        }
    }

    private void loadBookmarks() {
        List<DuaBookmark> duaBookmarkList = BookmarkUtil.getSeerahBookmarkList(context);
        TextView noBookmarks = findViewById(R.id.no_bookmarks);

        // The placeholder is shown only for an empty list. The adapter below is set in both cases,
        // so an empty list simply shows no rows.
        if (duaBookmarkList.size() == 0) {
            noBookmarks.setTypeface(EnglishFont.getSelectedFont(context));
            findViewById(R.id.no_bookmarks).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.no_bookmarks).setVisibility(View.GONE);
        }

        RecyclerView recyclerView = findViewById(R.id.recycler_view_bookmark);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // A fresh adapter each time replaces the old rows instead of updating them.
        recyclerView.setAdapter(new SeerahBookmarksRecyclerAdapter(context, duaBookmarkList));
    }

    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        // Supplies the delete-all action handled in onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.bookmarks_menu, menu);
        return true;
    }
}
