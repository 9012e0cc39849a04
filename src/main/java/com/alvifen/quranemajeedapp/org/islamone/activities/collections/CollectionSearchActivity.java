/*
 * Searches the user's collections from a text field with suggestions. Pressing the search button
 * lower-cases and trims the query, then asks CollectionService for matches. With no matches it
 * shows a red zero count and hides the list. Otherwise it shows the count, fills the list through
 * CollectionItemRecyclerAdapter in highlight mode, saves the query as a suggestion, refreshes the
 * suggestions and hides the keyboard. openCollectionItem reads an item id back from a row's tag to
 * load and open that item, and the theme at creation is remembered so the screen can rebuild
 * itself when the theme changes.
 */
package com.alvifen.quranemajeedapp.org.islamone.activities.collections;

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
import com.alvifen.quranemajeedapp.org.islamone.data.CollectionService;
import com.alvifen.quranemajeedapp.org.islamone.models.CollectionItem;
import com.alvifen.quranemajeedapp.org.islamone.settings.Theme;
import com.alvifen.quranemajeedapp.org.islamone.utils.AyahUtil;
import com.alvifen.quranemajeedapp.org.islamone.utils.CollectionUtil;
import com.alvifen.quranemajeedapp.org.islamone.utils.PreferenceUtil;
import com.alvifen.quranemajeedapp.org.islamone.utils.SearchSuggestionUtil;

import java.util.ArrayList;
import java.util.List;

public class CollectionSearchActivity extends AppCompatActivity {

    private final Context context = this;
    private final CollectionService collectionService = new CollectionService();

    /**
     * Starts empty so initializeSearch hides the list and the count on a fresh screen.
     */
    private List<CollectionItem> results = new ArrayList<>();
    private String query;
    private TextView resultCount;
    private RecyclerView recyclerView;
    private AutoCompleteTextView editTextSearch;

    /**
     * Theme preference captured in onCreate and compared in onRestart.
     */
    private String theme;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        theme = PreferenceUtil.getTheme(this);
        // Applied before setContentView so the layout inflates with the chosen theme.
        Theme.setupTheme(this, this.getWindow(), false);
        setContentView(R.layout.activity_general_search);
        loadToolbar();
        // Must run before addSearchButtonListener so editTextSearch, resultCount and recyclerView
        // are set before the button is pressed.
        initializeSearch();
        addSearchButtonListener();
    }
    
    private void addSearchButtonListener(){
        Button searchButton = findViewById(R.id.searchButton);
        searchButton.setOnClickListener(v -> {
            try {
                query = editTextSearch.getText().toString().toLowerCase().trim();
                // A blank query, or one containing drop, alter or delete, is ignored with no
                // message and the previous results stay. Any exception during the search or the
                // view updates is swallowed, so a failed search also leaves the screen unchanged.
                if (!query.trim().equals("") && !query.contains("drop") && !query.contains("alter") && !query.contains("delete")) {
                    results = collectionService.getSearchResult(context, query);
                    if (results.isEmpty()) {
                        modifyComponentsForNoResults();
                    } else {
                        modifyComponentsForValidResults();
                        loadSearchResultList();
                        // A query is saved as a suggestion only when it found something.
                        SearchSuggestionUtil.saveCollectionsSearchSuggestion(context, query);
                        updateAndBindSuggestionsToSearchField();
                        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        if (imm != null) {
                            // getCurrentFocus may return null, in which case a null token is
                            // passed.
                            imm.hideSoftInputFromWindow((getCurrentFocus() == null ? null : getCurrentFocus().getWindowToken()), InputMethodManager.HIDE_NOT_ALWAYS);
                        }
                    }
                }
            }catch (Exception ignored){}
        });
    }

    private void modifyComponentsForValidResults(){
        resultCount.setText(this.results.size() + " result(s)");
        // The count text is white in dark themes and green otherwise.
        resultCount.setTextColor(ContextCompat.getColor(this.context,Theme.isDarkTheme(context)? R.color.white: R.color.greenTextColor));
        resultCount.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.VISIBLE);
    }

    private void modifyComponentsForNoResults(){
        resultCount.setText("0 result(s)");
        resultCount.setVisibility(View.VISIBLE);
        resultCount.setTextColor(ContextCompat.getColor(this.context,R.color.redTextColor));
        recyclerView.setVisibility(View.GONE);
    }

    private void loadSearchResultList() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // A new adapter is created on each search and given the query, so rows show highlighted
        // snippets instead of full labels.
        recyclerView.setAdapter(new CollectionItemRecyclerAdapter(this, this.results,this.query));
    }

    private void loadToolbar() {
        Toolbar toolbar = findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle("Search Collections");
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }
    }

    private void initializeSearchField(){
        editTextSearch = findViewById(R.id.searchEditText);
        updateAndBindSuggestionsToSearchField();
        AyahUtil.initSearchTextField(context, editTextSearch);
    }

    private void updateAndBindSuggestionsToSearchField(){
        String[] array = SearchSuggestionUtil.getCollectionsSearchSuggestionArray(context);
        // With no stored suggestions, the field keeps whatever adapter it already had.
        if(array != null){
            SearchSuggestionUtil.setSuggestionFieldAdapter(context,editTextSearch,array);
        }
    }

    private void initializeSearch() {
        resultCount = findViewById(R.id.result_count);
        recyclerView = findViewById(R.id.search_recycler_view);
        if(results.isEmpty()){
            recyclerView.setVisibility(View.GONE);
            resultCount.setVisibility(View.GONE);
        }
        initializeSearchField();
    }

    @Override
    public void onRestart(){
        super.onRestart();
        // If the theme preference changed while this screen was stopped, the screen restarts with
        // the same intent so onCreate applies the new theme.
        if(!PreferenceUtil.getTheme(this).equals(theme)) {
            Intent i = getIntent();
            finish();
            startActivity(i);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (android.R.id.home == id) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    public void clearSearchResults(View view) {
        results = new ArrayList<>();
        editTextSearch.setText("");
        resultCount.setText("");
        resultCount.setVisibility(View.GONE);
        // Binds an adapter over the new empty list with the old query still set, which removes the
        // rows. The list's visibility is left as it was.
        loadSearchResultList();
    }

    /**
     * The tag is the id string that CollectionItemRecyclerAdapter sets on both the name and image
     * views. A missing tag, a non-numeric id or a failed lookup is silently ignored.
     */
    public void openCollectionItem(View view) {
        try {
            int id = Integer.parseInt(view.getTag().toString());
            CollectionItem collectionItem = this.collectionService.getCollectionItemById(this.context,id);
            CollectionUtil.openCollectionItem(this.context,collectionItem);
        } catch (Exception ignored) {}
    }

}
