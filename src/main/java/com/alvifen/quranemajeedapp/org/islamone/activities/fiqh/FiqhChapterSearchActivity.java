/*
 * Search screen for Fiqh chapters. The user types a query and presses the search button. The query
 * is then lowercased and trimmed, passed to the text service, and the results are shown with a
 * count. onCreate applies the theme, sets up the toolbar, finds the result views and binds recent
 * suggestions, then attaches the button listener. The results and query fields hold the last
 * search and are read by loadSearchResultList, which builds a new adapter from them. A query with
 * results is also saved as a suggestion, and the suggestion list is rebound. clearSearchResults
 * resets the list and field.
 */
package com.alvifen.quranemajeedapp.org.islamone.activities.fiqh;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvifen.quranemajeedapp.org.islamone.R;
import com.alvifen.quranemajeedapp.org.islamone.data.AyahTextService;
import com.alvifen.quranemajeedapp.org.islamone.models.FiqhChapter;
import com.alvifen.quranemajeedapp.org.islamone.settings.Theme;
import com.alvifen.quranemajeedapp.org.islamone.utils.AyahUtil;
import com.alvifen.quranemajeedapp.org.islamone.utils.PreferenceUtil;
import com.alvifen.quranemajeedapp.org.islamone.utils.SearchSuggestionUtil;

import java.util.ArrayList;
import java.util.List;

public class FiqhChapterSearchActivity extends AppCompatActivity {
    /**
     * Theme preference value recorded in onCreate and compared in onRestart.
     */
    private String theme;

    private final Context context = this;
    private final AyahTextService textService = new AyahTextService();

    private AutoCompleteTextView editTextSearch;
    private RecyclerView recyclerView;
    private TextView resultCount;

    /**
     * Starts empty, so initializeSearch hides the count and list on first display. It is replaced
     * on each search and reset by clearSearchResults.
     */
    private List<FiqhChapter> results = new ArrayList<>();
    /**
     * Last submitted query, lowercased and trimmed. It is passed to the result adapter for
     * highlighting and opening chapters.
     */
    private String query;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.theme = PreferenceUtil.getTheme(this);
        Theme.setupTheme(this, this.getWindow(), false);
        setContentView(R.layout.activity_general_search);

        this.loadToolbar();
        this.initializeSearch();
        this.addSearchButtonListener();
    }

    private void addSearchButtonListener() {
        Button searchButton = this.findViewById(R.id.searchButton);

        searchButton.setOnClickListener(view -> {
            try {
                // For example, "  Namaz " becomes "namaz".
                query = editTextSearch.getText().toString().toLowerCase().trim();
                // Blank queries are ignored, as is any query containing the substrings drop, alter
                // or delete. Because these are substring tests, a word such as "deleted" is also
                // ignored.
                if (query.trim().equals("") || query.contains("drop")
                        || query.contains("alter") || query.contains("delete")) {
                    return;
                }

                results = this.textService.getFiqhChapterSearchResult(context, query);

                // On no results, the old adapter stays attached but the list is hidden, and the
                // query is not saved as a suggestion.
                if (results.isEmpty()) {
                    this.modifyComponentsForNoResults();
                } else {
                    this.modifyComponentsForValidResults();
                    loadSearchResultList();
                    // Only queries that found something are saved. Rebinding right after makes the
                    // new entry appear in the field's drop-down.
                    SearchSuggestionUtil.saveFiqhSearchSuggestion(this.context, query);
                    this.updateAndBindSuggestionsToSearchField();

                    // Hides the keyboard so the results are visible. With no focused view, a null
                    // token is passed.
                    InputMethodManager in = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (in != null) {
                        View currentFocus = this.getCurrentFocus();
                        in.hideSoftInputFromWindow((currentFocus == null) ? null : currentFocus.getWindowToken(),
                                InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }
            } catch (Exception ex) {
                // ignored
            }
        });
    }

    private void modifyComponentsForValidResults() {
        // For example, 3 results shows "3 result(s)" in white on a dark theme and in green
        // otherwise.
        this.resultCount.setText(results.size() + " result(s)");
        this.resultCount.setTextColor(ContextCompat.getColor(this.context,
                Theme.isDarkTheme(this.context) ? R.color.white : R.color.greenTextColor));
        this.resultCount.setVisibility(View.VISIBLE);
        this.recyclerView.setVisibility(View.VISIBLE);
    }

    private void modifyComponentsForNoResults() {
        this.resultCount.setText("0 result(s)");
        this.resultCount.setVisibility(View.VISIBLE);
        this.resultCount.setTextColor(ContextCompat.getColor(this.context, R.color.redTextColor));
        this.recyclerView.setVisibility(View.GONE);
    }

    /**
     * Builds a new adapter over the current results and query each time, so the values at call
     * time are the ones the rows use.
     */
    private void loadSearchResultList() {
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        this.recyclerView.setLayoutManager(mLayoutManager);

        RecyclerView.Adapter recyclerViewAdapter = new FiqhChapterSearchResultAdapter(this, results, query);
        this.recyclerView.setAdapter(recyclerViewAdapter);
    }

    private void loadToolbar() {
        Toolbar toolbar = this.findViewById(R.id.tool_bar);
        this.setSupportActionBar(toolbar);

        ActionBar actionBar = this.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle("Search Fiqh");
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }
    }

    /**
     * editTextSearch must be assigned before the suggestion binding and field setup, since both
     * use it.
     */
    private void initializeSearchField() {
        this.editTextSearch = this.findViewById(R.id.searchEditText);

        this.updateAndBindSuggestionsToSearchField();

        AyahUtil.initSearchTextField(this.context, this.editTextSearch);
    }

    /**
     * When the suggestion array is null, no adapter is bound and the field keeps any suggestions
     * it had.
     */
    private void updateAndBindSuggestionsToSearchField() {
        String[] recentSuggestions = SearchSuggestionUtil.getFiqhSearchSuggestionArray(this.context);

        if (recentSuggestions != null) {
            SearchSuggestionUtil.setSuggestionFieldAdapter(this.context, this.editTextSearch, recentSuggestions);
        }
    }

    private void initializeSearch() {
        this.resultCount = this.findViewById(R.id.result_count);
        this.recyclerView = this.findViewById(R.id.search_recycler_view);
        // Always true when called from onCreate, since results is initialised to an empty list.
        if (results.isEmpty()) {
            this.recyclerView.setVisibility(View.GONE);
            this.resultCount.setVisibility(View.GONE);
        }

        this.initializeSearchField();
    }

    @Override
    public void onRestart() {
        super.onRestart();
        if (!PreferenceUtil.getTheme(this).equals(this.theme)) {
            Intent intent = this.getIntent();
            this.finish();
            this.startActivity(intent);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            this.finish();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Empties the results, the search text and the count, then rebinds an empty adapter so the
     * list shows no rows. The query field keeps the last query, and the list's visibility is left
     * unchanged.
     */
    public void clearSearchResults(View view) {
        this.results = new ArrayList<>();

        this.editTextSearch.setText("");
        this.resultCount.setText("");
        this.resultCount.setVisibility(View.GONE);

        loadSearchResultList();
    }
}
