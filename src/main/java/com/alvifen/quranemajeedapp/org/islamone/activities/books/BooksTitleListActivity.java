/*
 * Lists the sections of one book chapter and lets the reader filter them by title. onCreate reads
 * the book and chapter names from the launching intent, resolves them to a Book, then loads the
 * chapter's content list. When that list holds exactly one entry, the activity records it as the
 * last-read position, opens BookViewActivity and closes itself; otherwise it fills a RecyclerView
 * through CommonRightAlignedMenuAdapter. Typing in the search field rebuilds the adapter's items
 * from the titles containing the typed text. The toolbar menu goes back, to bookmarks or to
 * settings.
 */
package com.alvifen.quranemajeedapp.org.islamone.activities.books;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.widget.EditText;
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
import com.alvifen.quranemajeedapp.org.islamone.models.BookContent;
import com.alvifen.quranemajeedapp.org.islamone.models.CommonRTLMenuItemDTO;
import com.alvifen.quranemajeedapp.org.islamone.settings.Book;
import com.alvifen.quranemajeedapp.org.islamone.settings.Theme;
import com.alvifen.quranemajeedapp.org.islamone.settings.UrduFont;
import com.alvifen.quranemajeedapp.org.islamone.utils.PreferenceUtil;

import java.util.ArrayList;
import java.util.List;

public class BooksTitleListActivity extends AppCompatActivity {

    /**
     * The activity itself, kept as a field so listeners and helper calls can pass it as a Context.
     */
    private final Context context = this;
    private final AyahTextService textService = new AyahTextService();

    private String book;
    private Book selectedBook;
    /**
     * Chapter name from the intent. It is passed on to the menu items and to BookViewActivity.
     */
    private String chapter;

    private EditText editTextSearch;
    /**
     * Full, unfiltered list. filter always starts from it, so emptying the search box brings back
     * every entry.
     */
    private List<BookContent> bookContentList;
    private CommonRightAlignedMenuAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is applied before setContentView so the inflated layout uses it.
        Theme.setupTheme(context,getWindow(),false);
        setContentView(R.layout.activity_seerah_chapter_list);
        Intent prevIntent = getIntent();
        this.book = prevIntent.getStringExtra("book");
        this.chapter = prevIntent.getStringExtra("chapter");
        // Every later step uses selectedBook, so this lookup from the intent extra must come
        // first.
        this.selectedBook = Book.getSelectedBook(book);
        // Runs before initializeSearchField. The scroll listener created here only touches
        // editTextSearch when the user scrolls, and by then the field has been assigned.
        loadBookChapterContentList();
        initializeSearchField();
        loadToolbar();
        setBookInfo();
    }

    private void setBookInfo(){
        TextView view = findViewById(R.id.book_name);
        String str = selectedBook.getNameUrdu() + "    " + selectedBook.getAuthor();
        view.setText(str);
        view.setTypeface(UrduFont.getSelectedFont(context));
        // One size step below the reader's Urdu text size.
        view.setTextSize(PreferenceUtil.getUrduTextFontSize(context)-1);
    }

    private void loadToolbar() {
        Toolbar toolbar = findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setSubtitle(this.selectedBook.toString());
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
        }
    }

    private void loadBookChapterContentList() {
        bookContentList = textService.getBookChaptersContentList(context,selectedBook,this.chapter);
        // A chapter with a single section skips the list. Its id is saved as the last-read place
        // and sent as a string extra, along with the same chapter and book extras this activity
        // reads. finish closes this screen, so it does not stay behind the viewer.
        if(bookContentList.size() == 1){
            Integer bookContentId = bookContentList.get(0).getId();
            PreferenceUtil.setLastReadBook(this.context,this.selectedBook, bookContentId);
            Intent intent = new Intent(this.context, BookViewActivity.class);
            intent.putExtra("contentId", bookContentId.toString());
            intent.putExtra("chapter", chapter);
            intent.putExtra("book", book);
            finish();
            context.startActivity(intent);
        } else {
            RecyclerView recyclerView = findViewById(R.id.recycler_view);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            recyclerView.setLayoutManager(linearLayoutManager);
            adapter = new CommonRightAlignedMenuAdapter(context, CommonRightAlignedMenuAdapter.RTLMenuType.BOOK_CHAPTER_LIST, CommonRTLMenuItemDTO.createForBookChapterList(bookContentList,this.chapter, this.book));
            recyclerView.setAdapter(adapter);
            // When the listener reports a hide, the search box loses focus; onShow does nothing.
            recyclerView.addOnScrollListener(new HidingScrollListener() {
                @Override
                public void onHide() {
                    editTextSearch.clearFocus();
                }

                @Override
                public void onShow() {
                }
            });
        }
    }

    private void initializeSearchField() {
        editTextSearch = findViewById(R.id.editTextSearch);
        // Starts empty and unfocused so the hint shows on entry.
        editTextSearch.setText("");
        editTextSearch.setHint("عنوان کے ذریعے تلاش کریں");
        editTextSearch.setTypeface(UrduFont.getSelectedFont(context));
        editTextSearch.setTextSize(15);
        editTextSearch.clearFocus();
        // Only afterTextChanged acts: each edit reruns filter on the full text typed so far.
        editTextSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                filter(editable.toString());
            }
        });

        // The hint is cleared while the box has focus and restored when focus leaves.
        editTextSearch.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                editTextSearch.setHint("");
            } else {
                editTextSearch.setHint("عنوان کے ذریعے تلاش کریں");
            }
        });
    }

    /**
     * Matches titles by case-sensitive substring, so an empty string matches every title. An item
     * whose title check throws, such as one with a null title, is skipped rather than ending the
     * loop. Matches keep their original order.
     */
    private void filter(String text) {
        List<BookContent> filteredList = new ArrayList<>();
        for(BookContent item : bookContentList) {
            try {
                if (item.getTitle().contains(text)) {
                    filteredList.add(item);
                }
            }catch (Exception ignored){}
        }
        // Menu items are rebuilt with the same chapter and book as the first list, so a filtered
        // row opens the same way.
        adapter.filterList(CommonRTLMenuItemDTO.createForBookChapterList(filteredList,this.chapter, this.book));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (android.R.id.home == id) {
            finish();
        } else if (R.id.action_bookmarks == id) {
            Intent intent = new Intent(this.context, BooksBookmarksActivity.class);
            context.startActivity(intent);
        } else if (R.id.action_settings == id) {
            Intent intent = new Intent(this.context, SettingsActivity.class);
            context.startActivity(intent);
        }
        // Returns true for every item, including unrecognised ones.
        return true;
    }

}
