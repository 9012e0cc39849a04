/*
 * Immutable bookmark that points to one hadith by number within a book, and also carries the
 * book's id, book name and chapter. Every field is set once in the constructor, and the class has
 * no setters.
 */
package com.alvifen.quranemajeedapp.org.islamone.models;

public class HadithBookmark {
    private final Integer hadithNumber;
    private final String bookName;
    private final Integer bookId;
    private final String chapter;

    public HadithBookmark(Integer hadithNumber, String bookName, Integer bookId, String chapter) {
        this.hadithNumber = hadithNumber;
        this.bookName = bookName;
        this.bookId = bookId;
        this.chapter = chapter;
    }

    public Integer getHadithNumber() {
        return hadithNumber;
    }

    public String getChapter() {
        return this.chapter;
    }

    public String getBookName() {
        return bookName;
    }

    public Integer getBookId() {
        return bookId;
    }
}
