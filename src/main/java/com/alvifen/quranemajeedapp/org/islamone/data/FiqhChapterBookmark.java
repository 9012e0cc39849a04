/*
 * Holds a bookmarked fiqh chapter's id, fixed at construction and never null.
 */
package com.alvifen.quranemajeedapp.org.islamone.data;

public class FiqhChapterBookmark {

    private final Integer id;

    public FiqhChapterBookmark(int id) {
        this.id = id;
    }

    public Integer getId() {
        return id;
    }
}
