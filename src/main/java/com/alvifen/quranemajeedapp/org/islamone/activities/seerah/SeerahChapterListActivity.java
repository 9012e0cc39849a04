/*
 * Shows the chapter list of one Seerah book, named by the "book" intent extra. A search box
 * filters the list by chapter title or id as the user types, and the menu opens bookmarks, search
 * and settings. The full chapter list is loaded once into seerahContentList. Each filter run
 * builds a sublist from it and hands that to the same adapter, without reloading data. Scrolling
 * the list down clears focus from the search box.
 */
package com.alvifen.quranemajeedapp.org.islamone.activities.seerah;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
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
import com.alvifen.quranemajeedapp.org.islamone.settings.Theme;
import com.alvifen.quranemajeedapp.org.islamone.settings.UrduFont;
import com.alvifen.quranemajeedapp.org.islamone.utils.PreferenceUtil;
import com.alvifen.quranemajeedapp.org.islamone.utils.TextUtil;

import java.util.ArrayList;
import java.util.List;

public class SeerahChapterListActivity extends AppCompatActivity {

    private final Context context = this;
    /**
     * Taken from the intent extra. onCreate assumes it is present, because setBookInfo calls a
     * method on it.
     */
    private String book;
    private final AyahTextService textService = new AyahTextService();
    /**
     * The unfiltered list. filter always starts from it, so clearing the search text brings back
     * every chapter.
     */
    private List<BookContent> seerahContentList;
    private EditText editTextSearch;
    private CommonRightAlignedMenuAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Theme.setupTheme(context, getWindow(), false);

        setContentView(R.layout.activity_seerah_chapter_list);

        book = getIntent().getStringExtra("book");

        loadToolbar();
        // The scroll listener added here reads editTextSearch only when scrolling happens. By then
        // initializeSearchField, on the next line, has assigned it.
        loadSeerahChaptersList();
        initializeSearchField();
        setBookInfo();
    }

    private void setBookInfo() {
        // An exact title match, ignoring case, selects the first name and author pair. Any other
        // book gets the second pair.
        boolean md = book.equalsIgnoreCase("سیرت خاتم الانبیاء محمد مصطفیٰ ﷺ");

        String bookName = md ? "سیرت النبی ﷺ قدم بہ قدم" : "اصحاب الرسول صلی اللہ علیہ و سلم";
        String author = md ? "عبداللہ فارانی" : "مولانا خلیق احمد";

        TextView textView = findViewById(R.id.book_name);

        TextUtil.setHtmlText(textView, "کتاب: " + bookName + "<br/>مصنف: " + author);
        textView.setTypeface(UrduFont.getSelectedFont(context));
        // One point smaller than the Urdu text size setting; for example, 18 gives 17.
        textView.setTextSize(PreferenceUtil.getUrduTextFontSize(context) - 1);
    }

    private void loadToolbar() {
        Toolbar toolbar = findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle("Seerah");
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
        }
    }

    private void loadSeerahChaptersList() {
        seerahContentList = textService.getSeerahContentList(context, book);

        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CommonRightAlignedMenuAdapter(context,
                CommonRightAlignedMenuAdapter.RTLMenuType.SEERAH_CHAPTER_LIST,
                CommonRTLMenuItemDTO.createForSeerahList(seerahContentList));
        recyclerView.setAdapter(adapter);

        recyclerView.addOnScrollListener(new HidingScrollListener() {

            @Override
            public void onHide() {
                // Scrolling that hides the toolbar area takes focus away from the search box.
                // onShow deliberately does nothing.
                editTextSearch.clearFocus();
            }

            @Override
            public void onShow() {

            }
        });
    }

    private void initializeSearchField() {
        editTextSearch = findViewById(R.id.editTextSearch);
        editTextSearch.setText("");
        editTextSearch.setHint("عنوان کے ذریعے تلاش کریں");
        editTextSearch.setTypeface(UrduFont.getSelectedFont(context));
        editTextSearch.setTextSize(15f);
        editTextSearch.clearFocus();

        editTextSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                //ignored
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //ignored
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit reruns filter with the box's whole text, not just the changed part.
                filter(s.toString());
            }
        });

        // The hint is hidden while the box has focus and restored when focus leaves.
        editTextSearch.setOnFocusChangeListener((view, b) -> {
            if (b) {
                editTextSearch.setHint("");
            } else {
                editTextSearch.setHint("عنوان کے ذریعے تلاش کریں");
            }
        });
    }

    /**
     * Case-sensitive substring match on the chapter title or the decimal id. For example, "1"
     * matches ids 1, 10 and 21. Empty text matches every chapter. An item that throws, such as one
     * with a null chapter, is skipped.
     */
    private void filter(String text) {
        List<BookContent> filteredList = new ArrayList<>();

        for (BookContent seerahBook : seerahContentList) {
            try {
                if (seerahBook.getChapter().contains(text) || seerahBook.getId().toString().contains(text)) {
                    filteredList.add(seerahBook);
                }
            } catch (Exception ex) {
                //ignored
            }
        }

        adapter.filterList(CommonRTLMenuItemDTO.createForSeerahList(filteredList));
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.default_menu, menu);
        return true;
    }

    /**
     * Every branch ends by returning true, and home closes the activity.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        Intent intent;
        if (android.R.id.home == id) {
            finish();
        } else if (R.id.action_bookmarks == id) {
            intent = new Intent(context, SeerahBookmarksActivity.class);
            context.startActivity(intent);
            return true;
        } else if (R.id.action_search == id) {
            intent = new Intent(context, SeerahSearchActivity.class);
            context.startActivity(intent);
            return true;
        } else if (R.id.action_settings == id) {
            intent = new Intent(context, SettingsActivity.class);
            context.startActivity(intent);
        }

        return true;
    }
}
