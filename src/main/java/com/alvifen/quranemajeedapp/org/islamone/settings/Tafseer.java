/*
 * Lists the tafseer works on offer, each with English and Urdu names, an author line, a database
 * table name, an optional surah-introduction table, flags for a simple translation and for English
 * text, and a web slug. The user's choice is stored as a "system name" (English name, two spaces,
 * Urdu name). getSelectedTafseer resolves that stored name and falls back to IBNEKASEER, and every
 * static helper that takes a Context goes through that lookup. The helpers hand back table names,
 * a column name, a web URL and an HTML header for callers to use.
 */
package com.alvifen.quranemajeedapp.org.islamone.settings;

import android.content.Context;

import com.alvifen.quranemajeedapp.org.islamone.utils.PreferenceUtil;
import com.alvifen.quranemajeedapp.org.islamone.utils.TextUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public enum Tafseer implements Serializable {

    //Name, Urdu name, author, table name, surah introduction table (empty falls back to Tafheem ul Quran's), is simple translation, is english, web name
    IBNEKASEER("Tafseer Ibn-e-Kaseer", "\u062a\u0641\u0633\u06cc\u0631 \u0627\u0628\u0646\u0650 \u06a9\u062b\u06cc\u0631", "\u0645\u062a\u0631\u062c\u0645: \u0645\u0648\u0644\u0627\u0646\u0627 \u0645\u062d\u0645\u062f \u062c\u0648\u0646\u0627\u06af\u0691\u06c1\u06cc", "ibnekaseer", "", false, false, "ibnekaseer"),
    TAFHEEM_UL_QURAN("Tafheem ul Quran", "\u062a\u0641\u06c1\u06cc\u0645 \u0627\u0644\u0642\u0631\u0627\u0653\u0646", "\u0645\u0641\u0633\u0631: \u0645\u0648\u0644\u0627\u0646\u0627 \u0633\u06cc\u062f \u0627\u0628\u0648 \u0627\u0644\u0627\u0639\u0644\u06cc\u0670 \u0645\u0648\u062f\u0648\u062f\u06cc", "tafheemulquran", "tafheemulquranintro", true, false, "tafheemulquran"),
    MAARIF_UL_QURAN("Maarif ul Quran", "\u0645\u0639\u0627\u0631\u0641 \u0627\u0644\u0642\u0631\u0627\u0653\u0646", "\u0645\u0641\u0633\u0631: \u0645\u0641\u062a\u06cc \u0645\u062d\u0645\u062f \u0634\u0641\u06cc\u0639", "maarifulquran", "", false, false, "maarifulquran"),
    TAFSEER_AL_QURAN_AL_KAREEM("Tafseer Al-Quran", "\u062a\u0641\u0633\u06cc\u0631 \u0627\u0644\u0642\u0631\u0622\u0646 \u0627\u0644\u06a9\u0631\u06cc\u0645", "\u0645\u0641\u0633\u0631: \u062d\u0627\u0641\u0638 \u0639\u0628\u062f\u0627\u0644\u0633\u0644\u0627\u0645 \u0628\u06be\u0679\u0648\u06cc", "tafseeralquran", "", false, false, "alquranalkareem"),
    BAYAN_UL_QURAN("Bayan ul Quran", "\u0628\u06cc\u0627\u0646 \u0627\u0644\u0642\u0631\u0622\u0646", "\u0645\u0641\u0633\u0631: \u0688\u0627\u06a9\u0679\u0631 \u0627\u0633\u0631\u0627\u0631 \u0627\u062d\u0645\u062f", "bayanulquran", "bayanulquranintro", false, false, "bayanulquran"),
    TADABBUREQURAN("Tadabbur-e-Quran", "\u062a\u062f\u0628\u0631\u0650 \u0642\u0631\u0627\u0653\u0646", "\u0645\u0648\u0644\u0627\u0646\u0627 \u0627\u0645\u06cc\u0646 \u0627\u062d\u0633\u0646 \u0627\u0635\u0644\u0627\u062d\u06cc", "tadabbur", "tadabburintro", false, false, "tadabburequran"),
    AHSANULBAYAN("Ahsan ul Bayan", "\u0627\u062d\u0633\u0646 \u0627\u0644\u0628\u06cc\u0627\u0646", "\u0645\u0641\u0633\u0631: \u0645\u0648\u0644\u0627\u0646\u0627 \u0635\u0644\u0627\u062d \u0627\u0644\u062f\u06cc\u0646 \u06cc\u0648\u0633\u0641", "ahsanulbayan", "", true, false, "ahsanulbayan"),
    AASAN_QURAN("Aasan Quran", "\u0627\u0653\u0633\u0627\u0646 \u0642\u0631\u0627\u0653\u0646", "\u0645\u0641\u0633\u0631: \u0645\u0641\u062a\u06cc \u0645\u062d\u0645\u062f \u062a\u0642\u06cc \u0639\u062b\u0645\u0627\u0646\u06cc", "aasanquran", "aasanquranintro", true, false, "aasantarjumaquran"),
    IBNEKASEER_ENGLISH("Ibn-e-Kaseer English", "\u062a\u0641\u0633\u06cc\u0631 \u0627\u0628\u0646\u0650 \u06a9\u062b\u06cc\u0631", "", "ibnekaseerenglish", "", false, true, "ibnekaseer"),
    TAFHEEM_ENGLISH("Tafheem ul Quran English", "\u062a\u0641\u06c1\u06cc\u0645 \u0627\u0644\u0642\u0631\u0627\u0653\u0646 \u0627\u0646\u06af\u0644\u0634", "Syed Abul Ala Maududi", "tafheemenglish", "tafheemenglishintro", true, true, "tafheemulquranen"),
    MAARIF_UL_QURAN_ENGLISH("Maarif ul Quran English", "\u0645\u0639\u0627\u0631\u0641 \u0627\u0644\u0642\u0631\u0627\u0653\u0646 \u0627\u0646\u06af\u0644\u0634", "Mufti Muhammad Shafi", "maarifulquranenglish", "", false, true, "maarifulquranenglish");

    private final String name;
    private final String nameUrdu;
    private final String author;
    private final String table;
    /**
     * An empty value means the work has no introductions of its own: getSurahIntroTable then
     * substitutes TAFHEEM_UL_QURAN's table, while hasSurahIntro reports false.
     */
    private final String surahIntroTable;
    /**
     * Decides whether getTranslationColumn returns "translationsimple" or "translation".
     */
    private final boolean hasSimpleTranslation;
    private final boolean englishTafseer;
    /**
     * Slug placed in the website URL path; it is not always the table name, and IBNEKASEER_ENGLISH
     * reuses "ibnekaseer".
     */
    private final String webName;

    Tafseer(String name, String nameUrdu, String author, String table, String surahIntroTable, boolean hasSimpleTranslation, boolean englishTafseer, String webName) {
        this.name = name;
        this.nameUrdu = nameUrdu;
        this.author = author;
        this.table = table;
        this.surahIntroTable = surahIntroTable;
        this.hasSimpleTranslation = hasSimpleTranslation;
        this.englishTafseer = englishTafseer;
        this.webName = webName;
    }


    /**
     * The English name is the first part of getSystemName and the bold title in getTafseerInfoText
     * for English works.
     */
    public String toString() {
        return this.name;
    }

    public String getTable() {
        return this.table;
    }

    /**
     * Resolves the preference first, so an unmatched stored value yields "ibnekaseer".
     */
    public static String getTable(Context context) {
        return getSelectedTafseer(context).getTable();
    }

    public String getNameUrdu() {
        return this.nameUrdu;
    }

    public String getAuthor() {
        return this.author;
    }

    public String getWebName() {
        return this.webName;
    }

    public boolean hasSimpleTranslation() {
        return this.hasSimpleTranslation;
    }

    /**
     * Example: MAARIF_UL_QURAN has "" and gets "tafheemulquranintro", while BAYAN_UL_QURAN keeps
     * its own "bayanulquranintro".
     */
    public String getSurahIntroTable() {
        return TextUtil.isEmpty(this.surahIntroTable) ? Tafseer.TAFHEEM_UL_QURAN.surahIntroTable : this.surahIntroTable;
    }

    /**
     * This check has no fallback. It is true only when the view mode includes tafseer and the
     * selected work has its own intro table, so MAARIF_UL_QURAN gives false even though
     * getSurahIntroTable still returns a table name for it.
     */
    public static boolean hasSurahIntro(Context context) {
        return ViewMode.isViewModeWithTafseer(context) && !TextUtil.isEmpty(getSelectedTafseer(context).surahIntroTable);
    }

    public static boolean isSelectedTafseerEnglish(Context context) {
        return getSelectedTafseer(context).englishTafseer;
    }

    public boolean isEnglishTafseer() {
        return this.englishTafseer;
    }

    /**
     * Options are system names in declaration order, the same form that getSelectedTafseer
     * compares against the stored preference.
     */
    public static List<String> getOptions() {
        List<String> options = new ArrayList<>();
        for (Tafseer tafseer : Tafseer.values()) {
            options.add(tafseer.getSystemName());
        }
        return options;
    }

    /**
     * Builds the same labels as getOptions, but prefixes the selected one with a marker and two
     * spaces. A marked label therefore no longer equals the stored system name. The comparison
     * here ignores case, while getSelectedTafseer's comparison is exact. No label is marked
     * outside tafseer view mode.
     */
    public static String[] getDialogOptions(Context context) {
        List<String> options = new ArrayList<>();
        String selectedTafseer = PreferenceUtil.getSelectedTafseer(context);
        boolean tafseerMode = ViewMode.isViewModeWithTafseer(context);

        for (Tafseer tafseer : Tafseer.values()) {
            if (tafseerMode && selectedTafseer.equalsIgnoreCase(tafseer.getSystemName())) {
                String highlightTafseerName = "\u2713  " + tafseer.getSystemName();
                options.add(highlightTafseerName);
            } else {
                options.add(tafseer.getSystemName());
            }
        }
        return options.toArray(new String[options.size()]);
    }

    /**
     * Example: "Tafseer Ibn-e-Kaseer" followed by two spaces and its Urdu name. IBNEKASEER and
     * IBNEKASEER_ENGLISH share an Urdu name, so only their English names keep their system names
     * distinct.
     */
    public String getSystemName() {
        return toString() + "  " + nameUrdu;
    }

    /**
     * Uses exact, case-sensitive equality and returns the first match in declaration order. A null
     * or unknown stored value matches nothing and yields IBNEKASEER.
     */
    public static Tafseer getSelectedTafseer(Context context) {
        String selectedTafseerSystemName = PreferenceUtil.getSelectedTafseer(context);
        for (Tafseer tafseer : Tafseer.values()) {
            String tafseerSystemName = tafseer.getSystemName();
            if (tafseerSystemName.equals(selectedTafseerSystemName)) {
                return tafseer;
            }
        }
        return Tafseer.IBNEKASEER;
    }

    public static String getTranslationColumn(Context context) {
        // The result is a column name, chosen by the selected work's simple-translation flag.
        return getSelectedTafseer(context).hasSimpleTranslation ? "translationsimple" : "translation";
    }

    public static String getWebsiteUrl(Context context, Integer surah, Integer ayah) {
        // Example: TAFSEER_AL_QURAN_AL_KAREEM with surah 2 and ayah 255 ends the path in
        // "alquranalkareem/2/255"; a null surah or ayah is printed as "null" by %d.
        return String.format("http://www.equranlibrary.com/tafseer/%s/%d/%d", getSelectedTafseer(context).getWebName(), surah, ayah);
    }

    /**
     * English works get the bold English name, with " - author" appended only when the author is
     * non-empty, so IBNEKASEER_ENGLISH shows its name alone. Other works use the Urdu name,
     * without bold, separated from the author by spaces and three &nbsp; entities.
     */
    public static String getTafseerInfoText(Tafseer selectedTafseer) {
        if (selectedTafseer.isEnglishTafseer()) {
            if (TextUtil.isEmpty(selectedTafseer.getAuthor())) {
                return "<small><b>" + selectedTafseer + "</b></small><br/>";
            } else {
                return "<small><b>" + selectedTafseer + " - " + selectedTafseer.getAuthor() + "</b></small><br/>";
            }
        } else {
            String name = selectedTafseer.getNameUrdu();
            // A fixed word and a colon are prepended unless the Urdu name already contains that
            // word.
            name = name.contains("\u062a\u0641\u0633\u06cc\u0631") ? name : "\u062a\u0641\u0633\u06cc\u0631: " + name;
            String author = name + "    &nbsp;&nbsp;&nbsp;   " + selectedTafseer.getAuthor();
            return "<small>" + author + "</small><br/>";
        }
    }
}
