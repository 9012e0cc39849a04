/*
 * Describes four audio lecture series, each with a two-digit id, a display name, a lecture count
 * and a base URL, and builds the download address of a single lecture from them. Because toString
 * returns the id, a stored id string is matched back to its series through toString, so saved
 * selections depend on these ids staying the same.
 */
package com.alvifen.quranemajeedapp.org.islamone.settings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public enum SeerahAudio {

    SEERAT_UN_NABI("01", "\u0633\u06cc\u0631\u062a \u0627\u0644\u0646\u0628\u06cc \ufdfa", 30, "https://archive.org/download/islamone_seerah/"),
    QASAS_UL_ANBIYA("02", "\u0642\u0635\u0635 \u0627\u0644\u0627\u0646\u0628\u06cc\u0627 \u0611", 24, "https://archive.org/download/islamone_qasas/"),
    KHLAFA_E_RASHIDEEN("03", "\u062e\u0644\u0641\u0627\u0626\u06d2 \u0631\u0627\u0634\u062f\u06cc\u0646 \u0613", 20, "https://archive.org/download/islamone_khulafa/"),
    AZWAJ_E_MUTAHARAAT("04", "\u0627\u0632\u0648\u0627\u062c\u0650 \u0645\u0637\u06c1\u0631\u0627\u062a \u0613", 27, "https://archive.org/download/islamone_azwaj/");

    private final String id;
    private final String name;
    private final int lecturesCount;
    private final String baseUrl;

    SeerahAudio(String id, String name, int lecturesCount, String baseUrl) {
        this.id = id;
        this.name = name;
        this.lecturesCount = lecturesCount;
        this.baseUrl = baseUrl;
    }

    /**
     * Returns the id, not the display name, so anything that prints a constant gets a value such
     * as "01"; getSelectedSeerahAudio matches on this value.
     */
    public String toString() {
        return this.id;
    }

    public int getLecturesCount() {
        return lecturesCount;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public String getName() {
        return name;
    }

    public static List<SeerahAudio> getSeerahAudioLabels() {
        List<SeerahAudio> list = new ArrayList<>();
        Collections.addAll(list, SeerahAudio.values());
        return list;
    }

    /**
     * The match ignores case; an unknown value or null finds no match (equalsIgnoreCase(null) is
     * false) and falls back to SEERAT_UN_NABI.
     */
    public static SeerahAudio getSelectedSeerahAudio(String selected) {
        for (SeerahAudio s : SeerahAudio.values()) {
            if (s.toString().equalsIgnoreCase(selected)) return s;
        }
        return SEERAT_UN_NABI;
    }

    /**
     * Example: lecture 7 gives the base URL plus "07.mp3", and lecture 12 gives "12.mp3"; the
     * number is not checked against lecturesCount.
     */
    public static String getUrl(SeerahAudio seerahAudio, int lectureNumber) {
        return seerahAudio.getBaseUrl() + getFormattedNumberForAudio(lectureNumber) + ".mp3";
    }

    /**
     * Pads single digits only: 5 becomes "05", 100 stays "100"; a null argument throws when it is
     * unboxed.
     */
    public static String getFormattedNumberForAudio(Integer number) {
         return number < 10 ? "0" + number : number + "";
    }



}
