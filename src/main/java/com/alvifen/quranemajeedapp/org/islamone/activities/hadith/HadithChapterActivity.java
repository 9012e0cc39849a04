/*
 * Lists the chapters of a single hadith book, chosen by the bookId intent extra (default "1"). It
 * also offers a search box that filters chapters by topic and a single link that resumes the
 * last-read hadith. onCreate resolves the book, then builds the toolbar, the chapter list, the
 * search field and the link grid in that order. The chapters field keeps the full list; filter
 * builds a new sublist from it on each edit and never modifies it. Scrolling that triggers the
 * hide callback clears focus from the search box. Menu items other than home are handed to
 * HadithUtil together with the book id.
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
import android.widget.GridView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvifen.quranemajeedapp.org.islamone.R;
import com.alvifen.quranemajeedapp.org.islamone.adapters.hadith.HadithChapterAdapter;
import com.alvifen.quranemajeedapp.org.islamone.data.HadithTextService;
import com.alvifen.quranemajeedapp.org.islamone.data.HidingScrollListener;
import com.alvifen.quranemajeedapp.org.islamone.gridview.LinksAdapter;
import com.alvifen.quranemajeedapp.org.islamone.models.HadithChapter;
import com.alvifen.quranemajeedapp.org.islamone.settings.HadithBook;
import com.alvifen.quranemajeedapp.org.islamone.settings.Theme;
import com.alvifen.quranemajeedapp.org.islamone.settings.UrduFont;
import com.alvifen.quranemajeedapp.org.islamone.utils.AyahUtil;
import com.alvifen.quranemajeedapp.org.islamone.utils.HadithUtil;
import com.alvifen.quranemajeedapp.org.islamone.utils.PreferenceUtil;

import java.util.ArrayList;
import java.util.List;

public class HadithChapterActivity extends AppCompatActivity {
    private final Context context = this;
    /**
     * Resolved once in onCreate and then used for the toolbar subtitle, chapter loading, the
     * resume link and menu handling.
     */
    private HadithBook hadithBook;
    /**
     * The complete chapter list. filter always searches this list, not the currently displayed
     * subset.
     */
    private List<HadithChapter> chapters;
    private HadithChapterAdapter adapter;
    private EditText editTextSearch;
    private String theme;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        theme = PreferenceUtil.getTheme(context);
        Theme.setupTheme(context, getWindow(), false);
        setContentView(R.layout.activity_hadith_chapter);
        Intent intent = getIntent();
        String bookId = AyahUtil.getInputParam(intent, "bookId",
                "1");
        // Integer.parseInt throws on a non-numeric bookId extra.
        this.hadithBook = HadithBook.getSelectedHadithBook(Integer.parseInt(bookId));
        loadToolbar();
        // The scroll listener added here reads editTextSearch only when onHide fires, and
        // initializeSearchField assigns that field immediately afterwards.
        loadChapters();
        initializeSearchField();
        setLinks();
        // Reads the same preference again, after the theme has been set up.
        theme = PreferenceUtil.getTheme(context);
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

    private void setLinks() {
        // The links and resources arrays are parallel. Each has one entry, which is grid position
        // 0 in addLinksListener.
        String[] links = {HadithBook.getLastReadHadithButtonFabTitle(this.hadithBook.getBookId())};
        int[] resources = {R.drawable.resume};
        GridView linksGridView = findViewById(R.id.links_gridview);
        LinksAdapter adapter = new LinksAdapter(context, links, resources);
        linksGridView.setAdapter(adapter);
        addLinksListener(linksGridView);
    }

    private void addLinksListener(GridView gridView) {
        gridView.setOnItemClickListener((parent, v, position, id) -> {
            // Only position 0, the resume link, is handled; other positions do nothing.
            if (position == 0) {
                HadithUtil.gotoLastReadByBook(context, this.hadithBook.getBookId());
            }
        });
    }

    private void loadChapters() {
        HadithTextService hadithTextService = new HadithTextService();
        this.chapters = hadithTextService.getChapters(context, this.hadithBook.getBookId());
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        adapter = new HadithChapterAdapter(context, this.chapters, this.hadithBook.getBookId());
        recyclerView.setAdapter(adapter);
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
        // The text is cleared before the watcher is attached, so this call does not trigger
        // filter.
        editTextSearch.setText("");
        editTextSearch.setHint("باب عنوان کے ذریعے تلاش کریں");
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

        // The Urdu hint is hidden while the box has focus and restored when focus is lost.
        editTextSearch.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                editTextSearch.setHint("");
            } else {
                editTextSearch.setHint("باب عنوان کے ذریعے تلاش کریں");
            }
        });
    }

    private void filter(String text) {
        List<HadithChapter> filteredList = new ArrayList<>();
        for (HadithChapter chapter : this.chapters) {
            // The match is a case-insensitive substring test. "SALAH" matches a topic "Salah
            // times". Empty text matches every chapter, which restores the full list.
            if (chapter.getTopic().toLowerCase().contains(text.toLowerCase())) {
                filteredList.add(chapter);
            }
        }
        adapter.filterList(filteredList);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.hadith_menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (android.R.id.home == id) {
            finish();
            return true;
        }

        // Every other menu id is delegated with the book id. The method returns true without
        // calling super.
        HadithUtil.handleMainMenuClick(context, item.getItemId(), this.hadithBook.getBookId());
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

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
}
