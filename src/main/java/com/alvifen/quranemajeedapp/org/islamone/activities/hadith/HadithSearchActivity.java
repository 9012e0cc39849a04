/*
 * Provides a hadith search screen: the user types a query, picks match options, an optional book
 * and a sahih-only filter, and the matching hadith are listed with a result count. Startup order
 * matters because the helpers it runs share view fields. The book spinner can only be set up after
 * `selectedBookId` and the sanad radio group are ready, and the search button listener reads the
 * search field created before it. A click builds a `HadithQueryDTO` that is shared with the result
 * adapter and passed to an `AsyncTask`. The task runs the search in the background and hands the
 * list back to `processSearchResults`, which swaps `results` and toggles between the options panel
 * and the result list.
 */
package com.alvifen.quranemajeedapp.org.islamone.activities.hadith;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvifen.quranemajeedapp.org.islamone.R;
import com.alvifen.quranemajeedapp.org.islamone.adapters.hadith.HadithSearchResultAdapter;
import com.alvifen.quranemajeedapp.org.islamone.data.HadithQueryDTO;
import com.alvifen.quranemajeedapp.org.islamone.data.HadithSearchDTO;
import com.alvifen.quranemajeedapp.org.islamone.data.HadithTextService;
import com.alvifen.quranemajeedapp.org.islamone.settings.HadithBook;
import com.alvifen.quranemajeedapp.org.islamone.settings.Theme;
import com.alvifen.quranemajeedapp.org.islamone.settings.UrduFont;
import com.alvifen.quranemajeedapp.org.islamone.utils.AyahUtil;
import com.alvifen.quranemajeedapp.org.islamone.utils.HadithUtil;
import com.alvifen.quranemajeedapp.org.islamone.utils.PreferenceUtil;
import com.alvifen.quranemajeedapp.org.islamone.utils.SearchSuggestionUtil;

import java.util.ArrayList;
import java.util.List;

public class HadithSearchActivity extends AppCompatActivity implements AdapterView.OnItemSelectedListener {

    /**
     * Kept as a field so the lambdas and the inner task can reach the activity as a `Context`
     * without qualifying `this`.
     */
    private final Context context = this;

    private final HadithTextService textService = new HadithTextService();
    /**
     * Backing list for the spinner adapter; it is filled once, and spinner positions double as
     * book ids in `onItemSelected`.
     */
    private final List<String> bookOptions = new ArrayList<>();
    private AutoCompleteTextView editTextSearch;
    private TextView resultCount;
    /**
     * Theme name captured in `onCreate` so `onRestart` can tell whether the preference changed
     * while the screen was hidden.
     */
    private String theme;
    private Button searchButton;
    private TextView tipsTextView;
    private TextView searchOptionsTextView;
    /**
     * Replaced wholesale, never mutated in place: `processSearchResults` and `clearSearchResults`
     * assign a new list, and `loadSearchResultList` must run afterwards for the adapter to see it.
     */
    private List<HadithSearchDTO> results = new ArrayList<>();
    private RecyclerView recyclerView;
    private RelativeLayout searchOptionsLayout;
    private RelativeLayout spinningLayout;
    private HadithQueryDTO queryDTO;
    private String searchSource;
    private boolean darkTheme;
    private RadioGroup radioGroupHadithSanad;
    /**
     * Null means all books; otherwise the book id, equal to its position in the spinner list.
     */
    private Integer selectedBookId = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        theme = PreferenceUtil.getTheme(this);
        Theme.setupTheme(this, this.getWindow(), false);
        setContentView(R.layout.activity_hadith_search);
        final Intent intent = getIntent();
        // Falls back to the Urdu translation label when the caller passes no `source` extra;
        // `setHadithSearchSource` only distinguishes "english" and "topic" from this.
        searchSource = intent.hasExtra("source") ? intent.getStringExtra("source") : "urdu translation";
        darkTheme = Theme.isDarkTheme(context);
        // These calls must stay in this order: later steps use views and `selectedBookId` set by
        // earlier ones, and the spinner selection depends on the book id read in
        // `initializeComponents`.
        initializeComponents();
        loadToolbar();
        initializeSearch();
        addSearchButtonListener();
        initializeHadithBooksOptionsSpinner();
        setHadithSearchSource();
    }

    private void initializeComponents() {
        searchOptionsLayout = findViewById(R.id.search_options_layout);
        // Initial state shows the options panel and tips, hides the collapsed "search options"
        // link and the loading spinner.
        searchOptionsLayout.setVisibility(View.VISIBLE);

        searchOptionsTextView = findViewById(R.id.search_options);

        spinningLayout = findViewById(R.id.loadingPanel);
        spinningLayout.setVisibility(View.GONE);

        tipsTextView = findViewById(R.id.tips);
        radioGroupHadithSanad = findViewById(R.id.radioSearchSanad);

        searchOptionsTextView.setVisibility(View.GONE);
        tipsTextView.setVisibility(View.VISIBLE);

        final Intent intent = getIntent();
        // Any `bookId` extra is parsed with `Integer.valueOf`, so a non-numeric value throws here.
        // Without the extra, the search covers all books.
        selectedBookId = intent.hasExtra("bookId") ? Integer.valueOf(AyahUtil.getInputParam(intent, "bookId", "1")) : null;
        // Needs `radioGroupHadithSanad` assigned just above, so the sanad filter is shown or
        // hidden to match a preselected book.
        showHideSanadRadioLayout();
    }

    private void addSearchButtonListener() {
        searchButton = findViewById(R.id.searchButton);
        searchButton.setOnClickListener(v -> {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                // When no view has focus a null token is passed, which the input manager ignores,
                // so the keyboard is hidden only when something is focused.
                imm.hideSoftInputFromWindow((getCurrentFocus() == null) ? null : getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
            String searchQuery = editTextSearch.getText().toString().trim();
            // Skip blank queries and ones containing blocked keywords
            if (!searchQuery.trim().equals("") && !searchQuery.contains("drop") && !searchQuery.contains("alter") && !searchQuery.contains("deleteNote")) {
                final HadithBook book = HadithBook.getSelectedHadithBook(selectedBookId);
                // The radio selections are read at click time, so changes made after a previous
                // search are picked up.
                queryDTO = new HadithQueryDTO(searchQuery, getSelectedSearchType(), getSelectedSearchMatch(), isSearchOnlySahihHadith(book), selectedBookId);
                // English-source searches on a specific book without an English translation are
                // stopped before the task starts. For example, with `selectedBookId` 3 and that
                // book lacking a translation, the screen is cleared and a toast is shown instead.
                if ("english".equalsIgnoreCase(queryDTO.getSearchSource()) && selectedBookId != null && !book.hasEnglishTranslation()) {
                    clearSearchResults(null);
                    Toast.makeText(context, "Selected Book does not have English translation.", Toast.LENGTH_LONG).show();
                    return;
                }
                (new HadithSearchAsyncTask()).execute(queryDTO);
            }
        });
    }

    private void handleComponentsForValidResults() {
        // Text is the list size, for example "12 result(s)"; the colour follows the dark theme.
        resultCount.setText(results.size() + " result(s)");
        resultCount.setTextColor(ContextCompat.getColor(context, darkTheme ? R.color.white : R.color.greenTextColor));
        resultCount.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.VISIBLE);
        // With results showing, the options panel collapses and the link that reopens it
        // (`showSearchOptions`) appears.
        searchOptionsLayout.setVisibility(View.GONE);
        tipsTextView.setVisibility(View.GONE);
        searchOptionsTextView.setVisibility(View.VISIBLE);
    }

    private void handleComponentsForNoResults() {
        resultCount.setText("0 result(s)");
        resultCount.setVisibility(View.VISIBLE);
        resultCount.setTextColor(ContextCompat.getColor(context, R.color.redTextColor));
        recyclerView.setVisibility(View.GONE);
        // On no results the options stay open so the user can change match type or book and retry.
        searchOptionsLayout.setVisibility(View.VISIBLE);
        tipsTextView.setVisibility(View.VISIBLE);
        searchOptionsTextView.setVisibility(View.GONE);
    }

    private void loadSearchResultList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter receives the same `queryDTO` used for the search, presumably so it can
        // highlight or filter against the query.
        HadithSearchResultAdapter adapter = new HadithSearchResultAdapter(this, results, queryDTO);
        recyclerView.setAdapter(adapter);
    }

    private void loadToolbar() {
        Toolbar toolbar = findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle("Search Hadith");
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }
    }

    private String getSelectedSearchType() {
        // Assumes one button in the group is checked; the returned label text, not an id, is what
        // the query carries.
        RadioGroup radioGroupPartialExact = findViewById(R.id.radioSearchType);
        int selectedId = radioGroupPartialExact.getCheckedRadioButtonId();
        RadioButton radioButton = findViewById(selectedId);
        return radioButton.getText().toString();
    }

    private String getSelectedSearchMatch() {
        RadioGroup radioGroupPartialExact = findViewById(R.id.radioSearchMatch);
        int selectedId = radioGroupPartialExact.getCheckedRadioButtonId();
        RadioButton radioButton = findViewById(selectedId);
        return radioButton.getText().toString();
    }

    private boolean isSearchOnlySahihHadith(final HadithBook book) {
        // Sahih-only filtering applies only when a specific book is chosen and that book carries
        // sanad information. "All books" always yields false.
        if (selectedBookId == null || (book != null && !book.hasHadithSanadInformation())) {
            return false;
        }
        final RadioButton radioButtonSearchSanad = findViewById(radioGroupHadithSanad.getCheckedRadioButtonId());
        // Compares the checked button's label with the `sahih_hadith` string resource, ignoring
        // case.
        return radioButtonSearchSanad.getText().toString().equalsIgnoreCase(context.getString(R.string.sahih_hadith));
    }

    private void initializeSearchField() {
        editTextSearch = findViewById(R.id.searchEditText);
        updateAndBindSuggestionsToSearchField();
        AyahUtil.initSearchTextField(context, editTextSearch);
    }

    private void updateAndBindSuggestionsToSearchField() {
        final String[] suggestions = SearchSuggestionUtil.getHadithSearchSuggestionArray(context);
        // A null suggestion array leaves the field without a suggestion adapter; it is rebound
        // after each successful search so new entries appear.
        if (suggestions != null) {
            SearchSuggestionUtil.setSuggestionFieldAdapter(context, editTextSearch, suggestions);
        }
    }

    /**
     * Click handler, presumably bound from the layout; it reopens the options panel hidden by
     * `handleComponentsForValidResults`.
     */
    public void showSearchOptions(View view) {
        searchOptionsLayout.setVisibility(View.VISIBLE);
        searchOptionsTextView.setVisibility(View.GONE);
        tipsTextView.setVisibility(View.VISIBLE);
    }

    public void showSearchTips(View view) {
        final AlertDialog alertDialog = HadithUtil.getAlertDialog(this).create();
        // Urdu help text explaining exact and partial match, `&` to require several words in one
        // hadith, and `+` to match any of several synonyms.
        alertDialog.setMessage("Exact Match" + "\n" + "کے ذریعے الفاظ یا جملہ مکمل طور پر سرچ کریں" + "\n" +
                "مثلاً ’نماز‘، ’صبر‘، ’احسان‘ وغیرہ" + "\n" +
                "اس ا\u0653پشن کے ذریعے لفظ کا کچھ حصہ ٹائپ کرنے سے پورا لفظ سرچ نہیں ہو گا۔ مثلاً ’انس‘ سرچ کرنے سے ’انسان‘ سرچ لسٹ میں نہیں ا\u0653ئے گا۔" + "\n" + "\n" + "Partial Match" + "\n" +
                "کے ذریعے لفظ کا کچھ حصہ ٹائپ کرنے سے پورا لفظ سرچ کیا جا سکتا ہے۔" + "\n" +
                "مثلاً ’انس‘ سرچ کرنے سے ’انسان‘ سرچ ہو جائے گا۔ لیکن اس سے سرچ لسٹ میں غیر مطلوبہ نتائج میں بھی اضافہ ہو جائے گا۔" + "\n" + "\n" +
                "دو یا دو سے زیادہ الفاظ کو ایک ہی حدیث میں سرچ کرنے کے لئے الفاظ کے درمیان اینڈ & کا اضافہ کریں:" + "\n" +
                "مثلاً ’نماز & صبر‘ سے وہ تمام احادیث سرچ ہو جائیں گی جن میں یہ دو الفاظ پائے جاتے ہیں۔" + "\n" +
                "اس کے لئے ضروری نہیں کہ الفاظ باہم ساتھ ساتھ ہوں بلکہ ایک حدیث میں الگ الگ بھی ہو سکتے ہیں۔" + "\n" +
                "مثلاً ’اعمال & نیت‘ سے ’اعمال کا دارو مدار نیت پر ہے‘ سرچ ہو جائے گا۔" + "\n" + "\n" +
                "مترادف الفاظ کو سرچ کرنے کے لئے الفاظ کے درمیان پلس سائن + کا اضافہ کریں" + "\n" +
                "مثلاً ’عبادت + بندگی‘ سے وہ تمام احادیث سرچ ہو جائیں گی جن میں یا ’عبادت‘ کا لفظ پایا جاتا ہے یا ’بندگی‘ کا۔");
        alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK",
                (dialog, which) -> dialog.dismiss());
        alertDialog.show();
        // The message view is looked up only after `show()`, because the dialog builds its window
        // content then. Font, size and right alignment are applied for the Urdu text.
        if (alertDialog.getWindow() != null) {
            TextView textView = alertDialog.getWindow().findViewById(android.R.id.message);
            textView.setTypeface(UrduFont.getSelectedFont(context));
            textView.setTextSize(PreferenceUtil.getUrduTextFontSize(this).intValue());
            textView.setGravity(Gravity.RIGHT);
        }
    }

    private void initializeSearch() {
        resultCount = findViewById(R.id.result_count);
        recyclerView = findViewById(R.id.search_recycler_view);
        // `results` is always empty at creation, so the list and count start hidden until a search
        // completes.
        if (results.isEmpty()) {
            recyclerView.setVisibility(View.GONE);
            resultCount.setVisibility(View.GONE);
        }
        initializeSearchField();
    }

    @Override
    public void onRestart() {
        super.onRestart();
        final String currentTheme = PreferenceUtil.getTheme(this);
        // A theme change made on another screen cannot be applied in place. The activity finishes
        // and restarts itself with the same intent, so `onCreate` reapplies the theme.
        if (!currentTheme.equals(theme)) {
            final Intent intent = getIntent();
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
        if (item.getItemId() == android.R.id.home) {
            // Home/up simply closes the screen; the super call still runs afterwards.
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Also called with a null view from the click listener, so it must not use `view`. It resets
     * the query text and count and rebinds an empty adapter so old results disappear.
     */
    public void clearSearchResults(View view) {
        results = new ArrayList<>();
        editTextSearch.setText("");
        resultCount.setText("");
        resultCount.setVisibility(View.GONE);
        searchOptionsLayout.setVisibility(View.VISIBLE);
        tipsTextView.setVisibility(View.VISIBLE);
        searchOptionsTextView.setVisibility(View.GONE);
        loadSearchResultList();
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
        String optionSelected = parent.getItemAtPosition(pos).toString();
        // Only the book spinner is handled; other spinners sharing this listener are ignored.
        if (parent.getId() == R.id.tafseer_options_spinner) {
            // The "All books" label is matched by exact text, including its Urdu part. Any other
            // entry uses its position as the book id, so position 2 selects book id 2.
            if ("All books تمام کتب".equals(optionSelected)) {
                selectedBookId = null;
            } else {
                selectedBookId = parent.getSelectedItemPosition();
            }
            showHideSanadRadioLayout();
        }
    }

    private void showHideSanadRadioLayout() {
        if (selectedBookId == null) {
            radioGroupHadithSanad.setVisibility(View.GONE);
            return;
        }
        final HadithBook book = HadithBook.getSelectedHadithBook(selectedBookId);
        // The sanad filter is hidden for books without sanad information, matching the `false`
        // returned by `isSearchOnlySahihHadith` for them.
        radioGroupHadithSanad.setVisibility(book.hasHadithSanadInformation() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    private void initializeHadithBooksOptionsSpinner() {
        final Spinner spinner = findViewById(R.id.tafseer_options_spinner);
        spinner.setOnItemSelectedListener(this);
        // Appended once per activity instance; a theme-triggered restart builds a fresh activity,
        // so the list is not duplicated.
        bookOptions.addAll(HadithBook.getOptions());
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(this, R.layout.spinner_item_white_bg, bookOptions);

        dataAdapter.setDropDownViewResource(darkTheme ?
                R.layout.spinner_item_dark : R.layout.spinner_item_light);

        spinner.setAdapter(dataAdapter);
        // Restores the book passed in the intent, relying on book ids matching spinner positions.
        // Position 0 is used for all books.
        spinner.setSelection(selectedBookId == null ? 0 : selectedBookId);
    }

    private void processSearchResults(final List<HadithSearchDTO> searchResults) {
        results = searchResults;
        // An empty list shows the red "0 result(s)" state and leaves the previous adapter in
        // place; a non-empty one rebinds the adapter to the new list.
        if (searchResults.isEmpty()) {
            handleComponentsForNoResults();
        } else {
            handleComponentsForValidResults();
            this.loadSearchResultList();
        }
    }

    @SuppressLint("StaticFieldLeak")
    private class HadithSearchAsyncTask extends AsyncTask<HadithQueryDTO, Integer, List<HadithSearchDTO>> {

        /**
         * Query text saved in the background step so `onPostExecute` can store it as a suggestion.
         */
        private String searchQuery;

        HadithSearchAsyncTask() {
        }

        @Override
        protected void onPreExecute() {
            recyclerView.setVisibility(View.GONE);
            spinningLayout.setVisibility(View.VISIBLE);
            // Disabling the button keeps a second search from starting until `onPostExecute`
            // re-enables it.
            searchButton.setEnabled(false);
        }

        @Override
        protected List<HadithSearchDTO> doInBackground(HadithQueryDTO... queryDTOS) {
            try {
                final HadithQueryDTO queryDTO = queryDTOS[0];
                searchQuery = queryDTO.getSearchQuery().trim();
                // Runs off the main thread; it only reads `context` and the query and touches no
                // views.
                return textService.getSearchResult(context, queryDTO);
            } catch (Exception e) {
                // A failure in the search is logged and returned as null, so the screen can
                // report an error instead of "0 result(s)".
                Log.e("HadithSearchActivity", "Hadith search failed", e);
                return null;
            }
        }

        @Override
        protected void onProgressUpdate(Integer... updateValues) {
            spinningLayout.setVisibility(View.VISIBLE);
        }

        @Override
        protected void onPostExecute(final List<HadithSearchDTO> searchResults) {
            // Runs on the main thread. The spinner and button are restored before the null check,
            // so a failed search still leaves the screen usable.
            spinningLayout.setVisibility(View.GONE);
            searchButton.setEnabled(true);
            if (searchResults == null) {
                Toast.makeText(context, "Search failed. Please try again.", Toast.LENGTH_LONG).show();
                return;
            }
            processSearchResults(searchResults);
            // Only queries that found something are saved as suggestions, then the autocomplete
            // adapter is rebuilt to include them.
            if (searchResults.size() > 0) {
                SearchSuggestionUtil.saveHadithSearchSuggestion(context, searchQuery);
                updateAndBindSuggestionsToSearchField();
            }
        }
    }

    private void setHadithSearchSource() {
        // The default source button is checked unless the `source` extra names "english" or
        // "topic", compared case-insensitively.
        RadioButton radioButton = findViewById(R.id.default_hadith_search_source_radio_button);
        if ("english".equalsIgnoreCase(searchSource)) {
            radioButton = findViewById(R.id.english_hadith_search_source_radio_button);
        } else if ("topic".equalsIgnoreCase(searchSource)) {
            radioButton = findViewById(R.id.topic_hadith_search_source_radio_button);
        }
        radioButton.setChecked(true);
    }
}
