/*
 * Shows the user's saved hadith bookmarks in a RecyclerView. If the launching intent carries a
 * bookId extra, only that book's bookmarks are shown; otherwise bookmarks from all books are
 * shown. The bookId field is set once in onCreate and then decides the toolbar title, the list
 * query and how delete-all behaves. deleteBookmark and openBookmark take a clicked view whose tag
 * holds a key of the form bookId:hadithNumber. Every delete ends by calling loadBookmarks, which
 * rebuilds the list from BookmarkUtil. onRestart relaunches the screen if the theme preference
 * changed while it was in the background.
 */
package com.alvifen.quranemajeedapp.org.islamone.activities.hadith;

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
import com.alvifen.quranemajeedapp.org.islamone.adapters.hadith.HadithBookmarksRecyclerAdapter;
import com.alvifen.quranemajeedapp.org.islamone.models.HadithBookmark;
import com.alvifen.quranemajeedapp.org.islamone.settings.EnglishFont;
import com.alvifen.quranemajeedapp.org.islamone.settings.HadithBook;
import com.alvifen.quranemajeedapp.org.islamone.settings.HadithShowOption;
import com.alvifen.quranemajeedapp.org.islamone.settings.Theme;
import com.alvifen.quranemajeedapp.org.islamone.utils.AyahUtil;
import com.alvifen.quranemajeedapp.org.islamone.utils.BookmarkUtil;
import com.alvifen.quranemajeedapp.org.islamone.utils.PreferenceUtil;

import java.util.List;

public class HadithBookmarksActivity extends AppCompatActivity {
    /**
     * The activity serves as its own context, so the dialog and Toast lambdas can use this field.
     */
    private final Context context = this;
    /**
     * Holds the theme preference read in onCreate, so onRestart can detect a theme change.
     */
    private String theme;
    /**
     * A null value means "all books". It is boxed so that null can stand for that case.
     */
    private Integer bookId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        theme = PreferenceUtil.getTheme(context);
        Theme.setupTheme(context, getWindow(), false);
        setContentView(R.layout.activity_hadith_bookmarks);
        Intent intent = getIntent();
        // The "1" default only applies when the extra is present but getInputParam finds no value.
        // Integer.parseInt throws NumberFormatException on a non-numeric value.
        bookId = intent.hasExtra("bookId") ? Integer.parseInt(
                AyahUtil.getInputParam(intent, "bookId", "1")) : null;
        // loadToolbar must run after setContentView, because it looks up the toolbar view in the
        // inflated layout.
        loadToolbar();
        loadBookmarks();
    }

    private void loadToolbar() {
        Toolbar toolbar = findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // When a book is selected, its HadithBook name becomes the subtitle under the plain
            // "Bookmarks" title.
            if (null != bookId) {
                actionBar.setTitle("Bookmarks");
                HadithBook hadithBook = HadithBook.getSelectedHadithBook(bookId);
                actionBar.setSubtitle(hadithBook.toString());
            } else {
                actionBar.setTitle("All Hadith Bookmarks");
            }
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
        }
    }

    /**
     * The view tag is passed unchanged to BookmarkUtil as the bookmark key. Nothing is deleted
     * until YES is pressed. Any exception, such as a view without a tag, is swallowed and no
     * dialog appears.
     */
    public void deleteBookmark(View v) {
        try {
            String hadithKey = v.getTag().toString();
            AlertDialog.Builder alertDialog = AyahUtil.getAlertDialog(context);
            alertDialog.setTitle("Delete Bookmark");
            alertDialog.setMessage("Are you sure?");
            alertDialog.setPositiveButton("YES",
                    (dialog, which) -> {
                        BookmarkUtil.deleteHadithBookmark(context, hadithKey);
                        dialog.dismiss();
                        // Reloading rebuilds the adapter, so the deleted row disappears from the
                        // list.
                        loadBookmarks();
                    });
            alertDialog.setNegativeButton("NO",
                    (dialog, which) -> dialog.dismiss());
            AlertDialog alert = alertDialog.create();
            alert.show();
        } catch (Exception ignored) {
        }

    }

    /**
     * The first check finds no bookmarks anywhere. The second, used only when a book is selected,
     * finds none for that book. Either case shows a toast and returns without opening a dialog.
     */
    private void deleteAllBookmark() {
        try {
            if (BookmarkUtil.isHadithBookmarksEmpty(context)) {
                Toast.makeText(context, "No bookmarks!", Toast.LENGTH_SHORT).show();
                return;
            }
            if (null != this.bookId && BookmarkUtil.getHadithBookmarkList(context,
                    this.bookId).size() == 0) {
                Toast.makeText(context, "No bookmarks!", Toast.LENGTH_SHORT).show();
                return;
            }
            AlertDialog.Builder alertDialog = AyahUtil.getAlertDialog(context);
            String title = null != this.bookId ? "Delete All \"" +
                    HadithBook.getSelectedHadithBook(this.bookId).toString() + "\" " +
                    "Bookmarks" : "Delete All Bookmarks";
            alertDialog.setTitle(title);
            alertDialog.setMessage("Are you sure?");
            alertDialog.setPositiveButton("YES",
                    (dialog, which) -> {
                        // this.bookId is read when YES is pressed, not when the dialog is built.
                        // It cannot change in between.
                        if (null != this.bookId) {
                            List<HadithBookmark> hadithBookmarkList =
                                    BookmarkUtil.getHadithBookmarkList(context, this.bookId);
                            for (HadithBookmark hadithBookmark : hadithBookmarkList) {
                                // The key is rebuilt in the same bookId:hadithNumber form that
                                // openBookmark parses; for example, book 2, hadith 15 gives
                                // "2:15".
                                String hadithKey = hadithBookmark.getBookId() + ":" + hadithBookmark.getHadithNumber();
                                BookmarkUtil.deleteHadithBookmark(context, hadithKey);
                            }
                            Toast.makeText(context,
                                    HadithBook.getSelectedHadithBook(this.bookId).toString() +
                                            " bookmarks deleted!",
                                    Toast.LENGTH_SHORT).show();
                        } else {
                            // Without a selected book, every hadith bookmark is removed in a
                            // single call.
                            BookmarkUtil.deleteAllHadithBookmark(context);
                            Toast.makeText(context, "All bookmarks deleted!",
                                    Toast.LENGTH_SHORT).show();
                        }
                        dialog.dismiss();
                        loadBookmarks();
                    });
            alertDialog.setNegativeButton("NO",
                    (dialog, which) -> dialog.dismiss());
            AlertDialog alert = alertDialog.create();
            alert.show();
        } catch (Exception ignored) {
        }
    }

    /**
     * Example: tag "3:120" splits into ["3", "120"], giving book 3 and hadith 120. A tag with no
     * ":" makes tokens[1] throw, and the catch block then leaves the click with no effect.
     */
    public void openBookmark(View view) {
        try {
            String hadithKey = view.getTag().toString();
            String[] tokens = hadithKey.split(":");
            int bookId = Integer.parseInt(tokens[0]);
            int hadithNumber = Integer.parseInt(tokens[1]);
            HadithBook hadithBook = HadithBook.getSelectedHadithBook(bookId);
            // Resets the stored hadith show option to ALL before opening the viewer.
            PreferenceUtil.setHadithShowOption(context, HadithShowOption.ALL.toString());
            Intent intent = new Intent(context, HadithViewActivity.class);
            intent.putExtra("bookId", tokens[0]);
            // A number beyond the book's hadith count is replaced by "1". If book 3 had 100
            // hadith, "3:120" would open hadith 1. Otherwise the original string token is sent.
            String hadithNumberTransport = hadithNumber > hadithBook.getHadithCount() ? "1" :
                    tokens[1];
            intent.putExtra("hadithNumber", hadithNumberTransport);
            context.startActivity(intent);
        } catch (Exception ignored) {
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Both branches fall through to super.onOptionsItemSelected, and its result is returned.
        if (android.R.id.home == id) {
            finish();
        } else if (R.id.action_delete_all == id) {
            deleteAllBookmark();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // refresh activity when theme changes
        if (!PreferenceUtil.getTheme(context).equals(theme)) {
            Intent intent = getIntent();
            finish();
            startActivity(intent);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.bookmarks_menu, menu);
        return true;
    }

    /**
     * A null bookId is passed straight to BookmarkUtil for the all-books query. Each call creates
     * a new layout manager and adapter, replacing the previous ones.
     */
    private void loadBookmarks() {

        List<HadithBookmark> hadithBookmarks = BookmarkUtil.getHadithBookmarkList(context,
                this.bookId);

        TextView textViewNoBookmarkMessage = findViewById(R.id.no_bookmarks);
        textViewNoBookmarkMessage.setTypeface(EnglishFont.getDefaultFont().getFont(context));

        // The empty-state message is visible only when the fetched list has no entries.
        if (hadithBookmarks.size() == 0) {
            findViewById(R.id.no_bookmarks).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.no_bookmarks).setVisibility(View.GONE);
        }

        RecyclerView recyclerView = findViewById(R.id.recycler_view_bookmark);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        HadithBookmarksRecyclerAdapter adapter = new HadithBookmarksRecyclerAdapter(context,
                hadithBookmarks);
        recyclerView.setAdapter(adapter);
    }
}
