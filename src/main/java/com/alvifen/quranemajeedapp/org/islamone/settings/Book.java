/*
 * Each constant describes a readable book: an English name used for lookup, Urdu title and author
 * strings, a table name, and two flags for number handling and collection support. Bookmarks and
 * the last-read chapter live in a separate PreferenceUtil entry per book, chosen by switch.
 * addToCollection loads chapter content through AyahTextService and passes a labelled
 * CollectionItem to CollectionUtil.
 */
package com.alvifen.quranemajeedapp.org.islamone.settings;

import android.content.Context;

import com.alvifen.quranemajeedapp.org.islamone.data.AyahTextService;
import com.alvifen.quranemajeedapp.org.islamone.models.BookContent;
import com.alvifen.quranemajeedapp.org.islamone.models.CollectionItem;
import com.alvifen.quranemajeedapp.org.islamone.utils.CollectionUtil;
import com.alvifen.quranemajeedapp.org.islamone.utils.PreferenceUtil;

import java.io.Serializable;

public enum Book implements Serializable {

    TAREEKHE_ISLAM(
            "Tareekh-e-Islam",
            "\u06a9\u062a\u0627\u0628: \u062a\u0627\u0631\u06cc\u062e\u0650 \u0627\u0633\u0644\u0627\u0645",
            "\u0645\u0635\u0646\u0641: \u0645\u0648\u0644\u0627\u0646\u0627 \u0627\u06a9\u0628\u0631 \u0634\u0627\u06c1 \u0646\u062c\u06cc\u0628 \u0622\u0628\u0627\u062f\u06cc",
            "tareekh", false, true),

    HAYAT_US_SAHABA(
            "Hayat-us-Sahaba",
            "\u06a9\u062a\u0627\u0628: \u062d\u06cc\u0627\u06c3 \u0627\u0644\u0635\u062d\u0627\u0628\u06c1 \u0613",
            "\u0645\u0635\u0646\u0641: \u0645\u0648\u0644\u0627\u0646\u0627 \u0645\u062d\u0645\u062f \u06cc\u0648\u0633\u0641 \u06a9\u0627\u0646\u062f\u06be\u0644\u0648\u06cc",
            "hayatussahaba", true, true),

    DEENIYAT(
            "Deeniyat",
            "\u06a9\u062a\u0627\u0628: \u062f\u06cc\u0646\u06cc\u0627\u062a",
            "\u0645\u0635\u0646\u0641: \u0645\u0648\u0644\u0627\u0646\u0627 \u0633\u06cc\u062f \u0627\u0628\u0648\u0627\u0644\u0627\u0639\u0644\u06cc\u0670 \u0645\u0648\u062f\u0648\u062f\u06cc",
            "deeniyat", false, false),

    /**
     * POETRY has an empty author string and both flags false.
     */
    POETRY(
            "Poetry",
            "\u0645\u062c\u0645\u0648\u0639\u06c1\u0654 \u06a9\u0644\u0627\u0645 (\u0627\u0631\u062f\u0648) - \u0688\u0627\u06a9\u0679\u0631 \u0639\u0644\u0627\u0645\u06c1 \u0645\u062d\u0645\u062f \u0627\u0642\u0628\u0627\u0644",
            "",
            "poetry", false, false);

    private final String name;
    private final String nameUrdu;
    private final String author;
    private final String table;
    /**
     * Among the constants, skipNumbersInText is true only for HAYAT_US_SAHABA, and
     * addToCollectionAllowed is true for TAREEKHE_ISLAM and HAYAT_US_SAHABA.
     */
    private final boolean skipNumbersInText;
    private final boolean addToCollectionAllowed;

    Book(String name, String nameUrdu, String author, String table,
         boolean skipNumbersInText, boolean addToCollectionAllowed) {
        this.name = name;
        this.nameUrdu = nameUrdu;
        this.author = author;
        this.table = table;
        this.skipNumbersInText = skipNumbersInText;
        this.addToCollectionAllowed = addToCollectionAllowed;
    }

    public String toString() {
        return this.name;
    }

    public String getNameUrdu() {
        return this.nameUrdu;
    }

    public String getAuthor() {
        return this.author;
    }

    public String getTable() {
        return this.table;
    }

    public boolean isSkipNumbersInText() {
        return skipNumbersInText;
    }

    public boolean isAddToCollectionAllowed() {
        return addToCollectionAllowed;
    }

    /**
     * Matching is case-insensitive, unlike the other settings enums. An unmatched or null name
     * falls back to TAREEKHE_ISLAM.
     */
    public static Book getSelectedBook(String bookName) {
        Book[] books = values();
        for (Book book : books) {
            if (book.toString().equalsIgnoreCase(bookName)) {
                return book;
            }
        }
        return TAREEKHE_ISLAM;
    }

    public static boolean isTareekhBook(Book book) {
        return book == TAREEKHE_ISLAM;
    }

    public boolean isPoetryBook() {
        return this == POETRY;
    }

    /**
     * Every current constant has a case, so the trailing empty string is reached only by a
     * constant without one.
     */
    public String getBookmarks(Context context) {
        switch (this) {
            case TAREEKHE_ISLAM:
                return PreferenceUtil.getTareekhBookmarks(context);
            case HAYAT_US_SAHABA:
                return PreferenceUtil.getHayatBookmarks(context);
            case DEENIYAT:
                return PreferenceUtil.getDeeniyatBookmarks(context);
            case POETRY:
                return PreferenceUtil.getPoetryBookmarks(context);
        }
        return "";
    }

    /**
     * A constant without a case here writes nothing.
     */
    public void setBookmarks(Context context, String bookmark) {
        switch (this) {
            case TAREEKHE_ISLAM:
                PreferenceUtil.setTareekhBookmarks(context, bookmark);
                break;
            case HAYAT_US_SAHABA:
                PreferenceUtil.setHayatBookmarks(context, bookmark);
                break;
            case DEENIYAT:
                PreferenceUtil.setDeeniyatBookmarks(context, bookmark);
                break;
            case POETRY:
                PreferenceUtil.setPoetryBookmarks(context, bookmark);
                break;
        }
    }

    /**
     * The content is loaded first because the label needs its chapter and title: chapter 3 titled
     * "T" becomes "3: T". Any book other than TAREEKHE_ISLAM is stored with the SAHABA type and a
     * hayat content id.
     */
    public void addToCollection(Context context, int contentNumber) {
        CollectionItem item = new CollectionItem();
        AyahTextService ayahTextService = new AyahTextService();
        BookContent bookContent = ayahTextService.getBookContent(context, this, contentNumber);
        if (this == TAREEKHE_ISLAM) {
            item.setTareekhContentId(contentNumber);
            item.setType(CollectionUtil.CollectionItemType.TAREEKH
                    .getTypeNumber());
        } else {
            item.setHayatContentId(contentNumber);
            item.setType(CollectionUtil.CollectionItemType.SAHABA
                    .getTypeNumber());
        }
        item.setLabel(bookContent.getBookChapter() + ": "
                + bookContent.getBookChapterTitle());
        CollectionUtil.handleAddToCollection(context, item);
    }

    /**
     * Chapter 1 is returned only for a constant without a case; otherwise the value comes from
     * that book's preference.
     */
    public static int getLastReadBookChapter(Context context, Book book) {
        switch (book) {
            case TAREEKHE_ISLAM:
                return PreferenceUtil.getHistoryLastRead(context);
            case HAYAT_US_SAHABA:
                return PreferenceUtil.getHayatLastRead(context);
            case DEENIYAT:
                return PreferenceUtil.getDeeniyatLastRead(context);
            case POETRY:
                return PreferenceUtil.getPoetryLastRead(context);
        }
        return 1;
    }

    /**
     * Stores the chapter in the book's own preference; a constant without a case stores nothing.
     */
    public static void setLastReadBookChapter(Context context, Book book,
                                              int bookChapterNumber) {
        switch (book) {
            case TAREEKHE_ISLAM:
                PreferenceUtil.setHistoryLastRead(context, bookChapterNumber);
                break;
            case HAYAT_US_SAHABA:
                PreferenceUtil.setHayatLastRead(context, bookChapterNumber);
                break;
            case DEENIYAT:
                PreferenceUtil.setDeeniyatLastRead(context, bookChapterNumber);
                break;
            case POETRY:
                PreferenceUtil.setPoetryLastRead(context, bookChapterNumber);
                break;
        }
    }
}
