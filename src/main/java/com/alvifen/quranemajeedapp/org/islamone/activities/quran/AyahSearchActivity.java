/*
 * Runs a search over Quran text, translations or tafseer, scoped to every surah or a single one,
 * and lists the matching ayahs. onCreate reads the saved preferences and intent extras, builds the
 * toolbar, spinners and radio groups, then checks the radio button for the start source. A click
 * on the search button builds an AyahQueryDTO from the query text, the radio choices and
 * surahNumber. SearchAsyncTask runs AyahTextService off the UI thread and hands the list to
 * processSearchResults, which toggles between the result list and the options panel. onRestart
 * compares the saved preferences with the values read earlier and restarts the screen when the
 * theme, tafseer or translation behind a search has changed.
 */
package com.alvifen.quranemajeedapp.org.islamone.activities.quran;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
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
import com.alvifen.quranemajeedapp.org.islamone.adapters.quran.AyahSearchResultAdapter;
import com.alvifen.quranemajeedapp.org.islamone.data.AyahQueryDTO;
import com.alvifen.quranemajeedapp.org.islamone.data.AyahSearchDTO;
import com.alvifen.quranemajeedapp.org.islamone.data.AyahTextService;
import com.alvifen.quranemajeedapp.org.islamone.models.SurahInfo;
import com.alvifen.quranemajeedapp.org.islamone.settings.Tafseer;
import com.alvifen.quranemajeedapp.org.islamone.settings.Theme;
import com.alvifen.quranemajeedapp.org.islamone.settings.Translation;
import com.alvifen.quranemajeedapp.org.islamone.settings.UrduFont;
import com.alvifen.quranemajeedapp.org.islamone.settings.ViewMode;
import com.alvifen.quranemajeedapp.org.islamone.utils.AyahUtil;
import com.alvifen.quranemajeedapp.org.islamone.utils.PreferenceUtil;
import com.alvifen.quranemajeedapp.org.islamone.utils.SearchSuggestionUtil;

import java.util.ArrayList;
import java.util.List;

public class AyahSearchActivity extends AppCompatActivity implements AdapterView.OnItemSelectedListener {

    /**
     * Shared by the toolbar title and the background search; initSurahOptions creates its own
     * instance instead of using this one.
     */
    private final AyahTextService textService = new AyahTextService();

    /**
     * Stays null until the first search, and onRestart only checks tafseer and translation changes
     * once it is set. The result adapter also receives it.
     */
    private AyahQueryDTO queryDTO;

    /**
     * Alias for this activity, used wherever a Context is passed, including from lambdas and the
     * inner task.
     */
    private final Context context = this;

    private RecyclerView recyclerView;

    private AutoCompleteTextView editTextSearch;

    /**
     * Starts empty, so initializeSearch hides the list on create. It is replaced, not mutated, by
     * processSearchResults and clearSearchResults.
     */
    private List<AyahSearchDTO> results = new ArrayList<>();

    private TextView resultCount;

    private Button searchButton;

    private RadioGroup radioSearchType;

    private RelativeLayout spinningLayout;

    private RelativeLayout tafseerOptionsLayout;

    private RelativeLayout searchOptionsLayout;

    private TextView searchOptionsTextView;

    private TextView searchOptionHeading;

    private TextView tipsTextView;

    private Spinner surahOptionsSpinner;

    private Spinner translationOptionsSpinner;

    private Spinner tafseerOptionsSpinner;

    /**
     * Snapshot of the tafseer preference. It is set in initializeObjects and whenever the tafseer
     * spinner changes, and onRestart compares it with the stored preference to spot a change made
     * elsewhere.
     */
    private String selectedTafseer;

    /**
     * Snapshot of the stored translation preference string in the form PreferenceUtil returns.
     * onRestart compares it against a fresh read.
     */
    private String selectedTranslation;

    private String selectedSurahOption;

    /**
     * Null means search all surahs. Otherwise it is the surah number from the intent extra or from
     * the surah spinner, and it is passed straight into each AyahQueryDTO.
     */
    private Integer surahNumber;

    private List<String> surahSearchOptions = new ArrayList<>();

    /**
     * First entry of the surah spinner and also the sentinel that onItemSelected matches to clear
     * surahNumber, so both uses must keep the same string.
     */
    private final String defaultSurahSearchOption = "All Surahs \u0627\u0644\u0642\u0631\u0627\u0653\u0646 \u0627\u0644\u06a9\u0631\u06cc\u0645";

    private final List<String> tafseerOptions = new ArrayList<>();

    private final List<String> translationsOptions = new ArrayList<>();

    /**
     * Starts from the "source" intent extra, defaulting to "quran", and picks the radio button
     * checked at start. After that the radio listener rewrites it, but the search button reads the
     * checked label directly.
     */
    private String searchSource;

    /**
     * Theme preference captured at creation. onRestart restarts the activity when the stored value
     * no longer equals it.
     */
    private String theme;

    private boolean darkTheme;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before loadToolbar, because the toolbar title depends on surahNumber.
        initializeObjects();
        // Applied before setContentView so the inflated layout picks up the chosen theme.
        Theme.setupTheme(this, getWindow(), false);
        setContentView(R.layout.activity_ayah_search);
        Intent intent = getIntent();
        searchSource = intent.hasExtra("source") ? intent.getStringExtra("source") : "quran";
        darkTheme = Theme.isDarkTheme((context));
        loadToolbar();
        // Binds resultCount, recyclerView and the search field, which the button listener and
        // result handling use later.
        initializeSearch();
        addSearchButtonListener();
        initializeTafseerOptionsSpinner();
        initializeSurahOptionsSpinner();
        initializeTranslationsOptionsSpinner();
        // Must come before handleSearchTypeChange, which uses radioSearchType and the option
        // layouts this method looks up.
        initializeComponentsAndSetDefaultVisibility();
        // Runs last because checking the start radio button fires the listener, which touches
        // views bound by the earlier calls.
        handleSearchTypeChange();
    }

    private void initializeObjects() {
        theme = PreferenceUtil.getTheme(this);
        selectedTafseer = PreferenceUtil.getSelectedTafseer(context);
        selectedTranslation = PreferenceUtil.getSelectedTranslations(context);
        final Intent intent = getIntent();
        if (intent.hasExtra("surahNumber")) {
            // AyahUtil.getInputParam is given "1" as its fallback. A value that is not numeric
            // makes parseInt throw here, inside onCreate.
            surahNumber = Integer.parseInt(AyahUtil.getInputParam(intent, "surahNumber", "1"));
        }
    }

    private void handleSearchTypeChange() {
        // Each change first hides the options panel, then shows it again with only the spinner
        // that fits the tafseer or translation choice. Any other label leaves it hidden with the
        // source set to "quran".
        radioSearchType.setOnCheckedChangeListener((radioGroup, i) -> {
            tafseerOptionsLayout.setVisibility(View.GONE);
            final RadioButton radioButton = findViewById(i);
            searchSource = "quran";
            // Matching is done on the button's visible label, case-insensitively, not on its view
            // id.
            if ("tafseer".equalsIgnoreCase(radioButton.getText().toString())) {
                searchSource = "tafseer";
                tafseerOptionsLayout.setVisibility(View.VISIBLE);
                tafseerOptionsSpinner.setVisibility(View.VISIBLE);
                translationOptionsSpinner.setVisibility(View.GONE);
                searchOptionHeading.setText(R.string.radio_tafseer);
            } else if ("translation".equalsIgnoreCase(radioButton.getText().toString())) {
                searchSource = "translation";
                tafseerOptionsLayout.setVisibility(View.VISIBLE);
                translationOptionsSpinner.setVisibility(View.VISIBLE);
                tafseerOptionsSpinner.setVisibility(View.GONE);
                searchOptionHeading.setText(R.string.radio_translation);
            }
        });
        // The listener is attached before this check so that the programmatic setChecked fires it
        // and shows the right option views at start.
        if ("translation".equalsIgnoreCase(searchSource)) {
            ((RadioButton) findViewById(R.id.radioTranslation)).setChecked(true);
        } else if ("tafseer".equalsIgnoreCase(searchSource)) {
            ((RadioButton) findViewById(R.id.radioTafseer)).setChecked(true);
        } else {
            ((RadioButton) findViewById(R.id.default_type_radio_button)).setChecked(true);
        }
    }

    private void initializeComponentsAndSetDefaultVisibility() {
        tafseerOptionsLayout = findViewById(R.id.tafseer_options_layout);
        surahOptionsSpinner = findViewById(R.id.surah_search_options_spinner);
        tafseerOptionsSpinner = findViewById(R.id.tafseer_options_spinner);
        translationOptionsSpinner = findViewById(R.id.translations_options);
        searchOptionsLayout = findViewById(R.id.search_options_layout);
        searchOptionsTextView = findViewById(R.id.search_options);
        spinningLayout = findViewById(R.id.loadingPanel);
        // The loading panel stays hidden until SearchAsyncTask.onPreExecute shows it.
        spinningLayout.setVisibility(View.GONE);
        tipsTextView = findViewById(R.id.tips);
        searchOptionsLayout.setVisibility(View.VISIBLE);
        tafseerOptionsLayout.setVisibility(View.GONE);
        tafseerOptionsSpinner.setVisibility(View.GONE);
        translationOptionsSpinner.setVisibility(View.GONE);
        searchOptionsTextView.setVisibility(View.GONE);
        tipsTextView.setVisibility(View.VISIBLE);
        radioSearchType = findViewById(R.id.radioSearchType);
        searchOptionHeading = findViewById(R.id.translation_tafseer_options_heading);
    }

    private void addSearchButtonListener() {
        searchButton = findViewById(R.id.searchButton);
        searchButton.setOnClickListener(view -> {
            try {
                // The query is lowercased and trimmed before the checks, so " Delete " and
                // "DELETE" are both caught.
                String searchQuery = editTextSearch.getText().toString().toLowerCase().trim();
                // Ignore empty queries and queries containing SQL keywords
                if (searchQuery.trim().equals("") || searchQuery.contains("drop") || searchQuery.contains("alter") ||
                        searchQuery.contains("delete")) {
                    return;
                }
                // This local shadows the searchSource field and uses the checked radio label as it
                // stands. That label is what goes into the query DTO.
                final String searchSource = getSelectedSearchType();
                if ("tafseer".equalsIgnoreCase(searchSource)) {
                    // Storing the view mode before the search means result screens opened from the
                    // list show tafseer or translation to match the source that was searched.
                    PreferenceUtil.setViewMode(context, ViewMode.TAFSEER.toString(), true);
                } else if ("translation".equalsIgnoreCase(searchSource)) {
                    PreferenceUtil.setViewMode(context, ViewMode.TRANSLATION.toString(), true);
                }
                queryDTO = new AyahQueryDTO(searchQuery, searchSource, getSelectedSearchMatch(), surahNumber);
                // A new task is needed for each search because an AsyncTask instance runs only
                // once. The task disables the button while it runs.
                new SearchAsyncTask().execute(queryDTO);
            } catch (Exception ignore) {
            }
        });
    }

    private void modifyComponentsForValidResults() {
        // For example, 12 matches gives "12 result(s)". The colour is white on the dark theme and
        // green otherwise.
        resultCount.setText(results.size() + " result(s)");
        resultCount.setTextColor(ContextCompat.getColor(context, darkTheme ? R.color.white : R.color.greenTextColor));
        resultCount.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.VISIBLE);
        // On success the options panel and tips collapse, and the search-options text view appears
        // so the user can reopen them through showSearchOptions.
        searchOptionsLayout.setVisibility(View.GONE);
        tipsTextView.setVisibility(View.GONE);
        searchOptionsTextView.setVisibility(View.VISIBLE);
    }

    private void modifyComponentsForNoResults() {
        resultCount.setText("0 result(s)");
        resultCount.setVisibility(View.VISIBLE);
        resultCount.setTextColor(ContextCompat.getColor(context, R.color.redTextColor));
        // Unlike the success path, this does not rebuild the adapter, so the earlier results stay
        // attached but hidden.
        recyclerView.setVisibility(View.GONE);
        searchOptionsLayout.setVisibility(View.VISIBLE);
        tipsTextView.setVisibility(View.VISIBLE);
        searchOptionsTextView.setVisibility(View.GONE);

    }

    private void loadSearchResultList() {
        // A fresh layout manager and adapter are created each time, bound to the current results
        // list and queryDTO.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        final AyahSearchResultAdapter mAdapter = new AyahSearchResultAdapter(this, results, queryDTO);
        recyclerView.setAdapter(mAdapter);
    }

    /**
     * Public with a single View parameter, the signature a layout onClick attribute requires. It
     * reverses the collapse done in modifyComponentsForValidResults.
     */
    public void showSearchOptions(View view) {
        searchOptionsLayout.setVisibility(View.VISIBLE);
        searchOptionsTextView.setVisibility(View.GONE);
        tipsTextView.setVisibility(View.VISIBLE);
    }

    private void loadToolbar() {
        Toolbar toolbar = findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            if (surahNumber != null) {
                final SurahInfo singleSurahInfo = textService.getSurahInfoBySurah(context, surahNumber);
                // With surah 2, for example, the title reads "Search in Surah: 2 - " followed by
                // the English name. If no SurahInfo is found it falls back to "Search in Surah".
                actionBar.setTitle("Search in " + ((singleSurahInfo == null) ? "Surah" : ("Surah: " + singleSurahInfo.getSurahNumber() + " - " + singleSurahInfo.getNameEnglish())));
            } else {
                actionBar.setTitle("Search Quran");
            }
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }
    }

    private String getSelectedSearchType() {
        // If no button is checked, the id is -1, findViewById returns null and getText throws. The
        // button handler catches this, so the search does nothing.
        int selectedId = radioSearchType.getCheckedRadioButtonId();
        final RadioButton radioButton = findViewById(selectedId);
        return radioButton.getText().toString();
    }

    private String getSelectedSearchMatch() {
        // Returns the checked match-mode label, passed as-is into AyahQueryDTO as the match type.
        RadioGroup radioSearchMatch = findViewById(R.id.radioSearchMatch);
        int selectedId = radioSearchMatch.getCheckedRadioButtonId();
        final RadioButton radioButton = findViewById(selectedId);
        return radioButton.getText().toString();
    }

    private void initializeSearchField() {
        editTextSearch = findViewById(R.id.searchEditText);
        // Suggestions are bound before AyahUtil configures the field.
        updateAndBindSuggestionsToSearchField();
        AyahUtil.initSearchTextField(context, editTextSearch);
    }

    private void updateAndBindSuggestionsToSearchField() {
        // A null array means no suggestions are available, so the field keeps whatever adapter it
        // already had.
        String[] suggestions = SearchSuggestionUtil.getAyahSearchSuggestionArray(context);
        if (suggestions != null) {
            SearchSuggestionUtil.setSuggestionFieldAdapter(context, editTextSearch, suggestions);
        }
    }

    public void showSearchTips(View view) {
        final AlertDialog alertDialog = AyahUtil.getAlertDialog((this)).create();
        alertDialog.setMessage("\u0642\u0631\u0627\u0653\u0646 \u06a9\u06d2 \u0639\u0631\u0628\u06cc \u0645\u062a\u0646 \u0645\u06cc\u06ba \u0633\u0631\u0686 \u06a9\u0631\u0646\u06d2 \u06a9\u06d2 \u0644\u0626\u06d2 \u0627\u0644\u0641\u0627\u0638 \u0628\u063a\u06cc\u0631 \u0627\u0639\u0631\u0627\u0628 \u06a9\u06d2 \u0679\u0627\u0626\u067e \u06a9\u0631\u06cc\u06ba\n\u0645\u062b\u0644\u0627\u064b \u0627\u064e\u0644\u0652\u062d\u064e\u0645\u0652\u062f\u064f \u0633\u0631\u0686 \u06a9\u0631\u0646\u06d2 \u06a9\u06d2 \u0644\u0626\u06d2 \u0627\u0644\u062d\u0645\u062f \u0679\u0627\u0626\u067e \u06a9\u0631\u06cc\u06ba\n\n\u0642\u0631\u0622\u0646 \u06a9\u06d2 \u0645\u062a\u0646 \u0645\u06cc\u06ba \u0633\u0631\u0686 \u06a9\u06d2 \u0628\u06c1\u062a\u0631\u06cc\u0646 \u0646\u062a\u0627\u0626\u062c \u06a9\u06d2 \u0644\u0626\u06d2 \u0639\u0631\u0628\u06cc \u06a9\u06cc \u0628\u0648\u0631\u0688 \u0627\u0633\u062a\u0639\u0645\u0627\u0644 \u06a9\u0631\u06cc\u06ba \u06a9\u06cc\u0648\u0646\u06a9\u06c1 \u0627\u0633 \u06a9\u06d2 \u0627\u0644\u0641\u0627\u0638 \u0639\u0631\u0628\u06cc \u0645\u062a\u0646 \u0633\u06d2 \u0679\u06be\u06cc\u06a9 \u0645\u06cc\u0686 \u06a9\u0631\u062a\u06d2 \u06c1\u06cc\u06ba\n\u0645\u062b\u0644\u0627\u064b \u0627\u0631\u062f\u0648 \u06a9\u06cc \u0628\u0648\u0631\u0688 \u06a9\u06cc '\u06cc' \u0627\u0648\u0631 \u0639\u0631\u0628\u06cc \u06a9\u06cc \u0628\u0648\u0631\u0688 \u06a9\u06cc '\u06cc' \u0645\u06cc\u06ba \u0641\u0631\u0642 \u06c1\u06d2 \u0627\u0648\u0631 \u0642\u0631\u0622\u0646 \u06a9\u0627 \u0645\u062a\u0646 \u0639\u0631\u0628\u06cc \u06a9\u06cc \u0628\u0648\u0631\u0688 \u06a9\u06d2 \u0645\u0637\u0627\u0628\u0642 \u06c1\u06d2\u06d4\n\u0639\u0631\u0628\u06cc \u06a9\u06cc \u0628\u0648\u0631\u0688 \u06a9\u06d2 \u0644\u0626\u06d2 \u06a9\u0648\u0626\u06cc \u0627\u0644\u06af \u0627\u06cc\u067e \u0627\u0646\u0633\u0679\u0627\u0644 \u06a9\u0631\u0646\u06d2 \u06a9\u06cc \u0636\u0631\u0648\u0631\u062a \u0646\u06c1\u06cc\u06ba\u06d4 \u0627\u06cc\u0646\u0688\u0631\u0627\u0626\u0688 \u06a9\u06d2 \u0688\u06cc\u0641\u0627\u0644\u0679 \u06a9\u06cc \u0628\u0648\u0631\u0688 \u06a9\u06cc \u0633\u06cc\u0679\u0646\u06af \u0645\u06cc\u06ba \u062c\u0627 \u06a9\u0631 \u0635\u0631\u0641 \u0639\u0631\u0628\u06cc \u0632\u0628\u0627\u0646 \u06a9\u0627 \u0627\u0636\u0627\u0641\u06c1 \u06a9\u0631 \u0644\u06cc\u06ba\u06d4\n\nExact Match\n\u06a9\u06d2 \u0630\u0631\u06cc\u0639\u06d2 \u0627\u0644\u0641\u0627\u0638 \u06cc\u0627 \u062c\u0645\u0644\u06c1 \u0645\u06a9\u0645\u0644 \u0637\u0648\u0631 \u067e\u0631 \u0633\u0631\u0686 \u06a9\u0631\u06cc\u06ba\n\u0645\u062b\u0644\u0627\u064b \u2019\u0631\u062d\u0645\u0627\u0646 \u0648 \u0631\u062d\u06cc\u0645\u2018 \u2019\u0635\u0631\u0627\u0637\u2018 \u2019\u0646\u0645\u0627\u0632\u2018 \u0648\u063a\u06cc\u0631\u06c1\n\u0627\u0633 \u0627\u0653\u067e\u0634\u0646 \u06a9\u06d2 \u0630\u0631\u06cc\u0639\u06d2 \u0644\u0641\u0638 \u06a9\u0627 \u06a9\u0686\u06be \u062d\u0635\u06c1 \u0679\u0627\u0626\u067e \u06a9\u0631\u0646\u06d2 \u0633\u06d2 \u067e\u0648\u0631\u0627 \u0644\u0641\u0638 \u0633\u0631\u0686 \u0646\u06c1\u06cc\u06ba \u06c1\u0648 \u06af\u0627\u06d4 \u0645\u062b\u0644\u0627\u064b \u2019\u0631\u062d\u0645\u2018 \u0633\u0631\u0686 \u06a9\u0631\u0646\u06d2 \u0633\u06d2 \u2019\u0631\u062d\u0645\u0627\u0646\u2018 \u0633\u0631\u0686 \u0644\u0633\u0679 \u0645\u06cc\u06ba \u0646\u06c1\u06cc\u06ba \u0627\u0653\u0626\u06d2 \u06af\u0627\u06d4\n\nPartial Match\n\u06a9\u06d2 \u0630\u0631\u06cc\u0639\u06d2 \u0644\u0641\u0638 \u06a9\u0627 \u06a9\u0686\u06be \u062d\u0635\u06c1 \u0679\u0627\u0626\u067e \u06a9\u0631\u0646\u06d2 \u0633\u06d2 \u067e\u0648\u0631\u0627 \u0644\u0641\u0638 \u0633\u0631\u0686 \u06a9\u06cc\u0627 \u062c\u0627 \u0633\u06a9\u062a\u0627 \u06c1\u06d2\u06d4\n\u0645\u062b\u0644\u0627\u064b \u2019\u0631\u062d\u0645\u2018 \u0633\u0631\u0686 \u06a9\u0631\u0646\u06d2 \u0633\u06d2 \u2019\u0631\u062d\u0645\u0627\u0646\u2018 \u0633\u0631\u0686 \u06c1\u0648 \u062c\u0627\u0626\u06d2 \u06af\u0627\u06d4 \u0644\u06cc\u06a9\u0646 \u0627\u0633 \u0633\u06d2 \u0633\u0631\u0686 \u0644\u0633\u0679 \u0645\u06cc\u06ba \u063a\u06cc\u0631 \u0645\u0637\u0644\u0648\u0628\u06c1 \u0646\u062a\u0627\u0626\u062c \u0645\u06cc\u06ba \u0628\u06be\u06cc \u0627\u0636\u0627\u0641\u06c1 \u06c1\u0648 \u062c\u0627\u0626\u06d2 \u06af\u0627\u06d4\n\nExact Match \u0627\u0648\u0631 Partial Match\n\u0642\u0631\u0627\u0653\u0646\u060c \u062a\u0631\u062c\u0645\u06c1 \u0627\u0648\u0631 \u062a\u0641\u0633\u06cc\u0631 \u062a\u06cc\u0646\u0648\u06ba \u0645\u06cc\u06ba \u0627\u0633\u062a\u0639\u0645\u0627\u0644 \u06a9\u0626\u06d2 \u062c\u0627 \u0633\u06a9\u062a\u06d2 \u06c1\u06cc\u06ba\u06d4\n\n\u062f\u0648 \u06cc\u0627 \u062f\u0648 \u0633\u06d2 \u0632\u06cc\u0627\u062f\u06c1 \u0627\u0644\u0641\u0627\u0638 \u06a9\u0648 \u0627\u06cc\u06a9 \u06c1\u06cc \u0627\u0653\u06cc\u062a \u0645\u06cc\u06ba \u0633\u0631\u0686 \u06a9\u0631\u0646\u06d2 \u06a9\u06d2 \u0644\u0626\u06d2 \u0627\u0644\u0641\u0627\u0638 \u06a9\u06d2 \u062f\u0631\u0645\u06cc\u0627\u0646 \u0627\u06cc\u0646\u0688 & \u06a9\u0627 \u0627\u0636\u0627\u0641\u06c1 \u06a9\u0631\u06cc\u06ba:\n\u0645\u062b\u0644\u0627\u064b \u2019\u0646\u0645\u0627\u0632 & \u0635\u0628\u0631\u2018 \u0633\u06d2 \u0648\u06c1 \u062a\u0645\u0627\u0645 \u0627\u0653\u06cc\u0627\u062a \u0633\u0631\u0686 \u06c1\u0648 \u062c\u0627\u0626\u06cc\u06ba \u06af\u06cc \u062c\u0646 \u0645\u06cc\u06ba \u06cc\u06c1 \u062f\u0648 \u0627\u0644\u0641\u0627\u0638 \u067e\u0627\u0626\u06d2 \u062c\u0627\u062a\u06d2 \u06c1\u06cc\u06ba\u06d4\n\u0627\u0633 \u06a9\u06d2 \u0644\u0626\u06d2 \u0636\u0631\u0648\u0631\u06cc \u0646\u06c1\u06cc\u06ba \u06a9\u06c1 \u0627\u0644\u0641\u0627\u0638 \u0628\u0627\u06c1\u0645 \u0633\u0627\u062a\u06be \u0633\u0627\u062a\u06be \u06c1\u0648\u06ba \u0628\u0644\u06a9\u06c1 \u0627\u06cc\u06a9 \u0627\u0653\u06cc\u062a \u0645\u06cc\u06ba \u0627\u0644\u06af \u0627\u0644\u06af \u0628\u06be\u06cc \u06c1\u0648 \u0633\u06a9\u062a\u06d2 \u06c1\u06cc\u06ba\u06d4\n\u0645\u062b\u0644\u0627\u064b \u2019\u0646\u0645\u0627\u0632 & \u0635\u0628\u0631\u2018 \u0633\u06d2 \u2019\u0635\u0628\u0631 \u0627\u0648\u0631 \u0646\u0645\u0627\u0632 \u0633\u06d2 \u0645\u062f\u062f \u0637\u0644\u0628 \u06a9\u0631\u0648\u2018 \u0633\u0631\u0686 \u06c1\u0648 \u062c\u0627\u0626\u06d2 \u06af\u0627\u06d4\n\n\u0645\u062a\u0631\u0627\u062f\u0641 \u0627\u0644\u0641\u0627\u0638 \u06a9\u0648 \u0633\u0631\u0686 \u06a9\u0631\u0646\u06d2 \u06a9\u06d2 \u0644\u0626\u06d2 \u0627\u0644\u0641\u0627\u0638 \u06a9\u06d2 \u062f\u0631\u0645\u06cc\u0627\u0646 \u067e\u0644\u0633 \u0633\u0627\u0626\u0646 + \u06a9\u0627 \u0627\u0636\u0627\u0641\u06c1 \u06a9\u0631\u06cc\u06ba\n\u0645\u062b\u0644\u0627\u064b \u2019\u0639\u0628\u0627\u062f\u062a + \u0628\u0646\u062f\u06af\u06cc\u2018 \u0633\u06d2 \u0648\u06c1 \u062a\u0645\u0627\u0645 \u0627\u0653\u06cc\u0627\u062a \u0633\u0631\u0686 \u06c1\u0648 \u062c\u0627\u0626\u06cc\u06ba \u06af\u06cc \u062c\u0646 \u0645\u06cc\u06ba \u06cc\u0627 \u2019\u0639\u0628\u0627\u062f\u062a\u2018 \u06a9\u0627 \u0644\u0641\u0638 \u067e\u0627\u06cc\u0627 \u062c\u0627\u062a\u0627 \u06c1\u06d2 \u06cc\u0627 \u2019\u0628\u0646\u062f\u06af\u06cc\u2018 \u06a9\u0627\u06d4");
        alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK", (dialog, which) -> dialog.dismiss());
        // show() must come first, because the dialog's message view only exists once the dialog is
        // shown, and the styling below looks it up.
        alertDialog.show();
        if (alertDialog.getWindow() != null) {
            TextView messageTextView = alertDialog.getWindow().findViewById(android.R.id.message);
            // The message uses the Urdu font and text size from preferences and is aligned right.
            messageTextView.setTypeface(UrduFont.getSelectedFont(context));
            messageTextView.setTextSize(PreferenceUtil.getUrduTextFontSize(this).intValue());
            messageTextView.setGravity(Gravity.RIGHT);
        }
    }

    private void initializeSearch() {
        resultCount = findViewById(R.id.result_count);
        recyclerView = findViewById(R.id.search_recycler_view);
        // Always true on create, since results starts empty, so the list and count begin hidden.
        if (results.isEmpty()) {
            recyclerView.setVisibility(View.GONE);
            resultCount.setVisibility(View.GONE);
        }
        initializeSearchField();
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // A changed theme needs a full re-inflation, so the same intent is relaunched and this
        // instance is finished. The return skips the other checks.
        if (!PreferenceUtil.getTheme(this).equals(theme)) {
            //theme has changed. Restart the activity.
            final Intent intent = getIntent();
            finish();
            startActivity(intent);
            return;
        }
        if (queryDTO != null) {
            // Tafseer and translation changes only matter when a search has already run with that
            // source. A screen with no search yet is left as it is.
            if ("tafseer".equalsIgnoreCase(queryDTO.getSearchSource())) {
                if (!selectedTafseer.equalsIgnoreCase(PreferenceUtil.getSelectedTafseer(context))) {
                    //Tafseer has changed. Restart the activity.
                    final Intent intent = getIntent();
                    finish();
                    startActivity(intent);
                    // The toast uses the application context alias of the finishing activity, and
                    // it is shown after the new instance has been started.
                    Toast.makeText(context, "Selected Tafseer has been changed. Please search again.", Toast.LENGTH_LONG).show();
                }
            } else if ("translation".equalsIgnoreCase(queryDTO.getSearchSource())) {
                if (!selectedTranslation.equalsIgnoreCase(PreferenceUtil.getSelectedTranslations(context))) {
                    //Translation has changed. Restart the activity.
                    final Intent intent = getIntent();
                    finish();
                    startActivity(intent);
                    Toast.makeText(context, "Selected Translation has been changed. Please search again.", Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Toolbar up/home closes this screen. The event still goes on to super.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    public void clearSearchResults(View view) {
        // The list is replaced with an empty one, and loadSearchResultList rebinds the adapter so
        // no old rows stay in the RecyclerView.
        this.results = new ArrayList<>();
        editTextSearch.setText("");
        resultCount.setText("");
        resultCount.setVisibility(View.GONE);
        searchOptionsLayout.setVisibility(View.VISIBLE);
        tipsTextView.setVisibility(View.VISIBLE);
        searchOptionsTextView.setVisibility(View.GONE);
        loadSearchResultList();
    }

    private void initializeSurahOptionsSpinner() {
        initSurahOptions();
        surahOptionsSpinner = findViewById(R.id.surah_search_options_spinner);
        // Listener is this activity, so onItemSelected tells the three spinners apart by view id.
        surahOptionsSpinner.setOnItemSelectedListener(this);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.spinner_item_white_bg, surahSearchOptions);
        int dropDownLayout = darkTheme ? R.layout.spinner_item_dark : R.layout.spinner_item_light;
        adapter.setDropDownViewResource(dropDownLayout);
        surahOptionsSpinner.setAdapter(adapter);
        // Selects the all-surahs entry, or the entry for the surahNumber intent extra as chosen in
        // initSurahOptions. The resulting onItemSelected callback sets surahNumber again from that
        // entry.
        surahOptionsSpinner.setSelection(surahSearchOptions.indexOf(selectedSurahOption));
    }

    private void initSurahOptions() {
        final List<SurahInfo> surahInfoList = new AyahTextService().getSurahInfoList(context);
        // The selection starts on the all-surahs entry, unless a surahNumber was given, in which
        // case its entry is selected below.
        this.selectedSurahOption = defaultSurahSearchOption;
        this.surahSearchOptions = new ArrayList<>();
        surahSearchOptions.add(defaultSurahSearchOption);
        for (SurahInfo surahInfo : surahInfoList) {
            final StringBuilder surahOption = new StringBuilder();
            // Each entry has the form "N. English Arabic", for example "2. " followed by the two
            // names. onItemSelected relies on the number before the first dot.
            surahOption.append(surahInfo.getSurahNumber()).append(". ").append(surahInfo.getNameEnglish()).append(" ").append(surahInfo.getNameArabic());
            surahSearchOptions.add(surahOption.toString());
            // Integer.equals compares values here. A surah number with no matching SurahInfo
            // leaves the selection on the all-surahs entry.
            if (surahNumber != null && surahNumber.equals(surahInfo.getSurahNumber())) {
                this.selectedSurahOption = surahOption.toString();
            }
        }
    }

    private void initializeTafseerOptionsSpinner() {
        final Spinner spinner = findViewById(R.id.tafseer_options_spinner);
        spinner.setOnItemSelectedListener(this);
        // Appends to a final list, so this must run only once per activity instance, as onCreate
        // does.
        tafseerOptions.addAll(Tafseer.getOptions());
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.spinner_item_white_bg, tafseerOptions);
        int dropDownLayout = darkTheme ? R.layout.spinner_item_dark : R.layout.spinner_item_light;
        adapter.setDropDownViewResource(dropDownLayout);
        spinner.setAdapter(adapter);
        // Positions on the stored tafseer by matching its name within Tafseer.getOptions.
        spinner.setSelection(tafseerOptions.indexOf(PreferenceUtil.getSelectedTafseer(context)));
    }

    private void initializeTranslationsOptionsSpinner() {
        final Spinner spinner = findViewById(R.id.translations_options);
        spinner.setOnItemSelectedListener(this);
        translationsOptions.addAll(Translation.getOptions());
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.spinner_item_white_bg, translationsOptions);
        int dropDownLayout = darkTheme ? R.layout.spinner_item_dark : R.layout.spinner_item_light;
        adapter.setDropDownViewResource(dropDownLayout);
        spinner.setAdapter(adapter);
        // Starts on the translation that the search uses, the first one stored.
        spinner.setSelection(translationsOptions.indexOf(Translation.getSelectedTranslation(context).getAuthor()));
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Also fires after the programmatic setSelection calls during setup, so the initial
        // positions pass through these branches as well.
        String value = parent.getItemAtPosition(position).toString();
        int spinnerId = parent.getId();
        if (R.id.tafseer_options_spinner == spinnerId) {
            // The tafseer choice is saved to preferences at once and becomes the new snapshot, so
            // onRestart will not treat it as a change.
            PreferenceUtil.setSelectedTafseer(context, value);
            selectedTafseer = value;
        } else if (R.id.translations_options == spinnerId) {
            Translation translation = Translation.getTranslation(value);
            // The translation is stored as column plus author. selectedTranslation is read back
            // from preferences so it has the same form that onRestart compares against. The
            // translation in use is not stored again, so the spinner's first selection keeps the
            // others that are selected.
            if (translation != Translation.getSelectedTranslation(context)) {
                PreferenceUtil.setSelectedTranslations(context, translation.getColumn(), translation.getAuthor());
                selectedTranslation = PreferenceUtil.getSelectedTranslations(context);
            }
        } else if (R.id.surah_search_options_spinner == spinnerId) {
            this.selectedSurahOption = value;
            this.surahNumber = null;
            // Any entry but the default is parsed from its leading number: "2. ..." splits on the
            // first dot to give 2. The default entry leaves surahNumber null, which means all
            // surahs.
            if (!defaultSurahSearchOption.equalsIgnoreCase(value)) {
                this.surahNumber = Integer.parseInt(value.split("\\.")[0]);
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    private void processSearchResults(List<AyahSearchDTO> results) {
        // The field is replaced before the UI update, because the adapter built in
        // loadSearchResultList reads it.
        this.results = results;
        if (this.results.isEmpty()) {
            modifyComponentsForNoResults();
        } else {
            modifyComponentsForValidResults();
            loadSearchResultList();
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                // When nothing has focus the token is null. HIDE_NOT_ALWAYS hides only a keyboard
                // that was not forced open.
                imm.hideSoftInputFromWindow((getCurrentFocus() == null ? null : getCurrentFocus().getWindowToken()), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    private class SearchAsyncTask extends AsyncTask<AyahQueryDTO, Integer, List<AyahSearchDTO>> {

        /**
         * Kept from doInBackground so onPostExecute can save the trimmed query as a suggestion.
         */
        private String searchQuery;

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before the search. The button is disabled so a second search
            // cannot start while this one runs.
            recyclerView.setVisibility(View.GONE);
            spinningLayout.setVisibility(View.VISIBLE);
            searchButton.setEnabled(false);
        }

        @Override
        protected List<AyahSearchDTO> doInBackground(AyahQueryDTO... dto) {
            // Any failure in the lookup, including a null DTO field, falls through to an empty
            // list, which the UI then reports as "0 result(s)".
            try {
                final AyahQueryDTO ayahQueryDTO = dto[0];
                this.searchQuery = ayahQueryDTO.getSearchQuery().trim();
                // Runs on a background thread, so it must not touch views. It only reads the DTO
                // and the context.
                return textService.getSearchResult(context, ayahQueryDTO);
            } catch (Exception ignore) {
                //Do nothing
            }
            return new ArrayList<>();
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            spinningLayout.setVisibility(View.VISIBLE);
        }

        @Override
        protected void onPostExecute(List<AyahSearchDTO> result) {
            // Back on the UI thread. Results are applied first, then the spinner is hidden and the
            // button is enabled again.
            processSearchResults(result);
            spinningLayout.setVisibility(View.GONE);
            searchButton.setEnabled(true);
            // Only queries that found something are saved as suggestions. The list is then rebound
            // so the new entry shows up at once.
            if (result.size() > 0) {
                SearchSuggestionUtil.saveAyahSearchSuggestion(context, searchQuery);
                updateAndBindSuggestionsToSearchField();
            }
        }
    }
}
