/*
 * Lists the saved ayah bookmarks in a RecyclerView and lets the user open one, delete one or
 * delete them all. onCreate applies the theme, sets up the toolbar and fills the list through
 * loadBookmarks. Each confirmed delete calls loadBookmarks again, so the list and its empty-state
 * text are rebuilt from BookmarkUtil. Opening and single deletes both read the clicked view's tag,
 * and openBookmark expects it to hold a surah and an ayah number separated by a colon. The theme
 * read at creation is kept in a field, and onRestart relaunches the activity if the stored theme
 * has changed since then.
 */
package com.alvifen.quranemajeedapp.org.islamone.activities.quran;

import android.content.Context;
import android.content.DialogInterface;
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvifen.quranemajeedapp.org.islamone.R;
import com.alvifen.quranemajeedapp.org.islamone.adapters.quran.AyahBookmarksRecyclerAdapter;
import com.alvifen.quranemajeedapp.org.islamone.models.AyahBookmark;
import com.alvifen.quranemajeedapp.org.islamone.settings.EnglishFont;
import com.alvifen.quranemajeedapp.org.islamone.settings.Layout;
import com.alvifen.quranemajeedapp.org.islamone.settings.Theme;
import com.alvifen.quranemajeedapp.org.islamone.utils.AyahUtil;
import com.alvifen.quranemajeedapp.org.islamone.utils.BookmarkUtil;
import com.alvifen.quranemajeedapp.org.islamone.utils.PreferenceUtil;

import java.util.List;

/**
 * Activity to manage ayah bookmarks
 */
public class AyahBookmarksActivity extends AppCompatActivity {
    private final Context context = this;
    /**
     * Theme preference as it was when onCreate ran; onRestart compares it with the current value
     * to decide whether to relaunch.
     */
    private String theme;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        theme = PreferenceUtil.getTheme(context);
        // Runs before setContentView, so the theme is in place before the layout is inflated.
        Theme.setupTheme(context, getWindow(), false);
        setContentView(R.layout.activity_ayah_bookmarks);
        loadToolbar();
        loadBookmarks();
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    private void loadToolbar() {
        setSupportActionBar(findViewById(R.id.tool_bar));
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle("Quran Bookmarks");
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
        }
    }

    @Override 
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.bookmarks_menu, menu);
        return true;
    }

    /**
     * The view's tag is passed unchanged to BookmarkUtil as the bookmark key. The bookmark is
     * removed only after the user confirms. A view without a tag makes getTag() throw, so the
     * exception is caught and no dialog appears.
     */
    public void deleteBookmark(View bookmarkTextView) {
        try {
            final String tag = bookmarkTextView.getTag().toString();
            AlertDialog.Builder builder = AyahUtil.getAlertDialog(AyahBookmarksActivity.this);
            builder.setTitle("Delete Bookmark");
            builder.setMessage("Are you sure?");
            builder.setPositiveButton("YES", (DialogInterface dialog, int which) -> {
                BookmarkUtil.deleteAyahBookmark(context, tag);
                dialog.dismiss();
                // Reloads after the delete so the removed row disappears and the empty-state text
                // shows if nothing is left.
                loadBookmarks();
            });
            builder.setNegativeButton("NO", (DialogInterface dialog, int which) -> dialog.dismiss());
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        } catch (Exception e) {
            // nothing todo
        }
    }

    /**
     * Splits the tag on ':' and passes both parts on as string extras, so the tag "2:255" gives
     * surahNumber "2" and ayahNumber "255". A tag without a colon makes tagParams[1] throw, so the
     * exception is caught and nothing opens.
     */
    public void openBookmark(View bookmarkTextView) {
        try {
            String tag = bookmarkTextView.getTag().toString();
            String[] tagParams = tag.split(":");

            // The layout preference picks the reader screen: the slider layout opens
            // AyahViewActivity, and any other layout opens AyahListActivity.
            Class<?> ayahActivityClazz = Layout.isSliderLayout(context) ? AyahViewActivity.class
                    : AyahListActivity.class;
            Intent intent = new Intent(context, ayahActivityClazz);
            intent.putExtra("surahNumber", tagParams[0]);
            intent.putExtra("ayahNumber", tagParams[1]);
            // Tells the opened screen that it was launched from the bookmarks list.
            intent.putExtra("activity", "bookmarks");
            context.startActivity(intent);
        } catch (Exception e) {
            // nothing todo
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's up arrow closes this screen. The delete-all menu item asks the user first.
        if (android.R.id.home == id) {
            finish();
            return true;
        } else if (R.id.action_delete_all == id) {
            deleteAllBookmark();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void deleteAllBookmark() {
        try {
            // When there are no bookmarks, only a short toast is shown and the confirmation dialog
            // is skipped.
            if (BookmarkUtil.isAyahBookmarksEmpty(context)) {
                Toast.makeText(context,"No bookmarks!", Toast.LENGTH_SHORT).show();
                return;
            }
            AlertDialog.Builder builder = AyahUtil.getAlertDialog(context);
            builder.setTitle("Delete All Bookmarks");
            builder.setMessage("Are you sure?");
            builder.setPositiveButton("YES", (DialogInterface dialog, int which) -> {
                BookmarkUtil.deleteAllAyahBookmarks(context);
                Toast.makeText(context, "All bookmarks deleted!", Toast.LENGTH_SHORT).show();
                dialog.dismiss();
                loadBookmarks();
            });
            builder.setNegativeButton("NO", (DialogInterface dialog, int which) -> dialog.dismiss());
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        } catch (Exception e) {
            // nothing todo
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
        String newTheme = PreferenceUtil.getTheme(context);
        // A changed theme makes the activity finish and start again with the same intent, so
        // onCreate runs again and applies the new theme.
        if (!newTheme.equals(theme)) {
            Intent intent = getIntent();
            finish();
            startActivity(intent);
        }
    }

    /**
     * Builds a new layout manager and adapter on every call, so each call shows a fresh copy of
     * the stored list. The "no bookmarks" text is visible only when the list is empty and is
     * hidden otherwise.
     */
    private void loadBookmarks() {
        List<AyahBookmark> bookmarks = BookmarkUtil.getAyahBookmarkList(context);
        TextView noBookmarks = findViewById(R.id.no_bookmarks);
        noBookmarks.setTypeface(EnglishFont.getDefaultFont().getFont(context));
        findViewById(R.id.no_bookmarks).setVisibility(bookmarks.size() == 0 ? View.VISIBLE : View.GONE);
        RecyclerView recyclerView = findViewById(R.id.recycler_view_bookmark);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        AyahBookmarksRecyclerAdapter adapter = new AyahBookmarksRecyclerAdapter(context, bookmarks);
        recyclerView.setAdapter(adapter);
    }
}
