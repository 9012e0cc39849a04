/*
 * Shows the app's reading settings screen: every spinner and the recite radio group write the
 * chosen value to PreferenceUtil, and where a demo view exists it is refreshed from the stored
 * value. onCreate applies the theme, finds the views, renders the demos, then fills each spinner
 * from its option list with the stored value preselected. The activity itself is the single
 * selection listener for every spinner, so onItemSelected tells them apart by the spinner's view
 * id. Translations are chosen in a multi-choice dialog, and the text view shows a count of them. A
 * theme change restarts the activity so the new theme is applied.
 */
package com.alvifen.quranemajeedapp.org.islamone.activities.main;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.alvifen.quranemajeedapp.org.islamone.R;
import com.alvifen.quranemajeedapp.org.islamone.settings.ArabicFont;
import com.alvifen.quranemajeedapp.org.islamone.settings.AyahShowHide;
import com.alvifen.quranemajeedapp.org.islamone.settings.EnglishFont;
import com.alvifen.quranemajeedapp.org.islamone.settings.Reciter;
import com.alvifen.quranemajeedapp.org.islamone.settings.Tafseer;
import com.alvifen.quranemajeedapp.org.islamone.settings.TextAlignment;
import com.alvifen.quranemajeedapp.org.islamone.settings.TextColor;
import com.alvifen.quranemajeedapp.org.islamone.settings.Theme;
import com.alvifen.quranemajeedapp.org.islamone.settings.Translation;
import com.alvifen.quranemajeedapp.org.islamone.settings.UrduFont;
import com.alvifen.quranemajeedapp.org.islamone.settings.ViewMode;
import com.alvifen.quranemajeedapp.org.islamone.settings.Words;
import com.alvifen.quranemajeedapp.org.islamone.settings.WordsColor;
import com.alvifen.quranemajeedapp.org.islamone.settings.WordsStyle;
import com.alvifen.quranemajeedapp.org.islamone.utils.AyahUtil;
import com.alvifen.quranemajeedapp.org.islamone.utils.PreferenceUtil;
import com.alvifen.quranemajeedapp.org.islamone.utils.TextUtil;
import com.alvifen.quranemajeedapp.org.islamone.utils.WordSettings;

import java.util.ArrayList;
import java.util.List;

public class SettingsActivity extends AppCompatActivity implements AdapterView.OnItemSelectedListener {

    /**
     * Self reference, passed to every PreferenceUtil and settings helper call so they read and
     * write the same preferences.
     */
    private final Context context = this;
    private TextView textDemoArabic;
    private TextView textDemoUrdu;
    private TextView englishTextDemo;
    private TextView wordByWordDemo;
    private RelativeLayout wordStyleLayout;
    private TextView translationSelection;
    private RelativeLayout wordOptionsLayout;
    private RelativeLayout tafseerOptionsLayout;
    private RelativeLayout translationOptionsLayout;
    /**
     * Overwritten in onCreate before any spinner is built, so every spinner's closed view uses the
     * centred item layout.
     */
    private int spinnerItemResource = R.layout.spinner_item;
    /**
     * Read once in onCreate; picks the dark or light drop-down row layout for all spinners.
     */
    private boolean darkTheme;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView so the inflated layout already uses the stored theme.
        Theme.setupTheme(context, getWindow(), false);
        setContentView(R.layout.activity_settings);
        darkTheme = Theme.isDarkTheme(context);

        loadToolbar();
        // Must be found before updateSelectedTranslationsCount writes its label.
        translationSelection = findViewById(R.id.translations_options);
        updateSelectedTranslationsCount();
        spinnerItemResource = R.layout.spinner_item_center;
        translationSelection.setBackgroundResource(R.drawable.spinner_background);

        textDemoArabic = findViewById(R.id.text_demo);
        textDemoUrdu = findViewById(R.id.urdu_text_demo);
        wordByWordDemo = findViewById(R.id.words_demo);
        wordOptionsLayout = findViewById(R.id.word_options_layout);

        textDemoArabic.setTypeface(ArabicFont.getSelectedFont(context));
        textDemoUrdu.setTypeface(UrduFont.getSelectedFont(context));
        textDemoArabic.setTextSize(PreferenceUtil.getArabicTextFontSize(context));
        final int urduFontSize = PreferenceUtil.getUrduTextFontSize(context);
        textDemoUrdu.setTextSize(urduFontSize);
        wordByWordDemo.setTextSize(urduFontSize);
        englishTextDemo = findViewById(R.id.english_text_demo);
        englishTextDemo.setTypeface(EnglishFont.getSelectedFont(context));
        englishTextDemo.setTextSize(PreferenceUtil.getEnglishTextFontSize(context));

        // These layouts are looked up before showWordByWordDemo and handleReciteOptionRadioGroup
        // run, because both change their visibility.
        translationOptionsLayout = findViewById(R.id.translation_options_layout);
        tafseerOptionsLayout = findViewById(R.id.tafseer_options_layout);
        wordStyleLayout = findViewById(R.id.words_style_layout);

        showWordByWordDemo();
        handleReciteOptionRadioGroup();

        // Each spinner gets this activity as its listener before its stored value is selected. If
        // the initial selection is reported to onItemSelected, it writes back the value that is
        // already stored.
        initializeFontSizeSpinner(R.id.arabic_font_size_spinner, PreferenceUtil.getArabicTextFontSize(context));
        initializeFontSizeSpinner(R.id.urdu_font_size_spinner, PreferenceUtil.getUrduTextFontSize(context));
        initializeFontSizeSpinner(R.id.english_font_size_spinner, PreferenceUtil.getEnglishTextFontSize(context));

        initializeSpinner(R.id.arabic_font_spinner, ArabicFont.getOptions(), PreferenceUtil.getArabicFont(context));
        initializeSpinner(R.id.theme_spinner, Theme.getOptions(), PreferenceUtil.getTheme(context));
        initializeSpinner(R.id.urdu_font_spinner, UrduFont.getOptions(), PreferenceUtil.getUrduFont(context));
        initializeSpinner(R.id.arabic_text_color_spinner, TextColor.getOptions(), PreferenceUtil.getArabicTextColor(context));
        initializeSpinner(R.id.urdu_text_color_spinner, TextColor.getOptions(), PreferenceUtil.getUrduTextColor(context));

        initializeSpinner(R.id.show_words_spinner, Words.getOptions(), PreferenceUtil.getSelectedWords(context));
        initializeSpinner(R.id.words_color_spinner, WordsColor.getOptions(), PreferenceUtil.getWordsColor(context));
        initializeSpinner(R.id.words_style_spinner, WordsStyle.getOptions(), PreferenceUtil.getWordsStyle(context));

        initializeSpinner(R.id.tafseer_options_spinner, Tafseer.getOptions(), PreferenceUtil.getSelectedTafseer(context));
        initializeSpinner(R.id.english_font_spinner, EnglishFont.getOptions(), PreferenceUtil.getEnglishFont(context));
        initializeSpinner(R.id.tajweed_options_spinner, AyahShowHide.getOptions(), PreferenceUtil.getShowTajweed(context));
        initializeSpinner(R.id.auto_scroll_options_spinner, AyahShowHide.getOptions(), PreferenceUtil.getShowAutoScroll(context));
        initializeSpinner(R.id.reciter_options_spinner, Reciter.getOptions(), PreferenceUtil.getSelectedReciter(context));
        initializeSpinner(R.id.tafseer_text_color_spinner, TextColor.getOptions(), PreferenceUtil.getTafseerTextColor(context));
        initializeSpinner(R.id.text_alignment_spinner, TextAlignment.getOptions(), PreferenceUtil.getTextAlignment(context));
        initializeSpinner(R.id.urdu_audio_options_spinner, Reciter.getUrduRecitorOptions(), PreferenceUtil.getSelectedTranslationReciter(context));
    }

    /**
     * Counts the comma-separated entries in the stored list, so "a,b,c" gives 3 and the label "3
     * translations selected", while a single entry gives the singular "1 translation selected".
     */
    private void updateSelectedTranslationsCount() {
        final int length = PreferenceUtil.getSelectedTranslations(context).split(",").length;
        translationSelection.setText(length + (length == 1 ? " translation" : " translations") + " selected");
    }

    /**
     * The radio button matching the stored view mode is checked before the listener is attached,
     * so this initial check does not save the view mode again. Only one of the translation and
     * tafseer option layouts is visible at a time.
     */
    private void handleReciteOptionRadioGroup() {
        final RadioGroup radioGroup = findViewById(R.id.radioReciteOptions);
        if (ViewMode.isViewModeWithTafseer(context)) {
            final RadioButton tafseerRadio = findViewById(R.id.radioTafseer);
            tafseerRadio.setChecked(true);
            translationOptionsLayout.setVisibility(View.GONE);
            tafseerOptionsLayout.setVisibility(View.VISIBLE);
        } else {
            final RadioButton translationRadio = findViewById(R.id.radioTranslation);
            translationRadio.setChecked(true);
            translationOptionsLayout.setVisibility(View.VISIBLE);
            tafseerOptionsLayout.setVisibility(View.GONE);
        }
        radioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            final RadioButton radioReciteOptionsButton = findViewById(checkedId);
            // The branch depends on the checked button's label: only a label equal to
            // "Translation", ignoring case, selects translation mode. Any other button selects
            // tafseer, so renaming that label changes this result.
            if ("Translation".equalsIgnoreCase(radioReciteOptionsButton.getText().toString())) {
                PreferenceUtil.setViewMode(context, ViewMode.TRANSLATION.toString(), true);
                tafseerOptionsLayout.setVisibility(View.GONE);
                translationOptionsLayout.setVisibility(View.VISIBLE);
            } else {
                PreferenceUtil.setViewMode(context, ViewMode.TAFSEER.toString(), true);
                tafseerOptionsLayout.setVisibility(View.VISIBLE);
                translationOptionsLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Builds the word-by-word sample from fixed demo strings and draws it through AyahUtil.
     * Nothing is drawn when the words mode is hide, but the style layout is still made visible.
     */
    private void showWordByWordDemo() {
        final boolean englishWordsSelected = Words.isEnglishWordsSelected(context);
        wordStyleLayout.setVisibility(View.VISIBLE);

        if (!Words.isWordsModeHide(context)) {
            // The default sample with English glosses. It is kept only when the mode is not Nazar,
            // not Hashmi, and English words are selected. Each piece has the form "word :
            // meaning", and pieces are separated by "|".
            String uthmaniText = "\u0671\u0644\u0652\u062d\u064e\u0645\u0652\u062f\u064f : All praises and thanks|\u0644\u0650\u0644\u0651\u064e\u0647\u0650 : (be) to Allah,|\u0631\u064e\u0628\u0651\u0650 : the Lord|\u0671\u0644\u0652\u0639\u064e\u0670\u0644\u064e\u0645\u0650\u064a\u0646\u064e :\u200c of the universe";
            // The checks run in order: Nazar first, then Hashmi, then any other non-English
            // selection, and the first match replaces the sample.
            if (Words.isWordsModeNazar(context)) {
                uthmaniText = "\u0627\u0644\u0652\u062d\u064e\u0645\u0652\u062f\u064f : \u062a\u0645\u0627\u0645 \u062a\u0639\u0631\u06cc\u0641\u06cc\u06ba | \u0644\u0650\u0644\u0651\u0670\u06c1\u0650 : \u0627\u0644\u0644\u06c1 \u06a9\u06d2 \u0644\u06cc\u06d2 | \u0631\u064e\u0628\u0650\u0651 : \u0631\u0628 | \u0627\u0644\u0652\u0639\u064e\u0627\u0644\u064e\u0645\u0650\u064a\u0646\u064e : \u062a\u0645\u0627\u0645 \u062c\u06c1\u0627\u0646";
            } else if (Words.isWordsModeHashmi(context)) {
                uthmaniText = "\u0627\u064e\u0644\u0652\u062d\u064e\u0645\u0652\u062f\u064f : \u0633\u0628 \u062a\u0639\u0631\u06cc\u0641 | \u0644\u0650\u0644\u0651\u0670\u0647\u0650 : \u0627\u0644\u0644\u06c1 \u06a9\u06d2 \u0644\u06cc\u06d2 \u06c1\u06d2 | \u0631\u064e\u0628\u0651\u0650 : \u062c\u0648 \u0631\u0628 \u06c1\u06d2 | \u0627\u0644\u0652\u0639\u0670\u0644\u064e\u0645\u0650\u064a\u0652\u0646\u064e : \u062a\u0645\u0627\u0645 \u062c\u06c1\u0627\u0646\u0648\u06ba \u06a9\u0627";
            } else if (!englishWordsSelected) {
                uthmaniText = "\u0627\u064e\u0644\u0652\u062d\u064e\u0645\u0652\u062f\u064f : \u0633\u0628 \u062e\u0648\u0628\u06cc\u0627\u06ba | \u0644\u0650\u0644\u0651\u0670\u06c1\u0650 : \u0627\u0644\u0644\u06c1 \u06a9\u06cc | \u0631\u064e\u0628\u0650\u0651 : \u067e\u0631\u0648\u0631\u062f\u06af\u0627\u0631 | \u0627\u0644\u0652\u0639\u0670\u0644\u064e\u0645\u0650\u06cc\u0652\u0646\u064e : \u0633\u0628 \u062c\u06c1\u0627\u0646\u0648\u06ba \u06a9\u0627";
            }
            // WordSettings takes the target view, the sample text and the English flag, and
            // AyahUtil renders the sample from them.
            final WordSettings wordSettings = new WordSettings(context);
            wordSettings.setVariables(wordByWordDemo, uthmaniText, englishWordsSelected);
            AyahUtil.showWordByWordTranslation(wordSettings);
        }
    }

    /**
     * Installs the layout's toolbar as the action bar, titled "Settings", with an up arrow that
     * onOptionsItemSelected handles.
     */
    private void loadToolbar() {
        final Toolbar toolbar = findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle("Settings");
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes the screen. The item is still passed to the superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Dispatches on the spinner's view id. Each branch stores the selection first, and branches
     * with a demo then read the stored value back to update it, so the demo shows what was saved.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
        final String selected = parent.getItemAtPosition(pos).toString();
        final int spinnerId = parent.getId();
        if (R.id.arabic_font_spinner == spinnerId) {
            PreferenceUtil.setArabicFont(context, selected);
            textDemoArabic.setTypeface(ArabicFont.getSelectedFont(context));
        } else if (R.id.urdu_font_spinner == spinnerId) {
            PreferenceUtil.setUrduFont(context, selected);
            textDemoUrdu.setTypeface(UrduFont.getSelectedFont(context));
        } else if (R.id.arabic_font_size_spinner == spinnerId) {
            // Font-size entries come from the integer list 12..60, so parseInt always gets a
            // number here.
            PreferenceUtil.setArabicTextFontSize(context, Integer.parseInt(selected));
            textDemoArabic.setTextSize(PreferenceUtil.getArabicTextFontSize(context));
        } else if (R.id.urdu_font_size_spinner == spinnerId) {
            PreferenceUtil.setUrduTextFontSize(context, Integer.parseInt(selected));
            final int fontSize = PreferenceUtil.getUrduTextFontSize(context);
            textDemoUrdu.setTextSize(fontSize);
            // The word-by-word demo shares the Urdu size, as in onCreate.
            wordByWordDemo.setTextSize(fontSize);
        } else if (R.id.english_font_spinner == spinnerId) {
            PreferenceUtil.setEnglishFont(context, selected);
            englishTextDemo.setTypeface(EnglishFont.getSelectedFont(context));
        } else if (R.id.english_font_size_spinner == spinnerId) {
            PreferenceUtil.setEnglishTextFontSize(context, Integer.parseInt(selected));
            englishTextDemo.setTextSize(PreferenceUtil.getEnglishTextFontSize(context));
        } else if (R.id.theme_spinner == spinnerId) {
            // The old value is read before saving so a change can be detected. The last dark
            // choice (dark, night or dusk) and the last light choice are remembered separately;
            // the system option updates neither.
            final String previousTheme = PreferenceUtil.getTheme(context);
            PreferenceUtil.setTheme(context, selected);
            if (Theme.DARK.equals(selected) || Theme.NIGHT.equals(selected) || Theme.DUSK.equals(selected)) {
                PreferenceUtil.setLastSelectedDarkTheme(context, selected);
            } else if (!Theme.SYSTEM.equals(selected)) {
                PreferenceUtil.setLastSelectedLightTheme(context, selected);
            }
            // The activity restarts with its own intent only when the stored theme actually
            // changed. Re-selecting the same value, such as at start-up, therefore cannot cause a
            // restart loop.
            if (!PreferenceUtil.getTheme(context).equals(previousTheme)) {
                final Intent intent = getIntent();
                finish();
                startActivity(intent);
            }
        } else if (R.id.arabic_text_color_spinner == spinnerId) {
            PreferenceUtil.setArabicTextColor(context, selected);
            textDemoArabic.setTextColor(TextColor.getArabicTextColor(context));
            // The word demo is rebuilt after each text-colour change so it is drawn again with the
            // stored colours.
            showWordByWordDemo();
        } else if (R.id.urdu_text_color_spinner == spinnerId) {
            PreferenceUtil.setUrduTextColor(context, selected);
            textDemoUrdu.setTextColor(TextColor.getUrduTextColor(context));
            showWordByWordDemo();
        } else if (R.id.tafseer_text_color_spinner == spinnerId) {
            PreferenceUtil.setTafseerTextColor(context, selected);
        } else if (R.id.text_alignment_spinner == spinnerId) {
            PreferenceUtil.setTextAlignment(context, selected);
            TextUtil.updateTextAlignment(context);
        } else if (R.id.show_words_spinner == spinnerId) {
            PreferenceUtil.setSelectedWords(context, selected);
            // Hide mode removes both the demo and the word options. Otherwise the options come
            // back and the demo is rebuilt by showWordByWordDemo.
            if (Words.isWordsModeHide(context)) {
                wordByWordDemo.setVisibility(View.GONE);
                wordOptionsLayout.setVisibility(View.GONE);
            } else {
                wordOptionsLayout.setVisibility(View.VISIBLE);
                wordByWordDemo.setVisibility(View.GONE);
                showWordByWordDemo();
            }
        } else if (R.id.words_color_spinner == spinnerId) {
            PreferenceUtil.setWordsColor(context, selected);
            showWordByWordDemo();
        } else if (R.id.words_style_spinner == spinnerId) {
            PreferenceUtil.setWordsStyle(context, selected);
            showWordByWordDemo();
        } else if (R.id.tafseer_options_spinner == spinnerId) {
            // These settings have no demo on this screen, so they are only stored.
            PreferenceUtil.setSelectedTafseer(context, selected);
        } else if (R.id.tajweed_options_spinner == spinnerId) {
            PreferenceUtil.setShowTajweed(context, selected);
        } else if (R.id.auto_scroll_options_spinner == spinnerId) {
            PreferenceUtil.setShowAutoScroll(context, selected);
        } else if (R.id.reciter_options_spinner == spinnerId) {
            PreferenceUtil.setReciter(context, selected);
        } else if (R.id.urdu_audio_options_spinner == spinnerId) {
            PreferenceUtil.setSelectedTranslationReciter(context, selected);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    /**
     * Has a View parameter so it can serve as a click handler. Both arrays are sized to the
     * Translation values and filled by AyahUtil.initItems. Each tick is passed straight to
     * handleTranslationChange with its index, so DONE only refreshes the count label. RESET stores
     * the default translations and authors, then refreshes the count.
     */
    public void showChangeTranslationDialog(View view) {
        final AlertDialog.Builder alertDialog = AyahUtil.getAlertDialog(context);
        final Translation[] translations = Translation.values();
        final String[] items = new String[translations.length];
        final boolean[] checkedItems = new boolean[items.length];
        AyahUtil.initItems(context, translations, items, checkedItems);
        alertDialog.setTitle("Select Translations");
        alertDialog.setMultiChoiceItems(items, checkedItems, (dialog, which, isChecked) -> AyahUtil.handleTranslationChange(which, isChecked, context, items));
        alertDialog.setPositiveButton("DONE", (dialog, which) -> updateSelectedTranslationsCount());
        alertDialog.setNeutralButton("RESET", (dialog, which) -> {
            PreferenceUtil.setSelectedTranslations(context, Translation.getDefault(), Translation.getDefaultAuthors());
            updateSelectedTranslationsCount();
        });
        final AlertDialog dialog = alertDialog.create();
        dialog.show();
    }

    /**
     * Offers sizes 12 to 60 inclusive, 49 entries, where index = size − 12. For example, a stored
     * 18 selects index 6, the entry "18". A stored size outside 12..60 gives an index with no
     * matching entry.
     */
    private void initializeFontSizeSpinner(final int spinnerId, final int selectionFontSize) {
        final List<String> fontSizeList = new ArrayList<>();
        for (int i = 12; i <= 60; i++) {
            fontSizeList.add(i + "");
        }
        initializeFontSizeSpinner(spinnerId, fontSizeList, selectionFontSize - 12);
    }

    private void initializeFontSizeSpinner(final int spinnerId, final List<String> options, final int selectedIndex) {
        final Spinner spinner = findViewById(spinnerId);
        spinner.setOnItemSelectedListener(this);
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(this, spinnerItemResource, options);
        adapter.setDropDownViewResource(darkTheme ? R.layout.spinner_item_dark : R.layout.spinner_item_light);
        spinner.setAdapter(adapter);
        spinner.setSelection(selectedIndex);
    }

    /**
     * Preselects the stored value by its position in options. indexOf returns −1 when that value
     * is not in the list.
     */
    private void initializeSpinner(final int spinnerId, final List<String> options, final String selectedItem) {

        final Spinner spinner = findViewById(spinnerId);
        spinner.setOnItemSelectedListener(this);
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(this, spinnerItemResource, options);
        adapter.setDropDownViewResource(darkTheme ? R.layout.spinner_item_dark : R.layout.spinner_item_light);
        spinner.setAdapter(adapter);
        spinner.setSelection(options.indexOf(selectedItem));
    }
}
