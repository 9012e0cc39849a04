package com.alvifen.quranemajeedapp.org.islamone.settings;

import android.content.Context;

import androidx.annotation.NonNull;

import com.alvifen.quranemajeedapp.org.islamone.utils.PreferenceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * How word-by-word meanings are laid out: combined flows the "word : meaning" pairs as one
 * paragraph, separate puts each pair on its own line. getOptions follows declaration order.
 */
public enum WordsStyle {
    COMBINED("Combined"),
    SEPARATE("Separate Lines");

    private final String name;

    WordsStyle(String name) {
        this.name = name;
    }

    @NonNull
    @Override
    public String toString() {
        return name;
    }

    /**
     * Compares the stored preference with the display name, case-sensitively.
     */
    public static boolean isWordsStyleCombined(Context context) {
        return COMBINED.toString().equals(PreferenceUtil.getWordsStyle(context));
    }

    public static List<String> getOptions() {
        List<String> options = new ArrayList<>();
        for (WordsStyle style : WordsStyle.values()) {
            options.add(style.toString());
        }
        return options;
    }
}
