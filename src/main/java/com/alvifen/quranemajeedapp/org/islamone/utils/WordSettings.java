/*
 * Captures a snapshot of word-display settings (fonts, sizes, colors, the combined-words style,
 * Urdu line spacing) read once from preferences in the constructor, so later preference changes
 * are seen only by a new instance. Besides these final values it carries mutable per-call state,
 * namely the target TextView, the word text and the English flag, set through setVariables. Until
 * setVariables is called, those three getters return null, null and false. Reusing one instance
 * for several views shares that state, so each call overwrites what the previous caller set.
 */
package com.alvifen.quranemajeedapp.org.islamone.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

import com.alvifen.quranemajeedapp.org.islamone.settings.ArabicFont;
import com.alvifen.quranemajeedapp.org.islamone.settings.EnglishFont;
import com.alvifen.quranemajeedapp.org.islamone.settings.TextColor;
import com.alvifen.quranemajeedapp.org.islamone.settings.UrduFont;
import com.alvifen.quranemajeedapp.org.islamone.settings.WordsStyle;

import java.io.Serializable;

public class WordSettings implements Serializable {
    private final Typeface arabicFont;
    private final Typeface urduFont;
    private final Typeface pdmsFont;
    private final boolean combinedWords;
    private final Integer arabicWordByWordColor;
    private final Integer urduWordByWordColor;
    private final boolean applyLineSpacing;
    private final int urduFontSize;
    private final Typeface englishFont;
    private final int arabicFontSize;
    private final int englishFontSize;
    private final float urduLineSpacing;
    private TextView textView;
    private String ayahWords;
    private boolean englishWords;

    public WordSettings(Context context) {
        arabicWordByWordColor = TextColor.getAyahWordArabicColor(context);
        urduWordByWordColor = TextColor.getAyahWordUrduColor(context);
        // The Arabic font is always the ALQALAM font whatever the preference says, while the Urdu
        // and English fonts follow the user's selection; pdmsFont holds a second Arabic font.
        arabicFont = ArabicFont.ALQALAM.getFont(context);
        urduFont = UrduFont.getSelectedFont(context);
        pdmsFont = ArabicFont.PDMS.getFont(context);
        combinedWords = WordsStyle.isWordsStyleCombined(context);
        applyLineSpacing = UrduFont.applyLineSpacing(context);
        urduFontSize = PreferenceUtil.getUrduTextFontSize(context);
        englishFont = EnglishFont.getSelectedFont(context);
        arabicFontSize = PreferenceUtil.getArabicTextFontSize(context);
        englishFontSize = PreferenceUtil.getEnglishTextFontSize(context);
        urduLineSpacing = UrduFont.getUrduFontLineSpacing(context);
    }

    /**
     * Overwrites all three per-call fields together, so the instance describes only the most
     * recently set view and words.
     */
    public void setVariables(TextView textView, String ayahWords, boolean englishWords) {
        this.textView = textView;
        this.ayahWords = ayahWords;
        this.englishWords = englishWords;
    }

    public Typeface getArabicFont() {
        return arabicFont;
    }

    public Typeface getUrduFont() {
        return urduFont;
    }

    public Typeface getPdmsFont() {
        return pdmsFont;
    }

    public boolean isCombinedWords() {
        return combinedWords;
    }

    public Integer getArabicWordByWordColor() {
        return arabicWordByWordColor;
    }

    public Integer getUrduWordByWordColor() {
        return urduWordByWordColor;
    }

    public boolean isApplyLineSpacing() {
        return applyLineSpacing;
    }


    public TextView getTextView() {
        return textView;
    }

    public String getAyahWords() {
        return ayahWords;
    }

    public boolean isEnglishWords() {
        return englishWords;
    }

    public int getUrduFontSize() {
        return urduFontSize;
    }

    public Typeface getEnglishFont() {
        return englishFont;
    }

    public int getArabicFontSize() {
        return arabicFontSize;
    }

    public int getEnglishFontSize() {
        return englishFontSize;
    }

    public float getUrduLineSpacing() {
        return urduLineSpacing;
    }
}
