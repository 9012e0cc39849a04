/*
 * Mutable holder for one search hit, filled row by row in HadithTextService.getSearchResult. The
 * getters for text and chapter return cleaned copies and leave the stored values unchanged, so
 * repeated calls give the same result.
 */
package com.alvifen.quranemajeedapp.org.islamone.data;

public class HadithSearchDTO {
    private String text;
    private Integer hadithNumber;
    private String chapter;
    private String sanad;
    private Integer bookId;

    public String getText() {
        String text = this.text;
        if (text != null) {
            // The non-greedy pattern removes each tag separately, so "<b>x</b> y" becomes "x y"
            // instead of everything from the first "<" to the last ">" being dropped.
            text = text.replaceAll("<.*?>", "");

            // Two spellings of a fixed phrase, one wrapped in parentheses, are both collapsed to
            // the same single character; the parentheses disappear along with the first spelling.
            text = text.replace("(\u0635\u0644\u06cc \u0627\u0644\u0644\u06c1 \u0639\u0644\u06cc\u06c1 \u0648\u0622\u0644\u06c1 \u0648\u0633\u0644\u0645)", "\ufdfa");
            text = text.replace("\u0635\u0644\u06cc \u0627\u0644\u0644\u06c1 \u0639\u0644\u06cc\u06c1 \u0648\u0633\u0644\u0645", "\ufdfa");
        } else {
            // Null is turned into an empty string, so callers never receive null from this getter.
            text = "";
        }

        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getSanad() {
        return sanad;
    }

    public void setSanad(String sanad) {
        this.sanad = sanad;
    }

    public String getChapter() {
        String chapter = this.chapter;
        if (chapter != null) {
            chapter = chapter.replace("(\u0635\u0644\u06cc \u0627\u0644\u0644\u06c1 \u0639\u0644\u06cc\u06c1 \u0648\u0622\u0644\u06c1 \u0648\u0633\u0644\u0645)", "\ufdfa");
            chapter = chapter.replace("\u0635\u0644\u06cc \u0627\u0644\u0644\u06c1 \u0639\u0644\u06cc\u06c1 \u0648\u0633\u0644\u0645", "\ufdfa");
            // The spaces on both sides make this match only a standalone short token, which is
            // replaced by a longer form that begins with it.
            chapter = chapter.replace(" \u0627\u0633\u062a\u062d ", " \u0627\u0633\u062a\u062d\u0628\u0627\u0628 ");
            // Trimming comes after the pipes are removed, so spaces left at either end by a
            // stripped pipe are dropped too, e.g. "| abc |" becomes "abc".
            chapter = chapter.replace("|", "").trim();
        } else {
            chapter = "";
        }
        return chapter;
    }

    public void setChapter(String chapter) {
        this.chapter = chapter;
    }

    public Integer getHadithNumber() {
        return hadithNumber;
    }

    public void setHadithNumber(Integer hadithNumber) {
        this.hadithNumber = hadithNumber;
    }

    public Integer getBookId() {
        return bookId;
    }

    public void setBookId(Integer bookId) {
        this.bookId = bookId;
    }
}
