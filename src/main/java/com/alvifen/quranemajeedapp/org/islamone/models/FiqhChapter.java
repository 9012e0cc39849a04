/*
 * Holds one fiqh chapter with an id, its chapter title and its content. Both text getters return
 * an empty string for null and otherwise replace one fixed character sequence with a shorter one.
 */
package com.alvifen.quranemajeedapp.org.islamone.models;

import java.io.Serializable;

public class FiqhChapter implements Serializable {
    private Integer id;
    private String content;
    private String chapter;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getContent() {
        // The target drops two code points from the matched sequence; the stored field is left
        // unchanged, so each call redoes the replacement.
        return content == null ? "" :
                content.replace("\u0627\u0644\u0644\u0651\u0670\u06c1", "\u0627\u0644\u0644\u06c1");
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getChapter() {
        return chapter == null ? "" :
                chapter.replace("\u0627\u0644\u0644\u0651\u0670\u06c1", "\u0627\u0644\u0644\u06c1");
    }

    public void setChapter(String chapter) {
        this.chapter = chapter;
    }
}
