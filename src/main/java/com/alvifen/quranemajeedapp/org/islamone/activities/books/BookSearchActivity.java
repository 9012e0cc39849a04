/*
 * Searches the text of one book, chosen by the "book" intent extra, and lists the matching
 * passages. onCreate applies the theme, reads the book, sets up the toolbar, hides the empty
 * result views, binds saved suggestions and then wires the search button. On each click the query
 * is lowercased and trimmed and passed to AyahTextService. The screen then shows either a red zero
 * count or a count with a freshly built adapter; in the second case it also saves the query as a
 * suggestion and hides the keyboard. The theme read at creation is checked in onRestart so a theme
 * change restarts the screen.
 */
package com.alvifen.quranemajeedapp.org.islamone.activities.books;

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
import com.alvifen.quranemajeedapp.org.islamone.models.BookContent;
import com.alvifen.quranemajeedapp.org.islamone.settings.Book;
import com.alvifen.quranemajeedapp.org.islamone.settings.Theme;
import com.alvifen.quranemajeedapp.org.islamone.utils.AyahUtil;
import com.alvifen.quranemajeedapp.org.islamone.utils.PreferenceUtil;
import com.alvifen.quranemajeedapp.org.islamone.utils.SearchSuggestionUtil;

import java.util.ArrayList;
import java.util.List;

public class BookSearchActivity extends AppCompatActivity {

  private final Context context = this;
  private RecyclerView recyclerView;
  private List<BookContent> results = new ArrayList<>();
  /**
   * Theme name captured in onCreate; onRestart compares the current preference against it.
   */
  private String theme;
  private AutoCompleteTextView editTextSearch;
  private TextView resultCount;
  /**
   * Last submitted query, already lowercased and trimmed; the adapter uses it for highlighting and
   * forwards it when a result is opened.
   */
  private String query;
  private Book selectedBook;
  private final AyahTextService textService = new AyahTextService();

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    theme = PreferenceUtil.getTheme(this);
    Theme.setupTheme(this, getWindow(), false);
    setContentView(R.layout.activity_general_search);
    // The book comes only from the launching intent, so a restart that reuses the same intent
    // keeps the same book.
    selectedBook = Book.getSelectedBook(getIntent().getStringExtra("book"));
    loadToolbar();
    initializeSearch();
    addSearchButtonListener();
  }

  private void addSearchButtonListener() {
    Button searchButton = findViewById(R.id.searchButton);
    searchButton.setOnClickListener(view -> {
      try {

        query = editTextSearch.getText().toString().toLowerCase().trim();
        if (!query.trim().equals("")) {
          // These are plain substring checks, so a query such as "deleted" is also dropped; the
          // click returns with no message, and the previous results stay on screen.
          if (query.contains("drop") || query.contains("alter") || query.contains("delete")) {
            return;
          }

          // The field is replaced with a new list rather than filled in place, so any earlier
          // adapter keeps the old list until loadSearchResultList builds a new one.
          results = textService.getBookSearchResult(context, selectedBook, query);

          if (results.isEmpty()) {
            modifyComponentsForNoResults();
          } else {
            modifyComponentsForValidResults();
            loadSearchResultList();
            // A query is saved as a suggestion only when it found results; the rebind just after
            // reloads the stored array so the new entry appears in the dropdown.
            SearchSuggestionUtil.saveBookSearchSuggestion(context, query);
            updateAndBindSuggestionsToSearchField();
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
              // With no focused view a null token is passed.
              imm.hideSoftInputFromWindow((null == getCurrentFocus()) ? null : getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
          }
        }
      } catch (Exception ignored) {
      }
    });
  }

  private void modifyComponentsForValidResults() {
    // For example, 12 hits show "12 result(s)"; the colour follows the dark-theme check each time.
    resultCount.setText(results.size() + " result(s)");
    resultCount.setTextColor(ContextCompat.getColor(context, Theme.isDarkTheme(context) ? R.color.white : R.color.greenTextColor));
    resultCount.setVisibility(View.VISIBLE);
    recyclerView.setVisibility(View.VISIBLE);
  }

  private void modifyComponentsForNoResults() {
    resultCount.setText("0 result(s)");
    resultCount.setVisibility(View.VISIBLE);
    resultCount.setTextColor(ContextCompat.getColor(context, R.color.redTextColor));
    // The list is hidden rather than cleared, so the old adapter remains attached but invisible.
    recyclerView.setVisibility(View.GONE);
  }

  private void loadSearchResultList() {
    // A new layout manager and adapter are built on every call; the adapter captures the current
    // results list and query at this moment.
    LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
    recyclerView.setLayoutManager(mLayoutManager);
    BookSearchResultAdapter adapter = new BookSearchResultAdapter(this, results, selectedBook, query);
    recyclerView.setAdapter(adapter);
  }

  private void loadToolbar() {
    // toolbar
    Toolbar tb = findViewById(R.id.tool_bar);
    setSupportActionBar(tb);
    ActionBar actionBar = getSupportActionBar();
    if (actionBar != null) {
      actionBar.setTitle("Search in Book");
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
    String[] previousSearchArray = SearchSuggestionUtil.getBookSearchSuggestionArray(context);
    // A null array means nothing has been saved yet, so no suggestion adapter is attached.
    if (null != previousSearchArray) {
      SearchSuggestionUtil.setSuggestionFieldAdapter(context, editTextSearch, previousSearchArray);
    }
  }

  private void initializeSearch() {
    resultCount = findViewById(R.id.result_count);
    recyclerView = findViewById(R.id.search_recycler_view);
    // On a fresh activity results is still the empty list from the field initializer, so both
    // views start hidden until a search succeeds.
    if (results.isEmpty()) {
      recyclerView.setVisibility(View.GONE);
      resultCount.setVisibility(View.GONE);
    }
    initializeSearchField();
  }

  @Override
  public void onRestart() {
    super.onRestart();
    // If the theme preference changed while the screen was stopped, the activity finishes and
    // relaunches with its own intent, so the book extra carries over.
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
    // The toolbar's up arrow closes this screen.
    if (item.getItemId() == android.R.id.home) {
      finish();
    }
    return super.onOptionsItemSelected(item);
  }

  public void clearSearchResults(View view) {
    // Resetting to an empty list and rebuilding the adapter empties the visible list; the list's
    // visibility is left as it was.
    results = new ArrayList<>();
    editTextSearch.setText("");
    resultCount.setText("");
    resultCount.setVisibility(View.GONE);
    loadSearchResultList();
  }
}
