/*
 * Fills one ayah layout (Arabic text, ayah number, translation, tafseer, ruku info, word-by-word
 * text and note) from a DataAdapterDTO and its AyahViewSettings. The constructor looks up all the
 * views once from the parent view and takes the ayah from the DTO, so the DTO must already hold
 * the ayah. setValues then applies fonts, sizes and colours first and fills each section
 * afterwards. Each section decides its own visibility: views and separators are hidden when a
 * setting turns the section off or when its text is empty.
 */
package com.alvifen.quranemajeedapp.org.islamone.activities.quran;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.alvifen.quranemajeedapp.org.islamone.R;
import com.alvifen.quranemajeedapp.org.islamone.data.AyahQueryDTO;
import com.alvifen.quranemajeedapp.org.islamone.data.AyahTextService;
import com.alvifen.quranemajeedapp.org.islamone.data.DataAdapterDTO;
import com.alvifen.quranemajeedapp.org.islamone.models.Ayah;
import com.alvifen.quranemajeedapp.org.islamone.models.Note;
import com.alvifen.quranemajeedapp.org.islamone.settings.EnglishFont;
import com.alvifen.quranemajeedapp.org.islamone.settings.UrduFont;
import com.alvifen.quranemajeedapp.org.islamone.settings.Words;
import com.alvifen.quranemajeedapp.org.islamone.utils.AyahUtil;
import com.alvifen.quranemajeedapp.org.islamone.utils.TextUtil;
import com.alvifen.quranemajeedapp.org.islamone.utils.WordSettings;

/**
 * Handles the display of ayah texts and utilities using user settings.
 */
public class AyahLayoutHandler {
    private final Ayah ayah;
    private final Context context;
    private final DataAdapterDTO dataDTO;
    private final AyahViewSettings settings;
    private final TextView ayahTextView;
    private final TextView wordsTextView;
    private final TextView translationTextView;
    private final TextView tafseerTextView;
    private final TextView notesTextView;
    private final TextView ayahNumberTextView;
    private final TextView rukuInfoTextView;
    private final View tafseerSeparatorView;
    private final View notesSeparatorView;
    private final View wordsSeparatorView;
    private final WordSettings wordSettings;
    private final Typeface arabicFont;

    public AyahLayoutHandler(final Context aContext, final View parentView, final DataAdapterDTO dataAdapterDTO,
                      final WordSettings wordSettings, final Typeface arabicFont) {
        this.dataDTO = dataAdapterDTO;
        this.context = aContext;
        this.ayah = dataAdapterDTO.getAyah();
        this.settings = dataAdapterDTO.getAyahViewSettings();
        this.wordSettings = wordSettings;
        this.arabicFont = arabicFont;
        this.ayahTextView = parentView.findViewById(R.id.ayah_text);
        this.translationTextView = parentView.findViewById(R.id.ayah_translation);
        this.wordsTextView = parentView.findViewById(R.id.ayah_words);
        this.tafseerTextView = parentView.findViewById(R.id.ayah_tafseer);
        this.notesTextView = parentView.findViewById(R.id.ayah_notes);
        this.tafseerSeparatorView = parentView.findViewById(R.id.tafseer_separator);
        this.notesSeparatorView = parentView.findViewById(R.id.ayah_notes_separator);
        this.wordsSeparatorView = parentView.findViewById(R.id.ayah_words_separator);
        this.ayahNumberTextView = parentView.findViewById(R.id.ayah_number);
        this.rukuInfoTextView = parentView.findViewById(R.id.ruku_text);
    }

    /**
     * Sets values for each ayah text tview element
     */
    public void setValues() {
        // Styles go first. The English padding and gravity, and the word letter spacing, are
        // applied later inside the section setters and change values set here.
        setTextViewStyles();
        setAyahText();
        setAyahNumber();
        setTranslationAndTafseer();
        setRukuInfo();
        setWordByWord();
        setNotes();
    }

    private void setAyahText() {
        String arabicText = ayah.getAyahText(dataDTO.getSelectedArabicFont());
        TextUtil.setArabicText(context, ayahTextView, arabicText);
    }

    private void setTranslationAndTafseer() {
        boolean isViewWithTafseer = settings.isViewModeWithTafseer();
        final AyahQueryDTO queryDTO = dataDTO.getQueryDTO();
        // set translation
        String translation = getAyahTranslation();
        // The tafseer view uses the digit-aware translation setter and shows the tafseer only when
        // it is non-empty. The tafseer gets the DTO's info text as a prefix.
        if (isViewWithTafseer) {
            TextUtil.setTranslationWithDigits(context, queryDTO, translation, translationTextView);
            translationTextView.setVisibility(View.VISIBLE);
            String tafseer = ayah.getTafseer();
            if (!TextUtil.isEmpty(tafseer)) {
                tafseer = dataDTO.getTafseerInfoText() + tafseer;
                TextUtil.setTafseer(context, dataDTO.getSelectedTafseer(), queryDTO, tafseer, tafseerTextView);
                tafseerTextView.setVisibility(View.VISIBLE);
                tafseerSeparatorView.setVisibility(View.VISIBLE);
            } else {
                tafseerTextView.setVisibility(View.GONE);
                tafseerSeparatorView.setVisibility(View.GONE);
            }
        } else {
            TextUtil.setTranslation(context, queryDTO, translation, translationTextView);
            translationTextView.setVisibility(View.VISIBLE);
            tafseerTextView.setVisibility(View.GONE);
            tafseerSeparatorView.setVisibility(View.GONE);
        }
        // Gravity and padding are changed only for English text. Urdu views keep the styles set in
        // setTextViewStyles.
        if (!settings.isEnglishText()) {
            return;
        }
        applyEnglishTranslationStyles(isViewWithTafseer);
    }

    /**
     * Swaps one colour code in the stored translation for the other, so the text uses the
     * dark-theme code or the light-theme code whichever one it was saved with. The replace is
     * case-sensitive.
     */
    private String getAyahTranslation() {
        String translation = ayah.getTranslation();
        if (settings.isDarkTheme()) {
            return translation.replace("#0000ff", "#FFFFC0");
        }
        return translation.replace("#FFFFC0", "#0000ff");
    }

    private void applyEnglishTranslationStyles(boolean isViewWithTafseer) {
        // Left gravity is set only in tafseer view mode. The padding applies in both modes, but
        // only on API 26 and above.
        if (isViewWithTafseer) {
            translationTextView.setGravity(Gravity.LEFT);
            notesTextView.setGravity(Gravity.LEFT);
            tafseerTextView.setGravity(Gravity.LEFT);
        }
        if (Build.VERSION.SDK_INT >= 26) {
            // setPadding takes pixels, so every side gets 45 px whatever the screen density.
            int defaultPaddingHorizontal = 45;
            int defaultPaddingVertical = 45;
            translationTextView.setPadding(defaultPaddingHorizontal, defaultPaddingVertical, defaultPaddingHorizontal,
                    defaultPaddingVertical);
            notesTextView.setPadding(defaultPaddingHorizontal, defaultPaddingVertical, defaultPaddingHorizontal,
                    defaultPaddingVertical);
            tafseerTextView.setPadding(defaultPaddingHorizontal, defaultPaddingVertical, defaultPaddingHorizontal,
                    defaultPaddingVertical);
        }
    }

    private void setAyahNumber() {
        String text = ayah.getAyahNumber().toString();
        boolean isRukuEnd = ayah.isRukuEnd();
        // At the end of a ruku, a space and an Arabic letter follow the number, as in "7 ع" for
        // ayah 7.
        ayahNumberTextView.setText(text + (isRukuEnd ? " ع" : ""));
        ayahNumberTextView.setVisibility(View.VISIBLE);
    }

    private void setRukuInfo() {
        boolean isHideRukuInfo = settings.isHideRukuInfo();
        if (isHideRukuInfo) {
            rukuInfoTextView.setVisibility(View.GONE);
            return;
        }
        rukuInfoTextView.setText(ayah.getAyahInfo());
        rukuInfoTextView.setVisibility(View.VISIBLE);
        // The ruku style gets the Urdu font size and the ruku-end flag. The text size itself was
        // already set in setTextViewStyles.
        AyahUtil.setRukuInfoStyle(context, rukuInfoTextView, wordSettings.getUrduFontSize(), ayah.isRukuEnd());
    }

    private void setWordByWord() {
        boolean isWordsModeHide = settings.isWordsModeHide();
        if (isWordsModeHide) {
            wordsTextView.setVisibility(View.GONE);
            wordsSeparatorView.setVisibility(View.GONE);
            return;
        }
        // setVariables loads the target view and the words into the shared WordSettings, and
        // showWordByWordTranslation then reads them from there, so the two calls must stay in this
        // order.
        wordSettings.setVariables(wordsTextView, getAyahWords(), settings.isEnglishWordsSelected());
        AyahUtil.showWordByWordTranslation(wordSettings);
        wordsSeparatorView.setVisibility(View.VISIBLE);
        ayahNumberTextView.setVisibility(View.VISIBLE);
        if (!settings.isEnglishWordsSelected()) {
            // Non-English words get a slightly negative letter spacing of -0.04 em. English words
            // keep the default spacing.
            wordsTextView.setLetterSpacing(-0.04f);
        }
    }

    private void setNotes() {
        Note note = dataDTO.getNote();
        // A missing note and a note with empty text both hide the note view and its separator. The
        // display text comes from getNoteForDisplay, not from the text checked here.
        if (note == null || TextUtil.isEmpty(note.getNote())) {
            notesTextView.setVisibility(View.GONE);
            notesSeparatorView.setVisibility(View.GONE);
            return;
        }
        TextUtil.setTranslationWithDigits(context, dataDTO.getQueryDTO(), note.getNoteForDisplay(), notesTextView);
        notesTextView.setVisibility(View.VISIBLE);
        notesSeparatorView.setVisibility(View.VISIBLE);
    }

    /**
     * Returns the word by word text: English words if selected, the note's marked words
     * in nazar mode, otherwise the ayah's own words
     */
    private String getAyahWords() {
        if (settings.isEnglishWordsSelected()) {
            return new AyahTextService().getWordsForAyah(context, ayah.getSurahNumber(), ayah.getAyahNumber());
        }
        Note note = dataDTO.getNote();
        // Marked words are used only when they are non-empty and nazar mode is on. Otherwise the
        // ayah's own words are shown.
        if (note != null && !TextUtil.isEmpty(note.getMarkedWords())
                && Words.isWordsModeNazar(context)) {
            return note.getMarkedWords();
        }
        return ayah.getWords();
    }

    private void setTextViewStyles() {
        boolean isEnglishText = settings.isEnglishText();
        Typeface englishTranslationFont = wordSettings.getEnglishFont();
        Typeface urduTranslationFont = wordSettings.getUrduFont();
        // Translation, notes and tafseer always share one font and one size, both picked by
        // isEnglishText.
        translationTextView.setTypeface(isEnglishText ? englishTranslationFont : urduTranslationFont);
        notesTextView.setTypeface(isEnglishText ? englishTranslationFont : urduTranslationFont);
        tafseerTextView.setTypeface(isEnglishText ? englishTranslationFont : urduTranslationFont);
        ayahTextView.setTypeface(arabicFont);
        ayahNumberTextView.setTypeface(EnglishFont.MONTSERRAT.getFont(context));
        rukuInfoTextView.setTypeface(wordSettings.getArabicFont());

        int englishFontSize = wordSettings.getEnglishFontSize();
        int urduFontSize = wordSettings.getUrduFontSize();
        translationTextView.setTextSize(isEnglishText ? englishFontSize : urduFontSize);
        notesTextView.setTextSize(isEnglishText ? englishFontSize : urduFontSize);
        tafseerTextView.setTextSize(isEnglishText ? englishFontSize : urduFontSize);
        // Ruku info is drawn 9 sp smaller than the Urdu size, so an Urdu size of 20 gives 11.
        rukuInfoTextView.setTextSize(urduFontSize - 9);

        ayahTextView.setTextSize(wordSettings.getArabicFontSize());
        if (isEnglishText) {
            // setLineSpacing takes extra pixels first and a multiplier second. The same constant
            // is passed for both arguments here and in the Arabic font cases below.
            translationTextView.setLineSpacing(TextUtil.LINE_SPACING, TextUtil.LINE_SPACING);
            notesTextView.setLineSpacing(TextUtil.LINE_SPACING, TextUtil.LINE_SPACING);
            tafseerTextView.setLineSpacing(TextUtil.LINE_SPACING, TextUtil.LINE_SPACING);
        } else {
            TextView[] urduTextViews = {translationTextView, notesTextView, tafseerTextView};
            // The flag passed to the Urdu styles is true only when no English translation is
            // selected.
            UrduFont.applyUrduFontStyles(context, !settings.isAnyEnglishTranslationSelected(), urduTextViews);
        }

        // Only the Muhammadi and Qalam fonts get custom Arabic line spacing. Any other font keeps
        // its existing spacing.
        if (settings.isMuhammadiFontSelected()) {
            ayahTextView.setLineSpacing(1.3f, 1.3f);
        } else if (settings.isQalamFontSelected()) {
            ayahTextView.setLineSpacing(1.09f, 1.09f);
        }

        this.setDefaultTextviewColors();
    }

    private void setDefaultTextviewColors() {
        ayahTextView.setTextColor(settings.getArabicTextColor());
        translationTextView.setTextColor(settings.getTranslationTextColor());
        tafseerTextView.setTextColor(settings.getTafseerTextColor());
        ayahNumberTextView.setTextColor(getRukuEndColor());
    }

    /**
     * The ruku-end colour is used only in a light theme. In a dark theme, even a ruku-end ayah
     * gets the normal ayah number colour.
     */
    private int getRukuEndColor() {
        boolean isRukuEnd = ayah.isRukuEnd();
        if (isRukuEnd && !settings.isDarkTheme()) {
            return settings.getRukuEndTextColor();
        }
        return settings.getAyahNumberColor();
    }
}
