package com.alvifen.quranemajeedapp.org.islamone.models;

import java.io.Serializable;

/**
 * One book of the azkaar index; its name matches DuaChapter.getBook of that book's chapters.
 */
public class DuaIndex implements Serializable {
    private String book;

    public DuaIndex() {
    }

    public String getBook() {
        return book;
    }

    public void setBook(String book) {
        this.book = book;
    }
}
