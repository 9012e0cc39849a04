/*
 * Holds a snapshot of the ayah display preferences (view mode, Arabic font, word mode, English
 * text, ruku info, text colours and theme), read once from the Context in the constructor, so
 * rendering code can read plain fields instead of querying preferences each time. The two font
 * flags and the two resource colours are final and stay as constructed. The other fields have
 * setters that change only this object, never the stored preferences. setTextColors re-reads the
 * three text colours and the theme flag. The class is Serializable, so an instance can be put into
 * a Bundle or Intent.
 */
package com.alvifen.quranemajeedapp.org.islamone.activities.quran;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.alvifen.quranemajeedapp.org.islamone.R;
import com.alvifen.quranemajeedapp.org.islamone.settings.ArabicFont;
import com.alvifen.quranemajeedapp.org.islamone.settings.AyahShowHide;
import com.alvifen.quranemajeedapp.org.islamone.settings.TextColor;
import com.alvifen.quranemajeedapp.org.islamone.settings.Theme;
import com.alvifen.quranemajeedapp.org.islamone.settings.Translation;
import com.alvifen.quranemajeedapp.org.islamone.settings.ViewMode;
import com.alvifen.quranemajeedapp.org.islamone.settings.Words;
import com.alvifen.quranemajeedapp.org.islamone.utils.PreferenceUtil;

import java.io.Serializable;

public class AyahViewSettings implements Serializable {
    protected boolean viewModeWithTafseer;
    protected final boolean muhammadiFontSelected;
    protected final boolean qalamFontSelected;
    protected boolean wordsModeHide;
    protected boolean englishWordsSelected;
    protected boolean englishText;
    protected boolean isAnyEnglishTranslationSelected;
    protected boolean showRukuInfo;
    protected int arabicTextColor;
    protected int translationTextColor;
    protected int tafseerTextColor;
    protected boolean darkTheme;
    /**
     * Resolved once from colour resources. setTextColors does not touch this or ayahNumberColor,
     * so both keep the constructor's values.
     */
    protected final int rukuEndTextColor;
    protected final int ayahNumberColor;

    public AyahViewSettings(Context context) {
        viewModeWithTafseer = ViewMode.isViewModeWithTafseer(context);
        muhammadiFontSelected = ArabicFont.isMuhammadiFontSelected(context);
        qalamFontSelected = ArabicFont.isQalamFontSelected(context);
        wordsModeHide = Words.isWordsModeHide(context);
        englishWordsSelected = Words.isEnglishWordsSelected(context);
        englishText = PreferenceUtil.isEnglishTextSelected(context);
        // Must come after the viewModeWithTafseer line, because it reads that field. In tafseer
        // mode the flag is false whatever translation preference is stored.
        isAnyEnglishTranslationSelected = !viewModeWithTafseer && Translation.isAnyEnglishTranslationSelected(context);

        showRukuInfo = AyahShowHide.showRukuInfo(context);

        arabicTextColor = TextColor.getArabicTextColor(context);
        // The translation colour comes from the Urdu text colour setting.
        translationTextColor = TextColor.getUrduTextColor(context);
        tafseerTextColor = TextColor.getTafseerTextColor(context);
        darkTheme = Theme.isDarkTheme(context);

        rukuEndTextColor = ContextCompat.getColor(context, R.color.redTextColor);
        ayahNumberColor = ContextCompat.getColor(context, R.color.separator);
    }


    public boolean isViewModeWithTafseer() {
        return viewModeWithTafseer;
    }

    /**
     * Only this field changes. isAnyEnglishTranslationSelected keeps the value it got in the
     * constructor unless it is set separately.
     */
    public void setViewModeWithTafseer(boolean viewModeWithTafseer) {
        this.viewModeWithTafseer = viewModeWithTafseer;
    }

    public boolean isMuhammadiFontSelected() {
        return muhammadiFontSelected;
    }

    public boolean isQalamFontSelected() {
        return qalamFontSelected;
    }


    public boolean isWordsModeHide() {
        return wordsModeHide;
    }


    public void setWordsModeHide(boolean wordsModeHide) {
        this.wordsModeHide = wordsModeHide;
    }

    public boolean isEnglishWordsSelected() {
        return englishWordsSelected;
    }


    public void setEnglishWordsSelected(boolean englishWordsSelected) {
        this.englishWordsSelected = englishWordsSelected;
    }

    /**
     * Inverted view of showRukuInfo: setShowRukuInfo(true) makes this return false.
     */
    public boolean isHideRukuInfo() {
        return !showRukuInfo;
    }

    public void setShowRukuInfo(boolean showRukuInfo) {
        this.showRukuInfo = showRukuInfo;
    }

    public boolean isEnglishText() {
        return englishText;
    }

    public void setEnglishText(boolean englishText) {
        this.englishText = englishText;
    }

    public int getAyahNumberColor() {
        return ayahNumberColor;
    }

    public int getRukuEndTextColor() {
        return rukuEndTextColor;
    }

    public int getArabicTextColor() {
        return arabicTextColor;
    }

    public int getTranslationTextColor() {
        return translationTextColor;
    }

    public int getTafseerTextColor() {
        return tafseerTextColor;
    }

    public boolean isDarkTheme() {
        return darkTheme;
    }

    public boolean isAnyEnglishTranslationSelected() {
        return isAnyEnglishTranslationSelected;
    }

    /**
     * Overrides the constructor's value, which combined the tafseer mode with the stored
     * translation choice.
     */
    public void setisAnyEnglishTranslationSelected(boolean isAnyEnglishTranslationSelected) {
        this.isAnyEnglishTranslationSelected = isAnyEnglishTranslationSelected;
    }

    /**
     * Refreshes only the theme-dependent values: the Arabic, translation (Urdu) and tafseer
     * colours and the dark-theme flag. Fonts, word mode and the resource colours stay as they were
     * built.
     */
    public void setTextColors(Context context) {
        arabicTextColor = TextColor.getArabicTextColor(context);
        translationTextColor = TextColor.getUrduTextColor(context);
        tafseerTextColor = TextColor.getTafseerTextColor(context);
        darkTheme = Theme.isDarkTheme(context);
    }
}
