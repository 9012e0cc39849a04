/*
 * Holds one verse of a surah together with its translation, commentary, word notes and display
 * metadata, filled through setters. Each getter returns a formatted form rather than the stored
 * text. The Arabic text is formatted by an ArabicFont chosen by the caller or read from the
 * context's settings, and shared text always uses the PDMS font format. The translation is
 * cleaned, given markers when the ruku and sajda flags are set, and passed through TextUtil. Null
 * text fields come back as empty strings, except ayahInfo and surahName, which are returned as
 * stored.
 */
package com.alvifen.quranemajeedapp.org.islamone.models;

import android.content.Context;

import com.alvifen.quranemajeedapp.org.islamone.settings.ArabicFont;
import com.alvifen.quranemajeedapp.org.islamone.utils.TextUtil;

import java.io.Serializable;

public class Ayah implements Serializable {

    private Integer ayahNumber;
    private Integer surahNumber;
    private String ayahText;
    private String ayahTextForShare;
    private String translation;
    private String tafseer;
    private String words;
    private String ayahInfo;
    private String surahName;
    /**
     * Both flags are boxed and start as null. getAyahText, getAyahTextForShare, getTranslation and
     * isRukuEnd rely on them being set before use, and the last two unbox them, which throws
     * NullPointerException on null.
     */
    private Boolean rukuEnd;
    private Boolean sajdaAyat;

    public Integer getAyahNumber() {
        return ayahNumber;
    }

    public void setAyahNumber(Integer ayahNumber) {
        this.ayahNumber = ayahNumber;
    }

    public Integer getSurahNumber() {
        return surahNumber;
    }

    public void setSurahNumber(Integer surahNumber) {
        this.surahNumber = surahNumber;
    }

    public String getAyahText(ArabicFont type) {
        return type.formatAyah(ayahText, rukuEnd, sajdaAyat);
    }

    /**
     * Reads the Arabic font from the settings reachable through the context, then applies that
     * font's formatting.
     */
    public String getAyahText(Context context) {
        return getAyahText(ArabicFont.getSelectedArabicFontEnum(context));
    }

    public void setAyahText(String ayahText) {
        this.ayahText = ayahText;
    }

    public String getAyahTextForShare() {
        // Uses PDMS for sharing whatever font is selected for display, and passes the verse number
        // so the format can include it.
        return ArabicFont.PDMS.formatForShare(ayahNumber, ayahTextForShare, rukuEnd, sajdaAyat);
    }

    public void setAyahTextForShare(String ayahTextForShare) {
        this.ayahTextForShare = ayahTextForShare;
    }

    public String getTranslation() {
        if (translation == null) {
            return "";
        }

        // Strips newlines, turns a parenthesised single character into a space and another single
        // character, collapses a doubled break tag into one, and drops braces. It then appends a
        // sajda marker text and a ruku end mark when those flags are true.
        String translation = this.translation.replace("\n", "")
                .replace("(\u0635)", " \ufdfa").replace("<br/><br/>", "<br/>")
                .replace("{", "").replace("}", "")
                + (sajdaAyat ? "    (\u0627\u0653\u06cc\u062a \u0633\u062c\u062f\u06c1)" : "")
                + (rukuEnd ? "  \u060f" : "");

        return TextUtil.refineText(translation);
    }

    public String getTranslationForShare() {
        // Builds on the already formatted translation, so the sajda and ruku markers stay in place
        // while every digit is removed.
        return translation == null ? "" :
                TextUtil.removeDigits(this.getTranslation()).replace("(\u0635)", " \ufdfa");
    }

    public void setTranslation(String translation) {
        this.translation = translation;
    }

    public String getTafseer() {
        return tafseer == null ? "" : TextUtil.refineText(tafseer);
    }

    public void setTafseer(String tafseer) {
        this.tafseer = tafseer;
    }

    public String getWords() {
        // Trims, removes the space before each colon, then collapses runs of spaces; for example "
        // x : y " becomes "x: y".
        return words == null ? "" : words.trim().replace(" :", ":").replaceAll(" +", " ");
    }

    public void setWords(String words) {
        this.words = words;
    }

    public String getAyahInfo() {
        return ayahInfo;
    }

    public void setAyahInfo(String ayahInfo) {
        this.ayahInfo = ayahInfo;
    }

    public String getSurahName() {
        return surahName;
    }

    public void setSurahName(String surahName) {
        this.surahName = surahName;
    }

    public void setRukuEnd(Boolean rukuEnd) {
        this.rukuEnd = rukuEnd;
    }

    public boolean isRukuEnd() {
        return rukuEnd;
    }

    public void setSajdaAyat(Boolean sajdaAyat) {
        this.sajdaAyat = sajdaAyat;
    }
}
