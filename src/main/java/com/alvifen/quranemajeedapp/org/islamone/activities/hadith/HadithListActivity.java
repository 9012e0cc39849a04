/*
 * Lists the hadith of one chapter of a book, selected by the chapterId and bookId intent extras.
 * An optional hadithNumber extra scrolls the list to that hadith and is also passed to the adapter
 * as a flag. onCreate reads these inputs first, because the toolbar, list loading and scrolling
 * all depend on them. hadithList keeps the chapter's full list; filter builds a new sublist from
 * it on each edit of the search box. The same theme check as the other hadith screens relaunches
 * the activity in onRestart.
 */
package com.alvifen.quranemajeedapp.org.islamone.activities.hadith;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvifen.quranemajeedapp.org.islamone.R;
import com.alvifen.quranemajeedapp.org.islamone.adapters.hadith.HadithListRecyclerAdapter;
import com.alvifen.quranemajeedapp.org.islamone.data.HadithTextService;
import com.alvifen.quranemajeedapp.org.islamone.data.HidingScrollListener;
import com.alvifen.quranemajeedapp.org.islamone.models.Hadith;
import com.alvifen.quranemajeedapp.org.islamone.settings.HadithBook;
import com.alvifen.quranemajeedapp.org.islamone.settings.Theme;
import com.alvifen.quranemajeedapp.org.islamone.settings.UrduFont;
import com.alvifen.quranemajeedapp.org.islamone.utils.AyahUtil;
import com.alvifen.quranemajeedapp.org.islamone.utils.HadithUtil;
import com.alvifen.quranemajeedapp.org.islamone.utils.PreferenceUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class HadithListActivity extends AppCompatActivity {
    private final Context context = this;
    /**
     * Read as a raw string extra and passed unchanged to HadithTextService. It is null if the
     * extra is absent.
     */
    private String chapterId;
    /**
     * Null unless the intent has a hadithNumber extra. Null means no scrolling, and a false
     * "specific hadith" flag for the adapter.
     */
    private Integer hadithNumber;
    private HadithBook hadithBook;
    private List<Hadith> hadithList;
    private HadithListRecyclerAdapter adapter;
    private EditText editTextSearch;
    private String theme;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        theme = PreferenceUtil.getTheme(context);
        Theme.setupTheme(context, getWindow(), false);
        setContentView(R.layout.activity_hadith_list);
        initInputParams();
        loadToolbar();
        loadHadithList();
        initializeSearchField();
        theme = PreferenceUtil.getTheme(context);
    }

    private void initInputParams() {
        Intent intent = getIntent();
        this.chapterId = intent.getStringExtra("chapterId");
        String bookId = AyahUtil.getInputParam(intent, "bookId",
                "1");
        this.hadithBook = HadithBook.getSelectedHadithBook(Integer.parseInt(bookId));
        if (intent.hasExtra("hadithNumber")) {
            // Integer.valueOf requires the string extra to hold a valid integer; otherwise it
            // throws.
            this.hadithNumber = Integer.valueOf(intent.getStringExtra("hadithNumber"));
        }
    }

    private void loadToolbar() {
        Toolbar toolbar = findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle("Hadith");
            actionBar.setSubtitle(this.hadithBook.toString());
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
        }
    }

    private void loadHadithList() {
        HadithTextService hadithTextService = new HadithTextService();
        this.hadithList = hadithTextService.getHadithList(context, this.chapterId, this.hadithBook);

        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        String chapterName = hadithTextService.getChapterName(context, this.chapterId, this.hadithBook);
        // The last argument is true only when the screen was opened for a specific hadith.
        this.adapter = new HadithListRecyclerAdapter(context, this, this.hadithList, this.hadithBook.getBookId(), chapterName, this.hadithNumber != null);
        recyclerView.setAdapter(this.adapter);

        addRecyclerViewOnScrollListener(recyclerView);
        // Scrolling runs after the adapter is set, so the target position exists in the list.
        updateScrollPosition(mLayoutManager);
    }

    /**
     * Linear search by hadith number, with position tracking the list index. For numbers [5, 6, 7]
     * and target 7, the loop scrolls to position 2. When nothing matches, the list stays at the
     * top.
     */
    private void updateScrollPosition(RecyclerView.LayoutManager mLayoutManager) {
        if (null == this.hadithNumber) {
            return;
        }

        int position = 0;

        Iterator<Hadith> hadithIterator = this.hadithList.iterator();
        while (hadithIterator.hasNext()) {
            Hadith hadith = hadithIterator.next();
            // Integer.equals compares values, so boxed numbers match even when they are separate
            // objects.
            if (hadith.getHadithNumber().equals(this.hadithNumber)) {
                mLayoutManager.scrollToPosition(position);
                break;
            }
            position++;
        }
    }

    private void addRecyclerViewOnScrollListener(RecyclerView recyclerView) {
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

    private void initializeSearchField() {
        editTextSearch = findViewById(R.id.editTextSearch);
        editTextSearch.setText("");
        editTextSearch.setHint("حدیث نمبر یا عنوان کے ذریعے تلاش کریں");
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

        editTextSearch.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                editTextSearch.setHint("");
            } else {
                editTextSearch.setHint("حدیث نمبر یا عنوان کے ذریعے تلاش کریں");
            }
        });
    }

    private void filter(String text) {
        List<Hadith> filteredList = new ArrayList<>();
        for (Hadith hadith : this.hadithList) {
            try {
                // Unlike the chapter search, this test is case-sensitive. Numbers match as
                // substrings: "12" matches 12, 112 and 120. Empty text matches every hadith.
                if (hadith.getChapter().contains(text) || hadith.getHadithNumber().toString().contains(text)) {
                    filteredList.add(hadith);
                }
            } catch (Exception ignored) {
            }
        }
        adapter.filterList(filteredList);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (android.R.id.home == id) {
            finish();
            return true;
        }
        // Menu items other than home go to the shared hadith menu handler, which receives the book
        // id.
        HadithUtil.handleMainMenuClick(context, item.getItemId(), this.hadithBook.getBookId());
        return true;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.hadith_menu_main, menu);
        return true;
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
}
