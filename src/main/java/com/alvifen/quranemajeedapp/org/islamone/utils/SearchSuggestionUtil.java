/*
 * Keeps search history for each app section as one delimited string in preferences and turns it
 * into arrays for an AutoCompleteTextView. Each save wraps the term in braces, appends '#', and
 * skips the write when a case-insensitive match is already stored. Each read splits on '#' and
 * strips the braces. Seven sections (ayah, hadith, seerah, book, azkaar, collections, fiqh) share
 * the same private helpers and differ only in which PreferenceUtil getter and setter they call.
 */
package com.alvifen.quranemajeedapp.org.islamone.utils;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;

import com.alvifen.quranemajeedapp.org.islamone.R;
import com.alvifen.quranemajeedapp.org.islamone.settings.Theme;

import java.util.ArrayList;
import java.util.List;

public class SearchSuggestionUtil {

    /**
     * Chooses the dropdown row layout from the current theme. Dark theme uses the app's
     * dark-background layout; otherwise it uses the platform's simple spinner dropdown item. The
     * given array then backs a plain ArrayAdapter on the field.
     */
    public static void setSuggestionFieldAdapter(Context context, AutoCompleteTextView searchField, String[] suggestions) {
        int resourceId = Theme.isDarkTheme(context) ? R.layout.suggestion_dropdown_dark_background : android.R.layout.simple_spinner_dropdown_item;
        ArrayAdapter<String> searchAdapter = new ArrayAdapter<>(context, resourceId, suggestions);
        searchField.setAdapter(searchAdapter);
    }

    /**
     * Reads the raw ayah history string and decodes it with getArray. Each getter below follows
     * the same path for its own preference key.
     */
    public static String[] getAyahSearchSuggestionArray(Context context) {
        return getArray(PreferenceUtil.getAyahSearchSuggestion(context));
    }

    public static String[] getHadithSearchSuggestionArray(Context context) {
        return getArray(PreferenceUtil.getHadithSearchSuggestion(context));
    }

    public static String[] getSeerahSearchSuggestionArray(Context context) {
        return getArray(PreferenceUtil.getSeerahSearchSuggestion(context));
    }

    public static String[] getBookSearchSuggestionArray(Context context) {
        return getArray(PreferenceUtil.getBookSearchSuggestion(context));
    }

    public static String[] getAzkaarSearchSuggestionArray(Context context) {
        return getArray(PreferenceUtil.getAzkaarSearchSuggestion(context));
    }

    public static String[] getCollectionsSearchSuggestionArray(Context context) {
        return getArray(PreferenceUtil.getCollectionsSearchSuggestion(context));
    }

    public static String[] getFiqhSearchSuggestionArray(Context context) {
        return getArray(PreferenceUtil.getFiqhSearchSuggestion(context));
    }

    /**
     * Each stored entry has the form '{term}#', so saving 'Mercy' onto '{Light}#' gives
     * '{Light}#{Mercy}#'. The stored string is read before the append so that the duplicate check
     * sees what is already saved.
     */
    public static void saveAyahSearchSuggestion(Context context, String term) {
        String existingData = PreferenceUtil.getAyahSearchSuggestion(context);
        String newSuggestion = "{" + filterSearchTerm(term) + "}";

        // The comparison keeps the braces, so 'mercy' matches a stored '{Mercy}' and nothing is
        // written.
        if (checkExistingSuggestion(newSuggestion, existingData)) return;

        PreferenceUtil.setAyahSearchSuggestion(context, existingData + newSuggestion + "#");
    }

    /**
     * Removes every brace and '#' from the user's text because these are the entry delimiters, so
     * 'a#b{c}' becomes 'abc'. Without this, a '#' inside a term would split it into two entries
     * when read back.
     */
    private static String filterSearchTerm(String term) {
        return term.replace("{", "").replace("}", "").replace("#", "");
    }

    /**
     * Same encode, check and append steps as the ayah version, against the hadith key. The seerah,
     * book, azkaar, collections and fiqh versions below repeat this pattern.
     */
    public static void saveHadithSearchSuggestion(Context context, String term) {
        String existingData = PreferenceUtil.getHadithSearchSuggestion(context);
        String newSuggestion = "{" + filterSearchTerm(term) + "}";

        if (checkExistingSuggestion(newSuggestion, existingData)) return;

        PreferenceUtil.setHadithSearchSuggestion(context, existingData + newSuggestion + "#");
    }

    public static void saveSeerahSearchSuggestion(Context context, String term) {
        String existingData = PreferenceUtil.getSeerahSearchSuggestion(context);
        String newSuggestion = "{" + filterSearchTerm(term) + "}";

        if (checkExistingSuggestion(newSuggestion, existingData)) return;

        PreferenceUtil.setSeerahSearchSuggestion(context, existingData + newSuggestion + "#");
    }

    public static void saveBookSearchSuggestion(Context context, String term) {
        String existingData = PreferenceUtil.getBookSearchSuggestion(context);
        String newSuggestion = "{" + filterSearchTerm(term) + "}";

        if (checkExistingSuggestion(newSuggestion, existingData)) return;

        PreferenceUtil.setBookSearchSuggestion(context, existingData + newSuggestion + "#");
    }

    public static void saveAzkaarSearchSuggestion(Context context, String term) {
        String existingData = PreferenceUtil.getAzkaarSearchSuggestion(context);
        String newSuggestion = "{" + filterSearchTerm(term) + "}";

        if (checkExistingSuggestion(newSuggestion, existingData)) return;

        PreferenceUtil.setAzkaarSearchSuggestion(context, existingData + newSuggestion + "#");
    }

    public static void saveCollectionsSearchSuggestion(Context context, String term) {
        String existingData = PreferenceUtil.getCollectionsSearchSuggestion(context);
        String newSuggestion = "{" + filterSearchTerm(term) + "}";

        if (checkExistingSuggestion(newSuggestion, existingData)) return;

        PreferenceUtil.setCollectionsSearchSuggestion(context, existingData + newSuggestion + "#");
    }

    public static void saveFiqhSearchSuggestion(Context context, String term) {
        String existingData = PreferenceUtil.getFiqhSearchSuggestion(context);
        String newSuggestion = "{" + filterSearchTerm(term) + "}";

        if (checkExistingSuggestion(newSuggestion, existingData)) return;

        PreferenceUtil.setFiqhSearchSuggestion(context, existingData + newSuggestion + "#");
    }

    /**
     * Splits the stored string on '#' and compares each '{term}' piece case-insensitively with the
     * new entry, returning at the first match. Java's split drops trailing empty strings, so the
     * final '#' adds no empty piece.
     */
    private static boolean checkExistingSuggestion(String newSuggestion, String existingData) {
        String[] existingSuggestions = existingData.split("#");
        for (String existingSuggestion : existingSuggestions) {
            boolean isDuplicate = existingSuggestion.equalsIgnoreCase(newSuggestion);
            if (isDuplicate) return true;
        }
        return false;
    }

    /**
     * Decodes the stored string: '{Light}#{Mercy}#' splits into ['{Light}', '{Mercy}'] and loses
     * its braces to give ['Light', 'Mercy']. An empty stored string splits into one empty element,
     * so the result holds a single empty suggestion. Any exception, such as one from a null input,
     * makes it return null instead of an array.
     */
    private static String[] getArray(String suggestions) {
        try {
            String[] suggestionsArray = suggestions.split("#");
            List<String> suggestionsList = new ArrayList<>();
            for (String suggestion : suggestionsArray) {
                suggestionsList.add(suggestion.replace("{", "").replace("}", ""));
            }
            return suggestionsList.toArray(new String[suggestionsList.size()]);
        } catch (Exception e) {
            return null;
        }
    }

}
