/*
 * Lists the labels of the per-ayah action menu. getOptions decides from the view mode, words mode,
 * surah intro setting and notes flag which labels appear and in what order, and getSelectedOption
 * turns the chosen label back into a constant.
 */
package com.alvifen.quranemajeedapp.org.islamone.settings;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public enum AyahOption {
    MARK_LAST_READ("Set Manual Last Read"),
    ADD_TO_COLLECTION("Add to Collection"),
    CREATE_NOTES("Create Note"),
    MARK_DIFFICULT_WORDS("Mark Difficult Words"),
    EDIT_NOTES("Edit Note"),
    SAVE_BOOKMARK("Save as Bookmark"),
    SHARE_AYAH_AS_IMAGE("Share as Image"),
    SHARE_AYAH_AS_TEXT("Share as Text"),
    COPY_AYAH("Copy Ayah"),
    SHOW_WORDS("Word by Word"),
    TOGGLE_FULLSCREEN("Toggle Full Screen"),
    OPEN_MUSHAF_MODE("Mushaf Mode"),
    OPEN_TRANSLATION_MODE("Translation Mode"),
    SURAH_INTRODUCTION("Surah Introduction"),
    COMPARE_TRANSLATIONS("Compare Translations"),
    OPEN_WEBSITE("Open Ayah in Website"),
    SHOW_TAFSEER("Show Tafseer");

    private final String name;

    AyahOption(String name) {
        this.name = name;
    }

    public String toString() {
        return this.name;
    }

    public boolean equals(String name) {
        return this.name.equals(name);
    }

    /**
     * hasNotes picks Edit Note or Create Note. A view mode with tafseer drops image sharing and
     * Show Tafseer and adds Compare Translations. For example, without tafseer, with words hidden,
     * no intro and a non-Nazar mode, the list has 12 entries ending in Mushaf Mode, Open Ayah in
     * Website and Toggle Full Screen.
     */
    public static String[] getOptions(Context context, boolean hasNotes) {
        boolean hasTafseer = ViewMode.isViewModeWithTafseer(context);

        List<String> options = new ArrayList<>();
        options.add(MARK_LAST_READ.toString());
        options.add(ADD_TO_COLLECTION.toString());
        options.add(SAVE_BOOKMARK.toString());
        options.add(hasNotes ? EDIT_NOTES.toString() : CREATE_NOTES.toString());
        if (!hasTafseer) {
            options.add(SHARE_AYAH_AS_IMAGE.toString());
        }
        options.add(SHARE_AYAH_AS_TEXT.toString());
        options.add(COPY_AYAH.toString());
        // Word by Word is offered only when the words mode is Hide.
        if (Words.isWordsModeHide(context)) {
            options.add(SHOW_WORDS.toString());
        }
        if (!hasTafseer) {
            options.add(SHOW_TAFSEER.toString());
        }
        options.add(OPEN_MUSHAF_MODE.toString());
        if (Tafseer.hasSurahIntro(context)) {
            options.add(SURAH_INTRODUCTION.toString());
        }
        // Marking difficult words is offered only in Nazar words mode.
        if (Words.isWordsModeNazar(context)) {
            options.add(MARK_DIFFICULT_WORDS.toString());
        }
        if (hasTafseer) {
            options.add(COMPARE_TRANSLATIONS.toString());
        }
        options.add(OPEN_WEBSITE.toString());
        options.add(TOGGLE_FULLSCREEN.toString());
        return options.toArray(new String[options.size()]);
    }

    /**
     * A case-sensitive match; an unmatched or null label falls back to TOGGLE_FULLSCREEN.
     */
    public static AyahOption getSelectedOption(String name) {
        AyahOption[] options = values();
        for (AyahOption option: options) {
            if (option.equals(name)) {
                return option;
            }
        }
        return TOGGLE_FULLSCREEN;
    }
}
