/*
 * User note attached to a hadith, identified by book id and hadith number. The book id, hadith
 * number and hadith title are final; note, heading, category and book name can be changed later.
 * getNoteForDisplay joins heading and note into one line.
 */
package com.alvifen.quranemajeedapp.org.islamone.models;

public class HadithNote {
    private final Integer bookId;
    private final Integer hadithNumber;
    private String note;
    private String heading;
    private String category;
    private final String hadithTitle;
    private String bookName;

    /**
     * Parameter order puts category before heading, which differs from the field order, so callers
     * must pass them in this order.
     */
    public HadithNote(Integer bookId, Integer hadithNumber, String note, String category, String heading, String hadithTitle, String bookName) {
        this.bookId = bookId;
        this.hadithNumber = hadithNumber;
        this.note = note;
        this.heading = heading;
        this.category = category;
        this.hadithTitle = hadithTitle;
        this.bookName = bookName;
    }

    public Integer getBookId() {
        return bookId;
    }

    public Integer getHadithNumber() {
        return hadithNumber;
    }

    public String getNote() {
        return this.note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getCategory() {
        return this.category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getNoteForDisplay() {
        // Plain concatenation: heading "Patience" and note "Read daily" give "Patience: Read
        // daily". A null part appears as the text "null".
        return heading + ": " + note;
    }

    public String getHeading() {
        return this.heading;
    }

    public void setHeading(String heading) {
        this.heading = heading;
    }

    public String getHadithTitle() {
        return hadithTitle;
    }

    public String getBookName() {
        return bookName;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }
}
