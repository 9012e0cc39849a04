/*
 * Holds a bookmarked dua's id, fixed at construction and never null.
 */
package com.alvifen.quranemajeedapp.org.islamone.data;

public class DuaBookmark {

    private final Integer id;

    public DuaBookmark(int id) {
        this.id = id;
    }

    public Integer getId() {
        return id;
    }
}
