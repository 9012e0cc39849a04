/*
 * Runs a text search over duas when the search button is pressed and shows the matches in a list
 * with a result count. onCreate applies the theme, sets up the toolbar, binds the count and list
 * views (hiding them while there are no results), sets up the autocomplete field with stored
 * suggestions, and then attaches the button listener. A search with matches saves the query as a
 * suggestion, rebinds the suggestions and hides the keyboard. A search with no matches shows a red
 * zero count and hides the list. clearSearchResults resets the field, the count and the list.
 */
package com.alvifen.quranemajeedapp.org.islamone.activities.dua;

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
import com.alvifen.quranemajeedapp.org.islamone.models.DuaChapter;
import com.alvifen.quranemajeedapp.org.islamone.settings.Theme;
import com.alvifen.quranemajeedapp.org.islamone.utils.AyahUtil;
import com.alvifen.quranemajeedapp.org.islamone.utils.PreferenceUtil;
import com.alvifen.quranemajeedapp.org.islamone.utils.SearchSuggestionUtil;

import java.util.ArrayList;
import java.util.List;

public class DuaSearchActivity extends AppCompatActivity {

    private final Context context = this;
    private final AyahTextService textService = new AyahTextService();
    private String theme;
    /**
     * The normalised query; it is passed with the results to DuaSearchResultAdapter.
     */
    private String query;
    /**
     * Starts empty so that initializeSearch hides the list and count on first start.
     */
    private List<DuaChapter> results = new ArrayList<>();

    // UI Components
    private TextView resultCount;
    private AutoCompleteTextView editTextSearch;

    private RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        theme = PreferenceUtil.getTheme(this);

        Theme.setupTheme(this, getWindow(), false);

        setContentView(R.layout.activity_general_search);

        loadToolbar();
        initializeSearch();
        addSearchButtonListener();
    }

    private void addSearchButtonListener() {
        Button searchButton = findViewById(R.id.searchButton);
        searchButton.setOnClickListener(view -> {
            try {
                // The query is lowercased and trimmed, so "  Morning " becomes "morning". Because
                // lowercasing happens before the keyword check, "DROP" is caught too, and the
                // check matches substrings, so "deleted" is also ignored.
                query = editTextSearch.getText().toString().toLowerCase().trim();
                // Empty queries and queries with these keywords are ignored
                if (query.trim().equals("") || query.contains("drop") || query.contains("alter") || query.contains("delete")) {

                }
                else {
                    // results is replaced only for a non-empty query that passes the keyword
                    // check.
                    results = textService.getDuaSearchResult(context, query);
                    if (results.isEmpty()) {
                        // 0 Results
                        modifyComponentsForNoResults();
                    }
                    else {
                        // Valid Results
                        modifyComponentsForValidResults();
                        loadSearchResultList();

                        // Suggestions are saved only for searches with matches, then rebound so
                        // the new query appears in the dropdown at once.
                        SearchSuggestionUtil.saveAzkaarSearchSuggestion(context, query);
                        updateAndBindSuggestionsToSearchField();

                        // Hides the keyboard using the focused view's window token; with nothing
                        // focused, null is passed.
                        InputMethodManager inputMethodManager = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
                        if(inputMethodManager != null) {
                            inputMethodManager.hideSoftInputFromWindow(
                                    (getCurrentFocus() == null) ? null : getCurrentFocus().getWindowToken(),
                                    InputMethodManager.HIDE_NOT_ALWAYS
                            );
                        }
                    }
                }
            }
            catch (Exception e) {}
        });
    }

    private void modifyComponentsForValidResults() {
        // The count is white in the dark theme and green otherwise.
        resultCount.setText(results.size() + " result(s)");
        resultCount.setTextColor(ContextCompat.getColor(context, (Theme.isDarkTheme(context)) ? R.color.white : R.color.greenTextColor));
        resultCount.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.VISIBLE);
    }

    private void modifyComponentsForNoResults() {
        resultCount.setText("0 result(s)");
        resultCount.setVisibility(View.VISIBLE);
        resultCount.setTextColor(ContextCompat.getColor(context, R.color.redTextColor));
        // The previous adapter stays attached but hidden.
        recyclerView.setVisibility(View.GONE);
    }

    private void loadSearchResultList() {
        // Each search installs a new layout manager and a new adapter built from the current
        // results and query.
        LinearLayoutManager verticalLayoutManager = new LinearLayoutManager(DuaSearchActivity.this);
        recyclerView.setLayoutManager(verticalLayoutManager);

        DuaSearchResultAdapter searchResultAdapter = new DuaSearchResultAdapter(DuaSearchActivity.this, results, query);
        recyclerView.setAdapter(searchResultAdapter);
    }

    private void loadToolbar() {
        Toolbar toolbar = findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if(actionBar != null) {
            actionBar.setTitle("Search Azkaar");
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }
    }

    private void initializeSearchField() {
        editTextSearch = findViewById(R.id.searchEditText);
        // Suggestions are bound before AyahUtil.initSearchTextField sets up the field.
        updateAndBindSuggestionsToSearchField();
        AyahUtil.initSearchTextField(context, editTextSearch);
    }

    private void updateAndBindSuggestionsToSearchField() {
        String[] suggestionArray = SearchSuggestionUtil.getAzkaarSearchSuggestionArray(context);
        // When there are no stored suggestions, the array is null and no adapter is attached.
        if(suggestionArray != null) {
            SearchSuggestionUtil.setSuggestionFieldAdapter(context, editTextSearch, suggestionArray);
        }
    }

    /**
     * Views are looked up before their visibility is set; this must run before any search, because
     * the button handler and result methods use these fields.
     */
    private void initializeSearch() {
        resultCount = findViewById(R.id.result_count);
        recyclerView = findViewById(R.id.search_recycler_view);
        if(results.isEmpty()) {
            recyclerView.setVisibility(View.GONE);
            resultCount.setVisibility(View.GONE);
        }

        initializeSearchField();
    }

    @Override
    public void onRestart() {
        super.onRestart();

        // Same theme check as the other dua screens: a changed preference restarts this activity
        // with its own intent.
        if (!PreferenceUtil.getTheme(this).equals(theme)) {
            Intent intent = getIntent();
            finish();
            startActivity(intent);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Click handler: it empties results, the field and the count, then reloads the adapter with
     * the empty list. The list's visibility and the stored query are left unchanged.
     */
    public void clearSearchResults(View view) {
        this.results = new ArrayList<>();
        this.editTextSearch.setText("");
        this.resultCount.setText("");
        this.resultCount.setVisibility(View.GONE);
        loadSearchResultList();
    }
}
