/*
 * Shows a book's chapter index with a title search box and shortcut links to last read, search and
 * bookmarks. onCreate resolves the book from the book extra, then fills the toolbar, the chapter
 * list, the search field, the links and the header. The full chapter list is kept in
 * bookContentList, and each edit in the search field rebuilds the adapter's items from the
 * matching subset of that list, so loadBookChaptersList must run before the search field is wired
 * up. Scrolling the list can take focus away from the search field through the hiding scroll
 * listener.
 */
package com.alvifen.quranemajeedapp.org.islamone.activities.books;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvifen.quranemajeedapp.org.islamone.R;
import com.alvifen.quranemajeedapp.org.islamone.activities.main.SettingsActivity;
import com.alvifen.quranemajeedapp.org.islamone.adapters.seerah.CommonRightAlignedMenuAdapter;
import com.alvifen.quranemajeedapp.org.islamone.data.AyahTextService;
import com.alvifen.quranemajeedapp.org.islamone.data.HidingScrollListener;
import com.alvifen.quranemajeedapp.org.islamone.gridview.LinksAdapter;
import com.alvifen.quranemajeedapp.org.islamone.models.BookContent;
import com.alvifen.quranemajeedapp.org.islamone.models.CommonRTLMenuItemDTO;
import com.alvifen.quranemajeedapp.org.islamone.settings.Book;
import com.alvifen.quranemajeedapp.org.islamone.settings.Theme;
import com.alvifen.quranemajeedapp.org.islamone.settings.UrduFont;
import com.alvifen.quranemajeedapp.org.islamone.utils.MenuUtil;
import com.alvifen.quranemajeedapp.org.islamone.utils.PreferenceUtil;

import java.util.ArrayList;
import java.util.List;

public class BooksChapterListActivity extends AppCompatActivity {

    private final Context context = this;
    private final AyahTextService textService = new AyahTextService();
    /**
     * Raw book name from the intent. It is resolved once into selectedBook and is also passed with
     * every chapter list built for the adapter.
     */
    private String book;
    private Book selectedBook;
    private CommonRightAlignedMenuAdapter adapter;
    /**
     * Unfiltered chapter list, loaded once. filter always works from it rather than from the
     * subset on screen, so deleting characters widens the results again.
     */
    private List<BookContent> bookContentList;
    private EditText editTextSearch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Theme.setupTheme(context, getWindow(), false);
        setContentView(R.layout.activity_book_chapter_list);
        book = getIntent().getStringExtra("book");
        selectedBook = Book.getSelectedBook(book);
        loadToolbar();
        loadBookChaptersList();
        initializeSearchField();
        setLinks();
        setBookInfo();
    }

    private void setBookInfo() {
        TextView bookInfoTextView = findViewById(R.id.book_name);
        // Name and author are shown on a single line, separated by four spaces.
        bookInfoTextView.setText(selectedBook.getNameUrdu() + "    " + selectedBook.getAuthor());
        bookInfoTextView.setTypeface(UrduFont.getSelectedFont(context));
        int textSize = PreferenceUtil.getUrduTextFontSize(context);
        // One size smaller than the user's Urdu text size; for example, 18 becomes 17.
        bookInfoTextView.setTextSize(textSize - 1);
    }

    private void setLinks() {
        // This order fixes the positions handled in addLinksListener, and the icons array must
        // line up with it.
        String[] menuList = new String[]{"Open last read", "Search", "Bookmarks"};
        int[] icons = new int[]{R.drawable.resume, R.drawable.searchmenu, R.drawable.bookmarks};
        GridView gridView = findViewById(R.id.links_gridview);
        LinksAdapter adapter = new LinksAdapter(context, menuList, icons);
        gridView.setAdapter(adapter);
        addLinksListener(gridView);
    }

    private void addLinksListener(GridView gridView) {
        gridView.setOnItemClickListener((parent, view, position, id) -> {
            // Positions 0, 1 and 2 follow the order of menuList in setLinks; any other position
            // does nothing.
            switch (position) {
                case 0:
                    MenuUtil.gotoLastReadBookChapter(context, selectedBook);
                    break;
                case 1:
                    gotoSearch();
                    break;
                case 2:
                    goToBookmarks();
                    break;
            }
        });
    }

    private void goToBookmarks() {
        Intent intent = new Intent(context, BooksBookmarksActivity.class);
        intent.putExtra("book", selectedBook.toString());
        context.startActivity(intent);
    }

    private void gotoSearch() {
        Intent intent = new Intent(context, BookSearchActivity.class);
        intent.putExtra("book", selectedBook.toString());
        context.startActivity(intent);
    }

    private void loadToolbar() {
        Toolbar toolbar = findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setSubtitle(selectedBook.toString());
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
        }
    }

    private void loadBookChaptersList() {
        bookContentList = textService.getBookChapters(context, selectedBook);
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The menu item DTOs are built from the chapter list together with the raw book name.
        adapter = new CommonRightAlignedMenuAdapter(context, CommonRightAlignedMenuAdapter.RTLMenuType.BOOKS, CommonRTLMenuItemDTO.createForBookChapterIndexList(bookContentList, book));
        recyclerView.setAdapter(adapter);
        addScrollListener(recyclerView);
    }

    private void initializeSearchField() {
        editTextSearch = findViewById(R.id.editTextSearch);
        editTextSearch.setText("");
        editTextSearch.setHint("عنوان کے ذریعے تلاش کریں");
        editTextSearch.setTypeface(UrduFont.getSelectedFont(context));
        editTextSearch.setTextSize(15);
        editTextSearch.clearFocus();
        editTextSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                filter(s.toString());
            }
        });
        // The hint is cleared while the field has focus and put back when it loses focus.
        editTextSearch.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                editTextSearch.setHint("");
            } else {
                editTextSearch.setHint("عنوان کے ذریعے تلاش کریں");
            }
        });
    }

    private void addScrollListener(RecyclerView recyclerView) {
        recyclerView.addOnScrollListener(new HidingScrollListener() {
            @Override
            public void onHide() {
                // When the listener reports a hide, focus leaves the search field.
                editTextSearch.clearFocus();
            }

            @Override
            public void onShow() {

            }
        });
    }

    /**
     * Keeps the rows whose chapter contains the text as a substring, exactly as typed; an empty
     * text matches every row that has a chapter. A row whose getChapter call throws, such as one
     * with a null chapter, is skipped rather than stopping the filter.
     */
    private void filter(String text) {
        List<BookContent> filteredList = new ArrayList<>();
        for (BookContent row : bookContentList) {
            try {
                if (row.getChapter().contains(text)) {
                    filteredList.add(row);
                }
            } catch (Exception ignore) {
            }
        }
        // The adapter receives a newly built item list, and bookContentList itself is left
        // unchanged.
        adapter.filterList(CommonRTLMenuItemDTO.createForBookChapterIndexList(filteredList, book));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (android.R.id.home == id) {
            finish();
            return true;
        }

        if (R.id.action_bookmarks == id) {
            Intent intent = new Intent(context, BooksBookmarksActivity.class);
            context.startActivity(intent);
            return true;
        }

        if (R.id.action_settings == id) {
            Intent intent = new Intent(context, SettingsActivity.class);
            context.startActivity(intent);
            return true;
        }
        return true;
    }
}
