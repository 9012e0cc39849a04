/*
 * Mutable bean for one entry saved in a named collection. It carries an int type plus many int
 * location fields: surah, ayah, parah, ruku, hadith book and number, and several chapter or
 * content ids. It also has strings for a label, comments, a hadith book name and a display label.
 * The bean applies no checks; callers set only the fields they need. Unset int fields read as 0,
 * and unset string fields read as null, except the label.
 */
package com.alvifen.quranemajeedapp.org.islamone.models;

public class CollectionItem {
    /**
     * Boxed, so it stays null until set, unlike the int fields below.
     */
    private Integer id;
    private String collectionName;
    /**
     * Its values are not interpreted here; the bean only stores what the caller sets.
     */
    private int type;
    /**
     * Each int field defaults to 0, so a stored 0 cannot be told apart from a field that was never
     * set.
     */
    private int surahNumber;
    private int ayahNumber;
    private int parahLocation;
    private int surahLocation;
    private int RukuNumber;
    private int hadithBookId;
    private int hadithNumber;
    private int seerahChapterId;
    private int tareekhContentId;
    private int hayatContentId;
    private int azkaarChapterId;
    private int fiqhChapterId;
    private int parahNumber;
    private String label;
    private String comments;
    private String hadithBookName;
    private String displayLabel;

    // -- Start Getters and Setters
    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getCollectionName() {
        return collectionName;
    }

    public void setCollectionName(String collectionName) {
        this.collectionName = collectionName;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getSurahNumber() {
        return surahNumber;
    }

    public void setSurahNumber(int surahNumber) {
        this.surahNumber = surahNumber;
    }

    public int getAyahNumber() {
        return ayahNumber;
    }

    public void setAyahNumber(int ayahNumber) {
        this.ayahNumber = ayahNumber;
    }

    public int getParahLocation() {
        return parahLocation;
    }

    public void setParahLocation(int parahLocation) {
        this.parahLocation = parahLocation;
    }

    public int getSurahLocation() {
        return surahLocation;
    }

    public void setSurahLocation(int surahLocation) {
        this.surahLocation = surahLocation;
    }

    public int getRukuNumber() {
        return RukuNumber;
    }

    /**
     * The setter writes the capitalised field directly; getRukuNumber reads the same field.
     */
    public void setRukuNumber(int rukuNumber) {
        RukuNumber = rukuNumber;
    }

    public int getHadithBookId() {
        return hadithBookId;
    }

    public void setHadithBookId(int hadithBookId) {
        this.hadithBookId = hadithBookId;
    }

    public int getHadithNumber() {
        return hadithNumber;
    }

    public void setHadithNumber(int hadithNumber) {
        this.hadithNumber = hadithNumber;
    }

    public int getSeerahChapterId() {
        return seerahChapterId;
    }

    public void setSeerahChapterId(int seerahChapterId) {
        this.seerahChapterId = seerahChapterId;
    }

    public int getTareekhContentId() {
        return tareekhContentId;
    }

    public void setTareekhContentId(int tareekhContentId) {
        this.tareekhContentId = tareekhContentId;
    }

    public int getHayatContentId() {
        return hayatContentId;
    }

    public void setHayatContentId(int hayatContentId) {
        this.hayatContentId = hayatContentId;
    }

    public int getAzkaarChapterId() {
        return azkaarChapterId;
    }

    public void setAzkaarChapterId(int azkaarChapterId) {
        this.azkaarChapterId = azkaarChapterId;
    }

    public int getFiqhChapterId() {
        return fiqhChapterId;
    }

    public void setFiqhChapterId(int fiqhChapterId) {
        this.fiqhChapterId = fiqhChapterId;
    }

    public String getLabel() {
        // Only the label is null-guarded; getComments, getHadithBookName and getDisplayLabel
        // return null when unset.
        return label == null ? "" : label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public int getParahNumber() {
        return parahNumber;
    }

    public void setParahNumber(int parahNumber) {
        this.parahNumber = parahNumber;
    }

    public String getHadithBookName() {
        return hadithBookName;
    }

    public void setHadithBookName(String hadithBookName) {
        this.hadithBookName = hadithBookName;
    }

    public String getDisplayLabel() {
        return displayLabel;
    }

    public void setDisplayLabel(String displayLabel) {
        this.displayLabel = displayLabel;
    }
    // -- End Getters and Setters
}
