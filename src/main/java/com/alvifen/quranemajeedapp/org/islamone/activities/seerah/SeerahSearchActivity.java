/*
 * Searches the seerah text and lists the chapters that match. onCreate records the theme
 * preference, sets up the toolbar, hides the result widgets, binds stored suggestions to the
 * search field, and attaches the search button listener. A click lowercases and trims the query
 * and asks AyahTextService for matching BookContent. With no matches it shows a red zero count and
 * hides the list. Otherwise it shows the count, builds a fresh SeerahSearchResultAdapter, saves
 * the query as a suggestion and rebinds the suggestion list. onRestart compares the recorded theme
 * with the current preference and relaunches the screen when they differ.
 */
package com.alvifen.quranemajeedapp.org.islamone.activities.seerah;

import android.annotation.SuppressLint;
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

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvifen.quranemajeedapp.org.islamone.R;
import com.alvifen.quranemajeedapp.org.islamone.data.AyahTextService;
import com.alvifen.quranemajeedapp.org.islamone.models.BookContent;
import com.alvifen.quranemajeedapp.org.islamone.settings.Theme;
import com.alvifen.quranemajeedapp.org.islamone.utils.AyahUtil;
import com.alvifen.quranemajeedapp.org.islamone.utils.PreferenceUtil;
import com.alvifen.quranemajeedapp.org.islamone.utils.SearchSuggestionUtil;

import java.util.ArrayList;
import java.util.List;

public class SeerahSearchActivity extends AppCompatActivity {

    /**
     * The activity itself, kept as a field so lambdas and utility calls can use it as their
     * Context.
     */
    private final Context context = this;
    private final AyahTextService textService = new AyahTextService();
    /**
     * Last query typed at a click, lowercased and trimmed. It is overwritten even when the search
     * is then skipped, but an adapter gets a copy only on a successful search.
     */
    private String query;
    /**
     * Theme preference as it was at creation, compared against the current one in onRestart.
     */
    private String theme;

    private TextView resultCount;
    private RecyclerView recyclerView;
    private AutoCompleteTextView editTextSearch;

    /**
     * Starts empty so initializeSearch hides the widgets. Each search and each clear replaces the
     * list rather than mutating it.
     */
    private List<BookContent> results = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Recorded here so onRestart can tell whether the theme was changed while this screen was
        // in the background.
        theme = PreferenceUtil.getTheme(this);
        Theme.setupTheme(this, getWindow(), false);
        setContentView(R.layout.activity_general_search);
        loadToolbar();
        initializeSearch();
        addSearchButtonListener();
    }

    private void addSearchButtonListener() {
        Button searchButton = findViewById(R.id.searchButton);
        searchButton.setOnClickListener(v -> {
            // Any exception in the search, display or keyboard steps ends the click quietly.
            // Widgets already updated before the failure keep their new state.
            try {
                query = editTextSearch.getText().toString().toLowerCase().trim();
                //do search only for non empty query
                if (!query.trim().equals("")
                        && !query.contains("drop") && !query.contains("alter") && !query.contains("delete")) {
                    // Reached only for a non-empty query containing none of the substrings drop,
                    // alter or delete. The check is on the lowercased text and by substring, so
                    // "DROP" and "dropped" are both rejected and nothing is shown.
                    results = textService.getSeerahSearchResult(context, query);

                    // An empty result neither saves a suggestion nor hides the keyboard; only a
                    // successful search does those.
                    if (results.isEmpty()) {
                        modifyComponentsForNoResults();
                    } else {
                        modifyComponentsForValidResults();
                        loadSearchResultList();
                        // The query is saved before the rebind, so the dropdown offers it straight
                        // away.
                        SearchSuggestionUtil.saveSeerahSearchSuggestion(context, query);
                        updateAndBindSuggestionsToSearchField();
                        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        if (imm != null) {
                            // With no focused view a null token is passed instead of calling
                            // getWindowToken on null.
                            imm.hideSoftInputFromWindow(getCurrentFocus() == null ? null : getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                        }
                    }
                }
            } catch (Exception exception) {
                //do nothing
            }
        });
    }

    private void modifyComponentsForValidResults() {

        // For example, 12 matches give "12 result(s)", in white under the dark theme and green
        // otherwise.
        resultCount.setText(results.size() + " result(s)");

        //set text color
        resultCount.setTextColor
                (ContextCompat.getColor(context, Theme.isDarkTheme(context) ? R.color.white : R.color.greenTextColor));

        resultCount.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.VISIBLE);
    }

    private void modifyComponentsForNoResults() {
        resultCount.setText("0 result(s)");
        resultCount.setVisibility(View.VISIBLE);
        //set text color
        resultCount.setTextColor(ContextCompat.getColor(context, R.color.redTextColor));
        // The list is hidden, but the adapter from the previous search stays attached to it.
        recyclerView.setVisibility(View.GONE);
    }

    private void loadSearchResultList() {
        // A new layout manager and adapter are built on every call. The adapter captures results
        // and query as they are at this moment, so both must be set first.
        LinearLayoutManager layoutManager = new LinearLayoutManager(SeerahSearchActivity.this);
        recyclerView.setLayoutManager(layoutManager);
        SeerahSearchResultAdapter adapter = new SeerahSearchResultAdapter(this, this.results, this.query);
        recyclerView.setAdapter(adapter);
    }

    private void loadToolbar() {
        Toolbar toolbar = findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle("Search Seerah");
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }
    }

    private void initializeSearchField() {
        editTextSearch = findViewById(R.id.searchEditText);
        updateAndBindSuggestionsToSearchField();
        AyahUtil.initSearchTextField(context, editTextSearch);
    }

    private void updateAndBindSuggestionsToSearchField() {
        String[] strarray = SearchSuggestionUtil.getSeerahSearchSuggestionArray(context);
        // A null array from the util leaves the field without a suggestion adapter.
        if (strarray != null)
            SearchSuggestionUtil.setSuggestionFieldAdapter(context, editTextSearch, strarray);
    }

    private void initializeSearch() {
        resultCount = findViewById(R.id.result_count);
        recyclerView = findViewById(R.id.search_recycler_view);

        //hide initially
        if (results.isEmpty()) {
            // results is always empty during onCreate, so both widgets start hidden until the
            // first search.
            recyclerView.setVisibility(View.GONE);
            resultCount.setVisibility(View.GONE);
        }

        initializeSearchField();
    }

    public void onRestart() {
        super.onRestart();
        // Relaunching the same intent recreates the screen under the new theme. Any shown results
        // are lost.
        if (!PreferenceUtil.getTheme(this).equals(theme)) {
            Intent intent = getIntent();
            finish();
            startActivity(intent);
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();
        // Home finishes the activity, and the item is still passed on to the superclass.
        if (android.R.id.home == id) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The View parameter gives this the signature of a click handler. It rebinds an adapter over a
     * new empty list so the rows disappear, empties the field and hides the count. The recycler's
     * visibility and the query field are left as they were.
     */
    @SuppressLint("NotifyDataSetChanged")
    public void clearSearchResults(View view) {
        results = new ArrayList<>();
        editTextSearch.setText("");
        resultCount.setText("");
        resultCount.setVisibility(View.GONE);
        loadSearchResultList();
    }
}
