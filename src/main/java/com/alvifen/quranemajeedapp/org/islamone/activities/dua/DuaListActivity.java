/*
 * Lists the chapters of the book named by the "book" intent extra and filters them as the user
 * types. onCreate applies the theme, sets up the toolbar, loads the chapters through
 * AyahTextService into a CommonRightAlignedMenuAdapter, and then wires the search field. The full
 * chapter list is kept unchanged and is the source for every filter pass; adapter.filterList
 * replaces only the items shown. Scrolling clears the search field's focus, and onRestart
 * recreates the screen when the theme preference changed.
 */
package com.alvifen.quranemajeedapp.org.islamone.activities.dua;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.widget.EditText;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvifen.quranemajeedapp.org.islamone.R;
import com.alvifen.quranemajeedapp.org.islamone.adapters.seerah.CommonRightAlignedMenuAdapter;
import com.alvifen.quranemajeedapp.org.islamone.data.AyahTextService;
import com.alvifen.quranemajeedapp.org.islamone.data.HidingScrollListener;
import com.alvifen.quranemajeedapp.org.islamone.models.CommonRTLMenuItemDTO;
import com.alvifen.quranemajeedapp.org.islamone.models.DuaChapter;
import com.alvifen.quranemajeedapp.org.islamone.settings.Theme;
import com.alvifen.quranemajeedapp.org.islamone.settings.UrduFont;
import com.alvifen.quranemajeedapp.org.islamone.utils.PreferenceUtil;

import java.util.ArrayList;
import java.util.List;

public class DuaListActivity extends AppCompatActivity {

    private final Context context = this;
    private final AyahTextService textService = new AyahTextService();
    /**
     * The full list for the book; filter reads it but never changes it.
     */
    private List<DuaChapter> duaChapterList;
    private CommonRightAlignedMenuAdapter adapter;
    private EditText editTextSearch;
    private String book;
    private String theme;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        theme = PreferenceUtil.getTheme(context);

        Theme.setupTheme(context, getWindow(), false);

        setContentView(R.layout.activity_dua_list);
        // Null when the extra is absent; it is used both for loading chapters and for choosing the
        // title.
        book = getIntent().getStringExtra("book");

        loadToolbar();
        loadDuaList();
        initializeSearchField();

        // Captured again after setup; onRestart compares against this value.
        theme = PreferenceUtil.getTheme(context);
    }

    private void loadToolbar() {
        Toolbar toolbar = findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if(actionBar != null) {
            String title = "";
            // Only this one fixed book name gets the FAQs title; every other value, including
            // null, gets "Azkaar". Calling equals on the literal keeps a null book from throwing.
            if("\u0627\u0633\u0644\u0627\u0645 \u0648\u0646 \u0627\u06cc\u067e \u0627\u0633\u062a\u0639\u0645\u0627\u0644 \u06a9\u0631\u0646\u06d2 \u06a9\u0627 \u0637\u0631\u06cc\u0642\u06c1".equals(book)) {
                title = "IslamOne - FAQs";
            }
            else {
                title = "Azkaar";
            }
            actionBar.setTitle(title);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
        }
    }

    private void loadDuaList() {
        duaChapterList = textService.getChaptersByBook(context, book);

        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);

        // Chapters are turned into right-aligned menu DTOs of type AZKAAR_LIST before reaching the
        // adapter.
        adapter = new CommonRightAlignedMenuAdapter(
            context,
            CommonRightAlignedMenuAdapter.RTLMenuType.AZKAAR_LIST,
            CommonRTLMenuItemDTO.createForAzkaarListMenu(duaChapterList)
        );
        recyclerView.setAdapter(adapter);

        // editTextSearch is assigned in initializeSearchField, which onCreate calls after this, so
        // the callback depends on that having run before the first scroll.
        recyclerView.addOnScrollListener(new HidingScrollListener() {
            @Override
            public void onHide() {
                editTextSearch.clearFocus();
            }

            @Override
            public void onShow() {}
        });
    }

    private void initializeSearchField() {
        editTextSearch = findViewById(R.id.editTextSearch);
        editTextSearch.setText("");
        editTextSearch.setHint("عنوان کے ذریعے تلاش کریں");
        editTextSearch.setTypeface(UrduFont.getSelectedFont(context));
        editTextSearch.setTextSize(15);
        editTextSearch.clearFocus();
        // The listener is added after setText(""), so clearing the field at setup does not trigger
        // a filter pass.
        editTextSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit refilters from the full list.
                filter(s.toString());
            }
        });

        // The hint is hidden while the field has focus and restored when focus is lost.
        editTextSearch.setOnFocusChangeListener((v, hasFocus) -> {
            if(hasFocus) {
                editTextSearch.setHint("");
            }
            else {
                editTextSearch.setHint("عنوان کے ذریعے تلاش کریں");
            }
        });
    }

    /**
     * Keeps chapters whose title or id string contains the query, case-sensitively. For example,
     * "1" matches ids 12 and 21, and an empty query matches every chapter. A chapter with a null
     * title or id throws inside the try and is left out.
     */
    private void filter(String query) {
        List<DuaChapter> modifiedList = new ArrayList<>();

        for (DuaChapter chapter: duaChapterList) {
            try {
                if(
                    chapter.getTitle().contains(query) || chapter.getId().toString().contains(query)
                ) {
                    modifiedList.add(chapter);
                }
            }
            catch (Exception e) {}
        }
        // The adapter receives freshly built DTOs for the matches only.
        adapter.filterList(CommonRTLMenuItemDTO.createForAzkaarListMenu(modifiedList));
    }

    @Override
    public void onRestart() {
        super.onRestart();

        if (!PreferenceUtil.getTheme(context).equals(theme)) {
            Intent intent = getIntent();
            finish();
            startActivity(intent);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(android.R.id.home == item.getItemId()) {
            finish();
        }
        // Returns true for every item, so the superclass handler never runs.
        return true;
    }
}
