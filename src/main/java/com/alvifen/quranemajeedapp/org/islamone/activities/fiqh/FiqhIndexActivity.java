/*
 * Lists every Fiqh chapter in a RecyclerView and narrows the list as the user types in the search
 * field. The full list loaded in onCreate stays unchanged and is the source for each filter pass;
 * only the adapter's items are replaced. A grid of three links opens the last-read chapter, the
 * search screen or the bookmarks. A header shows book details in the user's Urdu font.
 */
package com.alvifen.quranemajeedapp.org.islamone.activities.fiqh;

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
import com.alvifen.quranemajeedapp.org.islamone.adapters.seerah.CommonRightAlignedMenuAdapter;
import com.alvifen.quranemajeedapp.org.islamone.data.AyahTextService;
import com.alvifen.quranemajeedapp.org.islamone.data.HidingScrollListener;
import com.alvifen.quranemajeedapp.org.islamone.gridview.LinksAdapter;
import com.alvifen.quranemajeedapp.org.islamone.models.CommonRTLMenuItemDTO;
import com.alvifen.quranemajeedapp.org.islamone.models.FiqhChapter;
import com.alvifen.quranemajeedapp.org.islamone.settings.Theme;
import com.alvifen.quranemajeedapp.org.islamone.settings.UrduFont;
import com.alvifen.quranemajeedapp.org.islamone.utils.MenuUtil;
import com.alvifen.quranemajeedapp.org.islamone.utils.PreferenceUtil;

import java.util.ArrayList;
import java.util.List;

public class FiqhIndexActivity extends AppCompatActivity {

    private final Context context = this;
    /**
     * The complete chapter list, loaded once; filter always starts from it, not from what is
     * currently shown.
     */
    private List<FiqhChapter> fiqhChapters;
    private CommonRightAlignedMenuAdapter adapter;
    private EditText editTextSearch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Theme.setupTheme(context, getWindow(), true);
        setContentView(R.layout.activity_fiqh_index);

        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        AyahTextService textService = new AyahTextService();
        this.fiqhChapters = textService.getFiqhChapters(context);
        // Built in a local variable and then stored in the field, which filter uses later.
        CommonRightAlignedMenuAdapter adapter = new CommonRightAlignedMenuAdapter(
                context, CommonRightAlignedMenuAdapter.RTLMenuType.FIQH_CHAPTER_INDEX,
                CommonRTLMenuItemDTO.createForFiqhIndex(fiqhChapters));
        recyclerView.setAdapter(adapter);
        this.adapter = adapter;

        loadToolbar();
        initializeSearchField();
        // Runs after initializeSearchField because onHide uses editTextSearch.
        handleScrolForRecyclerView(recyclerView);
        setLinks();
        setBookInfo();
    }

    private void setBookInfo() {
        TextView bookId = findViewById(R.id.book_name);
        bookId.setText("کتاب: زبدۃ الفقہ" + "    "
                + "مصنف: مولانا سید زوار حسین شاہ");
        bookId.setTypeface(UrduFont.getSelectedFont(context));
        // One point smaller than the user's Urdu text size setting.
        bookId.setTextSize(PreferenceUtil.getUrduTextFontSize(context) - 1);
    }

    private void loadToolbar() {
        Toolbar toolbar = findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setSubtitle("Fiqh");
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
        }
    }

    private void setLinks() {
        // options and icons are parallel arrays. Their order must match the position cases in
        // addLinksListener: 0 is last read, 1 is search, 2 is bookmarks.
        String[] options = {"Open last read", "Search", "Bookmarks"};
        int[] icons = {R.drawable.resume, R.drawable.searchmenu, R.drawable.bookmarks};

        GridView gridview = findViewById(R.id.links_gridview);
        gridview.setAdapter(new LinksAdapter(context, options, icons));

        addLinksListener(gridview);
    }

    private void addLinksListener(GridView gridView) {
        gridView.setOnItemClickListener((parent, view, position, id) -> {
            switch (position) {
                case 0:
                    MenuUtil.gotoLastReadFiqhChapter(context);
                    break;
                case 1:
                    gotoSearch();
                    break;
                case 2:
                    Intent intent = new Intent(context, FiqhChapterBookmarksActivity.class);
                    context.startActivity(intent);
                    break;
                default:
                    break;
            }
        });
    }

    private void initializeSearchField() {
        editTextSearch = findViewById(R.id.editTextSearch);
        // The field is cleared before the TextWatcher is attached, so this reset does not trigger
        // a filter pass.
        editTextSearch.setText("");
        editTextSearch.setHint("عنوان کے ذریعے تلاش کریں");
        editTextSearch.setTypeface(UrduFont.getSelectedFont(context));
        editTextSearch.setTextSize(15);
        editTextSearch.clearFocus();

        // Add TextWatcher to the search field
        editTextSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Filters after every edit, so each keystroke rebuilds the visible list.
                filter(s.toString());
            }
        });

        // The hint is removed while the field has focus and put back when focus leaves.
        editTextSearch.setOnFocusChangeListener((view, hasFocus) -> {
            if (hasFocus) {
                editTextSearch.setHint("");
            } else {
                editTextSearch.setHint("عنوان کے ذریعے تلاش کریں");
            }
        });
    }

    /**
     * Keeps chapters whose title contains the lowercased query. An empty query matches every
     * title, so clearing the field shows the whole list again.
     */
    private void filter(String text) {
        List<FiqhChapter> filteredList = new ArrayList<>();
        for (FiqhChapter chapter : fiqhChapters) {
            if (chapter.getChapter().contains(text.toLowerCase())) {
                filteredList.add(chapter);
            }
        }
        adapter.filterList(CommonRTLMenuItemDTO.createForFiqhIndex(filteredList));
    }

    private void handleScrolForRecyclerView(RecyclerView recyclerView) {
        recyclerView.addOnScrollListener(new HidingScrollListener() {
            @Override
            public void onHide() {
                // When scrolling hides the list header, the search field loses focus.
                editTextSearch.clearFocus();
            }

            @Override
            public void onShow() {
            }
        });
    }

    private void gotoSearch() {
        Intent intent = new Intent(context, FiqhChapterSearchActivity.class);
        context.startActivity(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Only the up arrow does anything; every other item is still reported as handled.
        if (android.R.id.home == id) {
            finish();
        }
        return true;
    }
}
