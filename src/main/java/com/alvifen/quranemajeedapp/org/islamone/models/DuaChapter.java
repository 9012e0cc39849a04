/*
 * Holds one dua chapter: id, title, book, and four text fields for the intro, Arabic text,
 * translation and virtues. Those four getters turn an empty string into null. Otherwise they
 * replace each literal "-r-n" with a real newline and, except for the intro, trim the result. The
 * cleaned value is written back into the field, so a getter changes state; a second call has no
 * "-r-n" left to replace.
 */
package com.alvifen.quranemajeedapp.org.islamone.models;

import java.io.Serializable;

public class DuaChapter implements Serializable {
    private Integer id;
    private String title;
    private String intro;
    private String arabicText;
    private String translation;
    private String virtues;
    private String book;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * The intro is not trimmed, unlike the other three text fields.
     */
    public String getIntro() {
        if (intro != null) {
            if (intro.equals("")) {
                return null;
            }

            this.intro = this.intro.replace("-r-n", "\n");
        }
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getArabicText() {
        if (arabicText != null) {
            if (arabicText.equals("")) {
                return null;
            }

            // The empty check runs before trimming, so a stored " -r-n " becomes "" and is
            // returned as "", not null.
            this.arabicText = this.arabicText
                    .replace("-r-n", "\n")
                    .trim();
        }

        return arabicText;
    }

    public void setArabicText(String arabicText) {
        this.arabicText = arabicText;
    }

    public String getTranslation() {
        if (translation != null) {
            if (translation.equals("")) {
                return null;
            }

            this.translation = this.translation
                    .replace("-r-n", "\n")
                    .replace("\\", "")
                    .trim();
        }

        return translation;
    }

    public void setTranslation(String translation) {
        this.translation = translation;
    }

    public String getVirtues() {
        if (virtues != null) {
            if (virtues.equals("")) {
                return null;
            }

            this.virtues = this.virtues.replace("-r-n", "\n").trim();
        }

        return virtues;
    }

    public void setVirtues(String virtues) {
        this.virtues = virtues;
    }

    public String getBook() {
        return book;
    }

    public void setBook(String book) {
        this.book = book;
    }
}
