/*
 * Chapter entry with an id, a topic and a hadith count. The topic getter returns an empty string
 * for null and shortens one fixed phrase, matching the chapter handling in Hadith.
 */
package com.alvifen.quranemajeedapp.org.islamone.models;

public class HadithChapter {
    private Integer id;

    private String topic;

    private Integer hadithCount;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getTopic() {
        if (topic != null) {
            // Only the parenthesised phrase is replaced here; the bare form that Hadith.getChapter
            // also handles stays unchanged.
            return this.topic.replace("(صلی اللہ علیہ وآلہ وسلم)", "ﷺ");
        }
        return "";
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public Integer getHadithCount() {
        return hadithCount;
    }

    public void setHadithCount(Integer hadithCount) {
        this.hadithCount = hadithCount;
    }
}
