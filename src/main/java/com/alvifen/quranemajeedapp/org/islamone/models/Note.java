/*
 * User annotation on a Quran ayah, keyed by surah and ayah number. Three constructors cover a full
 * note with marked words, a note without marked words, and marked words alone. Fields that a
 * constructor does not take stay null. getMarkedWords returns a whitespace-normalised string, and
 * getNoteForDisplay joins heading and note.
 */
package com.alvifen.quranemajeedapp.org.islamone.models;

public class Note {
    private final Integer surahNumber;
    private final Integer ayahNumber;
    private String note;
    private String heading;
    private String category;
    private String surahName;
    private String markedWords;

    public Note(Integer surahNumber, Integer ayahNumber, String note, String category, String heading, String surahName, String markedWords) {
        this.surahNumber = surahNumber;
        this.ayahNumber = ayahNumber;
        this.note = note;
        this.heading = heading;
        this.category = category;
        this.surahName = surahName;
        this.markedWords = markedWords;
    }

    /**
     * Leaves markedWords null; getMarkedWords still returns "" for this case.
     */
    public Note(Integer surahNumber, Integer ayahNumber, String note, String category, String heading, String surahName) {
        this.surahNumber = surahNumber;
        this.ayahNumber = ayahNumber;
        this.note = note;
        this.heading = heading;
        this.category = category;
        this.surahName = surahName;
    }

    /**
     * Note, heading, category and surahName stay null, so getNoteForDisplay on such an object
     * returns "null: null".
     */
    public Note(Integer surahNumber, Integer ayahNumber, String markedWords) {
        this.surahNumber = surahNumber;
        this.ayahNumber = ayahNumber;
        this.markedWords = markedWords;
    }

    public Integer getSurahNumber() {
        return surahNumber;
    }

    public Integer getAyahNumber() {
        return ayahNumber;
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
        return heading + ": " + note;
    }

    public String getHeading() {
        return this.heading;
    }

    public void setHeading(String heading) {
        this.heading = heading;
    }

    public String getSurahName() {
        return surahName;
    }

    public void setSurahName(String surahName) {
        this.surahName = surahName;
    }

    public String getMarkedWords() {
        if (markedWords != null) {
            // Trims the ends and collapses each run of spaces into one: "  al   rahman " becomes
            // "al rahman". Tabs and newlines inside the text are not collapsed.
            return markedWords.trim().replaceAll(" +", " ");
        }
        return "";
    }

    public void setMarkedWords(String markedWords) {
        this.markedWords = markedWords;
    }
}
