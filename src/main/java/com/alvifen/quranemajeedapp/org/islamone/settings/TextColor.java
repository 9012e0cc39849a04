/*
 * Turns saved colour names into resolved colour ints for Arabic, Urdu and tafseer text, and for
 * word-by-word Arabic and Urdu. Each constant overrides getColor to read its own colour resource
 * through ContextCompat. Every static getter first checks for the dark theme and, if it is on,
 * returns a fixed dark colour that ignores the saved choice. Otherwise it reads a preference name
 * and matches it against the constants, defaulting to DEFAULT. The word-by-word getters consult
 * the WordsColor preference first and fall back to the plain Arabic or Urdu getters.
 */
package com.alvifen.quranemajeedapp.org.islamone.settings;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.alvifen.quranemajeedapp.org.islamone.R;
import com.alvifen.quranemajeedapp.org.islamone.utils.PreferenceUtil;

import java.util.ArrayList;
import java.util.List;

public enum TextColor {


    DEFAULT("Default") {
        @Override
        public int getColor(Context context) {
            return ContextCompat.getColor(context, R.color.textColor);
        }
    },
    GREEN("Green") {
        @Override
        public int getColor(Context context) {
            return ContextCompat.getColor(context, R.color.greenTextColor);
        }
    },
    BLUE("Blue") {
        @Override
        public int getColor(Context context) {
            return ContextCompat.getColor(context, R.color.blueTextColor);
        }
    },
    NAVY("Navy") {
        @Override
        public int getColor(Context context) {
            return ContextCompat.getColor(context, R.color.navyTextColor);
        }
    },
    PURPLE("Purple") {
        @Override
        public int getColor(Context context) {
            return ContextCompat.getColor(context, R.color.purpleTextColor);
        }
    },
    PINK("Pink") {
        @Override
        public int getColor(Context context) {
            return ContextCompat.getColor(context, R.color.pinkTextColor);
        }
    },
    TEAL("Teal") {
        @Override
        public int getColor(Context context) {
            return ContextCompat.getColor(context, R.color.tealTextColor);
        }
    },
    RED("Red") {
        @Override
        public int getColor(Context context) {
            return ContextCompat.getColor(context, R.color.redTextColor);
        }
    },
    MAROON("Maroon") {
        @Override
        public int getColor(Context context) {
            return ContextCompat.getColor(context, R.color.maroonTextColor);
        }
    };

    /**
     * Display name, and also the value stored in preferences and compared by equals(String).
     */
    private final String name;

    /**
     * Abstract, so every constant must supply a body; a new colour needs its own override and
     * resource.
     */
    public abstract int getColor(Context context);

    TextColor(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return this.name;
    }

    /**
     * This overloads rather than overrides Object.equals. Calls with a String argument bind to it
     * at compile time. It is exact and case-sensitive, and a null argument gives false.
     */
    public boolean equals(String name) {
        return this.name.equals(name);
    }

    /**
     * The dark theme uses the word-by-word Arabic dark colour here, not textColorDarkTheme.
     * Example: a stored "Teal" returns TEAL's colour, while "teal" matches nothing and returns
     * DEFAULT's.
     */
    public static int getArabicTextColor(Context context) {
        if (Theme.isDarkTheme(context)) return ContextCompat.getColor(context, R.color.wordByWordArabicDark);
        String selectedColorName = PreferenceUtil.getArabicTextColor(context);
        for (TextColor textColor : TextColor.values()) {
            if (textColor.equals(selectedColorName)) return textColor.getColor(context);
        }
        return DEFAULT.getColor(context);
    }

    /**
     * Same lookup as the Arabic getter, but with the Urdu preference and textColorDarkTheme for
     * the dark theme.
     */
    public static int getUrduTextColor(Context context) {
        if (Theme.isDarkTheme(context)) return ContextCompat.getColor(context, R.color.textColorDarkTheme);
        String selectedColorName = PreferenceUtil.getUrduTextColor(context);
        for (TextColor textColor : TextColor.values()) {
            if (textColor.equals(selectedColorName)) return textColor.getColor(context);
        }
        return DEFAULT.getColor(context);
    }

    /**
     * Same pattern again, reading the tafseer colour preference.
     */
    public static int getTafseerTextColor(Context context) {
        if (Theme.isDarkTheme(context)) return ContextCompat.getColor(context, R.color.textColorDarkTheme);
        String selectedColorName = PreferenceUtil.getTafseerTextColor(context);
        for (TextColor textColor : TextColor.values()) {
            if (textColor.equals(selectedColorName)) return textColor.getColor(context);
        }
        return DEFAULT.getColor(context);
    }

    /**
     * These comparisons ignore case, unlike the exact colour-name matching above. RED_AND_BLUE and
     * seven combinations have fixed Arabic colours. Any other value, such as a WordsColor constant
     * not listed here, falls through to getArabicTextColor, where the dark check is already false.
     */
    public static Integer getAyahWordArabicColor(Context context) {
        if (Theme.isDarkTheme(context)) return ContextCompat.getColor(context, R.color.wordByWordArabicDark);

        String wordsColor = PreferenceUtil.getWordsColor(context);
        if (WordsColor.RED_AND_BLUE.toString().equalsIgnoreCase(wordsColor))
            return ContextCompat.getColor(context, R.color.wordByWordArabic);
        if (WordsColor.COMBINATION_1.toString().equalsIgnoreCase(wordsColor))
            return ContextCompat.getColor(context, R.color.combinationArabic1);
        if (WordsColor.COMBINATION_2.toString().equalsIgnoreCase(wordsColor))
            return ContextCompat.getColor(context, R.color.combinationArabic2);
        if (WordsColor.COMBINATION_3.toString().equalsIgnoreCase(wordsColor))
            return ContextCompat.getColor(context, R.color.combinationArabic3);
        if (WordsColor.COMBINATION_4.toString().equalsIgnoreCase(wordsColor))
            return ContextCompat.getColor(context, R.color.combinationArabic4);
        if (WordsColor.COMBINATION_5.toString().equalsIgnoreCase(wordsColor))
            return ContextCompat.getColor(context, R.color.combinationArabic5);
        if (WordsColor.COMBINATION_6.toString().equalsIgnoreCase(wordsColor))
            return ContextCompat.getColor(context, R.color.combinationArabic6);
        if (WordsColor.COMBINATION_7.toString().equalsIgnoreCase(wordsColor))
            return ContextCompat.getColor(context, R.color.combinationArabic7);
        return getArabicTextColor(context);
    }

    /**
     * Mirrors getAyahWordArabicColor with the Urdu resources and wordByWordUrduDark for the dark
     * theme, falling back to getUrduTextColor.
     */
    public static Integer getAyahWordUrduColor(Context context) {
        if (Theme.isDarkTheme(context)) return ContextCompat.getColor(context, R.color.wordByWordUrduDark);

        String wordsColor = PreferenceUtil.getWordsColor(context);
        if (WordsColor.RED_AND_BLUE.toString().equalsIgnoreCase(wordsColor))
            return ContextCompat.getColor(context, R.color.wordByWordUrdu);
        if (WordsColor.COMBINATION_1.toString().equalsIgnoreCase(wordsColor))
            return ContextCompat.getColor(context, R.color.combinationUrdu1);
        if (WordsColor.COMBINATION_2.toString().equalsIgnoreCase(wordsColor))
            return ContextCompat.getColor(context, R.color.combinationUrdu2);
        if (WordsColor.COMBINATION_3.toString().equalsIgnoreCase(wordsColor))
            return ContextCompat.getColor(context, R.color.combinationUrdu3);
        if (WordsColor.COMBINATION_4.toString().equalsIgnoreCase(wordsColor))
            return ContextCompat.getColor(context, R.color.combinationUrdu4);
        if (WordsColor.COMBINATION_5.toString().equalsIgnoreCase(wordsColor))
            return ContextCompat.getColor(context, R.color.combinationUrdu5);
        if (WordsColor.COMBINATION_6.toString().equalsIgnoreCase(wordsColor))
            return ContextCompat.getColor(context, R.color.combinationUrdu6);
        if (WordsColor.COMBINATION_7.toString().equalsIgnoreCase(wordsColor))
            return ContextCompat.getColor(context, R.color.combinationUrdu7);
        return getUrduTextColor(context);
    }

    /**
     * Display names in declaration order, matching what the colour getters compare against.
     */
    public static List<String> getOptions() {
        List<String> options = new ArrayList<>();
        for (TextColor alignment : TextColor.values()) {
            options.add(alignment.toString());
        }
        return options;
    }

}
