/*
 * Lists the saved bookmarks of the book named in the book extra and lets the user open or delete
 * them. The list rows call openBookmark and deleteBookmark with the clicked view, whose tag holds
 * the bookmark's content id. loadBookmarks builds a fresh adapter from BookmarkUtil's stored list,
 * and it runs again after each single or bulk delete. The theme read in onCreate is compared in
 * onRestart so that the screen is recreated after a theme change.
 */
package com.alvifen.quranemajeedapp.org.islamone.activities.books;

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
import com.alvifen.quranemajeedapp.org.islamone.adapters.books.BookBookmarksRecyclerAdapter;
import com.alvifen.quranemajeedapp.org.islamone.data.AyahTextService;
import com.alvifen.quranemajeedapp.org.islamone.data.DuaBookmark;
import com.alvifen.quranemajeedapp.org.islamone.models.BookContent;
import com.alvifen.quranemajeedapp.org.islamone.settings.Book;
import com.alvifen.quranemajeedapp.org.islamone.settings.EnglishFont;
import com.alvifen.quranemajeedapp.org.islamone.settings.Theme;
import com.alvifen.quranemajeedapp.org.islamone.utils.AyahUtil;
import com.alvifen.quranemajeedapp.org.islamone.utils.BookmarkUtil;
import com.alvifen.quranemajeedapp.org.islamone.utils.PreferenceUtil;
import com.alvifen.quranemajeedapp.org.islamone.utils.TextUtil;

import java.util.List;

public class BooksBookmarksActivity extends AppCompatActivity {

    private final Context context = this;
    private Book selectedBook;
    /**
     * Theme name in effect when the screen was created; onRestart compares it with the current
     * preference.
     */
    private String theme;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        theme = PreferenceUtil.getTheme(context);
        Theme.setupTheme(context, getWindow(), false);
        setContentView(R.layout.activity_bookmarks_dua);
        String book = getIntent().getStringExtra("book");
        selectedBook = Book.getSelectedBook(book);
        loadToolbar();
        loadBookmarks();
    }

    private void loadToolbar() {
        Toolbar toolbar = findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle("Bookmarks");
            actionBar.setSubtitle(selectedBook.toString());
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
        }
    }

    /**
     * Confirms first, then removes the bookmark whose id is the view's tag and reloads the list. A
     * view with no tag throws inside the try and is ignored, so no dialog appears.
     */
    public void deleteBookmark(View view) {
        try {
            String bookmark = view.getTag().toString();
            AlertDialog.Builder alertDialog = AyahUtil.getAlertDialog(BooksBookmarksActivity.this);
            alertDialog.setTitle("Delete Bookmark");
            alertDialog.setMessage("Are you sure?");
            alertDialog.setPositiveButton("YES", (dialog, which) -> {
                BookmarkUtil.deleteBookBookmark(context, selectedBook, bookmark);
                dialog.dismiss();
                loadBookmarks();
            });
            alertDialog.setNegativeButton("NO", (dialog, which) -> dialog.dismiss());
            AlertDialog alert = alertDialog.create();
            alert.show();
        } catch (Exception e) {
            // do nothing
        }
    }

    public void openBookmark(View view) {
        // The tag must be a numeric content id; parseInt throws otherwise.
        Integer contentId = Integer.parseInt(view.getTag().toString());
        // Opening the viewer needs only the id and the chapter, so the entry is loaded without its
        // text.
        BookContent bookContent = new AyahTextService().getBookContentWithoutText(context, selectedBook, contentId);
        Intent intent = new Intent(BooksBookmarksActivity.this, BookViewActivity.class);
        // These extras match what BookViewActivity reads: contentId as a string, the book name and
        // the chapter.
        intent.putExtra("contentId", bookContent.getId().toString());
        intent.putExtra("book", selectedBook.toString());
        intent.putExtra("chapter", bookContent.getChapter());
        context.startActivity(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (android.R.id.home == id) {
            finish();
        } else if (R.id.action_delete_all == id) {
            deleteAllBookmark();
        }
        // super is still called after finish or delete-all, so the return value comes from the
        // base class.
        return super.onOptionsItemSelected(item);
    }

    private void deleteAllBookmark() {
        try {
            // An empty stored bookmark string means there is nothing to delete, so only a toast is
            // shown.
            if (TextUtil.isEmpty(selectedBook.getBookmarks(context))) {
                Toast.makeText(context, "No bookmarks!", Toast.LENGTH_SHORT).show();
                return;
            }
            AlertDialog.Builder alertDialog = AyahUtil.getAlertDialog(context);
            alertDialog.setTitle("Delete All Bookmarks");
            alertDialog.setMessage("Are you sure?");
            alertDialog.setPositiveButton("YES", (dialog, which) -> {
                // Overwriting the stored bookmark string removes every bookmark of this book at
                // once.
                selectedBook.setBookmarks(context, "");
                Toast.makeText(context, "All bookmarks deleted!", Toast.LENGTH_SHORT).show();
                dialog.dismiss();
                loadBookmarks();
            });
            alertDialog.setNegativeButton("NO", (dialog, which) -> dialog.dismiss());
            AlertDialog alert = alertDialog.create();
            alert.show();
        } catch (Exception e) {
            // do nothing
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // If the theme changed while this screen was in the background, it is finished and
        // relaunched with the same intent, so that onCreate applies the new theme.
        if (!PreferenceUtil.getTheme(context).equals(theme)) {
            Intent intent = getIntent();
            finish();
            startActivity(intent);
        }
    }

    /**
     * Rebuilds the adapter from storage each time instead of updating the old one. An empty list
     * shows the no-bookmarks message in the selected English font.
     */
    private void loadBookmarks() {
        List<DuaBookmark> bookBookmarkList = BookmarkUtil.getBookBookmarkList(context, selectedBook);
        TextView textView = findViewById(R.id.no_bookmarks);
        if (bookBookmarkList.size() == 0) {
            textView.setTypeface(EnglishFont.getSelectedFont(context));
            findViewById(R.id.no_bookmarks).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.no_bookmarks).setVisibility(View.GONE);
        }
        RecyclerView recyclerView = findViewById(R.id.recycler_view_bookmark);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        RecyclerView.Adapter recyclerViewAdapter = new BookBookmarksRecyclerAdapter(context, selectedBook, bookBookmarkList);
        recyclerView.setAdapter(recyclerViewAdapter);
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
}
