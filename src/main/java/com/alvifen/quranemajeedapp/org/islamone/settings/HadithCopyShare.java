/*
 * Defines hadith copy and share actions, each identified by its display label. getShareOptions and
 * getCopyOptions build the menu labels for a given book and leave out the English-translation
 * entries when the book has none. getSelectedOption maps a chosen label back to its constant by
 * exact match and falls back to sharing Arabic with the Urdu translation.
 */
package com.alvifen.quranemajeedapp.org.islamone.settings;

import java.util.ArrayList;
import java.util.List;

public enum HadithCopyShare {

    SHARE_ARABIC_WITH_URDU_TRANSLATION("Share Arabic & Urdu Translation"),
    SHARE_ARABIC_WITH_ENGLISH_TRANSLATION("Share Arabic & English Translation"),
    SHARE_ARABIC_ONLY("Share Arabic Hadith Only"),
    SHARE_URDU_ONLY("Share Urdu Translation Only"),
    SHARE_ENGLISH_ONLY("Share English Translation Only"),
    SHARE_All("Share Complete Hadith"),

    COPY_ARABIC_WITH_URDU_TRANSLATION("Copy Arabic & Urdu Translation"),
    COPY_ARABIC_WITH_ENGLISH_TRANSLATION("Copy Arabic & English Translation"),
    COPY_ARABIC_ONLY("Copy Arabic Hadith Only"),
    COPY_URDU_ONLY("Copy Urdu Translation Only"),
    COPY_ENGLISH_ONLY("Copy English Translation Only"),
    COPY_All("Copy Complete Hadith");


    private final String name;

    HadithCopyShare(String name) {
        this.name = name;
    }


    @Override
    public String toString() {
        return this.name;
    }

    /**
     * This is an overload against the label only, so equals(Object) keeps enum identity. A null
     * argument returns false.
     */
    public boolean equals(String socialMedium) {
        return this.name.equals(socialMedium);
    }

    /**
     * The loop scans all twelve constants, including copy actions, so a copy label resolves to its
     * copy constant. An unmatched or null label returns the share default.
     */
    public static HadithCopyShare getSelectedOption(String socialMedium) {
        for (HadithCopyShare option : HadithCopyShare.values()) {
            if (option.equals(socialMedium)) {
                return option;
            }
        }
        return HadithCopyShare.SHARE_ARABIC_WITH_URDU_TRANSLATION;
    }


    /**
     * The array length varies by book: six labels when hasEnglishTranslation is true, four
     * otherwise (for example MISHKAAT). A picked index therefore does not identify the same action
     * across books; getSelectedOption maps by label instead. A null book throws
     * NullPointerException at the first flag check.
     */
    public static String[] getShareOptions(HadithBook hadithBook){
        List<String> list = new ArrayList<>();
        list.add(HadithCopyShare.SHARE_ARABIC_WITH_URDU_TRANSLATION.toString());
        if(hadithBook.hasEnglishTranslation()) {
            list.add(HadithCopyShare.SHARE_ARABIC_WITH_ENGLISH_TRANSLATION.toString());
        }
        list.add(HadithCopyShare.SHARE_ARABIC_ONLY.toString());
        list.add(HadithCopyShare.SHARE_URDU_ONLY.toString());
        if(hadithBook.hasEnglishTranslation()) {
            list.add(HadithCopyShare.SHARE_ENGLISH_ONLY.toString());
        }
        list.add(HadithCopyShare.SHARE_All.toString());

        return list.toArray(new String[list.size()]);
    }

    /**
     * Same layout as getShareOptions, using the copy constants. For example, SHAMAIL yields six
     * labels and MAARIF yields four.
     */
    public static String[] getCopyOptions(HadithBook hadithBook){
        List<String> list = new ArrayList<>();
        list.add(HadithCopyShare.COPY_ARABIC_WITH_URDU_TRANSLATION.toString());
        if(hadithBook.hasEnglishTranslation()) {
            list.add(HadithCopyShare.COPY_ARABIC_WITH_ENGLISH_TRANSLATION.toString());
        }
        list.add(HadithCopyShare.COPY_ARABIC_ONLY.toString());
        list.add(HadithCopyShare.COPY_URDU_ONLY.toString());
        if(hadithBook.hasEnglishTranslation()) {
            list.add(HadithCopyShare.COPY_ENGLISH_ONLY.toString());
        }
        list.add(HadithCopyShare.COPY_All.toString());

        return list.toArray(new String[list.size()]);
    }

}
