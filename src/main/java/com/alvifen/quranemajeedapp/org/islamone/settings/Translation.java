/*
 * Enumerates the selectable translations, each with a display name, an author label, a column
 * identifier and an English flag. The user's choice is stored in preferences as a comma-separated
 * list of column identifiers, and its first entry counts as the primary translation. The static
 * helpers parse that list to find the primary translation, test membership, decide whether the
 * selection is English, and build a per-verse web address. Option lists come from the author
 * labels, in declaration order.
 */
package com.alvifen.quranemajeedapp.org.islamone.settings;

import android.content.Context;

import com.alvifen.quranemajeedapp.org.islamone.utils.PreferenceUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public enum Translation {

JALANDHARI("Fateh Muhammad Jalandhari", "مولانا فتح محمد جالندھری", "jalandhary", false),
MAUDUDI("Syed Abul Ala Maududi", "مولانا سید ابوالاعلی مودودی", "maududi", false),
TAQI("Muhammad Taqi Usmani", "مفتی محمد تقی عثمانی", "taqi", false),
JUNAGARHI("Muhammad Junagarhi", "مولانا محمد جوناگڑھی", "junagarhi", false),
AHMADRAZA("Ahmad Raza Khan", "امام احمد رضا خان", "ahmadraza", false),
TAHIRULQADRI("Tahir ul Qadri", "علامہ طاہر القادری", "tahirulqadri", false),
ABDUSSALAM("Abdus Salam Bhutvi", "مولانا عبد السلام بھٹوی", "abdussalam", false),
KILANI("Abdur Rahman Kilani", "مولانا عبد الرحمٰن کیلانی", "kilani", false),
ISLAHI("Amin Ahsan Islahi", "مولانا امین احسن اصلاحی", "islahi", false),
ISRAR("Dr. Israr Ahmed", "ڈاکٹر اسرار احمد", "israr", false),
ASLAM("Dr. Aslam Siddiqui", "ڈاکٹر محمد اسلم صدیقی", "aslam", false),
JAWADI("Syed Zeeshan Haider Jawadi", "علامہ جوادی", "jawadi", false),
NAJAFI("Muhammad Hussain Najafi", "محمد حسین نجفی", "najafi", false),
RIFFAT("Riffat Aijaz", "محترمہ رفعت اعجاز", "riffat", false),
TRANSLITERATION("Transliteration", "Transliteration (English)", "transliteration", true),
MAUDUDI_EN("Syed Abul Ala Maududi", "Syed Abul Ala Maududi", "maududien", true),
TAQI_EN("Muhammad Taqi Usmani", "Muhammad Taqi Usmani", "taqienglish", true),
MUBARAKPURI("Safi-ur-Rahman al-Mubarakpuri", "Safi-ur-Rahman al-Mubarakpuri", "mubarakpuri", true),
PICKTHALL("Muhammed William Pickthall", "Muhammed William Pickthall", "pickthall", true),
SAHIHINT("Saheeh International", "Saheeh International", "saheehinternational", true),
SARWAR("Muhammad Sarwar", "Muhammad Sarwar", "sarwar", true),
SHAKIR("Muhammad Habib Shakir", "Muhammad Habib Shakir", "shakir", true),
YUSUF_ALI("Abdullah Yusuf Ali", "Abdullah Yusuf Ali", "yousufali", true);


    /**
     * Secondary label. toString and the option lists use author instead.
     */
    private final String name;
    private final String author;
    /**
     * Token stored in the comma-separated selection, also used as the column name and as the URL
     * path segment.
     */
    private final String webAndColumnName;
    private final boolean englishTranslation;


    /**
     * The script parameter becomes webAndColumnName.
     */
    Translation(String name, String author, String script, boolean isEnglishTranslation) {
        this.name = name;
        this.author = author;
        this.webAndColumnName = script;
        this.englishTranslation = isEnglishTranslation;
    }


    @Override
    public String toString() {
        return this.author;
    }

    public String getName() {
        return this.name;
    }

    public String getColumn() {
        return this.webAndColumnName;
    }

    /**
     * Joins three column identifiers, giving "jalandhary,maududi,taqi", in the same format the
     * selection preference uses.
     */
    public static String getDefault() {
        return Translation.JALANDHARI.getColumn() + "," +
                Translation.MAUDUDI.getColumn() + "," +
                Translation.TAQI.getColumn();
    }

    /**
     * Joins the author labels in the same order as getDefault, so position i in both strings names
     * the same translation.
     */
    public static String getDefaultAuthors() {
        return Translation.JALANDHARI.getAuthor() + "," +
                Translation.MAUDUDI.getAuthor() + "," +
                Translation.TAQI.getAuthor();
    }


    public boolean isEnglishTranslation() {
        return this.englishTranslation;
    }


    public String getAuthor() {
        return this.author;
    }


    /**
     * Follows declaration order, so list index i equals the ordinal that
     * getSelectedTranslationColumnByOrdinal expects.
     */
    public static List<String> getOptions() {
        List<String> translations = new ArrayList<>();
        for (Translation translation : Translation.values()) {
            translations.add(translation.getAuthor());
        }
        return translations;
    }


    public static List<String> getOptionsWithAuthorName() {
        List<String> authorNames = new ArrayList<>();
        for (Translation translation : Translation.values()) {
            authorNames.add(translation.author);
        }
        return authorNames;
    }

    public static String[] getDialogOptionsWithCheckmark() {
        List<String> options = getOptionsWithAuthorName();
        String[] charSequenceArray = new String[options.size()];
        options.toArray(charSequenceArray);
        return charSequenceArray;
    }


    /**
     * Only the first comma-separated entry counts, matched ignoring case. For example,
     * "maududi,taqi" gives MAUDUDI. An empty preference splits to a single empty token, which
     * matches nothing and gives JUNAGARHI.
     */
    public static Translation getSelectedTranslation(Context context) {

        String selectedColumn = PreferenceUtil.getSelectedTranslations(context);
        String firstSelectedTranslation = selectedColumn.split(",")[0];

        for (Translation fontType : Translation.values()) {
            if (fontType.getColumn().equalsIgnoreCase(firstSelectedTranslation)) {
                return fontType;
            }
        }

        return Translation.JUNAGARHI;
    }


    /**
     * Matches against the author label ignoring case, the same strings getOptions returns. An
     * unknown label gives JUNAGARHI.
     */
    public static Translation getTranslation(String author) {
        for (Translation translation : Translation.values()) {
            if (translation.author.equalsIgnoreCase(author)) {
                return translation;
            }
        }
        return Translation.JUNAGARHI;
    }


    public static Translation getSelectedTranslationColumnByOrdinal(int ordinal) {

        // An ordinal outside 0 to values().length - 1 throws ArrayIndexOutOfBoundsException.
        return Translation.values()[ordinal];
    }

    /**
     * Returns false as soon as any non-English translation is in the list, using the whole-token
     * isSelected check. An empty selection therefore returns true.
     */
    public static boolean isSelectedTranslationEnglish(Context context) {

        String selectedTranslations = PreferenceUtil.getSelectedTranslations(context);

        for (Translation translation : Translation.values()) {
            if (!translation.isEnglishTranslation() && Translation.isSelected(selectedTranslations, translation.getColumn())) {
                return false;
            }
        }
        return true;
    }


    /**
     * Splits the list and checks exact, case-sensitive tokens. For example, "jalandhary,sarwar" is
     * true because of SARWAR. A space after a comma stops a token from matching.
     */
    public static boolean isAnyEnglishTranslationSelected(Context context) {

        List<String> selectedTranslations = Arrays.asList(
                PreferenceUtil.getSelectedTranslations(context).split(","));

        for (Translation translation : Translation.values()) {
            if (translation.isEnglishTranslation() && selectedTranslations.contains(translation.getColumn())) {
                return true;
            }
        }
        return false;
    }


    /**
     * Fills the column, sura and aya into the pattern's %s/%d/%d slots. Only four translations
     * have pages at this address, so any other primary translation uses JALANDHARI's column.
     */
    public static String getWebsiteUrl(Context context, Integer suraIndex, Integer ayaIndex) {

        final String WEBSITE_URL_PATTERN = "http://www.equranlibrary.com/wordbyword/nazar/%s/%d/%d";


        String selectedTranslations = PreferenceUtil.getSelectedTranslations(context);

        String firstSelectedTranslation = selectedTranslations.split(",")[0];


        String selectedColumn;
        // Example: for "sarwar,taqi" the first token "sarwar" is not one of the four, so the
        // branch below picks "jalandhary".
        if (firstSelectedTranslation.equalsIgnoreCase(MAUDUDI.getColumn()) ||
                firstSelectedTranslation.equalsIgnoreCase(JALANDHARI.getColumn()) ||
                firstSelectedTranslation.equalsIgnoreCase(JUNAGARHI.getColumn()) ||
                firstSelectedTranslation.equalsIgnoreCase(TAQI.getColumn())) {

            // The token keeps the case it was stored in, even though the match ignored case.
            selectedColumn = firstSelectedTranslation;

        } else {

            selectedColumn = Translation.JALANDHARI.getColumn();
        }

        return String.format(WEBSITE_URL_PATTERN, selectedColumn, suraIndex, ayaIndex);
    }


    /**
     * Whole-token membership test for a comma-separated list. It checks for a sole entry, a first
     * entry, a last entry and a middle entry. For example, isSelected("maududi,taqienglish",
     * "taqi") is false, where a plain contains check would be true.
     */
    public static boolean isSelected(String selectedScripts, String script) {
        return selectedScripts.equals(script) || selectedScripts.startsWith(script + ",")
                || selectedScripts.endsWith("," + script) || selectedScripts.contains("," + script + ",");
    }
}
