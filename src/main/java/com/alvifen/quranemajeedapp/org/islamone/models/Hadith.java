/*
 * Plain data holder for one hadith record, with getters that return display-ready text instead of
 * the raw stored strings. Null text fields read back as empty strings. The chapter, Urdu and
 * English getters replace fixed phrases with shorter forms. The "Simple" variants also turn
 * line-break and div tags into newlines and strip all remaining tags. getUrdu writes its cleaned
 * text back into the field, so the serialized form changes after the first read.
 */
package com.alvifen.quranemajeedapp.org.islamone.models;

import java.io.Serializable;

public class Hadith implements Serializable {
    private Integer hadithNumber;

    private String chapter;

    private Integer chapterId;

    private String urdu;

    private String english;

    private String arabic;

    private String sanad;

    public Integer getHadithNumber() {
        return hadithNumber;
    }

    public void setHadithNumber(Integer hadithNumber) {
        this.hadithNumber = hadithNumber;
    }

    public String getChapter() {
        if (this.chapter != null) {
            // Replacements run in order: the parenthesised phrase before the bare one, so no empty
            // parentheses remain. Then one space-delimited token is replaced with a longer one,
            // and every pipe character is removed.
            return this.chapter.replace("(صلی اللہ علیہ وآلہ وسلم)", "ﷺ").replace("صلی اللہ علیہ وسلم", "ﷺ").replace(" استح ", " استحباب ").replace("|", "").trim();
        }
        return "";
    }

    public void setChapter(String chapter) {
        this.chapter = chapter;
    }

    public String getUrdu() {
        if (this.urdu != null) {
            // Reassigning the field makes the cleanup persistent; later calls run again on text
            // that is already cleaned.
            this.urdu = this.urdu.replace("(صلی اللہ علیہ وآلہ وسلم)", "ﷺ");
            this.urdu = this.urdu.replace("صلی اللہ علیہ وسلم", "ﷺ");
            // These four patterns share a prefix, and the last one is a prefix of all the others.
            // Longest-first order stops the short pattern from matching early and leaving stray
            // trailing characters.
            this.urdu = this.urdu.replace("\u0631\u0636\u06cc \u0627\u0644\u0644\u06c1 \u0639\u0646\u06c1\u0627", "ؓ");
            this.urdu = this.urdu.replace("\u0631\u0636\u06cc \u0627\u0644\u0644\u06c1 \u0639\u0646\u06c1\u0645\u0627", "ؓ");
            this.urdu = this.urdu.replace("\u0631\u0636\u06cc \u0627\u0644\u0644\u06c1 \u0639\u0646\u06c1\u0645", "ؓ");
            this.urdu = this.urdu.replace("\u0631\u0636\u06cc \u0627\u0644\u0644\u06c1 \u0639\u0646\u06c1", "ؓ");
            this.urdu = this.urdu.replace("(رض)", "ؓ");
            // Collapses parentheses that are left around a marker after the substitutions above,
            // such as a "(رض)" form.
            this.urdu = this.urdu.replace("(ؓ)", "ؓ");
            this.urdu = this.urdu.replace("“", "\"");
            this.urdu = this.urdu.replace("”", "\"");
            // Drops a single space before Urdu and Latin punctuation, so "word ۔" becomes "word۔".
            this.urdu = this.urdu.replace(" ۔", "۔");
            this.urdu = this.urdu.replace(" :", ":");
            this.urdu = this.urdu.replace(" ؟", "؟");
            this.urdu = this.urdu.replace(" ،", "،");
            this.urdu = this.urdu.replace(" !", "!");
            this.urdu = this.urdu.replace("( )", "");
            return this.urdu.trim();
        }
        return "";
    }

    public String getSimpleUrdu() {
        // The two-character sequence backslash-n, doubled, becomes one real newline. A newline is
        // inserted before each "<div " so block boundaries survive tag stripping. The reluctant
        // "<.*?>" then removes each tag on its own, so "a<br/>b<div x>c</div>" becomes "a\nb\nc".
        return getUrdu().replace("\\n\\n", "\n").replace("<br/>", "\n").replace("<br>", "\n").replace("<div ", "\n<div ").replaceAll("<.*?>", "").trim();
    }

    public void setUrdu(String urdu) {
        this.urdu = urdu;
    }

    public String getEnglish() {
        if (this.english != null) {
            return this.english.replace("(صلی اللہ علیہ وآلہ وسلم)", "ﷺ").replaceAll("<.*?>", "");
        }
        return "";
    }

    public String getSimpleEnglish() {
        return getEnglish().replaceAll("<.*?>", "");
    }

    public void setEnglish(String english) {
        this.english = english;
    }

    public String getArabic() {
        if (this.arabic != null) {
            return this.arabic;
        }
        return "";
    }

    public String getSimpleArabic() {
        // Uses the same tag-to-newline and strip steps as getSimpleUrdu, without the
        // escaped-newline step. A null arabic field gives "".
        return getArabic().replace("<br/>", "\n").replace("<br>", "\n").replace("<div ", "\n<div ").replaceAll("<.*?>", "").trim();
    }

    public void setArabic(String arabic) {
        this.arabic = arabic;
    }

    public Integer getChapterId() {
        return chapterId;
    }

    public void setChapterId(Integer chapterId) {
        this.chapterId = chapterId;
    }

    public void setSanad(String sanad) {
        this.sanad = sanad;
    }

    /**
     * Unlike the text getters, returns null when unset.
     */
    public String getSanad() {
        return sanad;
    }
}
