/*
 * Each constant pairs a display name used in settings with a text column name, loads its own
 * typeface from an asset file, and builds three string forms of an ayah: display text, share text
 * and HTML for mushaf pages. formatForShare and formatForMushaf both start from the constant's own
 * formatAyah and add numbering or markup after it. ALQALAM and MUHAMMADI also route through
 * handleSajdaSymbol and, for mushaf output, handleParahDivision. The static lookups read the saved
 * font name from PreferenceUtil and match it against display names, falling back to getDefaultFont
 * when nothing matches, so an unmatched preference still yields a font, a column and a typeface.
 */
package com.alvifen.quranemajeedapp.org.islamone.settings;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;

import com.alvifen.quranemajeedapp.org.islamone.utils.PreferenceUtil;
import com.alvifen.quranemajeedapp.org.islamone.utils.TextUtil;

import java.util.ArrayList;
import java.util.List;

public enum ArabicFont {

    ALQALAM("AlQalam", "AyahTextQalam") {
        @Override
        public Typeface getFont(Context context) {
            // Each call builds a new Typeface from the asset; nothing in this enum caches it.
            return Typeface.createFromAsset(context.getAssets(), "AlQalam.ttf");
        }
        @Override
        public String formatAyah(String ayahText, boolean showAyahSymbol, boolean isSajda) {
            // Two spaces separate the text from the end symbol, and nothing is appended when
            // showAyahSymbol is false. Trimming happens after the sajda label is added, so it
            // strips whitespace at both ends of the combined string.
            String symbol = showAyahSymbol
                    ? "  " + lastAyahSymbol : "";
            return handleSajdaSymbol( ayahText + symbol, isSajda).trim();
        }
        @Override
        public String formatForShare (Integer ayahNumber, String ayahText, boolean showAyahSymbol, boolean isSajda) {
            // The share form ends with the circle symbol padded by two spaces on each side, so the
            // returned text always ends in spaces.
            return formatAyah(ayahText, showAyahSymbol, isSajda) + "  " + circlesymbol + "  ";
        }
        @Override
        public String formatForMushaf(Integer ayahNumber, String ayahText, String surahName, Integer rukuNumber, boolean showAyahSymbol, boolean isSajda, String parahDivision) {
            // Default number tag: the bold ayah number, doubly shrunk, inside the ornate brackets
            // with three spaces on each side; ayah 5 gives "
            // <small><small>﴿<b><small>5</small></b>﴾</small></small>   ".
            String ayahNumberHtml = "   <small><small>" + "﴿" + "<b><small>" + ayahNumber + "</small></b>" + "﴾" + "</small></small>" + "   ";
            // With symbols shown, the tag is rebuilt to add the ruku letter and, unless rukuNumber
            // is -1, the surah name and ruku number. rukuNumber must not be null, since equals is
            // called on it.
            if (showAyahSymbol) {
                String rukuNumberHtml = "";
                if (!rukuNumber.equals(-1)) {
                    rukuNumberHtml = "<small><small> "+ surahName+ " " + rukuNumber + "</small></small>";
                }
                // Ayah 7 in surah "X" with ruku 2 gives "
                // <small>﴿<small>7ع</small></small><small><small> X 2</small></small>﴾   ".
                ayahNumberHtml = "   <small>" + "﴿"
                        + "<small>" + ayahNumber + "ع" + "</small>" + "</small>" + rukuNumberHtml + "﴾" + "   ";
            }
            // The parah division label is appended after the number tag, so it comes after the
            // whole ayah.
            return handleParahDivision(formatAyah(ayahText, showAyahSymbol, isSajda) + ayahNumberHtml, parahDivision);
        }
    },

    MUHAMMADI("Muhammadi", "AyahTextMuhammadi") {
        @Override
        public Typeface getFont(Context context) {
            return Typeface.createFromAsset(context.getAssets(), "Muhammadi.ttf");
        }
        @Override
        public String formatAyah(String ayahText, boolean showAyahSymbol, boolean isSajda) {
            // Four spaces precede the symbol here. Unlike ALQALAM the result is not trimmed, so
            // whitespace at the ends of ayahText is kept.
            String symbol = showAyahSymbol
                    ? "    " + lastAyahSymbol : "";
            return handleSajdaSymbol(ayahText + symbol, isSajda);
        }
        @Override
        public String formatForShare (Integer ayahNumber, String ayahText, boolean showAyahSymbol, boolean isSajda) {
            // The share form appends the plain ayah number and adds a newline only when
            // showAyahSymbol is set, which puts each ayah on its own line.
            return formatAyah(ayahText, showAyahSymbol, isSajda) + " " + ayahNumber + " "
                    + (showAyahSymbol ? "\n" : "");
        }
        @Override
        public String formatForMushaf(Integer ayahNumber, String ayahText, String surahName, Integer rukuNumber, boolean showAyahSymbol, boolean isSajda, String parahDivision) {
            String ayahNumberHtml = "   <small><small>" + "﴿" + "<b><small>" + ayahNumber + "</small></b>" + "﴾" + "</small></small>" + "   ";
            if (showAyahSymbol) {
                String rukuNumberHtml = "";
                if (!rukuNumber.equals(-1)) {
                    rukuNumberHtml = "<small><small> " + surahName + " " + rukuNumber + "</small></small>";
                }
                // Unlike ALQALAM, the number and ruku letter carry no size tags; only the surah
                // and ruku suffix is shrunk.
                ayahNumberHtml = "   " + "﴿" + ayahNumber + "ع" + rukuNumberHtml + "﴾" + "   ";
            }
            return handleParahDivision(formatAyah(ayahText, showAyahSymbol, isSajda) + ayahNumberHtml, parahDivision);
        }
    },

    PDMS("PDMS Saleem", "AyahTextPdms") {
        @Override
        public Typeface getFont(Context context) {
            return Typeface.createFromAsset(context.getAssets(), "Pdms.ttf");
        }
        @Override
        public String formatAyah(String ayahText, boolean showAyahSymbol, boolean isSajda) {
            // The appended symbol is a Unicode private-use character, so it depends on glyphs in
            // this font's asset.
            return (ayahText + (showAyahSymbol ? " \uE022" : "")).trim();
        }
        @Override
        public String formatForShare (Integer ayahNumber, String ayahText, boolean showAyahSymbol, boolean isSajda){
            // The share form ends with a separator character padded by single spaces.
            return formatAyah(ayahText, showAyahSymbol, isSajda) + " ۞ ";
        }
        @Override
        public String formatForMushaf(Integer ayahNumber, String ayahText, String surahName, Integer rukuNumber, boolean showAyahSymbol, boolean isSajda, String parahDivision) {
            // The mushaf markup has no ruku or parah segments: the bold, triple-shrunk number is
            // in brackets, and a newline follows when symbols are shown.
            return formatAyah(ayahText, showAyahSymbol, isSajda) + "   <small>" + "﴿" + "<b><small><small>" + ayahNumber + "</small></small></b>" + "﴾" + "</small>   "
                    + (showAyahSymbol ? "\n" : "");
        }
    },

    /**
     * NOOREHUDA and NOOREHIRA reuse the "AyahTextPdms" column, so all three of these constants
     * read the same text and differ only in typeface and spacing.
     */
    NOOREHUDA("NooreHuda", "AyahTextPdms") {
        @Override
        public Typeface getFont(Context context) {
            return Typeface.createFromAsset(context.getAssets(), "NooreHuda.ttf");
        }

        @Override
        public String formatAyah(String ayahText, boolean showAyahSymbol, boolean isSajda) {
            return (ayahText + (showAyahSymbol ? " \u066a" : "")).trim();
        }

        @Override
        public String formatForShare(Integer ayahNumber, String ayahText, boolean showAyahSymbol, boolean isSajda) {
            return formatAyah(ayahText, showAyahSymbol, isSajda) + "   " + ayahNumber + "   " + (showAyahSymbol ? "\n" : "");
        }

        @Override
        public String formatForMushaf(Integer ayahNumber, String ayahText, String surahName, Integer rukuNumber, boolean showAyahSymbol, boolean isSajda, String parahDivision) {
            return formatAyah(ayahText, showAyahSymbol, isSajda) + "   <small>" + "﴿" + "<b><small><small>" + ayahNumber + "</small></small></b>" + "﴾" + "</small>   "
                    + (showAyahSymbol ? "\n" : "");
        }

    },

    NOOREHIRA("NooreHira", "AyahTextPdms") {
        @Override
        public Typeface getFont(Context context) {
            return Typeface.createFromAsset(context.getAssets(), "NooreHira.ttf");
        }

        @Override
        public String formatAyah(String ayahText, boolean showAyahSymbol, boolean isSajda) {
            // Five spaces precede the symbol here, against one in NOOREHUDA.
            return (ayahText + (showAyahSymbol ? "     \u066a" : "")).trim();
        }

        @Override
        public String formatForShare(Integer ayahNumber, String ayahText, boolean showAyahSymbol, boolean isSajda) {
            return formatAyah(ayahText, showAyahSymbol, isSajda) + "   " + ayahNumber + "   " + (showAyahSymbol ? "\n" : "");
        }

        @Override
        public String formatForMushaf(Integer ayahNumber, String ayahText, String surahName, Integer rukuNumber, boolean showAyahSymbol, boolean isSajda, String parahDivision) {
            return formatAyah(ayahText, showAyahSymbol, isSajda) + "   <small>" + "﴿" + "<b><small><small>" + ayahNumber + "</small></small></b>" + "﴾" + "</small>   "
                    + (showAyahSymbol ? "\n" : "");
        }

    };

    /**
     * These two symbol characters are appended by ALQALAM; MUHAMMADI uses only lastAyahSymbol.
     */
    private static final char lastAyahSymbol = '\u06e7';
    private static final char circlesymbol = '\u06dd';

    /**
     * When isSajda is set, every occurrence of one character is removed from the text and a
     * bracketed, triple-shrunk label is appended after a space. Otherwise the text is returned
     * unchanged.
     */
    private static String handleSajdaSymbol(String ayahText, boolean isSajda) {
        if (!isSajda) {
            return ayahText;
        }
        String sajdaFormatted = "<small><small><small>" + "﴿" + "\u0627\u0653\u06cc\u062a \u0633\u062c\u062f\u06c1" + "﴾" + "</small></small></small>";
        return ayahText.replace("\u06e9", "") + " " + sajdaFormatted;
    }

    /**
     * An empty parahDivision, as judged by TextUtil.isEmpty, returns the text unchanged. Otherwise
     * the label is wrapped in brackets, underlined, doubly shrunk and followed by a trailing
     * space.
     */
    private static String handleParahDivision(String ayahText, String parahDivision) {
        if (TextUtil.isEmpty(parahDivision)) {
            return ayahText;
        }
        String parahDivisionText = "﴿" + parahDivision + "﴾";
        return ayahText + " <u><small><small>" + parahDivisionText + "</small></small></u> ";
    }

    /**
     * name is the display string that is stored as the preference and matched by the lookups;
     * column is the text column that AyahColumn.getOptions puts in the AYAH_TEXT slot.
     */
    private final String name;
    private final String column;

    ArabicFont(String name, String column) {
        this.name = name;
        this.column = column;
    }

    public String toString() {
        return this.name;
    }

    public String getColumn() {
        return column;
    }

    /**
     * This overloads rather than overrides Object.equals. The comparison is case-sensitive, and a
     * null argument gives false.
     */
    public boolean equals(String name) {
        return this.name.equals(name);
    }

    public abstract Typeface getFont(Context context);

    public abstract String formatAyah(String ayahText, boolean showAyahSymbol, boolean showSajdaSymbol);

    public abstract String formatForShare (Integer ayahNumber, String ayahText, boolean showAyahSymbol, boolean showSajdaSymbol);

    public abstract String formatForMushaf(Integer ayahNumber, String ayahText, String surahName, Integer rukuNumber, boolean showAyahSymbol, boolean showSajdaSymbol, String parahDivision);

    /**
     * The scan runs in declaration order and returns the first display name that matches.
     */
    public static Typeface getSelectedFont(Context context) {
        String selected = PreferenceUtil.getArabicFont(context);
        ArabicFont[] fonts = ArabicFont.values();
        for (ArabicFont font: fonts) {
            if (font.equals(selected)) {
                return font.getFont(context);
            }
        }
        return getDefaultFont().getFont(context);
    }

    public static ArabicFont getSelectedArabicFontEnum(Context context) {
        String selected = PreferenceUtil.getArabicFont(context);
        ArabicFont[] fonts = ArabicFont.values();
        for (ArabicFont font: fonts) {
            if (font.equals(selected)) {
                return font;
            }
        }
        return getDefaultFont();

    }

    /**
     * Falls back to the column of getDefaultFont, like getSelectedFont and
     * getSelectedArabicFontEnum.
     */
    public static String getSelectedArabicTextColumn(Context context) {
        String selected = PreferenceUtil.getArabicFont(context);
        ArabicFont[] fonts = ArabicFont.values();
        for (ArabicFont font: fonts) {
            if (font.equals(selected)) {
                return font.getColumn();
            }
        }
        return getDefaultFont().getColumn();
    }

    /**
     * API levels above LOLLIPOP (22 and up) default to ALQALAM; 21 and below get MUHAMMADI.
     */
    public static ArabicFont getDefaultFont() {
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP
                ? ALQALAM : MUHAMMADI;
    }

    /**
     * The getDefaultFont fallback is not applied here, so this is true only when the stored string
     * equals "Muhammadi" exactly.
     */
    public static boolean isMuhammadiFontSelected(Context context) {
        String selected = PreferenceUtil.getArabicFont(context);
        return MUHAMMADI.equals(selected);
    }

    /**
     * As with isMuhammadiFontSelected, this is true only for an exact stored match of "AlQalam".
     */
    public static boolean isQalamFontSelected(Context context) {
        String selected = PreferenceUtil.getArabicFont(context);
        return ALQALAM.equals(selected);
    }

    /**
     * Display names come in declaration order, so a list index lines up with the values() index.
     */
    public static List<String> getOptions() {
        List<String> fonts = new ArrayList<>();
        for (ArabicFont font : ArabicFont.values()) {
            fonts.add(font.toString());
        }
        return fonts;
    }

}
