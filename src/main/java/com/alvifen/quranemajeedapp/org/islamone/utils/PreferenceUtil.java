/*
 * Stores the app's settings, reading positions, bookmarks and search history as key/value pairs in
 * one private SharedPreferences file, with a static getter and setter for each key. Every getter
 * passes a default, and that default is returned until the key is first written, so a fresh
 * install needs no setup step. Each setter opens an editor, puts one or two values and calls
 * apply, which updates the in-memory values at once and writes to disk in the background. A few
 * setters do more than store: choosing a view mode, tafseer or translation also recomputes the
 * stored englishTextSelected flag, and the change* methods flip a stored value between its two
 * states.
 */
package com.alvifen.quranemajeedapp.org.islamone.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.alvifen.quranemajeedapp.org.islamone.settings.ArabicFont;
import com.alvifen.quranemajeedapp.org.islamone.settings.AyahShowHide;
import com.alvifen.quranemajeedapp.org.islamone.settings.Book;
import com.alvifen.quranemajeedapp.org.islamone.settings.EnglishFont;
import com.alvifen.quranemajeedapp.org.islamone.settings.HadithShowOption;
import com.alvifen.quranemajeedapp.org.islamone.settings.IslamicCalendarDateAdjustment;
import com.alvifen.quranemajeedapp.org.islamone.settings.Layout;
import com.alvifen.quranemajeedapp.org.islamone.settings.PrayerTimeCalculationMethod;
import com.alvifen.quranemajeedapp.org.islamone.settings.PrayerTimeMazhab;
import com.alvifen.quranemajeedapp.org.islamone.settings.Reciter;
import com.alvifen.quranemajeedapp.org.islamone.settings.SeerahAudio;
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

/**
 * All members are static and take a Context only to reach the shared file. The class holds no
 * state of its own apart from the file name, so calls from any screen in the process see the same
 * values.
 */
public class PreferenceUtil {

    /**
     * Name of the one preferences file that every method here reads and writes. Renaming it would
     * leave all values already saved under the old name unread, and every getter would then fall
     * back to its default.
     */
    private static final String PROPERTIES = "properties";

    public static String getTheme(Context context) {
        // Returns the stored theme text, or Theme.DEFAULT's toString while nothing has been saved.
        // The value is kept as a plain string, so whatever string a caller passed to setTheme
        // comes back unchanged, with no check that it names a Theme constant.
        return context.getSharedPreferences(PROPERTIES, Context.MODE_PRIVATE).getString("theme", Theme.DEFAULT.toString());
    }

    public static void setTheme(Context context, String theme) {
        // Passing null as theme makes the SharedPreferences editor remove the key, and getTheme
        // then returns the default again.
        SharedPreferences.Editor editor = context.getSharedPreferences(PROPERTIES, Context.MODE_PRIVATE).edit();
        editor.putString("theme", theme);
        // apply returns without waiting for the disk write and reports no failure, so this and
        // every other setter here cannot tell the caller whether saving worked. Getters in the
        // same process see the new value at once.
        editor.apply();
    }

    /**
     * The last light and last dark choice are kept under separate keys, each with its own default:
     * Theme.DEFAULT here and Theme.DARK in getLastSelectedDarkTheme.
     */
    public static String getLastSelectedLightTheme(Context context) {
        return context.getSharedPreferences(PROPERTIES, Context.MODE_PRIVATE).getString("lastSelectedLightTheme", Theme.DEFAULT.toString());
    }

    public static void setLastSelectedLightTheme(Context context, String theme) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PROPERTIES, Context.MODE_PRIVATE).edit();
        editor.putString("lastSelectedLightTheme", theme);
        editor.apply();
    }

    public static String getLastSelectedDarkTheme(Context context) {
        // The dark fallback is Theme.DARK, so a dark-theme lookup gives a dark value even before
        // any dark theme has been chosen.
        return context.getSharedPreferences(PROPERTIES, Context.MODE_PRIVATE).getString("lastSelectedDarkTheme", Theme.DARK.toString());
    }

    public static void setLastSelectedDarkTheme(Context context, String theme) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PROPERTIES, Context.MODE_PRIVATE).edit();
        editor.putString("lastSelectedDarkTheme", theme);
        editor.apply();
    }

    /**
     * Always stores the fixed integer 110, whatever was stored before; the caller cannot choose
     * the value.
     */
    public static void setVersion(Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PROPERTIES, Context.MODE_PRIVATE).edit();
        editor.putInt("version", 110);
        editor.apply();
    }

    /**
     * Returns 0 until setVersion has run once, so a result of 0 means setVersion has never been
     * called for this install's data, and 110 means it has.
     */
    public static Integer getVersion(Context context) {
        return context.getSharedPreferences(PROPERTIES, Context.MODE_PRIVATE).getInt("version", 0);
    }

    /**
     * Tajweed display is stored as an AyahShowHide name string rather than as a boolean. Its
     * default is HIDE, unlike ruku info, auto scroll and the language view options, which default
     * to SHOW.
     */
    public static String getShowTajweed(Context context) {
        return context.getSharedPreferences(PROPERTIES, Context.MODE_PRIVATE).getString("showTajweed", AyahShowHide.HIDE.toString());
    }

    public static void setShowTajweed(Context context, String flag) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PROPERTIES, Context.MODE_PRIVATE).edit();
        editor.putString("showTajweed", flag);
        editor.apply();
    }

    /**
     * Package-private, like the other methods here without an access modifier, so only classes in
     * this utils package can call it. Returns false until setHelpTextShown has run.
     */
    static Boolean isHelpTextShown(Context context) {
        return context.getSharedPreferences(PROPERTIES, Context.MODE_PRIVATE).getBoolean("helpText", false);
    }

    /**
     * One-way flag: this method can only write true, and nothing in this class writes false back,
     * so once set it stays set for the life of the stored data.
     */
    static void setHelpTextShown(Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PROPERTIES, Context.MODE_PRIVATE).edit();
        editor.putBoolean("helpText", true);
        editor.apply();
    }

    public static String getWordsColor(Context context) {
        // Falls back to WordsColor.RED_AND_BLUE; the word-by-word style below falls back to
        // WordsStyle.COMBINED.
        return context.getSharedPreferences(PROPERTIES, Context.MODE_PRIVATE).getString("wordsColor", WordsColor.RED_AND_BLUE.toString());
    }

    public static void setWordsColor(Context context, String wordsColor) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PROPERTIES, Context.MODE_PRIVATE).edit();
        editor.putString("wordsColor", wordsColor);
        editor.apply();
    }

    public static String getWordsStyle(Context context) {
        return context.getSharedPreferences(PROPERTIES, Context.MODE_PRIVATE).getString("wordsStyle", WordsStyle.COMBINED.toString());
    }

    public static void setWordsStyle(Context context, String wordsStyle) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PROPERTIES, Context.MODE_PRIVATE).edit();
        editor.putString("wordsStyle", wordsStyle);
        editor.apply();
    }

    /**
     * Text alignment is stored as a string with TextAlignment.DEFAULT's toString as the fallback;
     * no check ties the stored text to a real constant.
     */
    public static String getTextAlignment(Context context) {
        return context.getSharedPreferences(PROPERTIES, Context.MODE_PRIVATE).getString("textAlignment", TextAlignment.DEFAULT.toString());
    }

    public static void setTextAlignment(Context context, String textAlignment) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PROPERTIES, Context.MODE_PRIVATE).edit();
        editor.putString("textAlignment", textAlignment);
        editor.apply();
    }

    /**
     * Stored under the key rukuInfo, which differs from the method name; changeRukuInfoPreference
     * below toggles this same key by calling setShowRukuInfo.
     */
    public static String getShowRukuInfo(Context context) {
        return context.getSharedPreferences(PROPERTIES, Context.MODE_PRIVATE).getString("rukuInfo", AyahShowHide.SHOW.toString());
    }

    public static void setShowRukuInfo(Context context, String flag) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PROPERTIES, Context.MODE_PRIVATE).edit();
        editor.putString("rukuInfo", flag);
        editor.apply();
    }

    /**
     * Falls back to PrayerTimeMazhab.HANAFI. The caller passes the constant's string form, and
     * nothing here checks that the string names a real constant.
     */
    public static String getPrayerTimeMazhab(Context context) {
        return context.getSharedPreferences(PROPERTIES, Context.MODE_PRIVATE).getString("prayerTimeMazhab", PrayerTimeMazhab.HANAFI.toString());
    }

    public static void setPrayerTimeMazhab(Context context, String mazhab) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PROPERTIES, Context.MODE_PRIVATE).edit();
        editor.putString("prayerTimeMazhab", mazhab);
        editor.apply();
    }


    public static String getPrayerTimeCalculationMethod(Context context) {
        // The fallback comes from PrayerTimeCalculationMethod.getDefault(). Java evaluates that
        // argument before getString runs, so getDefault is called on every read, even when a value
        // is already stored.
        return context.getSharedPreferences(PROPERTIES, Context.MODE_PRIVATE).getString("prayerTimeCalculationMethod", PrayerTimeCalculationMethod.getDefault().toString());
    }

    public static void setPrayerTimeCalculationMethod(Context context, String method) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PROPERTIES, Context.MODE_PRIVATE).edit();
        editor.putString("prayerTimeCalculationMethod", method);
        editor.apply();
    }

    /**
     * Falls back to IslamicCalendarDateAdjustment.NO_ADJUSTMENT, so no date shift is stored until
     * the user picks one.
     */
    public static String getIslamicCalendarFix(Context context) {
        return context.getSharedPreferences(PROPERTIES, Context.MODE_PRIVATE).getString("islamicCalendarFix", IslamicCalendarDateAdjustment.NO_ADJUSTMENT.toString());
    }

    public static void setIslamicCalendarFix(Context context, String fix) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PROPERTIES, Context.MODE_PRIVATE).edit();
        editor.putString("islamicCalendarFix", fix);
        editor.apply();
    }


    /**
     * Falls back to Layout.LIST until a layout has been chosen.
     */
    public static String getLayout(Context context) {
        return context.getSharedPreferences(PROPERTIES, Context.MODE_PRIVATE).getString("layout", Layout.LIST.toString());
    }

    public static void setLayout(Context context, String layout) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PROPERTIES, Context.MODE_PRIVATE).edit();
        editor.putString("layout", layout);
        editor.apply();
    }

    /**
     * Arabic, Urdu and tafseer text colours are three independent keys. All three fall back to
     * TextColor.DEFAULT, so changing one leaves the others unchanged.
     */
    public static void setArabicTextColor(Context context, String color) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PROPERTIES, Context.MODE_PRIVATE).edit();
        editor.putString("arabicTextColor", color);
        editor.apply();
    }

    public static String getArabicTextColor(Context context) {
        return context.getSharedPreferences(PROPERTIES, Context.MODE_PRIVATE).getString("arabicTextColor", TextColor.DEFAULT.toString());
    }


    public static void setUrduTextColor(Context context, String color) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PROPERTIES, Context.MODE_PRIVATE).edit();
        editor.putString("urduTextColor", color);
        editor.apply();
    }

    public static String getUrduTextColor(Context context) {
        return context.getSharedPreferences(PROPERTIES, Context.MODE_PRIVATE).getString("urduTextColor", TextColor.DEFAULT.toString());
    }


    public static void setTafseerTextColor(Context context, String color) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PROPERTIES, Context.MODE_PRIVATE).edit();
        editor.putString("tafseerTextColor", color);
        editor.apply();
    }

    public static String getTafseerTextColor(Context context) {
        return context.getSharedPreferences(PROPERTIES, Context.MODE_PRIVATE).getString("tafseerTextColor", TextColor.DEFAULT.toString());
    }

    /**
     * Surah and ayah go into two int keys through one editor, so a single apply commits both
     * together and this call never leaves a new surah stored beside an old ayah. A null Integer
     * argument throws NullPointerException when it is unboxed for putInt.
     */
    public static void setAyahLastReadAuto(Context context, Integer surahId, Integer ayahId) {

        SharedPreferences.Editor editor = context.getSharedPreferences(PROPERTIES, Context.MODE_PRIVATE).edit();
        editor.putInt("lastReadSurah", surahId);
        editor.putInt("lastReadAyah", ayahId);
        editor.apply();
    }

    /**
     * Joins the two stored ints as "surah:ayah". With nothing stored, both default to 1, giving
     * "1:1"; after setAyahLastReadAuto(ctx, 2, 255) it returns "2:255".
     */
    public static String getAyahLastReadAuto(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PROPERTIES, Context.MODE_PRIVATE);
        return prefs.getInt("lastReadSurah", 1) + ":" + prefs.getInt("lastReadAyah", 1);
    }

    /**
     * The manual position uses its own pair of keys, so an automatic position update never
     * overwrites the position the user saved by hand, and the reverse.
     */
    public static void setAyahLastReadManual(Context context, Integer surahId, Integer ayahId) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PROPERTIES, Context.MODE_PRIVATE).edit();
        editor.putInt("lastReadSurahManual", surahId);
        editor.putInt("lastReadAyahManual", ayahId);
        editor.apply();
    }

    public static String getAyahLastReadManual(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PROPERTIES, Context.MODE_PRIVATE);
        return prefs.getInt("lastReadSurahManual", 1) + ":" + prefs.getInt("lastReadAyahManual", 1);
    }

    /**
     * Font sizes are stored as given, with no range check, so zero or negative sizes are kept as
     * well. A null Integer throws NullPointerException on unboxing.
     */
    public static void setArabicTextFontSize(Context context, Integer fontSize) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PROPERTIES, Context.MODE_PRIVATE).edit();
        editor.putInt("arabicTextFontSize", fontSize);
        editor.apply();
    }

    public static void setUrduTextFontSize(Context context, Integer fontSize) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PROPERTIES, Context.MODE_PRIVATE).edit();
        editor.putInt("urduTextFontSize", fontSize);
        editor.apply();
    }

    public static Integer getArabicTextFontSize(Context context) {
        // Default 26 for Arabic text, against 22 for Urdu and 18 for English further down.
        return context.getSharedPreferences(PROPERTIES, Context.MODE_PRIVATE).getInt("arabicTextFontSize", 26);
    }

    public static Integer getUrduTextFontSize(Context context) {
        return context.getSharedPreferences(PROPERTIES, Context.MODE_PRIVATE).getInt("urduTextFontSize", 22);
    }

    public static String getViewMode(Context context) {
        // Falls back to ViewMode.TRANSLATION until another mode is stored.
        return context.getSharedPreferences(PROPERTIES, Context.MODE_PRIVATE).getString("viewMode", ViewMode.TRANSLATION.toString());
    }

    /**
     * Stores the mode first and only then, when the flag is true, recomputes englishTextSelected
     * through isEnglishSelectedGlobal. Because apply updates the in-memory values at once, any
     * read of the stored mode during that recomputation already sees the new value. Passing false
     * leaves the English flag as it was.
     */
    public static void setViewMode(Context context, String viewMode, boolean updateEnglishInTranslationOrTafseer) {
        setViewModePreference(context, viewMode);
        if (updateEnglishInTranslationOrTafseer) {
            setEnglishTextSelected(context, isEnglishSelectedGlobal(context));
        }
    }

    /**
     * Chooses which selection decides the English flag. When ViewMode.isViewModeWithTafseer
     * reports true, the result is the selected tafseer's language; otherwise it is the selected
     * translation's. The other selection is not consulted at all.
     */
    public static boolean isEnglishSelectedGlobal(Context context) {
        if (ViewMode.isViewModeWithTafseer(context)) {
            return Tafseer.isSelectedTafseerEnglish(context);
        }

        return Translation.isSelectedTranslationEnglish(context);
    }

    /**
     * Private so that a public view-mode change goes through setViewMode, where the caller decides
     * whether the English flag is recomputed.
     */
    private static void setViewModePreference(Context context, String viewMode) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PROPERTIES, Context.MODE_PRIVATE).edit();
        editor.putString("viewMode", viewMode);
        editor.apply();
    }

    public static String getArabicFont(Context context) {
        return context.getSharedPreferences(PROPERTIES, Context.MODE_PRIVATE).getString("arabicTextFont", ArabicFont.getDefaultFont().toString());
    }

    public static void setArabicFont(Context context, String arabicFont) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PROPERTIES, Context.MODE_PRIVATE).edit();
        editor.putString("arabicTextFont", arabicFont);
        editor.apply();
    }

    public static String getSelectedTafseer(Context context) {
        // The fallback is Tafseer.IBNEKASEER's getSystemName, not its toString as with most
        // enum-backed defaults in this class.
        return context.getSharedPreferences(PROPERTIES, Context.MODE_PRIVATE).getString("tafseer", Tafseer.IBNEKASEER.getSystemName());
    }

    /**
     * Writes the tafseer, then recomputes englishTextSelected from
     * Tafseer.isSelectedTafseerEnglish. The flag follows the tafseer whatever the current view
     * mode is, unlike setViewMode, which picks between tafseer and translation.
     */
    public static void setSelectedTafseer(Context context, String tafseers) {
        setTafseer(context, tafseers);
        setEnglishTextSelected(context, Tafseer.isSelectedTafseerEnglish(context));
    }

    /**
     * Private, so a tafseer change made from outside this class always updates the English flag as
     * well.
     */
    private static void setTafseer(Context context, String tafseer) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PROPERTIES, Context.MODE_PRIVATE).edit();
        editor.putString("tafseer", tafseer);
        editor.apply();
    }

    public static String getSelectedWords(Context context) {
        // Falls back to Words.NAZAR until another word-by-word source is chosen.
        return context.getSharedPreferences(PROPERTIES, Context.MODE_PRIVATE).getString("words", Words.NAZAR.toString());
    }

    public static void setSelectedWords(Context context, String words) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PROPERTIES, Context.MODE_PRIVATE).edit();
        editor.putString("words", words);
        editor.apply();
    }

    public static String getUrduFont(Context context) {
        // Both font getters call a getDefaultFont method for the fallback, and that call runs on
        // every read, because Java evaluates the default argument before getString.
        return context.getSharedPreferences(PROPERTIES, Context.MODE_PRIVATE).getString("urduTextFont", UrduFont.getDefaultFont().toString());
    }

    public static void setUrduFont(Context context, String urduFont) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PROPERTIES, Context.MODE_PRIVATE).edit();
        editor.putString("urduTextFont", urduFont);
        editor.apply();
    }

    /**
     * Each feature's bookmarks are kept as one string, empty when there are none. The separators,
     * order and handling of duplicates are decided by the code that builds the string; this method
     * returns it untouched.
     */
    static String getAyahBookmarks(Context context) {
        return context.getSharedPreferences(PROPERTIES, Context.MODE_PRIVATE).getString("ayahBookmarks", "");
    }

    /**
     * Overwrites the whole bookmark string at once, so adding or removing one bookmark means the
     * caller reads, edits and writes back the full value.
     */
    static void setAyahBookmarks(Context context, String ayahBookmarks) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PROPERTIES, Context.MODE_PRIVATE).edit();
        editor.putString("ayahBookmarks", ayahBookmarks);
        editor.apply();
    }

    /**
     * Each content area keeps its search suggestions under its own key, so replacing one area's
     * list leaves the others as they were. An empty string is returned while nothing has been
     * saved.
     */
    static String getAyahSearchSuggestion(Context context) {
        return context.getSharedPreferences(PROPERTIES, Context.MODE_PRIVATE).getString("ayahSearchSuggestions", "");
    }

    static void setAyahSearchSuggestion(Context context, String suggestions) {
        // Like the bookmark setters, this replaces the stored list as a whole rather than
        // appending to it.
        SharedPreferences.Editor editor = context.getSharedPreferences(PROPERTIES, Context.MODE_PRIVATE).edit();
        editor.putString("ayahSearchSuggestions", suggestions);
        editor.apply();
    }

    static String getHadithSearchSuggestion(Context context) {
        return context.getSharedPreferences(PROPERTIES, Context.MODE_PRIVATE).getString("hadithSearchSuggestions", "");
    }

    static void setHadithSearchSuggestion(Context context, String suggestions) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PROPERTIES, Context.MODE_PRIVATE).edit();
        editor.putString("hadithSearchSuggestions", suggestions);
        editor.apply();
    }

    static String getSeerahSearchSuggestion(Context context) {
        return context.getSharedPreferences(PROPERTIES, Context.MODE_PRIVATE).getString("seerahSearchSuggestions", "");
    }

    static void setSeerahSearchSuggestion(Context context, String suggestions) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PROPERTIES, Context.MODE_PRIVATE).edit();
        editor.putString("seerahSearchSuggestions", suggestions);
        editor.apply();
    }

    static String getBookSearchSuggestion(Context context) {
        return context.getSharedPreferences(PROPERTIES, Context.MODE_PRIVATE).getString("bookSearchSuggestions", "");
    }

    static void setBookSearchSuggestion(Context context, String suggestions) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PROPERTIES, Context.MODE_PRIVATE).edit();
        editor.putString("bookSearchSuggestions", suggestions);
        editor.apply();
    }

    static String getAzkaarSearchSuggestion(Context context) {
        return context.getSharedPreferences(PROPERTIES, Context.MODE_PRIVATE).getString("azkaarSearchSuggestions", "");
    }

    static void setAzkaarSearchSuggestion(Context context, String suggestions) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PROPERTIES, Context.MODE_PRIVATE).edit();
        editor.putString("azkaarSearchSuggestions", suggestions);
        editor.apply();
    }

    static String getCollectionsSearchSuggestion(Context context) {
        return context.getSharedPreferences(PROPERTIES, Context.MODE_PRIVATE).getString("collectionsSearchSuggestions", "");
    }

    static void setCollectionsSearchSuggestion(Context context, String suggestions) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PROPERTIES, Context.MODE_PRIVATE).edit();
        editor.putString("collectionsSearchSuggestions", suggestions);
        editor.apply();
    }

    static String getFiqhSearchSuggestion(Context context) {
        return context.getSharedPreferences(PROPERTIES, Context.MODE_PRIVATE).getString("fiqhSearchSuggestions", "");
    }

    static void setFiqhSearchSuggestion(Context context, String suggestions) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PROPERTIES, Context.MODE_PRIVATE).edit();
        editor.putString("fiqhSearchSuggestions", suggestions);
        editor.apply();
    }

    /**
     * Unlike the ayah and hadith bookmark methods, which are package-private, the dua bookmark
     * methods are public.
     */
    public static String getDuaBookmarks(Context context) {
        return context.getSharedPreferences(PROPERTIES, Context.MODE_PRIVATE).getString("duaBookmarks", "");
    }

    public static void setDuaBookmarks(Context context, String duaBookmarks) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PROPERTIES, Context.MODE_PRIVATE).edit();
        editor.putString("duaBookmarks", duaBookmarks);
        editor.apply();
    }

    /**
     * Mushaf bookmarks are kept under three separate keys: this one, parahMushafBookmarks and
     * surahMushafBookmarks. Writing one of them never changes the other two.
     */
    public static String getMushafBookmarks(Context context) {
        return context.getSharedPreferences(PROPERTIES, Context.MODE_PRIVATE).getString("mushafBookmarks", "");
    }

    public static void setMushafBookmarks(Context context, String ayahIds) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PROPERTIES, Context.MODE_PRIVATE).edit();
        editor.putString("mushafBookmarks", ayahIds);
        editor.apply();
    }

    public static String getParahMushafBookmarks(Context context) {
        return context.getSharedPreferences(PROPERTIES, Context.MODE_PRIVATE).getString("parahMushafBookmarks", "");
    }

    public static void setParahMushafBookmarks(Context context, String ayahChapterIds) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PROPERTIES, Context.MODE_PRIVATE).edit();
        editor.putString("parahMushafBookmarks", ayahChapterIds);
        editor.apply();
    }

    public static String getSeerahBookmarks(Context context) {
        return context.getSharedPreferences(PROPERTIES, Context.MODE_PRIVATE).getString("seerahBookmarks", "");
    }

    public static void setSeerahBookmarks(Context context, String seerahBookmarks) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PROPERTIES, Context.MODE_PRIVATE).edit();
        editor.putString("seerahBookmarks", seerahBookmarks);
        editor.apply();
    }

    public static String getTareekhBookmarks(Context context) {
        return context.getSharedPreferences(PROPERTIES, Context.MODE_PRIVATE).getString("tareekhBookmarks", "");
    }

    public static void setTareekhBookmarks(Context context, String tareekhBookmarks) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PROPERTIES, Context.MODE_PRIVATE).edit();
        editor.putString("tareekhBookmarks", tareekhBookmarks);
        editor.apply();
    }

    public static String getDeeniyatBookmarks(Context context) {
        return context.getSharedPreferences(PROPERTIES, Context.MODE_PRIVATE).getString("deeniyatBookmarks", "");
    }

    public static void setDeeniyatBookmarks(Context context, String deeniyatBookmarks) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PROPERTIES, Context.MODE_PRIVATE).edit();
        editor.putString("deeniyatBookmarks", deeniyatBookmarks);
        editor.apply();
    }

    public static String getPoetryBookmarks(Context context) {
        return context.getSharedPreferences(PROPERTIES, Context.MODE_PRIVATE).getString("poetryBookmarks", "");
    }

    public static void setPoetryBookmarks(Context context, String poetryBookmarks) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PROPERTIES, Context.MODE_PRIVATE).edit();
        editor.putString("poetryBookmarks", poetryBookmarks);
        editor.apply();
    }

    public static String getHayatBookmarks(Context context) {
        return context.getSharedPreferences(PROPERTIES, Context.MODE_PRIVATE).getString("hayatBookmarks", "");
    }

    public static void setHayatBookmarks(Context context, String hayatBookmarks) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PROPERTIES, Context.MODE_PRIVATE).edit();
        editor.putString("hayatBookmarks", hayatBookmarks);
        editor.apply();
    }

    /**
     * Fiqh chapter bookmarks use their own key, apart from fiqhSearchSuggestions, so bookmarks and
     * search history for fiqh are stored independently.
     */
    public static String getFiqhChapterBookmarks(Context context) {
        return context.getSharedPreferences(PROPERTIES, Context.MODE_PRIVATE).getString("fiqhChapterBookmarks", "");
    }

    public static void setFiqhChapterBookmarks(Context context, String fiqhChapterBookmarks) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PROPERTIES, Context.MODE_PRIVATE).edit();
        editor.putString("fiqhChapterBookmarks", fiqhChapterBookmarks);
        editor.apply();
    }


    static String getHadithBookmarks(Context context) {
        return context.getSharedPreferences(PROPERTIES, Context.MODE_PRIVATE).getString("hadithBookmarks", "");
    }

    static void setHadithBookmarks(Context context, String hadithBookmarks) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PROPERTIES, Context.MODE_PRIVATE).edit();
        editor.putString("hadithBookmarks", hadithBookmarks);
        editor.apply();
    }

    public static String getSelectedTranslations(Context context) {
        // Translation.getDefault() already returns a String, so unlike the enum-backed defaults no
        // toString call is needed.
        return context.getSharedPreferences(PROPERTIES, Context.MODE_PRIVATE).getString("translations", Translation.getDefault());
    }

    /**
     * Uses three separate apply calls, one per key, so the translations, the authors and the
     * English flag are committed one after another rather than as a single edit. The flag is
     * computed last, after the new translations are already in memory, so that check reads the new
     * selection if it reads this file.
     */
    public static void setSelectedTranslations(Context context, String selectedTranslations, String selectedTranslationsAuthors) {
        setTranslations(context, selectedTranslations);
        setAuthors(context, selectedTranslationsAuthors);
        setEnglishTextSelected(context, Translation.isSelectedTranslationEnglish(context));
    }

    /**
     * Private, as is setAuthors, so outside code can change translations only through
     * setSelectedTranslations, which also writes the matching authors and the English flag.
     */
    private static void setTranslations(Context context, String translations) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PROPERTIES, Context.MODE_PRIVATE).edit();
        editor.putString("translations", translations);
        editor.apply();
    }

    public static String getAuthors(Context context) {
        // The fallback is Translation.getDefaultAuthors(), a separate default from the
        // translations list, so the two are paired only as long as those two defaults agree.
        return context.getSharedPreferences(PROPERTIES, Context.MODE_PRIVATE).getString("authors", Translation.getDefaultAuthors());
    }

    private static void setAuthors(Context context, String authors) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PROPERTIES, Context.MODE_PRIVATE).edit();
        editor.putString("authors", authors);
        editor.apply();
    }

    public static String getSelectedReciter(Context context) {
        // Falls back to the toString of Reciter.getDefaultReciter(), which, like the other
        // computed defaults, is evaluated on every read.
        return context.getSharedPreferences(PROPERTIES, Context.MODE_PRIVATE).getString("reciter", Reciter.getDefaultReciter().toString());
    }

    public static void setReciter(Context context, String reciter) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PROPERTIES, Context.MODE_PRIVATE).edit();
        editor.putString("reciter", reciter);
        editor.apply();
    }

    public static Integer getEnglishTextFontSize(Context context) {
        // Default English size 18, smaller than the Arabic (26) and Urdu (22) defaults.
        return context.getSharedPreferences(PROPERTIES, Context.MODE_PRIVATE).getInt("englishTextFontSize", 18);
    }

    public static void setEnglishTextFontSize(Context context, Integer fontSize) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PROPERTIES, Context.MODE_PRIVATE).edit();
        editor.putInt("englishTextFontSize", fontSize);
        editor.apply();
    }

    public static String getEnglishFont(Context context) {
        return context.getSharedPreferences(PROPERTIES, Context.MODE_PRIVATE).getString("englishFont", EnglishFont.getDefaultFont().toString());
    }

    public static void setEnglishFont(Context context, String englishFont) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PROPERTIES, Context.MODE_PRIVATE).edit();
        editor.putString("englishFont", englishFont);
        editor.apply();
    }

    /**
     * A hadith position is stored as one "chapter:ayah" string, unlike the ayah position above,
     * which uses two int keys. The default is "1:1".
     */
    public static String getHadithLastReadAuto(Context context) {
        return context.getSharedPreferences(PROPERTIES, Context.MODE_PRIVATE).getString("lastReadHadith", "1:1");
    }

    /**
     * String concatenation turns a null argument into the text null, so (null, 4) stores "null:4"
     * instead of throwing, unlike the int-based setters.
     */
    public static void setHadithLastReadAuto(Context context, Integer chapter, Integer ayah) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PROPERTIES, Context.MODE_PRIVATE).edit();
        editor.putString("lastReadHadith", chapter + ":" + ayah);
        editor.apply();
    }

    public static String getHadithLastReadManual(Context context) {
        return context.getSharedPreferences(PROPERTIES, Context.MODE_PRIVATE).getString("lastReadHadithManual", "1:1");
    }

    public static void setHadithLastReadManual(Context context, Integer chapter, Integer ayah) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PROPERTIES, Context.MODE_PRIVATE).edit();
        editor.putString("lastReadHadithManual", chapter + ":" + ayah);
        editor.apply();
    }

    public static Integer getLastReadBukhariHadith(Context context) {
        // Each hadith collection keeps its own last-read id as an int under its own key, and each
        // falls back to 1 until that collection has been read.
        return context.getSharedPreferences(PROPERTIES, Context.MODE_PRIVATE).getInt("lastReadBukhariHadith", 1);
    }

    public static void setLastReadBukhariHadith(Context context, Integer id) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PROPERTIES, Context.MODE_PRIVATE).edit();
        editor.putInt("lastReadBukhariHadith", id);
        editor.apply();
    }

    public static Integer getLastReadMuslimHadith(Context context) {
        return context.getSharedPreferences(PROPERTIES, Context.MODE_PRIVATE).getInt("lastReadMuslimHadith", 1);
    }

    public static void setLastReadMuslimHadith(Context context, Integer id) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PROPERTIES, Context.MODE_PRIVATE).edit();
        editor.putInt("lastReadMuslimHadith", id);
        editor.apply();
    }

    public static Integer getLastReadAbuDawoodHadith(Context context) {
        return context.getSharedPreferences(PROPERTIES, Context.MODE_PRIVATE).getInt("lastReadAbuDawoodHadith", 1);
    }

    public static void setLastReadAbuDawoodHadith(Context context, Integer id) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PROPERTIES, Context.MODE_PRIVATE).edit();
        editor.putInt("lastReadAbuDawoodHadith", id);
        editor.apply();
    }

    public static Integer getLastReadTirmidhiHadith(Context context) {
        return context.getSharedPreferences(PROPERTIES, Context.MODE_PRIVATE).getInt("lastReadTirmidhiHadith", 1);
    }

    public static void setLastReadTirmidhiHadith(Context context, Integer id) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PROPERTIES, Context.MODE_PRIVATE).edit();
        editor.putInt("lastReadTirmidhiHadith", id);
        editor.apply();
    }

    public static Integer getLastReadIbneMaajaHadith(Context context) {
        return context.getSharedPreferences(PROPERTIES, Context.MODE_PRIVATE).getInt("lastReadIbneMaajaHadith", 1);
    }

    public static void setLastReadIbneMaajaHadith(Context context, Integer id) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PROPERTIES, Context.MODE_PRIVATE).edit();
        editor.putInt("lastReadIbneMaajaHadith", id);
        editor.apply();
    }

    public static Integer getLastReadMotahHadith(Context context) {
        // The key carries an Ibne prefix that the method name lacks, as do the Mishkaat, Shamail,
        // MusnadAhmad, Nasai and Maarif keys below. Getter and setter use the same string, and
        // changing it would make already saved positions fall back to 1.
        return context.getSharedPreferences(PROPERTIES, Context.MODE_PRIVATE).getInt("lastReadIbneMotahHadith", 1);
    }

    public static void setLastReadMotahHadith(Context context, Integer id) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PROPERTIES, Context.MODE_PRIVATE).edit();
        editor.putInt("lastReadIbneMotahHadith", id);
        editor.apply();
    }

    public static Integer getLastReadMishkaatHadith(Context context) {
        return context.getSharedPreferences(PROPERTIES, Context.MODE_PRIVATE).getInt("lastReadIbneMishkaatHadith", 1);
    }

    public static void setLastReadMishkaatHadith(Context context, Integer id) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PROPERTIES, Context.MODE_PRIVATE).edit();
        editor.putInt("lastReadIbneMishkaatHadith", id);
        editor.apply();
    }

    public static Integer getLastReadShamailHadith(Context context) {
        return context.getSharedPreferences(PROPERTIES, Context.MODE_PRIVATE).getInt("lastReadIbneShamailHadith", 1);
    }

    public static void setLastReadShamailHadith(Context context, Integer id) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PROPERTIES, Context.MODE_PRIVATE).edit();
        editor.putInt("lastReadIbneShamailHadith", id);
        editor.apply();
    }

    public static Integer getLastReadMusnadAhmadHadith(Context context) {
        return context.getSharedPreferences(PROPERTIES, Context.MODE_PRIVATE).getInt("lastReadIbneMusnadAhmadHadith", 1);
    }

    public static void setLastReadMusnadAhmadHadith(Context context, Integer id) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PROPERTIES, Context.MODE_PRIVATE).edit();
        editor.putInt("lastReadIbneMusnadAhmadHadith", id);
        editor.apply();
    }

    public static Integer getLastReadNasaiHadith(Context context) {
        return context.getSharedPreferences(PROPERTIES, Context.MODE_PRIVATE).getInt("lastReadIbneNasaiHadith", 1);
    }

    public static void setLastReadNasaiHadith(Context context, Integer id) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PROPERTIES, Context.MODE_PRIVATE).edit();
        editor.putInt("lastReadIbneNasaiHadith", id);
        editor.apply();
    }

    public static Integer getLastReadMaarifHadith(Context context) {
        return context.getSharedPreferences(PROPERTIES, Context.MODE_PRIVATE).getInt("lastReadIbneMaarifHadith", 1);
    }

    public static void setLastReadMaarifHadith(Context context, Integer id) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PROPERTIES, Context.MODE_PRIVATE).edit();
        editor.putInt("lastReadIbneMaarifHadith", id);
        editor.apply();
    }

    public static String getEnglishViewOptions(Context context) {
        // The English, Arabic and Urdu view options are three separate show/hide strings, each
        // defaulting to AyahShowHide.SHOW, so all three languages show until the user hides one.
        return context.getSharedPreferences(PROPERTIES, Context.MODE_PRIVATE).getString("englishViewOption", AyahShowHide.SHOW.toString());
    }

    public static void setEnglishViewOptions(Context context, String flag) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PROPERTIES, Context.MODE_PRIVATE).edit();
        editor.putString("englishViewOption", flag);
        editor.apply();
    }

    public static String getArabicViewOptions(Context context) {
        return context.getSharedPreferences(PROPERTIES, Context.MODE_PRIVATE).getString("arabicViewOption", AyahShowHide.SHOW.toString());
    }

    public static void setArabicViewOptions(Context context, String flag) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PROPERTIES, Context.MODE_PRIVATE).edit();
        editor.putString("arabicViewOption", flag);
        editor.apply();
    }

    public static String getUrduViewOptions(Context context) {
        return context.getSharedPreferences(PROPERTIES, Context.MODE_PRIVATE).getString("urduViewOption", AyahShowHide.SHOW.toString());
    }

    public static void setUrduViewOptions(Context context, String flag) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PROPERTIES, Context.MODE_PRIVATE).edit();
        editor.putString("urduViewOption", flag);
        editor.apply();
    }

    /**
     * Mushaf positions are stored as a "surah:ayah" string, while setAyahLastReadAuto uses two
     * ints. Keep each key's type fixed: SharedPreferences throws ClassCastException when getString
     * reads a key that was stored as an int, or the reverse.
     */
    public static void setAyahMushafLastReadAuto(Context context, Integer surahId, Integer ayahId) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PROPERTIES, Context.MODE_PRIVATE).edit();
        editor.putString("lastReadPosition", surahId + ":" + ayahId);
        editor.apply();
    }

    public static String getAyahMushafLastReadAuto(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PROPERTIES, Context.MODE_PRIVATE);
        // Returns the raw "surah:ayah" string, "1:1" by default, and leaves splitting to the
        // caller.
        return prefs.getString("lastReadPosition", "1:1");
    }

    public static void setLastReadSurahTranslationMode(Context context, Integer surahId, Integer ayahId) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PROPERTIES, Context.MODE_PRIVATE).edit();
        editor.putString("lastReadTranslationPosition", surahId + ":" + ayahId);
        editor.apply();
    }

    /**
     * Returns the split pair instead of the joined string. With the default "1:1" the result is
     * {"1", "1"}; a stored value without a colon gives a one-element array.
     */
    public static String[] getLastReadSurahTranslationMode(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PROPERTIES, Context.MODE_PRIVATE);
        return prefs.getString("lastReadTranslationPosition", "1:1").split(":");
    }

    /**
     * The manual mushaf position has its own key, lastReadPositionManual, separate from the
     * automatic lastReadPosition.
     */
    public static void setAyahMushafLastReadManual(Context context, Integer surahId, Integer ayahId) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PROPERTIES, Context.MODE_PRIVATE).edit();
        editor.putString("lastReadPositionManual", surahId + ":" + ayahId);
        editor.apply();
    }

    public static String getAyahMushafLastReadManual(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PROPERTIES, Context.MODE_PRIVATE);
        return prefs.getString("lastReadPositionManual", "1:1");
    }

    /**
     * Dua positions are single int ids, with separate auto and manual keys, each defaulting to 1.
     */
    public static void setAzkaarLastReadAuto(Context context, Integer duaId) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PROPERTIES, Context.MODE_PRIVATE).edit();
        editor.putInt("lastReadDua", duaId);
        editor.apply();
    }

    /**
     * Package-private, while the matching manual getter below is public.
     */
    static int getAzkaarLastReadAuto(Context context) {
        return context.getSharedPreferences(PROPERTIES, Context.MODE_PRIVATE).getInt("lastReadDua", 1);
    }

    public static void setAzkaarLastReadManual(Context context, Integer duaId) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PROPERTIES, Context.MODE_PRIVATE).edit();
        editor.putInt("lastReadDuaManual", duaId);
        editor.apply();
    }

    public static int getAzkaarLastReadManual(Context context) {
        return context.getSharedPreferences(PROPERTIES, Context.MODE_PRIVATE).getInt("lastReadDuaManual", 1);
    }

    /**
     * The fiqh, history, deeniyat, poetry and hayat chapters each keep one int last-read id under
     * their own key, defaulting to 1, with no auto/manual split.
     */
    public static void setFiqhLastRead(Context context, Integer id) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PROPERTIES, Context.MODE_PRIVATE).edit();
        editor.putInt("lastReadFiqhChapter", id);
        editor.apply();
    }

    static int getFiqhLastRead(Context context) {
        return context.getSharedPreferences(PROPERTIES, Context.MODE_PRIVATE).getInt("lastReadFiqhChapter", 1);
    }

    public static int getHistoryLastRead(Context context) {
        // The key says Tareekh while the method says History; bookmarks for the same area use
        // tareekhBookmarks.
        return context.getSharedPreferences(PROPERTIES, Context.MODE_PRIVATE).getInt("lastReadTareekhChapter", 1);
    }

    public static void setHistoryLastRead(Context context, Integer id) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PROPERTIES, Context.MODE_PRIVATE).edit();
        editor.putInt("lastReadTareekhChapter", id);
        editor.apply();
    }

    public static int getDeeniyatLastRead(Context context) {
        return context.getSharedPreferences(PROPERTIES, Context.MODE_PRIVATE).getInt("lastReadDeeniyatChapter", 1);
    }

    public static void setDeeniyatLastRead(Context context, Integer id) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PROPERTIES, Context.MODE_PRIVATE).edit();
        editor.putInt("lastReadDeeniyatChapter", id);
        editor.apply();
    }

    public static int getPoetryLastRead(Context context) {
        return context.getSharedPreferences(PROPERTIES, Context.MODE_PRIVATE).getInt("lastReadPoetryChapter", 1);
    }

    public static void setPoetryLastRead(Context context, Integer id) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PROPERTIES, Context.MODE_PRIVATE).edit();
        editor.putInt("lastReadPoetryChapter", id);
        editor.apply();
    }

    /**
     * Delegates to Book.setLastReadBookChapter, so the key and storage for book positions are
     * decided there, not by a key in this class.
     */
    public static void setLastReadBook(Context context, Book book, int lastRead) {
        Book.setLastReadBookChapter(context, book, lastRead);
    }

    public static int getHayatLastRead(Context context) {
        return context.getSharedPreferences(PROPERTIES, Context.MODE_PRIVATE).getInt("lastReadHayatChapter", 1);
    }

    public static void setHayatLastRead(Context context, Integer id) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PROPERTIES, Context.MODE_PRIVATE).edit();
        editor.putInt("lastReadHayatChapter", id);
        editor.apply();
    }

    /**
     * Seerah positions use the keys lastReadContentId and lastReadContentIdManual, whose names do
     * not mention seerah.
     */
    public static void setSeerahLastReadAuto(Context context, Integer id) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PROPERTIES, Context.MODE_PRIVATE).edit();
        editor.putInt("lastReadContentId", id);
        editor.apply();
    }

    public static int getSeerahLastReadAuto(Context context) {
        return context.getSharedPreferences(PROPERTIES, Context.MODE_PRIVATE).getInt("lastReadContentId", 1);
    }

    public static void setSeerahLastReadManual(Context context, Integer id) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PROPERTIES, Context.MODE_PRIVATE).edit();
        editor.putInt("lastReadContentIdManual", id);
        editor.apply();
    }

    public static int getSeerahLastReadManual(Context context) {
        return context.getSharedPreferences(PROPERTIES, Context.MODE_PRIVATE).getInt("lastReadContentIdManual", 1);
    }

    /**
     * Ruku position stored as "ruku:ayah", e.g. ruku 5 at ayah 3 gives "5:3"; the default "1:1" is
     * returned until the first write.
     */
    public static void setRukuLastReadAuto(Context context, Integer rukuId, Integer ayahId) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PROPERTIES, Context.MODE_PRIVATE).edit();
        editor.putString("lastReadRuku", rukuId + ":" + ayahId);
        editor.apply();
    }

    public static String getRukuLastReadAuto(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PROPERTIES, Context.MODE_PRIVATE);
        return prefs.getString("lastReadRuku", "1:1");
    }

    public static void setLastReadRukuTranslationMode(Context context, Integer rukuId, Integer ayahId) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PROPERTIES, Context.MODE_PRIVATE).edit();
        editor.putString("lastReadRukuTranslation", rukuId + ":" + ayahId);
        editor.apply();
    }

    /**
     * Split form of the ruku position in translation mode; the default gives {"1", "1"}.
     */
    public static String[] getLastReadRukuTranslationMode(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PROPERTIES, Context.MODE_PRIVATE);
        return prefs.getString("lastReadRukuTranslation", "1:1").split(":");
    }

    /**
     * Stored under its own key, so the manual ruku position is kept separate from both the
     * automatic one and the translation-mode one.
     */
    public static void setRukuLastReadManual(Context context, Integer rukuId, Integer AyahId) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PROPERTIES, Context.MODE_PRIVATE).edit();
        editor.putString("lastReadRukuManual", rukuId + ":" + AyahId);
        editor.apply();
    }

    public static String getRukuLastReadManual(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PROPERTIES, Context.MODE_PRIVATE);
        return prefs.getString("lastReadRukuManual", "1:1");
    }

    /**
     * Parah positions follow the same "id:ayah" string scheme as the ruku ones, with separate
     * auto, manual and translation-mode keys.
     */
    public static void setParahLastReadAuto(Context context, Integer parahId, Integer ayahId) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PROPERTIES, Context.MODE_PRIVATE).edit();
        editor.putString("lastReadParahPosition", parahId + ":" + ayahId);
        editor.apply();
    }

    public static String getParahLastReadAuto(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PROPERTIES, Context.MODE_PRIVATE);
        return prefs.getString("lastReadParahPosition", "1:1");
    }

    public static void setParahLastReadManual(Context context, Integer parahId, Integer AyahId) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PROPERTIES, Context.MODE_PRIVATE).edit();
        editor.putString("lastReadParahPositionManual", parahId + ":" + AyahId);
        editor.apply();
    }

    public static String getParahLastReadManual(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PROPERTIES, Context.MODE_PRIVATE);
        return prefs.getString("lastReadParahPositionManual", "1:1");
    }

    /**
     * Splits on ":" like the surah and ruku translation-mode getters, so the same one-element
     * result follows if the stored value has no colon.
     */
    public static String[] getLastReadParahTranslationMode(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PROPERTIES, Context.MODE_PRIVATE);
        return prefs.getString("lastReadParahTranslationPosition", "1:1").split(":");
    }

    public static void setLastReadParahTranslationMode(Context context, Integer parahId, Integer ayahId) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PROPERTIES, Context.MODE_PRIVATE).edit();
        editor.putString("lastReadParahTranslationPosition", parahId + ":" + ayahId);
        editor.apply();
    }

    /**
     * Holds the whole text of the Urdu editor in the preferences file. SharedPreferences loads the
     * entire file into memory, so long content here adds to what every access to this file loads.
     */
    static String getUrduEditorContent(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PROPERTIES, Context.MODE_PRIVATE);
        return prefs.getString("urduEditorContent", "");
    }

    static void setUrduEditorContent(Context context, String content) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PROPERTIES, Context.MODE_PRIVATE).edit();
        editor.putString("urduEditorContent", content);
        editor.apply();
    }

    /**
     * A null Integer throws NullPointerException when it is unboxed for putInt.
     */
    public static void setRepeatCount(Context context, Integer count) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PROPERTIES, Context.MODE_PRIVATE).edit();
        editor.putInt("repeatCount", count);
        editor.apply();
    }

    public static int getRepeatCount(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PROPERTIES, Context.MODE_PRIVATE);
        // Defaults to 0 while no repeat count has been stored.
        return prefs.getInt("repeatCount", 0);
    }

    /**
     * Defaults to true, so translation playback is on until the user turns it off.
     */
    public static boolean isPlayTranslation(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PROPERTIES, Context.MODE_PRIVATE);
        return prefs.getBoolean("playTranslation", true);
    }

    public static void setPlayTranslation(Context context, boolean playTranslation) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PROPERTIES, Context.MODE_PRIVATE).edit();
        editor.putBoolean("playTranslation", playTranslation);
        editor.apply();
    }

    /**
     * Flips between the two modes: any mode that ViewMode.isViewModeWithTafseer reports as tafseer
     * becomes TRANSLATION, and every other mode becomes TAFSEER. Passing true to setViewMode makes
     * the English flag follow the new mode in the same step.
     */
    public static void changeViewModePreference(Context context) {
        ViewMode viewModeCandidate;

        if (ViewMode.isViewModeWithTafseer(context)) {
            viewModeCandidate = ViewMode.TRANSLATION;
        } else {
            viewModeCandidate = ViewMode.TAFSEER;
        }

        setViewMode(context, viewModeCandidate.toString(), true);
    }

    /**
     * Reads the current state through AyahShowHide.showRukuInfo and stores the opposite constant's
     * string, so two calls in a row restore the original value.
     */
    public static void changeRukuInfoPreference(Context context) {
        if (AyahShowHide.showRukuInfo(context)) {
            PreferenceUtil.setShowRukuInfo(context, AyahShowHide.HIDE.toString());
        } else {
            PreferenceUtil.setShowRukuInfo(context, AyahShowHide.SHOW.toString());
        }
    }

    /**
     * Same toggle pattern for tajweed: SHOW becomes HIDE and HIDE becomes SHOW, decided by
     * AyahShowHide.showTajweed.
     */
    public static void changeTajweedPreference(Context context) {
        AyahShowHide newShowTajweed;
        if (AyahShowHide.showTajweed(context)) {
            newShowTajweed = AyahShowHide.HIDE;
        } else {
            newShowTajweed = AyahShowHide.SHOW;
        }
        setShowTajweed(context, newShowTajweed.toString());
    }

    /**
     * Derived flag: it is written only through the private setter below, from setViewMode when
     * asked, setSelectedTafseer and setSelectedTranslations. It reads false before any of these
     * has run.
     */
    public static Boolean isEnglishTextSelected(Context context) {
        return context.getSharedPreferences(PROPERTIES, Context.MODE_PRIVATE).getBoolean("englishTextSelected", false);
    }

    /**
     * Private so that the flag cannot be set apart from the selections it is derived from.
     */
    private static void setEnglishTextSelected(Context context, boolean selected) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PROPERTIES, Context.MODE_PRIVATE).edit();
        editor.putBoolean("englishTextSelected", selected);
        editor.apply();
    }

    public static String getSurahMushafBookmarks(Context context) {
        return context.getSharedPreferences(PROPERTIES, Context.MODE_PRIVATE).getString("surahMushafBookmarks", "");
    }

    /**
     * Whole-string replace like the other bookmark setters; the parameter holds surah numbers in
     * whatever format the caller builds.
     */
    public static void setSurahMushafBookmarks(Context context, String surahNumbers) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PROPERTIES, Context.MODE_PRIVATE).edit();
        editor.putString("surahMushafBookmarks", surahNumbers);
        editor.apply();
    }


    /**
     * Writes only true; nothing in this class writes this key back to false.
     */
    public static void setLocationPermissionGranted(Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PROPERTIES, Context.MODE_PRIVATE).edit();
        editor.putBoolean("locationPermissionGranted", true);
        editor.apply();
    }


    public static Integer getLastReadDarmiHadith(Context context) {
        // The collections from here on use plain keys without the Ibne prefix, each defaulting to
        // 1.
        return context.getSharedPreferences(PROPERTIES, Context.MODE_PRIVATE).getInt("lastReadDarmiHadith", 1);
    }

    public static void setLastReadDarmiHadith(Context context, Integer id) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PROPERTIES, Context.MODE_PRIVATE).edit();
        editor.putInt("lastReadDarmiHadith", id);
        editor.apply();
    }

    public static Integer getLastReadHammaamHadith(Context context) {
        return context.getSharedPreferences(PROPERTIES, Context.MODE_PRIVATE).getInt("lastReadHammaamHadith", 1);
    }

    public static void setLastReadHammaamHadith(Context context, Integer id) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PROPERTIES, Context.MODE_PRIVATE).edit();
        editor.putInt("lastReadHammaamHadith", id);
        editor.apply();
    }

    public static Integer getLastReadMotahImamHadith(Context context) {
        return context.getSharedPreferences(PROPERTIES, Context.MODE_PRIVATE).getInt("lastReadMotahImamHadith", 1);
    }

    public static void setLastReadMotahImamHadith(Context context, Integer id) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PROPERTIES, Context.MODE_PRIVATE).edit();
        editor.putInt("lastReadMotahImamHadith", id);
        editor.apply();
    }

    public static Integer getLastReadShaibaHadith(Context context) {
        return context.getSharedPreferences(PROPERTIES, Context.MODE_PRIVATE).getInt("lastReadShaibaHadith", 1);
    }

    public static void setLastReadShaibaHadith(Context context, Integer id) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PROPERTIES, Context.MODE_PRIVATE).edit();
        editor.putInt("lastReadShaibaHadith", id);
        editor.apply();
    }

    public static Integer getLastReadBaihaqiHadith(Context context) {
        return context.getSharedPreferences(PROPERTIES, Context.MODE_PRIVATE).getInt("lastReadBaihaqiHadith", 1);
    }

    public static void setLastReadBaihaqiHadith(Context context, Integer id) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PROPERTIES, Context.MODE_PRIVATE).edit();
        editor.putInt("lastReadBaihaqiHadith", id);
        editor.apply();
    }

    public static Integer getLastReadTahaviHadith(Context context) {
        return context.getSharedPreferences(PROPERTIES, Context.MODE_PRIVATE).getInt("lastReadTahaviHadith", 1);
    }

    public static void setLastReadTahaviHadith(Context context, Integer id) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PROPERTIES, Context.MODE_PRIVATE).edit();
        editor.putInt("lastReadTahaviHadith", id);
        editor.apply();
    }

    public static Integer getLastReadKanzulUmmalHadith(Context context) {
        return context.getSharedPreferences(PROPERTIES, Context.MODE_PRIVATE).getInt("lastReadKanzulUmmalHadith", 1);
    }

    public static void setLastReadKanzulUmmalHadith(Context context, Integer id) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PROPERTIES, Context.MODE_PRIVATE).edit();
        editor.putInt("lastReadKanzulUmmalHadith", id);
        editor.apply();
    }

    public static Integer getLastReadDarQutniHadith(Context context) {
        return context.getSharedPreferences(PROPERTIES, Context.MODE_PRIVATE).getInt("lastReadDarQutniHadith", 1);
    }

    public static void setLastReadDarQutniHadith(Context context, Integer id) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PROPERTIES, Context.MODE_PRIVATE).edit();
        editor.putInt("lastReadDarQutniHadith", id);
        editor.apply();
    }

    public static Integer getLastReadSilsilaHadith(Context context) {
        // Getter and setter names differ (Silsila and DarSilsila), but both use the key
        // lastReadDarSilsilaHadith, so they read and write the same value.
        return context.getSharedPreferences(PROPERTIES, Context.MODE_PRIVATE).getInt("lastReadDarSilsilaHadith", 1);
    }

    public static void setLastReadDarSilsilaHadith(Context context, Integer id) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PROPERTIES, Context.MODE_PRIVATE).edit();
        editor.putInt("lastReadDarSilsilaHadith", id);
        editor.apply();
    }


    public static String getSelectedTranslationReciter(Context context) {
        // The default is a fixed display string. The setter's parameter is named url, but whatever
        // string is passed is stored under this key and returned as is.
        return context.getSharedPreferences(PROPERTIES, Context.MODE_PRIVATE).getString("selectedTranslationReciter", "Azeem Sarwar (Urdu)");
    }

    public static void setSelectedTranslationReciter(Context context, String url) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PROPERTIES, Context.MODE_PRIVATE).edit();
        editor.putString("selectedTranslationReciter", url);
        editor.apply();
    }

    /**
     * Stores audio, file id and offset joined by '#'. For example, file 3 at offset 1200 gives the
     * audio's name followed by "#3#1200". A reader splitting on '#' gets exactly three parts only
     * when the audio name has no '#' of its own.
     */
    public static void setLastReadSeerahAudioPosition(Context context, SeerahAudio audio, int fileId, int offset) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PROPERTIES, Context.MODE_PRIVATE).edit();
        editor.putString("lastReadSeerahAudioPosition", audio.toString() + "#" + fileId + "#" + offset);
        editor.apply();
    }

    public static String getLastReadSeerahAudioPosition(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PROPERTIES, Context.MODE_PRIVATE);
        // The default is built the same way as the setter's value, because concatenation calls
        // toString on SeerahAudio.SEERAT_UN_NABI, giving that name followed by "#1#1".
        return prefs.getString("lastReadSeerahAudioPosition", SeerahAudio.SEERAT_UN_NABI + "#" + "1" + "#" + "1");
    }

    public static void setLastRecitationAudioPosition(Context context, int surah, int ayah) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PROPERTIES, Context.MODE_PRIVATE).edit();
        editor.putString("lastRecitationAudioPosition", surah + ":" + ayah);
        editor.apply();
    }

    public static String getLastRecitationAudioPosition(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PROPERTIES, Context.MODE_PRIVATE);
        // The int + String + int expression evaluates to "1:1", the same default string the other
        // position getters use.
        return prefs.getString("lastRecitationAudioPosition", 1 + ":" + 1);
    }

    public static Integer getMushafAutoScrollSpeed(Context context) {
        // Mushaf and ayah auto-scroll speeds are separate int keys, both defaulting to 1; no range
        // is enforced here.
        return context.getSharedPreferences(PROPERTIES, Context.MODE_PRIVATE).getInt("mushafAutoScrollSpeed", 1);
    }

    public static void setMushafAutoScrollSpeed(Context context, Integer speed) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PROPERTIES, Context.MODE_PRIVATE).edit();
        editor.putInt("mushafAutoScrollSpeed", speed);
        editor.apply();
    }

    public static Integer getAyahAutoScrollSpeed(Context context) {
        return context.getSharedPreferences(PROPERTIES, Context.MODE_PRIVATE).getInt("ayahAutoScrollSpeed", 1);
    }

    public static void setAyahAutoScrollSpeed(Context context, Integer speed) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PROPERTIES, Context.MODE_PRIVATE).edit();
        editor.putInt("ayahAutoScrollSpeed", speed);
        editor.apply();
    }

    public static String getShowAutoScroll(Context context) {
        // Auto scroll display defaults to AyahShowHide.SHOW, in the same show/hide string form as
        // the other display options.
        return context.getSharedPreferences(PROPERTIES, Context.MODE_PRIVATE).getString("showAutoScroll", AyahShowHide.SHOW.toString());
    }

    public static void setShowAutoScroll(Context context, String status) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PROPERTIES, Context.MODE_PRIVATE).edit();
        editor.putString("showAutoScroll", status);
        editor.apply();
    }

    public static String getHadithShowOption(Context context) {
        // Falls back to HadithShowOption.ALL until another option is stored.
        return context.getSharedPreferences(PROPERTIES, Context.MODE_PRIVATE).getString("hadithShowOption", HadithShowOption.ALL.toString());
    }

    public static void setHadithShowOption(Context context, String option) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PROPERTIES, Context.MODE_PRIVATE).edit();
        editor.putString("hadithShowOption", option);
        editor.apply();
    }
}
