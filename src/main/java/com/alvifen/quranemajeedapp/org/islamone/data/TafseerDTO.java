package com.alvifen.quranemajeedapp.org.islamone.data;

/**
 * Translation and tafseer of one ayah, as read from the database. Both getters can return null.
 */
public class TafseerDTO {
    private String translation;
    private String tafseer;

    public TafseerDTO() {
    }

    public String getTranslation() {
        return translation;
    }

    public void setTranslation(String translation) {
        this.translation = translation;
    }

    public String getTafseer() {
        return tafseer;
    }

    public void setTafseer(String tafseer) {
        this.tafseer = tafseer;
    }
}
