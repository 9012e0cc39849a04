/*
 * Defines four copy/share choices, each identified by a display label. getOptions returns the
 * labels in a fixed order. getSelectedOption and isCopyShareWithTranslation map a stored label
 * back to a choice by exact string match, so renaming a label changes which stored values are
 * recognised.
 */
package com.alvifen.quranemajeedapp.org.islamone.settings;

import java.util.ArrayList;
import java.util.List;

public enum CopyShareMultiple {

    SHARE_ARABIC_WITH_TRANSLATION("Share Arabic with translation"),
    SHARE_TRANSLATION_ONLY("Share translation only"),
    COPY_ARABIC_WITH_TRANSLATION("Copy Arabic with translation"),
    COPY_TRANSLATION_ONLY("Copy translation only");

    private final String name;

    CopyShareMultiple(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }

    /**
     * This overloads equals rather than overriding it, so equals(Object) keeps enum identity. It
     * compares the label exactly and case-sensitively, and a null argument yields false.
     */
    public boolean equals(String socialMedium) {
        return this.name.equals(socialMedium);
    }

    public static String[] getOptions() {
        List<String> list = new ArrayList<>();
        list.add(CopyShareMultiple.SHARE_ARABIC_WITH_TRANSLATION.toString());
        list.add(CopyShareMultiple.SHARE_TRANSLATION_ONLY.toString());
        list.add(CopyShareMultiple.COPY_ARABIC_WITH_TRANSLATION.toString());
        list.add(CopyShareMultiple.COPY_TRANSLATION_ONLY.toString());


        return list.toArray(new String[list.size()]);
    }

    public static CopyShareMultiple getSelectedOption(String socialMedium) {
        for (CopyShareMultiple option : CopyShareMultiple.values()) {
            if (option.equals(socialMedium)) {
                return option;
            }
        }
        // An unmatched or null label falls back to sharing Arabic with translation.
        return CopyShareMultiple.SHARE_ARABIC_WITH_TRANSLATION;
    }

    public static boolean isCopyShareWithTranslation(String val) {
        return CopyShareMultiple.SHARE_ARABIC_WITH_TRANSLATION.equals(val)
                || CopyShareMultiple.COPY_ARABIC_WITH_TRANSLATION.equals(val);
    }

}
