/*
 * Lists labels for the share and copy menus. getShareOptions and getCopyOptions build label arrays
 * whose entries depend on whether tafseer is available, and getSelectedOption maps a chosen label
 * back to its constant by exact text match.
 */
package com.alvifen.quranemajeedapp.org.islamone.settings;

import java.util.ArrayList;
import java.util.List;

public enum AyahCopyShare {
    SHARE_AYAH("Share Ayah"),
    SHARE_COMPLETE_AYAH("Share Complete Ayah"),
    SHARE_AYAH_WITH_TRANSLATION("Share Ayah With Translation"),
    SHARE_AYAH_WITH_TAFSEER("Share Ayah With Tafseer"),
    SHARE_AYAH_TRANSLATION_ONLY("Share Translation Only"),
    SHARE_AYAH_TAFSEER_ONLY("Share Tafseer Only"),
    SHARE_AYAH_TRANSLATION_TAFSEER("Share Translation and Tafseer"),

    COPY_AYAH("Copy Ayah"),
    COPY_COMPLETE_AYAH("Copy Complete Ayah"),
    COPY_AYAH_WITH_TRANSLATION("Copy Ayah With Translation"),
    COPY_AYAH_WITH_TAFSEER("Copy Ayah With Tafseer"),
    COPY_AYAH_TRANSLATION_ONLY("Copy Translation Only"),
    COPY_AYAH_TAFSEER_ONLY("Copy Tafseer Only"),
    COPY_AYAH_TRANSLATION_TAFSEER("Copy Translation and Tafseer");

    private final String name;

    AyahCopyShare(String name) {
        this.name = name;
    }

    public String toString() {
        return this.name;
    }

    /**
     * This overloads Object.equals with a case-sensitive label comparison; a null argument gives
     * false.
     */
    public boolean equals(String name) {
        return this.name.equals(name);
    }

    /**
     * Any label that matches no constant, including null, yields SHARE_AYAH.
     */
    public static AyahCopyShare getSelectedOption(String name) {
        AyahCopyShare[] options = values();
        for (AyahCopyShare option: options) {
            if (option.equals(name)) {
                return option;
            }
        }
        return SHARE_AYAH;
    }

    /**
     * With tafseer there are six entries: ayah, with translation, and the four tafseer and
     * translation variants. Without it there are four, and "Share Complete Ayah" is last and
     * appears only in this case.
     */
    public static String[] getShareOptions(boolean hasTafseer) {
        List<String> options = new ArrayList<>();
        options.add(SHARE_AYAH.toString());
        options.add(SHARE_AYAH_WITH_TRANSLATION.toString());
        if (hasTafseer) {
            options.add(SHARE_AYAH_WITH_TAFSEER.toString());
            options.add(SHARE_AYAH_TRANSLATION_ONLY.toString());
            options.add(SHARE_AYAH_TAFSEER_ONLY.toString());
            options.add(SHARE_AYAH_TRANSLATION_TAFSEER.toString());
        } else {
            options.add(SHARE_AYAH_TRANSLATION_ONLY.toString());
            options.add(SHARE_COMPLETE_AYAH.toString());
        }
        return options.toArray(new String[options.size()]);
    }

    /**
     * This mirrors getShareOptions with the copy labels: six entries with tafseer and four
     * without, where "Copy Complete Ayah" appears only without tafseer.
     */
    public static String[] getCopyOptions(boolean hasTafseer) {
        List<String> options = new ArrayList<>();
        options.add(COPY_AYAH.toString());
        options.add(COPY_AYAH_WITH_TRANSLATION.toString());
        if (hasTafseer) {
            options.add(COPY_AYAH_WITH_TAFSEER.toString());
            options.add(COPY_AYAH_TRANSLATION_ONLY.toString());
            options.add(COPY_AYAH_TAFSEER_ONLY.toString());
            options.add(COPY_AYAH_TRANSLATION_TAFSEER.toString());
        } else {
            options.add(COPY_AYAH_TRANSLATION_ONLY.toString());
            options.add(COPY_COMPLETE_AYAH.toString());
        }
        return options.toArray(new String[options.size()]);
    }
}
