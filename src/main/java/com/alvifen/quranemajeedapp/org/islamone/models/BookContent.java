/*
 * Holds one entry of a book, with its id, chapter, book name, title and body text, filled through
 * setters. Two normalisation paths run over its strings. getText replaces fixed phrases with
 * single characters and collapses spaces. formatText, used by the getBook* getters, does the same
 * replacements, then pads certain characters with spaces, applies further fixed substitutions,
 * collapses spaces again and can strip digits. Every formatted getter returns an empty string for
 * null input.
 */
package com.alvifen.quranemajeedapp.org.islamone.models;

import java.io.Serializable;

public class BookContent implements Serializable {
    private Integer id;
    private String chapter;
    private String book;
    private String text;
    private String title;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getChapter() {
        return chapter;
    }

    /**
     * Unlike getChapter, this returns the normalised chapter, and returns an empty string when it
     * is null.
     */
    public String getBookChapter() {
        return formatText(chapter, false);
    }

    public void setChapter(String chapter) {
        this.chapter = chapter;
    }

    public String getText() {
        if (text == null) {
            return "";
        }
        // A lighter normalisation than formatText: two spellings of one phrase, differing only by
        // a space, become a single character, and another phrase with its trailing space becomes a
        // single character and a space. No padding is added and digits are kept.
        return this.text.replace("\u0635\u0644\u06cc \u0627\u0644\u0644\u06c1 \u0639\u0644\u06cc\u06c1 \u0648\u0633\u0644\u0645", "\ufdfa")
                .replace("\u0635\u0644\u06cc \u0627\u0644\u0644\u06c1 \u0639\u0644\u06cc\u06c1 \u0648 \u0633\u0644\u0645", "\ufdfa")
                .replace("\u0631\u0636\u06cc \u0627\u0644\u0644\u06c1 \u0639\u0646\u06c1 ", "\u0613 ")
                .replaceAll(" +", " ");
    }

    public String getBookText(boolean removeDigits) {
        return this.text == null ? "" : formatText(this.text, removeDigits);
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getBook() {
        return book;
    }

    public void setBook(String book) {
        this.book = book;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public String getBookChapterTitle(boolean removeDigits) {
        return formatText(title, removeDigits);
    }

    public String getBookChapterTitle() {
        return formatText(title, false);
    }

    /**
     * The phrase replacements run before the padding steps so that the characters they insert are
     * padded too. The final space collapse removes the doubles left by padding, for example a
     * padded character next to an existing space.
     */
    private String formatText(String text, boolean removeDigits) {
        if (text == null) {
            return "";
        }

        text = text
                .replace("\u0635\u0644\u06cc \u0627\u0644\u0644\u06c1 \u0639\u0644\u06cc\u06c1 \u0648\u0633\u0644\u0645", "\ufdfa")
                .replace("\u0635\u0644\u06cc \u0627\u0644\u0644\u06c1 \u0639\u0644\u06cc\u06c1 \u0648 \u0633\u0644\u0645", "\ufdfa")
                .replace("\u0631\u0636\u06cc \u0627\u0644\u0644\u06c1 \u0639\u0646\u06c1", "\u0613 ")
                .replace("\u0613", " \u0613 ")
                .replace("\u06ba", "\u06ba ")
                .replace("\ufdfa", " \ufdfa ")
                .replace("\u0686\u0646\u0627\u06ba \u0686\u06c1", "\u0686\u0646\u0627\u0646\u0686\u06c1")
                .replace("\u062d\u0627\u0644\u0627\u06ba \u06a9\u06c1", "\u062d\u0627\u0644\u0627\u0646\u06a9\u06c1")
                .replace("\u06a9\u06c1\u062a\u06d2", " \u06a9\u06c1\u062a\u06d2")
                .replace("\u060e", "")
                .replaceAll(" +", " ");

        if (removeDigits) {
            // Java's \d without a Unicode flag matches only ASCII 0 to 9, so other digit
            // characters are left in place.
            text = text.replaceAll("\\d", "");
        }

        return text;
    }
}
