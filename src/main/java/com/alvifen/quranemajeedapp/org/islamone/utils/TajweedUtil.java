package com.alvifen.quranemajeedapp.org.islamone.utils;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

/**
 * Colours the letters of plain Arabic text that take one of the six tajweed rules explained on
 * the rules screen (RulesActivity). Only colour spans are added: the characters stay the same, so
 * the typeface and size already set on the view still apply.
 * <p>
 * Each letter is looked at together with the marks (harakat, shadda, sukun, tanween, Quranic
 * annotation signs) written after it:
 * <ul>
 * <li>Ghunna: noon or meem with shadda.</li>
 * <li>Qalqala: qaf, ta, ba, jeem or dal with sukun.</li>
 * <li>Noon sakin (sukun, or no vowel at all as written in Uthmani script) or tanween, looked at
 * with the next letter, skipping spaces, marks and the silent alef after fathatan:
 * iqlab before ba; ikhfa before the fifteen ikhfa letters; idgham with ghunna before ya, noon,
 * meem, waw; idgham without ghunna before lam, ra. Idgham applies only across two words, since
 * in one word (e.g. dunya, sinwan) the noon is read clearly.</li>
 * </ul>
 * A newline, digit or ayah sign between the two letters ends the look-ahead.
 */
public class TajweedUtil {

    // One colour per rule; the legend on the rules screen uses the same colours.
    private static final int GHUNNA_COLOR = Color.parseColor("#FF7E1E");
    private static final int IKHFA_COLOR = Color.parseColor("#D500F9");
    private static final int IDGHAM_WITH_GHUNNA_COLOR = Color.parseColor("#169777");
    private static final int IDGHAM_WITHOUT_GHUNNA_COLOR = Color.parseColor("#9E9E9E");
    private static final int IQLAB_COLOR = Color.parseColor("#26BFFD");
    private static final int QALQALA_COLOR = Color.parseColor("#DD0008");

    private static final char NOON = '\u0646';
    private static final char MEEM = '\u0645';
    private static final char BA = '\u0628';
    private static final char SHADDA = '\u0651';
    private static final String SUKUN_MARKS = "\u0652\u06E1";
    // Tanween, including the open forms and the small meem that Uthmani script writes for a
    // tanween or noon before ba.
    private static final String TANWEEN_MARKS = "\u064B\u064C\u064D\u08F0\u08F1\u08F2\u06E2\u06ED";
    // Marks that give a letter a vowel (or make it a spelled-out letter with maddah), so a noon
    // carrying one of them is not sakin.
    private static final String VOWEL_MARKS = "\u064B\u064C\u064D\u064E\u064F\u0650\u0651\u0653\u0656\u0657\u0670\u08F0\u08F1\u08F2";
    // Alef and alef maksura written silently after fathatan.
    private static final String SILENT_ALEFS = "\u0627\u0649";
    private static final String QALQALA_LETTERS = "\u0642\u0637\u0628\u062C\u062F";
    // ta, tha, jeem, dal, dhal, zay, seen, sheen, sad, dad, ta, za, fa, qaf, kaf (Arabic and
    // Persian forms).
    private static final String IKHFA_LETTERS = "\u062A\u062B\u062C\u062F\u0630\u0632\u0633\u0634\u0635\u0636\u0637\u0638\u0641\u0642\u0643\u06A9";
    // ya (Arabic and Persian forms), noon, meem, waw.
    private static final String IDGHAM_WITH_GHUNNA_LETTERS = "\u064A\u06CC\u0646\u0645\u0648";
    private static final String IDGHAM_WITHOUT_GHUNNA_LETTERS = "\u0644\u0631";

    private TajweedUtil() {
    }

    /**
     * The context is kept for the caller's signature; the colours are the same in every theme.
     */
    public static CharSequence getTajweed(String text, Context context) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        int i = 0;
        while (i < text.length()) {
            char letter = text.charAt(i);
            int end = skipMarks(text, i + 1);
            if (isLetter(letter)) {
                String marks = text.substring(i + 1, end);
                Integer color = null;
                if ((letter == NOON || letter == MEEM) && marks.indexOf(SHADDA) >= 0) {
                    color = GHUNNA_COLOR;
                } else if (QALQALA_LETTERS.indexOf(letter) >= 0 && containsAny(marks, SUKUN_MARKS)) {
                    color = QALQALA_COLOR;
                } else if (containsAny(marks, TANWEEN_MARKS)) {
                    color = getNoonRuleColor(text, end, true);
                } else if (letter == NOON && (containsAny(marks, SUKUN_MARKS) || !containsAny(marks, VOWEL_MARKS))) {
                    color = getNoonRuleColor(text, end, false);
                }
                if (color != null) {
                    builder.setSpan(new ForegroundColorSpan(color), i, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            i = end;
        }
        return builder;
    }

    /**
     * The rule of a noon sakin or tanween, from the letter that follows it. from is the index just
     * after the noon's (or tanween letter's) marks.
     */
    private static Integer getNoonRuleColor(String text, int from, boolean tanween) {
        int i = from;
        if (tanween && i < text.length() && SILENT_ALEFS.indexOf(text.charAt(i)) >= 0) {
            i = skipMarks(text, i + 1);
        }
        boolean nextWord = tanween;
        while (i < text.length() && isSpace(text.charAt(i))) {
            nextWord = true;
            i = skipMarks(text, i + 1);
        }
        if (i >= text.length()) {
            return null;
        }
        char next = text.charAt(i);
        if (next == BA) {
            return IQLAB_COLOR;
        }
        if (IKHFA_LETTERS.indexOf(next) >= 0) {
            return IKHFA_COLOR;
        }
        if (nextWord && IDGHAM_WITH_GHUNNA_LETTERS.indexOf(next) >= 0) {
            return IDGHAM_WITH_GHUNNA_COLOR;
        }
        if (nextWord && IDGHAM_WITHOUT_GHUNNA_LETTERS.indexOf(next) >= 0) {
            return IDGHAM_WITHOUT_GHUNNA_COLOR;
        }
        return null;
    }

    /**
     * Index of the first character at or after from that is not a mark.
     */
    private static int skipMarks(String text, int from) {
        int i = from;
        while (i < text.length() && isMark(text.charAt(i))) {
            i++;
        }
        return i;
    }

    /**
     * Harakat, Quranic annotation signs and tatweel. The small waw and ya (U+06E5, U+06E6) are
     * modifier letters in Unicode but sit on the letter like marks.
     */
    private static boolean isMark(char c) {
        int type = Character.getType(c);
        return type == Character.NON_SPACING_MARK || type == Character.ENCLOSING_MARK
                || c == '\u0640' || c == '\u06E5' || c == '\u06E6';
    }

    private static boolean isLetter(char c) {
        return (c >= '\u0621' && c <= '\u064A') || (c >= '\u0671' && c <= '\u06D3') || c == '\u06D5';
    }

    private static boolean isSpace(char c) {
        return c == ' ' || c == '\u00A0';
    }

    private static boolean containsAny(String marks, String candidates) {
        for (int i = 0; i < marks.length(); i++) {
            if (candidates.indexOf(marks.charAt(i)) >= 0) {
                return true;
            }
        }
        return false;
    }
}
