/*
 * Defines the actions offered in a hadith's options menu, each carrying the label shown to the
 * user. getOptions builds the label array for the menu, and getSelectedOption turns a tapped label
 * back into its constant. The labels are the only link between the two, so they must stay
 * distinct.
 */
package com.alvifen.quranemajeedapp.org.islamone.settings;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

public enum HadithOptions {
    MARK_LAST_READ("Set Manual Last Read"),
    ADD_TO_COLLECTION("Add to Collection"),
    SAVE_BOOKMARK("Save as Bookmark"),
    SHARE_HADITH_AS_IMAGE("Share as Image"),
    SHARE_HADITH_AS_TEXT("Share as Text"),
    OPEN_CHAPTER_LIST("Open In Chapter"),
    COPY_HADITH("Copy Hadith"),
    CREATE_NOTES("Create Note"),
    EDIT_NOTES("Edit Note"),
    TOGGLE_FULLSCREEN("Toggle Full Screen");

    private final String name;

    HadithOptions(String name) {
        this.name = name;
    }

    @NonNull
    @Override
    public String toString() {
        return name;
    }

    /**
     * Overloads rather than overrides Object.equals: it is chosen only when the argument's static
     * type is String, and it compares the label exactly, case included.
     */
    public boolean equals(String otherName) {
        return otherName != null && name.equals(otherName);
    }

    /**
     * Example: (false, false) yields eight labels, with "Create Note" fourth and no "Share as
     * Image"; (true, true) yields nine, with "Edit Note" fourth and "Share as Image" fifth. The
     * order differs from declaration order.
     */
    public static String[] getOptions(
            boolean isNavigatingDirectlyToHadith,
            boolean shouldProvideOptionsToSaveImageOnDevice) {
        List<String> optionsList = new ArrayList<>();
        optionsList.add(MARK_LAST_READ.toString());
        optionsList.add(ADD_TO_COLLECTION.toString());
        optionsList.add(SAVE_BOOKMARK.toString());
        if (isNavigatingDirectlyToHadith) optionsList.add(EDIT_NOTES.toString());
        else optionsList.add(CREATE_NOTES.toString());
        if (shouldProvideOptionsToSaveImageOnDevice) {
            optionsList.add(SHARE_HADITH_AS_IMAGE.toString());
        }
        optionsList.add(SHARE_HADITH_AS_TEXT.toString());
        optionsList.add(COPY_HADITH.toString());
        optionsList.add(OPEN_CHAPTER_LIST.toString());
        optionsList.add(TOGGLE_FULLSCREEN.toString());
        return optionsList.toArray(new String[optionsList.size()]);
    }

    public static HadithOptions getSelectedOption(String item) {
        HadithOptions[] values = HadithOptions.values();
        for (HadithOptions hadithOptions : values) {
            if(hadithOptions.equals(item)) {
                return hadithOptions;
            }
        }

        // Any label that matches no constant, null included, selects full-screen toggling.
        return TOGGLE_FULLSCREEN;
    }
}
