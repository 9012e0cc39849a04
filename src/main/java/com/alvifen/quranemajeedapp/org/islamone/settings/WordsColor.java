/*
 * Holds the display names of the word-colour choices shown in settings. getOptions returns them in
 * declaration order.
 */
package com.alvifen.quranemajeedapp.org.islamone.settings;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

public enum WordsColor {

    RED_AND_BLUE("Red and Blue"),
    COMBINATION_1("Combination 1"),
    COMBINATION_2("Combination 2"),
    COMBINATION_3("Combination 3"),
    COMBINATION_4("Combination 4"),
    COMBINATION_5("Combination 5"),
    COMBINATION_6("Combination 6"),
    COMBINATION_7("Combination 7"),
    MATCH_WITH_ARABIC_AND_URDU("Match with Arabic and Urdu");


    private final String name;


    WordsColor(String s) {
        name = s;
    }

    @NonNull
    @Override
    public String toString() {
        return this.name;
    }


    /**
     * Follows declaration order, so a list index matches the constant's ordinal.
     */
    public static List<String> getOptions() {
        List<String> wordsColor = new ArrayList<>();
        for (WordsColor color : WordsColor.values()) {
            wordsColor.add(color.toString());
        }
        return wordsColor;
    }
}
