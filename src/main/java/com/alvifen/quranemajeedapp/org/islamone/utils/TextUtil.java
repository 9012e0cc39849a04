/*
 * Formats ayah translation, tafseer, hadith and list text as HTML and puts it into TextViews, and
 * holds shared string and number constants. Text first gets number markup where needed, then
 * search-term highlighting driven by the query DTO: the query is split on & or +, and matched
 * either as exact words or partially. Every display path ends in setHtmlText, which turns newlines
 * into breaks, parses the HTML, trims trailing whitespace and applies justification. Highlight
 * markup depends on API level: a background span from N on, a theme-based font color before. The
 * static isCenterJustifiedText flag is shared state that only updateTextAlignment refreshes.
 */
package com.alvifen.quranemajeedapp.org.islamone.utils;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.text.Layout;
import android.widget.TextView;

import com.alvifen.quranemajeedapp.org.islamone.data.AyahQueryDTO;
import com.alvifen.quranemajeedapp.org.islamone.data.HadithQueryDTO;
import com.alvifen.quranemajeedapp.org.islamone.settings.AyahShowHide;
import com.alvifen.quranemajeedapp.org.islamone.settings.Tafseer;
import com.alvifen.quranemajeedapp.org.islamone.settings.TextAlignment;
import com.alvifen.quranemajeedapp.org.islamone.settings.Theme;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TextUtil {
    public static final String ENGLISH_RECITER_NAEEM
            = "Naeem Sultan (English)";
    public static final String URDU_RECITER_AZEEM
            = "Azeem Sarwar (Urdu)";
    public static final String URDU_RECITER_SHAMSHAD
            = "Shamshad Ali Khan (Urdu)";
    public static final String URDU_RECITER_KHALID
            = "Khalid Hameed (Urdu)";
    public static final String PARAH_SEARCH_HINT
            = "Filter Parah List by Number or Name";
    public static final String SEARCH_HINT
            = "Filter Surah List by Number or Name";
    public static final String HADITH_SEARCH_HINT
            = "Filter Book List by Number or Name";
    public static final String DEFAULT_LAST_READ
            = "1:1";
    public static final String FACEBOOK_PAGE_URL
            = "https://facebook.com/sampleapppage";
    public static final String INSTAGRAM_PAGE_URL
            = "https://www.instagram.com/sampleapppage/";
    public static final String ALL_HADITH_BOOKS
            = "All books \u062a\u0645\u0627\u0645 \u06a9\u062a\u0628";
    public static final String IOS_APP_STORE_LINK
            = "https://apps.apple.com/pk/app/sampleapp/id0000000000";
    public static final String WEBSITE_URL
            = "http://www.sampleapp.example";
    public static final Integer SEERAH_PAGES_COUNT
            = 247;
    public static final Integer FIQH_CHAPTERS_COUNT
            = 300;
    public static final int DUA_PAGES_COUNT
            = 260;
    public static final String SEARCH_FIELD_HINT
            = "\u0645\u0637\u0644\u0648\u0628\u06c1 \u0627\u0644\u0641\u0627\u0638 \u06cc\u06c1\u0627\u06ba \u0679\u0627\u0626\u067e \u06a9\u0631\u06cc\u06ba";
    public static final String GENERAL_URDU_SEARCH_HINT
            = "\u0639\u0646\u0648\u0627\u0646 \u06a9\u06d2 \u0630\u0631\u06cc\u0639\u06d2 \u062a\u0644\u0627\u0634 \u06a9\u0631\u06cc\u06ba";
    /**
     * Source values are compared case-insensitively in highlightSearchWords, where only the
     * translation and tafseer sources enable highlighting.
     */
    public static final String SEARCH_SOURCE_TRANSLATION
            = "translation";
    public static final String SEARCH_SOURCE_TOPIC
            = "topic";
    public static final String SEARCH_SOURCE_TAFSEER
            = "tafseer";
    public static final String SEARCH_SOURCE_URDU
            = "urdu translation";
    public static final String SEARCH_SOURCE_ENGLISH
            = "english";
    public static final String SEARCH_SOURCE_QURAN
            = "quran";
    /**
     * Used as a literal by contains() but as a regex by split(), where the plus must be escaped;
     * the AND sign needs no escaping.
     */
    public static final String SEARCH_TYPE_OR
            = "+";
    public static final String SEARCH_TYPE_AND = "&";
    /**
     * Match modes are compared case-insensitively, and any non-null value other than this one
     * falls through to partial matching.
     */
    public static final String SEARCH_MATCH_EXACT
            = "exact match";
    public static final String SEARCH_MATCH_PARTIAL
            = "partial match";
    public static final String SEERAH_BOOK_NAME
            = "\u0633\u06cc\u0631\u062a \u062e\u0627\u062a\u0645 \u0627\u0644\u0627\u0646\u0628\u06cc\u0627\u0621 \u0645\u062d\u0645\u062f \u0645\u0635\u0637\u0641\u06cc\u0670 \ufdfa";
    public static final float URDU_GULZAR_FONT_LINE_SPACING
            = 0.9f;
    public static final String DEMOS_INDEX_NAME
            = "\u0627\u0633\u0644\u0627\u0645 \u0648\u0646 \u0627\u06cc\u067e \u0627\u0633\u062a\u0639\u0645\u0627\u0644 \u06a9\u0631\u0646\u06d2 \u06a9\u0627 \u0637\u0631\u06cc\u0642\u06c1";
    public static final String CHECKMARK = "\u2713  ";
    /**
     * Left and right padding set by setTextJustification; setPadding takes raw pixels, so this is
     * not scaled by screen density.
     */
    public static final int PADDING_OFFSET = 45;
    public static final float LINE_SPACING = 1.2f;
    public static final float ARABIC_LINE_SPACING = 1.1f;
    /**
     * Shared mutable flag read by setTextJustification; it stays false until updateTextAlignment
     * copies the stored alignment setting into it.
     */
    public static boolean isCenterJustifiedText = false;
    /**
     * True on API level N and later; it selects the background-span markup in every highlighter,
     * and the font-color markup below that level.
     */
    private static final boolean ANDROID_VERSION_GREATER_THAN_N =
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;

    /**
     * Must run after the alignment setting changes and before text is set, or views keep the old
     * justification.
     */
    static public void updateTextAlignment(Context context) {
        isCenterJustifiedText = TextAlignment.isTextAlignmentCenterJustified(context);
    }

    public static void setTranslation(Context context,
                                      AyahQueryDTO ayahQueryDTO,
                                      String translation,
                                      TextView translationTextView) {
        setHtmlText(translationTextView, highlightSearchWords(context, ayahQueryDTO, translation));
    }

    /**
     * Numbers are marked first and search terms afterwards, so a query is matched against text
     * that already holds the number markup.
     */
    public static void setTranslationWithDigits(Context context,
                                                AyahQueryDTO ayahQueryDTO,
                                                String translation,
                                                TextView translationTextView) {
        String htmlFormatedPoints = highlightTranslationPoints(context, translation);
        setHtmlText(translationTextView, highlightSearchWords(context, ayahQueryDTO, htmlFormatedPoints));
    }

    public static void setTafseer(Context context, AyahQueryDTO ayahQueryDTO,
                                  String tafseer, TextView tafseerTextView) {

        Tafseer selectedTafseer = Tafseer.getSelectedTafseer(context);
        setTafseer(context, selectedTafseer, ayahQueryDTO, tafseer, tafseerTextView);
    }

    public static void setTafseer(Context context, Tafseer selectedTafseer,
                                  AyahQueryDTO ayahQueryDTO,
                                  String tafseer, TextView tafseerTextView) {
        String htmlFormatedPoints;
        // Tafseers with simple translation get colored bold numbers; all others only have their
        // digit runs shrunk.
        if (selectedTafseer.hasSimpleTranslation())
            htmlFormatedPoints = highlightTafseerPoints(context, tafseer);
        else htmlFormatedPoints = makeDigitsSmall(tafseer);
        String htmlText = highlightSearchWords(context, ayahQueryDTO, htmlFormatedPoints);
        setHtmlText(tafseerTextView, htmlText);
    }

    /**
     * Returns the text unchanged when there is no DTO or search source, or when the source is
     * neither translation nor tafseer. A query holding & or + is split into terms; any other query
     * is highlighted as one phrase.
     */
    private static String highlightSearchWords(Context context, AyahQueryDTO ayahQueryDTO, String tafseerOrTranslation) {
        if (ayahQueryDTO == null || ayahQueryDTO.getSearchSource() == null)
            return tafseerOrTranslation;
        if (SEARCH_SOURCE_TRANSLATION.equalsIgnoreCase(ayahQueryDTO.getSearchSource())
                || SEARCH_SOURCE_TAFSEER.equalsIgnoreCase(ayahQueryDTO.getSearchSource())) {
            String text = ayahQueryDTO.getSearchQuery();
            if (text.contains(SEARCH_TYPE_AND) || text.contains(SEARCH_TYPE_OR)) {
                tafseerOrTranslation = highlightSearchQueryWithAndOrCondition(context, tafseerOrTranslation,
                        text, ayahQueryDTO.getSearchMatch());
            } else {
                tafseerOrTranslation = highlightSearchQuery(context, tafseerOrTranslation, text,
                        ayahQueryDTO.getSearchMatch());
            }
        }
        return tafseerOrTranslation;
    }

    public static void setHtmlText(TextView translationTextView, String text) {
        if (text == null) {
            text = "";
        } else {
            // Html.fromHtml treats line breaks as spaces, so real newlines and the two-character
            // backslash-n sequence both become <br/> before parsing.
            text = text.replace("\n", "<br/>").replace("\\n", "<br/>");
        }
        // FROM_HTML_MODE_COMPACT separates block elements with single line breaks instead of blank
        // lines; below N only the older single-argument overload is available.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            CharSequence htmlText = Html.fromHtml(text, Html.FROM_HTML_MODE_COMPACT);

            // Drops whitespace left at the end after parsing, such as newlines produced by
            // trailing breaks.
            translationTextView.setText(trimTrailingWhitespace(htmlText));
        } else {
            CharSequence htmlText = Html.fromHtml(text);
            translationTextView.setText(trimTrailingWhitespace(htmlText));
        }
        setTextJustification(translationTextView);
    }

    public static void setTextJustification(TextView textView) {
        // Acts only on API Q and later, where setJustificationMode exists, and only while the
        // shared flag is set; otherwise the view is left as it is. Left and right padding become
        // PADDING_OFFSET pixels, while top and bottom keep their values.
        if (isCenterJustifiedText && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
            textView.setJustificationMode(Layout.JUSTIFICATION_MODE_INTER_WORD);
            textView.setPadding(PADDING_OFFSET, textView.getPaddingTop(), PADDING_OFFSET, textView.getPaddingBottom());
        }
    }

    public static void setArabicText(Context context,
                                     TextView ayahTextView,
                                     String ayahText) {
        // With tajweed on, TajweedUtil gets plain text: <br/> becomes a newline and the non-greedy
        // pattern strips every remaining tag, so "<b>x</b><br/>y" gives x, a newline, then y. This
        // path sets the text directly and skips setHtmlText's trimming and justification.
        if (AyahShowHide.showTajweed(context)) {
            ayahTextView.setText(TajweedUtil.getTajweed(ayahText.
                    replace("<br/>", "\n").
                    replaceAll("<.*?>", ""), context));
        } else {
            setHtmlText(ayahTextView, ayahText);
        }
    }

    public static boolean isEmpty(String text) {
        // Whitespace-only strings count as empty.
        return text == null || "".equals(text.trim());
    }

    /**
     * Returns the text unchanged if the query or the match mode is null. When the query holds &,
     * it is split on & only, so "a&b+c" gives the terms "a" and "b+c". AND terms are each
     * highlighted whether or not they occur. OR terms are highlighted only when the text contains
     * the trimmed term, a case-sensitive check, so "Light" is skipped in a text holding only
     * "light", even in partial mode.
     */
    public static String highlightSearchQueryWithAndOrCondition(Context context, String tafseerOrTranslation, String text,
                                                                String exactOrPartialMatches) {
        if (text != null && exactOrPartialMatches != null) {
            if (text.contains(SEARCH_TYPE_AND)) {
                String[] andTerms = text.split(SEARCH_TYPE_AND);
                for (String term : andTerms) {
                    // Blank pieces, as from "a&&b" or a trailing &, are skipped; terms are trimmed
                    // so the spaces around a separator stay out of the pattern.
                    if (isEmpty(term)) continue;
                    if (SEARCH_MATCH_EXACT.equalsIgnoreCase(exactOrPartialMatches)) {
                        tafseerOrTranslation = highlightExactWord(context, tafseerOrTranslation, term.trim());
                    } else {
                        tafseerOrTranslation = highlightWordPartially(context, tafseerOrTranslation, term.trim());
                    }
                }
            } else if (text.contains(SEARCH_TYPE_OR)) {
                // Splitting "mercy + light" yields "mercy " and " light", which are trimmed before
                // the containment check and the highlight.
                String[] orTerms = text.split("\\" + SEARCH_TYPE_OR);
                for (String term : orTerms) {
                    if (!isEmpty(term) && tafseerOrTranslation.contains(term.trim())) {
                        if (SEARCH_MATCH_EXACT.equalsIgnoreCase(exactOrPartialMatches)) {
                            tafseerOrTranslation = highlightExactWord(context, tafseerOrTranslation, term.trim());
                        } else {
                            tafseerOrTranslation = highlightWordPartially(context, tafseerOrTranslation, term.trim());
                        }
                    }
                }
            }
        }
        return tafseerOrTranslation;
    }

    public static String highlightSearchQuery(Context context, String tafseerOrTranslation, String text,
                                              String exactOrPartialMatches) {
        // The query is not trimmed here, so any surrounding spaces become part of the match.
        if (text == null || exactOrPartialMatches == null) {
            return tafseerOrTranslation;
        }
        if (SEARCH_MATCH_EXACT.equalsIgnoreCase(exactOrPartialMatches)) {
            tafseerOrTranslation = highlightExactWord(context, tafseerOrTranslation, text);
        } else {
            tafseerOrTranslation = highlightWordPartially(context, tafseerOrTranslation, text);
        }
        return tafseerOrTranslation;
    }

    /**
     * Highlights the query as a whole word in three passes: at the very start (first occurrence
     * only), between spaces anywhere, and at the very end. With query "light" and text "light of
     * light", the start pass wraps the first word. The middle pass finds no " light " because the
     * last word has no trailing space, and the end pass wraps the last word and adds a trailing
     * space. A word touching punctuation, as in "light.", is matched by none of the passes.
     */
    private static String highlightExactWord(Context context, String tafseerOrTranslation, String text) {
        // startsWith is case-sensitive, but the replacement pattern is case-insensitive and writes
        // the query's own casing.
        if (tafseerOrTranslation.startsWith(text + " ")) {
            if (ANDROID_VERSION_GREATER_THAN_N)
                tafseerOrTranslation = tafseerOrTranslation.replaceFirst("(?i)" + Pattern.quote(text) + " ",
                        "<b><span style=\"background-color:#FFFF00; color:red;\">" + Matcher.quoteReplacement(text.trim()) + "</span></b> ");
            else {
                // Below N the highlight is a font color only: yellow on the dark theme and red
                // otherwise.
                String color = Theme.isDarkTheme(context) ? "#FFFF00" : "red";
                tafseerOrTranslation = tafseerOrTranslation.replaceFirst("(?i)" + Pattern.quote(text) + " ",
                        "<b><font color='" + color + "'>" + Matcher.quoteReplacement(text.trim()) + "</font></b> ");
            }
        }
        // The bounding spaces are part of the pattern and are written back by the replacement, so
        // only space-separated whole words match.
        tafseerOrTranslation = formatExactHighlight(context, tafseerOrTranslation,
                " " + text + " ");
        if (tafseerOrTranslation.endsWith(" " + text)) {
            // The check here is case-sensitive. The helper then replaces that final occurrence with
            // the query's own casing.
            return formatExactHighlightFromEnd(context, tafseerOrTranslation, text);
        }
        return tafseerOrTranslation;
    }

    /**
     * The first pass bolds matches with a space on each side and writes the query's casing. The
     * second pass wraps every case-insensitive occurrence outside tags and keeps the original casing through
     * $0, including occurrences the first pass already wrapped.
     */
    private static String highlightWordPartially(Context context, String tafseerOrTranslation, String text) {
        if (ANDROID_VERSION_GREATER_THAN_N) {
            tafseerOrTranslation = tafseerOrTranslation.replaceAll(" (?i)" + Pattern.quote(text) + " ",
                    " <b><span style=\"background-color:#FFFF00; color:red;\">" + Matcher.quoteReplacement(text) + "</span></b> ");
            // A match followed by characters that reach a '>' with no '<' in between lies inside a
            // tag and is skipped. For example, the query "red" leaves the "color:red" in the
            // inserted style attribute untouched.
            tafseerOrTranslation = tafseerOrTranslation.replaceAll("(?i)" + Pattern.quote(text) + "(?![^<>]*>)", "<span style=\"background-color:#FFFF00; color:red;\">$0</span>");
        } else {
            String color = Theme.isDarkTheme(context) ? "#FFFF00" : "red";
            tafseerOrTranslation = tafseerOrTranslation.replaceAll(" (?i)" + Pattern.quote(text) + " ",
                    " <b><font color='" + color + "'>" + Matcher.quoteReplacement(text) + "</font></b> ");
            tafseerOrTranslation = tafseerOrTranslation.replaceAll("(?i)" + Pattern.quote(text) + "(?![^<>]*>)", "<font color='" + color + "'>$0</font>");
        }
        return tafseerOrTranslation;
    }

    private static String formatExactHighlight(Context context, String tafseerOrTranslation, String exactMatchHighlightedWord) {
        if (ANDROID_VERSION_GREATER_THAN_N) {
            tafseerOrTranslation = tafseerOrTranslation.replaceAll("(?i)" + Pattern.quote(exactMatchHighlightedWord),
                    " <b><span style=\"background-color:#FFFF00; color:red;\">" + Matcher.quoteReplacement(exactMatchHighlightedWord.trim()) + "</span></b> ");
        } else {
            String color = Theme.isDarkTheme(context) ? "#FFFF00" : "red";
            tafseerOrTranslation = tafseerOrTranslation.replaceAll("(?i)" + Pattern.quote(exactMatchHighlightedWord),
                    " <b><font color='" + color + "'>" + Matcher.quoteReplacement(exactMatchHighlightedWord.trim()) + "</font></b> ");
        }
        return tafseerOrTranslation;
    }

    /**
     * Replaces the last space and the query that ends the text with the highlighted query, followed
     * by a trailing space.
     */
    private static String formatExactHighlightFromEnd(Context context, String tafseerOrTranslation, String text) {
        if (ANDROID_VERSION_GREATER_THAN_N) {
            // The $ anchor ties the match to the end of the whole string, so only a final
            // occurrence is replaced.
            tafseerOrTranslation = tafseerOrTranslation.replaceAll(" " + Pattern.quote(text) + "$", " <b><span style=\"background-color:#FFFF00; color:red;\">" + Matcher.quoteReplacement(text) + "</span></b> ");
        } else {
            String color = Theme.isDarkTheme(context) ? "#FFFF00" : "red";
            tafseerOrTranslation = tafseerOrTranslation.replaceAll(" " + Pattern.quote(text) + "$",
                    " <b><font color='" + color + "'>" + Matcher.quoteReplacement(text) + "</font></b> ");
        }
        return tafseerOrTranslation;
    }

    /**
     * Steps back from the end past whitespace; i ends at the last non-whitespace index, or -1 if
     * there is none. For "ab" followed by a space and a newline (length 4), i stops at 1 and the
     * result is "ab". Input that is all whitespace gives an empty sequence, and null gives "".
     */
    private static CharSequence trimTrailingWhitespace(CharSequence source) {
        if (source == null)
            return "";
        int i = source.length();
        do {
            --i;
            if (i < 0) {
                break;
            }
        }
        while (Character.isWhitespace(source.charAt(i)));
        return source.subSequence(0, i + 1);
    }

    private static String highlightTranslationPoints(Context context, String translation) {
        // Each run of digits becomes a twice-shrunk bold number in the point color, with a space
        // on each side. A single replaceAll pass never rescans its own output, so the digits in
        // the inserted color value are not wrapped again.
        return translation.replaceAll("\\d+", "<small><small><b>" +
                "<font color=" + getPointColor(context) + ">" +
                " $0 " +
                "</font></b></small></small>");
    }

    private static String highlightTafseerPoints(Context context, String tafseerText) {
        // Same as the translation version but with one <small> level, so tafseer numbers are
        // shrunk less.
        return tafseerText.replaceAll("\\d+", "<small><b>" +
                "<font color=" + getPointColor(context) + ">" +
                " $0 " +
                "</font></b></small>");
    }

    static String makeDigitsSmall(String text) {
        // Shrinks each digit run without color, bold or padding; used for tafseers without simple
        // translation.
        return text.replaceAll("\\d+", "<small>" +
                "$0" +
                "</small>");
    }

    private static String getPointColor(Context context) {
        // Light yellow on the dark theme, blue otherwise.
        return Theme.isDarkTheme(context) ? "#FFF59D" : "#0033FF";
    }

    /**
     * The three number formatters differ only in the non-breaking spaces after each number: four
     * here, two for hadith titles, one in the plain version. For example, "12 Book" becomes
     * <small><b>12&nbsp;&nbsp;&nbsp;&nbsp;</b></small> Book.
     */
    public static void setTextWithFormattedNumbersWithSpaces(TextView textView, String text) {
        String formatedText = text.replaceAll("\\d+", "<small>" +
                "<b>" +
                "$0" +
                "&nbsp;&nbsp;&nbsp;&nbsp;" +
                "</b>" +
                "</small>");

        setHtmlText(textView, formatedText);
    }

    public static void setHadithTitleTextWithFormattedNumbers(TextView textView, String text) {
        String formatedText = text.replaceAll("\\d+", "<small>" +
                "<b>" +
                "$0" +
                "&nbsp;&nbsp;" +
                "</b>" +
                "</small>");

        setHtmlText(textView, formatedText);
    }

    public static void setTextWithFormattedNumbers(TextView textView, String text) {
        String formatedText = text.replaceAll("\\d+", "<small>" +
                "<b>" +
                "$0" +
                "&nbsp;" +
                "</b>" +
                "</small>");

        setHtmlText(textView, formatedText);
    }

    /**
     * A null query skips highlighting. Matching is always partial and runs after the number
     * markup, so terms are matched against text that already holds the number markup.
     */
    public static void hightlightAndsetTextWithFormattedNumbers(Context context, TextView textView, String text, String searchQuery) {
        String formatedText = text.replaceAll("\\d+", "<small>" +
                "<b>" +
                "$0" +
                "&nbsp;" +
                "</b>" +
                "</small>");
        if (searchQuery != null) {
            // As in the ayah path, & takes precedence over + when a query holds both.
            if (searchQuery.contains(SEARCH_TYPE_AND) || searchQuery.contains(SEARCH_TYPE_OR)) {
                formatedText = highlightSearchQueryWithAndOrCondition(context, formatedText, searchQuery,
                        SEARCH_MATCH_PARTIAL);
            } else {
                formatedText = highlightSearchQuery(context, formatedText, searchQuery,
                        SEARCH_MATCH_PARTIAL);
            }
        }

        setHtmlText(textView, formatedText);
    }

    public static void setHadithText(Context context, HadithQueryDTO hadithQueryDTO, String text, TextView textView) {
        setHtmlText(textView, highlightHadithSearchWords(context, hadithQueryDTO, text));
    }

    private static String highlightHadithSearchWords(Context context, HadithQueryDTO hadithQueryDTO, String text) {
        // Unlike the ayah path, any non-null search source enables highlighting; the source value
        // itself is not checked.
        if (hadithQueryDTO == null || hadithQueryDTO.getSearchSource() == null)
            return text;
        String searchTemp = hadithQueryDTO.getSearchQuery();
        if (searchTemp.contains(SEARCH_TYPE_AND) || searchTemp.contains(SEARCH_TYPE_OR)) {
            text = highlightSearchQueryWithAndOrCondition(context, text,
                    searchTemp, hadithQueryDTO.getSearchMatch());
        } else {
            text = highlightSearchQuery(context, text, searchTemp,
                    hadithQueryDTO.getSearchMatch());
        }
        return text;
    }

    public static String removeDigits(String bookTopics) {
        if (isEmpty(bookTopics))
            return "";
        // Every single digit is removed, then parentheses left empty or holding one or two spaces
        // are dropped. For example "Faith (12)" becomes "Faith ()", then "Faith ", then "Faith".
        // Null or blank input gives "".
        return bookTopics.replaceAll("\\d", "")
                .replace("()", "")
                .replace("( )", "")
                .replace("(  )", "")
                .trim();
    }

    // Drops blank lines and replaces honorific phrases with their ligature symbols
    public static String refineText(String translation) {
        if (isEmpty(translation))
            return "";
        // With (?m), ^ matches at each line start, so every line holding only spaces or tabs is
        // deleted together with its LF or CRLF ending.
        translation = translation.replaceAll("(?m)^[ \t]*\r?\n", "");
        // The marker character becomes a newline only after the blank-line pass, so the line
        // breaks it produces are kept even where they form empty lines.
        translation = translation.replace("\u00a4", "\n");
        translation = translation.replace("\u0635\u0644\u06cc \u0627\u0644\u0644\u06c1 \u0639\u0644\u06cc\u06c1 \u0648\u0633\u0644\u0645", "\uFDFA");
        translation = translation.replace("\u0631\u0636\u06cc \u0627\u0644\u0644\u06c1 \u0639\u0646\u06be\u0645\u0627", "\u0613");
        translation = translation.replace("\u0631\u0636\u06cc \u0627\u0644\u0644\u06c1 \u0639\u0646\u06c1\u0645\u0627", "\u0613");
        translation = translation.replace("\u0631\u0636\u06cc \u0627\u0644\u0644\u06c1 \u0639\u0646\u06be\u0645", "\u0613");
        translation = translation.replace("\u0631\u0636\u06cc \u0627\u0644\u0644\u06c1 \u0639\u0646\u06c1\u0645", "\u0613");
        translation = translation.replace("\u0631\u0636\u06cc \u0627\u0644\u0644\u06c1 \u0639\u0646\u06c1\u0627", "\u0613");
        translation = translation.replace("\u0631\u0636\u06cc \u0627\u0644\u0644\u06c1 \u0639\u0646\u06be\u0627", "\u0613");
        // This phrase is a prefix of several phrases replaced above, so those longer forms must be
        // replaced first or this replacement would leave their trailing letters behind.
        translation = translation.replace("\u0631\u0636\u06cc \u0627\u0644\u0644\u06c1 \u0639\u0646\u06c1", "\u0613");
        return translation;
    }
}
