/*
 * Reads Quran text, translations, tafseer, word meanings and the dua, fiqh, seerah and book tables
 * from the app's SQLite database, and turns rows into model objects or HTML-marked strings for
 * display and sharing. Most methods open a fresh DatabaseHelper through getDatabaseHelper, run one
 * query, walk the cursor, and close both cursor and helper in a finally block, so no connection
 * survives between calls. Settings read through the Context (view mode, selected tafseer,
 * translation columns, author names, Arabic font, words mode, theme) choose the table, the columns
 * and the markup. Read errors are printed and swallowed, so callers get whatever was built before
 * the failure: an empty or partial list or string, an empty Ayah, or null.
 */
package com.alvifen.quranemajeedapp.org.islamone.data;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;

import com.alvifen.quranemajeedapp.org.islamone.activities.mushaf.ParahMushafActivity;
import com.alvifen.quranemajeedapp.org.islamone.models.Ayah;
import com.alvifen.quranemajeedapp.org.islamone.models.BookContent;
import com.alvifen.quranemajeedapp.org.islamone.models.DuaChapter;
import com.alvifen.quranemajeedapp.org.islamone.models.DuaIndex;
import com.alvifen.quranemajeedapp.org.islamone.models.FiqhChapter;
import com.alvifen.quranemajeedapp.org.islamone.models.ParahInfo;
import com.alvifen.quranemajeedapp.org.islamone.models.SeerahBook;
import com.alvifen.quranemajeedapp.org.islamone.models.SurahInfo;
import com.alvifen.quranemajeedapp.org.islamone.models.SurahIntro;
import com.alvifen.quranemajeedapp.org.islamone.settings.ArabicFont;
import com.alvifen.quranemajeedapp.org.islamone.settings.AyahColumn;
import com.alvifen.quranemajeedapp.org.islamone.settings.Book;
import com.alvifen.quranemajeedapp.org.islamone.settings.Tafseer;
import com.alvifen.quranemajeedapp.org.islamone.settings.Theme;
import com.alvifen.quranemajeedapp.org.islamone.settings.Translation;
import com.alvifen.quranemajeedapp.org.islamone.settings.ViewMode;
import com.alvifen.quranemajeedapp.org.islamone.settings.Words;
import com.alvifen.quranemajeedapp.org.islamone.utils.AyahUtil;
import com.alvifen.quranemajeedapp.org.islamone.utils.PreferenceUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Declares no fields, so calls share no state and need no setup or call order; every method takes
 * the Context it needs as an argument.
 */
public class AyahTextService {

    /**
     * Selects all columns of the surah table and maps them by position: 1 is the surah number, 2
     * the ayah count, 4 and 5 the Arabic and English names, 7 the type; columns 0, 3 and 6 are
     * never read. With no order given, the list follows the table's stored order. An empty table
     * or a read error gives an empty list, never null.
     */
    public List<SurahInfo> getSurahInfoList(Context context) {

        DatabaseHelper dbHelper = getDatabaseHelper(context);
        String tableName = "surah";
        String[] tableColumns = null;
        String whereClause = null;
        String orderBy = null;

        Cursor cursor = dbHelper.query(tableName, tableColumns, whereClause, orderBy);

        List<SurahInfo> surahInfoList = new ArrayList<>();
        try {
            // moveToFirst returns false on an empty result, so the do-while body never runs for
            // zero rows and the empty list is returned.
            if (cursor.moveToFirst()) {
                do {
                    SurahInfo surahInfo = new SurahInfo();
                    surahInfo.setSurahNumber(cursor.getInt(1));
                    surahInfo.setAyahCount(cursor.getInt(2));
                    surahInfo.setNameArabic(cursor.getString(4));
                    surahInfo.setNameEnglish(cursor.getString(5));
                    surahInfo.setType(cursor.getString(7));
                    surahInfoList.add(surahInfo);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            cursor.close();
            dbHelper.close();
        }

        return surahInfoList;
    }

    /**
     * Lists the parah rows sorted by parahnumber, reading positions 0 to 3 as number, name,
     * English name and ayah count. An empty table yields an empty list.
     */
    public List<ParahInfo> getParahInfoList(Context context) {

        DatabaseHelper dbHelper = getDatabaseHelper(context);
        String tableName = "parah";
        String[] tableColumns = null;
        String whereClause = null;
        String orderBy = "parahnumber ASC";

        Cursor cursor = dbHelper.query(tableName, tableColumns, whereClause, orderBy);

        List<ParahInfo> parahInfoList = new ArrayList<>();
        try {
            if (cursor.moveToFirst()) {
                do {
                    ParahInfo parahInfo = new ParahInfo();
                    parahInfo.setParahNumber(cursor.getInt(0));
                    parahInfo.setParahName(cursor.getString(1));
                    parahInfo.setNameEnglish(cursor.getString(2));
                    parahInfo.setAyahCount(cursor.getInt(3));
                    parahInfoList.add(parahInfo);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            cursor.close();
            dbHelper.close();
        }

        return parahInfoList;
    }

    /**
     * Looks up one surah by number with the same column positions as getSurahInfoList. If several
     * rows match, the loop overwrites the object and the last row wins; if none match, the method
     * returns null, so callers must check before use.
     */
    public SurahInfo getSurahInfoBySurah(Context context, Integer surahNumber) {

        DatabaseHelper dbHelper = getDatabaseHelper(context);
        String tableName = "surah";
        String[] tableColumns = null;
        // The number is concatenated into the where text; a null surahNumber becomes the text
        // "null" and matches no row.
        String whereClause = "surahnumber = " + surahNumber;
        String orderBy = null;
        Cursor cursor = dbHelper.query(tableName, tableColumns, whereClause, orderBy);
        SurahInfo surahInfo = null;
        try {
            if (cursor.moveToFirst()) {
                do {
                    surahInfo = new SurahInfo();
                    surahInfo.setSurahNumber(cursor.getInt(1));
                    surahInfo.setAyahCount(cursor.getInt(2));
                    surahInfo.setNameArabic(cursor.getString(4));
                    surahInfo.setNameEnglish(cursor.getString(5));
                    surahInfo.setType(cursor.getString(7));
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            cursor.close();
            dbHelper.close();
        }

        return surahInfo;
    }

    /**
     * Reads the translation and tafseer columns for one ayah from the table of the currently
     * selected tafseer. Returns null when the ayah has no row in that table; when several rows
     * match, the last one is kept.
     */
    public TafseerDTO getTafseer(Context context, Integer surahNumber, Integer ayahNumber) {

        DatabaseHelper dbHelper = getDatabaseHelper(context);
        String tableName = Tafseer.getTable(context);
        String[] tableColumns = {"translation", "tafseer"};
        String whereClause = "surahnumber = " + surahNumber + " AND ayahnumber = " + ayahNumber;
        String orderBy = null;

        Cursor cursor = dbHelper.query(tableName, tableColumns, whereClause, orderBy);

        TafseerDTO tafseerDTO = null;
        try {

            if (cursor.moveToFirst()) {
                do {
                    tafseerDTO = new TafseerDTO();
                    tafseerDTO.setTranslation(cursor.getString(0));
                    tafseerDTO.setTafseer(cursor.getString(1));
                } while (cursor.moveToNext());
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            cursor.close();
            dbHelper.close();
        }

        return tafseerDTO;
    }

    /**
     * Builds an Ayah from the ayah table, then fills its translation in one of two ways. In
     * tafseer view mode both translation and tafseer come from the selected tafseer table via
     * getTafseer. Otherwise the tafseer is cleared and the translation is a block built from every
     * selected translation column.
     */
    public Ayah getAyahWithTafseer(Context context, Integer surahNumber, Integer ayahNumber) {

        Ayah ayah = getAyah(context, surahNumber, ayahNumber);

        if (ViewMode.isViewModeWithTafseer(context)) {

            TafseerDTO tafseerDTO = getTafseer(context, surahNumber, ayahNumber);
            ayah.setTranslation(tafseerDTO.getTranslation());
            ayah.setTafseer(tafseerDTO.getTafseer());

        } else {

            // Both preference strings are comma separated and are paired by position inside
            // getMultipleTranslations: for columns "c1,c2" and authors "A,B", column c1 is headed
            // {A} and c2 is headed {B}. The two lists must have the same length and order.
            String tc = PreferenceUtil.getSelectedTranslations(context);
            String[] translationColumns = tc.split(",");

            String authors = PreferenceUtil.getAuthors(context);
            String[] authorsArray = authors.split(",");

            String translations = getMultipleTranslations(context, surahNumber, ayahNumber, translationColumns, authorsArray);
            ayah.setTranslation(translations);

            ayah.setTafseer("");
        }

        return ayah;
    }

    /**
     * Loads an ayah by its row id and attaches only the first selected translation, with the
     * tafseer cleared.
     */
    public Ayah getAyahById(Context context, int id) {

        Ayah ayah = getAyah(context, id);
        // An Ayah whose surah number was never set means no row had that id, so the method falls
        // back to surah 1, ayah 2 instead of returning an empty object.
        if (ayah.getSurahNumber() == null)
            ayah = getAyah(context, 1, 2);

        String columns = PreferenceUtil.getSelectedTranslations(context);
        // Passing one column and one author makes getMultipleTranslations take its single-author
        // path, so the result is plain translation text with no author header.
        String[] translationColumn = {columns.split(",")[0]};

        String authors = PreferenceUtil.getAuthors(context);
        String[] authorName = {authors.split(",")[0]};

        String translation = getMultipleTranslations(context, ayah.getSurahNumber(), ayah.getAyahNumber(), translationColumn, authorName);
        ayah.setTranslation(translation);
        ayah.setTafseer("");
        return ayah;
    }

    /**
     * Fetches one ayah by row id using the column list from AyahColumn.getOptions. The reads below
     * assume that list gives at least eleven columns in a fixed order: surah number, ayah number,
     * display text, share text, words, surah name, ruku flag, sajda flag and three ruku-position
     * numbers. When no row matches, an empty Ayah is returned rather than null.
     */
    public Ayah getAyah(Context context, int ayahId) {

        String[] dbColumns = AyahColumn.getOptions(context);
        DatabaseHelper dbHelper = getDatabaseHelper(context);
        String tableName = "ayah";
        String whereClause = "id = " + ayahId;
        String orderBy = null;

        Cursor cursor = dbHelper.query(tableName, dbColumns, whereClause, orderBy);
        Ayah ayah = new Ayah();
        try {

            if (cursor.moveToFirst()) {

                int surahNumber = cursor.getInt(0);
                int ayahNumber = cursor.getInt(1);

                ayah.setSurahNumber(surahNumber);
                ayah.setAyahNumber(ayahNumber);
                ayah.setAyahText(cursor.getString(2));
                ayah.setAyahTextForShare(cursor.getString(3));
                ayah.setWords(cursor.getString(4));
                String surahName = cursor.getString(5);
                ayah.setSurahName(surahName);
                // Ruku and sajda are stored as integers; only the value 1 counts as true, so 0, 2
                // or a null column (read as 0) all give false.
                ayah.setRukuEnd(cursor.getInt(6) == 1);
                ayah.setSajdaAyat(cursor.getInt(7) == 1);
                // Columns 8, 9 and 10 sit in the same positions that the raw query in
                // getAyahListBySurah fills with parahnumber, rukuparahnumber and rukusurahnumber;
                // AyahUtil turns them and the surah data into the info line.
                ayah.setAyahInfo(AyahUtil.getFormattedRukuInfo(surahNumber, ayahNumber, surahName, cursor.getInt(8), cursor.getInt(9), cursor.getInt(10)));

            }

        } catch (Exception e) {

            e.printStackTrace();
        } finally {
            cursor.close();
            dbHelper.close();
        }

        return ayah;
    }


    /**
     * Same mapping as getAyah by id, but the surah and ayah numbers are copied from the arguments
     * instead of columns 0 and 1. Callers such as getAyahById test the surah number to detect a
     * miss, which works only because these setters run inside the moveToFirst branch.
     */
    private Ayah getAyah(Context context, Integer surahNumber, Integer ayahNumber) {

        String[] dbColumns = AyahColumn.getOptions(context);
        DatabaseHelper dbHelper = getDatabaseHelper(context);
        String tableName = "ayah";
        String whereClause = "surahnumber = " + surahNumber + " AND ayahnumber = " + ayahNumber;
        String orderBy = null;

        Cursor cursor = dbHelper.query(tableName, dbColumns, whereClause, orderBy);
        Ayah ayah = new Ayah();
        try {
            if (cursor.moveToFirst()) {
                ayah.setSurahNumber(surahNumber);
                ayah.setAyahNumber(ayahNumber);
                ayah.setAyahText(cursor.getString(2));
                ayah.setAyahTextForShare(cursor.getString(3));
                ayah.setWords(cursor.getString(4));
                String surahName = cursor.getString(5);
                ayah.setSurahName(surahName);
                ayah.setRukuEnd(cursor.getInt(6) == 1);
                ayah.setSajdaAyat(cursor.getInt(7) == 1);
                ayah.setAyahInfo(AyahUtil.getFormattedRukuInfo(surahNumber, ayahNumber, surahName, cursor.getInt(8), cursor.getInt(9), cursor.getInt(10)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            cursor.close();
            dbHelper.close();
        }

        return ayah;
    }

    /**
     * Turns a comma-separated column list into one prefixed for the joined table alias. Given
     * "c1,c2", this returns "c1,b.c2"; the caller writes "b." in front, giving "b.c1,b.c2". A
     * single column comes back unchanged.
     */
    private String getTranslationColumns(String translationColumns) {
        return translationColumns.replace(",", ",b.");
    }

    /**
     * Loads every ayah of a surah in one joined query, with Arabic text, words and ruku data from
     * ayah (alias a) and translations, plus tafseer in tafseer mode, from the second table (alias
     * b). Each row becomes an Ayah whose translation is either one column or an HTML block with
     * one section per author. A bismillah entry is then put at the front for every surah other
     * than 1 and 9.
     */
    public List<Ayah> getAyahListBySurah(Context context, Integer surahNumber) {

        DatabaseHelper dbHelper = getDatabaseHelper(context);
        boolean viewModeWithoutTafseer = !ViewMode.isViewModeWithTafseer(context);
        // Without tafseer the selected translation columns are read from the translations table;
        // with tafseer a single "translation" column is read from the selected tafseer table
        // together with its tafseer column.
        String translationColumns = viewModeWithoutTafseer ? PreferenceUtil.getSelectedTranslations(context) : "translation";
        String tableName = viewModeWithoutTafseer ? "translations" : Tafseer.getTable(context);
        // The light yellow header colour is used only for multi-translation headers on a dark
        // theme; in every other case the headers are blue.
        String highlightColor = viewModeWithoutTafseer && Theme.isDarkTheme(context) ? "#FFFFC0" : "#0000ff";

        // Result columns by position: 0 surah number, 1 ayah number, 2 the chosen Arabic text, 3
        // ayahtextpdms, 4 words, 5 surah name, 6 ruku, 7 sajda, 8 to 10 ruku-position numbers,
        // then translation columns from 11 on; in tafseer mode 11 is the translation and 12 the
        // tafseer.
        String rawQuery = "Select a.surahnumber, a.ayahnumber, a." + ArabicFont.getSelectedArabicTextColumn(context).toLowerCase()
                + ", a.ayahtextpdms, a." + Words.getWordsColumn(context)
                + ", a.surahname, a.ruku, a.sajda, a.parahnumber, a.rukuparahnumber, a.rukusurahnumber, b."
                + getTranslationColumns(translationColumns) + " " + (viewModeWithoutTafseer ? "" : ", b.tafseer") + " from ayah a INNER JOIN " + tableName
                + " b ON a.surahnumber = b.surahnumber AND a.ayahnumber = b.ayahNumber Where a.surahnumber = ? order by a.ayahnumber ASC";

        List<Ayah> ayahList = new ArrayList<>();
        // The surah number is bound as a parameter for the single ? placeholder, while table and
        // column names are built into the text because SQL parameters cannot stand for
        // identifiers.
        Cursor cursor = dbHelper.rawQuery(rawQuery, new String[]{String.valueOf(surahNumber)});
        boolean hideWords = Words.isWordsModeHide(context);
        String[] authorsArray = PreferenceUtil.getAuthors(context).split(",");
        // Author count decides the layout: one author reads column 11 as plain text; more authors
        // read one column each. The author list is assumed to match the selected translation
        // columns in length and order.
        int resultSize = authorsArray.length;
        boolean isSingleAuthor = resultSize == 1;
        try {

            if (cursor.moveToFirst()) {

                do {
                    Ayah ayah = new Ayah();
                    ayah.setSurahNumber(surahNumber);
                    Integer ayahNumber = cursor.getInt(1);
                    ayah.setAyahNumber(ayahNumber);
                    ayah.setAyahText(cursor.getString(2));
                    ayah.setAyahTextForShare(cursor.getString(3));
                    // When the words mode is hide, the words column is still selected but its
                    // value is replaced by an empty string.
                    ayah.setWords(hideWords ? "" : cursor.getString(4));
                    String surahName = cursor.getString(5);
                    ayah.setSurahName(surahName);
                    ayah.setRukuEnd(cursor.getInt(6) == 1);
                    ayah.setSajdaAyat(cursor.getInt(7) == 1);
                    ayah.setAyahInfo(AyahUtil.getFormattedRukuInfo(surahNumber, ayahNumber, surahName, cursor.getInt(8), cursor.getInt(9), cursor.getInt(10)));
                    // A fresh builder per row keeps one ayah's translations from spilling into the
                    // next.
                    StringBuilder sb = new StringBuilder();
                    if (viewModeWithoutTafseer) {
                        ayah.setTafseer("");
                        if (isSingleAuthor)
                            ayah.setTranslation(cursor.getString(11));
                        else {

                            // Author number index starts at 1, so author i reads column 10 + i.
                            // With three authors, columns 11, 12 and 13 are read, and the breaks
                            // after a section are added for the first two only, because index !=
                            // count is false for the last.
                            int index = 1, count = authorsArray.length;
                            for (String author : authorsArray) {
                                formatMultipleTranslations(sb, highlightColor, cursor, author, 10 + index, index != count);
                                index++;
                            }
                            ayah.setTranslation(sb.toString());
                        }
                    } else {
                        // In tafseer mode column 11 is the tafseer table's translation and column
                        // 12 exists only because the query appended b.tafseer in this mode.
                        ayah.setTranslation(cursor.getString(11));
                        ayah.setTafseer(cursor.getString(12));
                    }
                    ayahList.add(ayah);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            cursor.close();
            dbHelper.close();
        }
        // Runs after the cursor and helper are closed; it only edits the list, so no database work
        // happens here.
        addBismillahInStart(surahNumber, ayahList);
        return ayahList;
    }

    /**
     * Puts an extra Ayah at index 0 that carries only the fixed Arabic text; its surah number,
     * ayah number, translation and other fields stay unset, so code walking the list must allow an
     * entry without numbers in first place. Surahs 1 and 9 are left as they are. equals is used
     * because surahNumber is an Integer and == would compare references.
     */
    private void addBismillahInStart(Integer surahNumber, List<Ayah> ayahList) {
        if (!surahNumber.equals(1) && !surahNumber.equals(9)) {
            Ayah bm = new Ayah();
            bm.setAyahText("\u0628\u0650\u0633\u0652\u0645\u0650 \u0627\u0644\u0644\u0651\u0670\u0647\u0650 \u0627\u0644\u0631\u0651\u064e\u062d\u0652\u0645\u0670\u0646\u0650 \u0627\u0644\u0631\u0651\u064e\u062d\u0650\u064a\u0652\u0645\u0650");
            ayahList.add(0, bm);
        }
    }

    /**
     * Joins the Arabic text of ayahs from..to of one surah for sharing, always using the PDMS text
     * column and formatter whatever font the user picked. Both bounds are inclusive; from greater
     * than to gives no rows and an empty string.
     */
    public String getMultipleAyahTextForShare(Context context, Integer surahNumber, Integer from, Integer to) {
        DatabaseHelper dbHelper = getDatabaseHelper(context);
        String tableName = "ayah";
        // The fixed column order lets the loop read ayah number, text, ruku and sajda as positions
        // 0 to 3.
        String[] dbColumns = {"AyahNumber", ArabicFont.PDMS.getColumn(), "Ruku", "Sajda"};
        String whereClause = "surahnumber = " + surahNumber + " AND ayahnumber >= " + from + " AND ayahnumber <= " + to;
        String orderBy = null;
        // No order is requested, so the ayahs come back in the table's stored order.
        Cursor cursor = dbHelper.query(tableName, dbColumns, whereClause, orderBy);
        StringBuilder sb = new StringBuilder();
        ArabicFont arabicFont = ArabicFont.PDMS;
        try {
            if (cursor.moveToFirst()) {
                do {
                    Integer ayahNumber = cursor.getInt(0);
                    String ayahText = cursor.getString(1);
                    boolean ruku = cursor.getInt(2) == 1;
                    boolean sajda = cursor.getInt(3) == 1;
                    // Each ayah is formatted on its own by the font enum, which receives the ayah
                    // number and the ruku and sajda flags.
                    sb.append(arabicFont.formatForShare(ayahNumber, ayahText, ruku, sajda));
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            cursor.close();
            dbHelper.close();
        }
        return sb.toString().trim();
    }

    /**
     * Builds the mushaf text for an inclusive ayah range of one surah in the user's selected
     * Arabic font, one formatForMushaf call per ayah. The bismillah line is optionally put in
     * front; a failed read still leaves that decision to the flags and range.
     */
    public String getAyahMushafTextBetweenAyahNumbers(Context context, Integer surahNumber, Integer from, Integer to, Integer bismillahRequired) {

        DatabaseHelper dbHelper = getDatabaseHelper(context);
        String tableName = "ayah";
        ArabicFont selectedArabicFontEnum = ArabicFont.getSelectedArabicFontEnum(context);
        String[] dbColumns = {"AyahNumber", selectedArabicFontEnum.getColumn(), "Ruku", "Sajda"};
        String whereClause = "surahnumber = " + surahNumber + " AND ayahnumber >= " + from + " AND ayahnumber <= " + to;
        String orderBy = null;

        Cursor cursor = dbHelper.query(tableName, dbColumns, whereClause, orderBy);
        StringBuilder sb = new StringBuilder();
        try {
            if (cursor.moveToFirst()) {
                do {
                    Integer ayahNumber = cursor.getInt(0);
                    String ayahText = cursor.getString(1);
                    boolean ruku = cursor.getInt(2) == 1;
                    boolean sajda = cursor.getInt(3) == 1;
                    // Surah name "", surah number -1 and a null parah division are passed because
                    // this range view needs no per-ayah surah or division data, unlike
                    // getAyahTextByParah.
                    sb.append(selectedArabicFontEnum.formatForMushaf(ayahNumber, ayahText, "", -1, ruku, sajda, null));
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            cursor.close();
            dbHelper.close();
        }
        // The line is prepended only when bismillahRequired is 1 and the range does not start at
        // ayah 1 of surah 1 or 9. For example, surah 2 from 1 adds it, surah 9 from 1 does not,
        // and surah 9 from 5 does, since only the from = 1 case is excluded.
        boolean withoutBismillah = surahNumber.equals(1) || surahNumber.equals(9);
        if (bismillahRequired.equals(1) && (!withoutBismillah || !from.equals(1)))
            sb.insert(0, "\u0628\u0650\u0633\u0652\u0645\u0650 \u0627\u0644\u0644\u0651\u0670\u0647\u0650 \u0627\u0644\u0631\u0651\u064e\u062d\u0652\u0645\u0670\u0646\u0650 \u0627\u0644\u0631\u0651\u064e\u062d\u0650\u064a\u0652\u0645\u0650\n");
        // trim removes trailing whitespace left by the formatter; the inserted line ends with a
        // newline, so it stays on its own line.
        return sb.toString().trim();
    }

    /**
     * Builds the translation text for an inclusive ayah range with each ayah followed by its
     * number in HTML small tags. The text comes from the first selected translation column, or
     * from the selected tafseer's translation column in tafseer mode. A translated bismillah line
     * is put in front under the same rule as getAyahMushafTextBetweenAyahNumbers.
     */
    public String getAyahRukuTranslation(Context context, Integer surahNumber, Integer from, Integer to, Integer bismillahRequired, boolean englishCharacters) {

        DatabaseHelper dbHelper = getDatabaseHelper(context);
        boolean viewModeWithoutTafseer = !ViewMode.isViewModeWithTafseer(context);
        String tableName = viewModeWithoutTafseer ? "translations" : Tafseer.getTable(context);
        // Here alias a is the translation or tafseer table and b the ayah table, the reverse of
        // getAyahListBySurah; positions are 0 translation, 1 ayah number, 2 ruku flag.
        String rawQuery = "Select a." + getTranslationColumn(context) + ", b.ayahnumber, b.ruku from " + tableName
                + " a INNER JOIN ayah b ON a.surahnumber = b.surahnumber AND a.ayahnumber = b.ayahnumber WHERE a.surahnumber = ? AND a.ayahnumber >= ? AND a.ayahnumber <= ?";
        Cursor cursor = dbHelper.rawQuery(rawQuery, new String[]{String.valueOf(surahNumber), String.valueOf(from), String.valueOf(to)});

        StringBuilder sb = new StringBuilder();
        try {
            if (cursor.moveToFirst()) {
                do {
                    boolean ruku = cursor.getInt(2) == 1;
                    int ayahNumber = cursor.getInt(1);
                    // Both forms pad the number with three spaces on each side; the non-English
                    // form nests two more small tags so the number renders smaller beside Arabic
                    // script.
                    String ayahNumberString = englishCharacters ? "   <small>(<b>" + ayahNumber + "</b>)</small>   " :
                            "   <small>(<b><small><small>" + ayahNumber + "</small></small></b>)</small>   ";
                    // A ruku-ending ayah is followed by a mark and a line break, so each ruku
                    // starts a new line; any other ayah gets a leading space and continues the
                    // paragraph.
                    sb.append(cursor.getString(0)).append(ruku ? ayahNumberString + " \u060f\n" : " " + ayahNumberString + " ");
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            cursor.close();
            dbHelper.close();
        }

        boolean withoutBismillah = surahNumber.equals(1) || surahNumber.equals(9);
        // For example, with bismillahRequired 1, surah 1 from 1 gets no line and surah 1 from 3
        // gets one; English output uses the fixed English sentence, other output uses the escaped
        // string.
        if (bismillahRequired.equals(1) && (!withoutBismillah || !from.equals(1)))
            sb.insert(0, (englishCharacters ? "In the name of Allah, the Entirely Merciful, the Especially Merciful."
                    : "\u0634\u0631\u0648\u0639 \u0627\u0644\u0644\u0647 \u06a9\u0627 \u0646\u0627\u0645 \u0644\u06d2 \u06a9\u0631 \u062c\u0648 \u0628\u0691\u0627 \u0645\u06c1\u0631\u0628\u0627\u0646 \u0646\u06c1\u0627\u06cc\u062a \u0631\u062d\u0645 \u0648\u0627\u0644\u0627 \u06c1\u06d2").concat("\n"));
        return sb.toString().trim();
    }

    /**
     * Builds the whole mushaf text of one parah in the selected font, with a coloured header at
     * the start of each surah and a bismillah line under headers where allowed. Alongside the text
     * it fills a map from span index to surah and ayah, so the caller can tell which ayah a
     * rendered span belongs to. The returned DTO pairs the trimmed text with that map.
     */
    public ParahMushafActivity.ParahTextDTO getAyahTextByParah(Context context, Integer parahNumber) {
        // Span indexes count the items in the order they are appended: each bismillah line, then
        // each ayah. The counter only grows, so keys run 0, 1, 2 with no gaps.
        Map<Integer, ParahMushafActivity.ParahAyahInfo> ayahSpanMap = new HashMap<>();
        int spanIndex = 0;
        DatabaseHelper dbHelper = getDatabaseHelper(context);
        String tableName = "ayah";
        ArabicFont selectedArabicFontEnum = ArabicFont.getSelectedArabicFontEnum(context);
        String[] dbColumns = {"surahnumber", "ayahnumber", selectedArabicFontEnum.getColumn(), "ruku", "sajda", "surahname", "parahdivision"};
        String whereClause = "parahNumber = " + parahNumber;
        // Sorting by id keeps ayahs in reading order, which the surah-change test and the span
        // numbering depend on.
        String orderBy = "id ASC";

        Cursor cursor = dbHelper.query(tableName, dbColumns, whereClause, orderBy);
        StringBuilder sb = new StringBuilder();
        boolean headerRendered = false;
        int currentSurah = 0;
        boolean darkTheme = Theme.isDarkTheme(context);
        String headerColor = darkTheme ? "#FFFFC0" : "#009688";

        try {

            if (cursor.moveToFirst()) {
                do {
                    String surahName = cursor.getString(5);
                    int surahNumber = cursor.getInt(0);

                    // A header is written for the first row and whenever the surah number differs
                    // from the previous row. For a parah holding the end of surah 2 and the start
                    // of surah 3, headers appear before the first row and before surah 3, ayah 1.
                    if (headerRendered == false || surahNumber != currentSurah) {
                        String header = "<small>\ufd3f \u067e\u0627\u0631\u06c1 " + parahNumber + " \u0633\u0648\u0631\u06c3 " + surahName + " " + surahNumber + "\ufd3e</small>";
                        String bismillah = "";
                        // && binds tighter than ||, so this reads (surah 1 in parah 1) or surah 9;
                        // every other header, including one for a parah that starts mid-surah,
                        // gets the bismillah line.
                        boolean withoutBismillah = surahNumber == 1 && parahNumber == 1 || surahNumber == 9;
                        if (!withoutBismillah)
                            bismillah = "\u0628\u0650\u0633\u0652\u0645\u0650 \u0627\u0644\u0644\u0651\u0670\u0647\u0650 \u0627\u0644\u0631\u0651\u064e\u062d\u0652\u0645\u0670\u0646\u0650 \u0627\u0644\u0631\u0651\u064e\u062d\u0650\u06cc\u0652\u0645\u0650<br/>";
                        if (!bismillah.equals("")) {
                            // The bismillah line takes its own span index and is recorded as surah
                            // 1, ayah 1. For a parah starting at surah 2, ayah 1, span 0 maps to
                            // (1, 1) and span 1 to (2, 1).
                            ayahSpanMap.put(spanIndex, new ParahMushafActivity.ParahAyahInfo(1, 1));
                            spanIndex += 1;
                        }
                        // The builder is empty only before the first header, so every later header
                        // gets a break in front to separate it from the previous surah's last
                        // ayah.
                        String newLine = "".equals(sb.toString()) ? "" : "<br/>";
                        String s = newLine + header;
                        sb.append("<font color=\"" + headerColor + "\">" + s + "</font><br/>").append(bismillah);
                        headerRendered = true;
                    }

                    currentSurah = surahNumber;
                    int ayahNumber = cursor.getInt(1);

                    String ayahText = cursor.getString(2);
                    boolean ruku = cursor.getInt(3) == 1;
                    boolean sajda = cursor.getInt(4) == 1;
                    String parahDivision = cursor.getString(6);
                    // Unlike the range view, the formatter gets the surah name, number and parah
                    // division, so it can add marks tied to the ayah's place in the parah.
                    sb.append(selectedArabicFontEnum.formatForMushaf(ayahNumber, ayahText, surahName, surahNumber, ruku, sajda, parahDivision));

                    // Recorded after any header so the ayah's span index follows its bismillah
                    // entry; map size equals the number of ayahs plus the number of bismillah
                    // lines written.
                    ayahSpanMap.put(spanIndex, new ParahMushafActivity.ParahAyahInfo(surahNumber, ayahNumber));
                    spanIndex += 1;

                } while (cursor.moveToNext());
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            cursor.close();
            dbHelper.close();
        }

        return new ParahMushafActivity.ParahTextDTO(sb.toString().trim(), ayahSpanMap);
    }

    /**
     * Builds the translation text of one parah with a bold coloured header at each surah start, a
     * translated bismillah under most headers, and each ayah followed by its number, using the
     * same ruku line breaks as getAyahRukuTranslation. The query gives no order, so rows come in
     * the order the database returns them.
     */
    public String getAyahTranslationByParah(Context context, Integer parahNumber, boolean englishCharacters) {

        DatabaseHelper dbHelper = getDatabaseHelper(context);
        boolean viewModeWithoutTafseer = !ViewMode.isViewModeWithTafseer(context);
        String tableName = viewModeWithoutTafseer ? "translations" : Tafseer.getTable(context);

        // Positions are 0 translation text, 1 surah number, 2 ayah number, 3 ruku flag, 4 surah
        // name.
        String rawQuery = "Select a." + getTranslationColumn(context) + ", b.surahnumber, b.ayahnumber, b.ruku, b.surahname from " + tableName
                + " a INNER JOIN ayah b ON a.surahnumber = b.surahnumber AND a.ayahnumber = b.ayahnumber WHERE b.parahnumber = ?";
        Cursor cursor = dbHelper.rawQuery(rawQuery, new String[]{String.valueOf(parahNumber)});
        boolean headerRendered = false;
        int surahIndex = 0;
        boolean darkTheme = Theme.isDarkTheme(context);
        String headerColor = darkTheme ? "#FFFFC0" : "#009688";

        StringBuilder sb = new StringBuilder();
        try {
            if (cursor.moveToFirst()) {
                do {

                    // surahIndex holds the previous row's surah number (0 before the first row),
                    // so a header is written on the first row and at each surah change.
                    if (headerRendered == false || surahIndex != cursor.getInt(1)) {
                        String header = "\ufd3f \u067e\u0627\u0631\u06c1 " + parahNumber + " \u0633\u0648\u0631\u06c3 " + cursor.getString(4) + " \ufd3e";
                        String bismillah = englishCharacters ? "In the name of Allah, the Entirely Merciful, the Especially Merciful." : "\u0627\u0644\u0644\u06c1 \u06a9\u06d2 \u0646\u0627\u0645 \u0633\u06d2 \u062c\u0648 \u0631\u062d\u0645\u0627\u0646 \u0648 \u0631\u062d\u06cc\u0645 \u06c1\u06d2";
                        // The test reads the previous surah, not the new one. The line is dropped
                        // on the first row of parah 1 (surahIndex still 0) and whenever the
                        // previous row was surah 8; on the first row of any other parah, and after
                        // any other surah, it is added with a break.
                        if ((surahIndex != 0 || parahNumber != 1) && surahIndex != 8)
                            bismillah += "<br/>";
                        else
                            bismillah = "";
                        sb.append("<b><font color=\"" + headerColor + "\">" + header + "</font></b><br/>").append(bismillah);
                        headerRendered = true;
                    }

                    surahIndex = cursor.getInt(1);
                    int ayahNumber = cursor.getInt(2);
                    String ayahNumberString = englishCharacters ? "   <small>(<b>" + ayahNumber + "</b>)</small>   " :
                            "   <small>(<b><small><small>" + ayahNumber + "</small></small></b>)</small>   ";
                    // A ruku flag of 1 ends the line after the number; other ayahs continue the
                    // paragraph with surrounding spaces.
                    sb = sb.append(cursor.getString(0)).append(cursor.getInt(3) == 1 ? ayahNumberString + " \u060f\n" : " " + ayahNumberString + " ");

                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            cursor.close();
            dbHelper.close();
        }

        return sb.toString().trim();
    }

    /**
     * Joins the translations of an inclusive ayah range for sharing as plain text, from the same
     * column getAyahRukuTranslation uses. Each ayah is followed by a separator character, and a
     * ruku-ending ayah gets an extra mark after it; the final trim drops the trailing space.
     */
    public String getMultipleAyahTranslationForShare(Context context, Integer surahNumber, Integer from, Integer to) {

        DatabaseHelper dbHelper = getDatabaseHelper(context);
        boolean viewModeWithoutTafseer = !ViewMode.isViewModeWithTafseer(context);
        String tableName = viewModeWithoutTafseer ? "translations" : Tafseer.getTable(context);

        String rawQuery = "Select a." + getTranslationColumn(context) + ", b.ruku from " + tableName
                + " a INNER JOIN ayah b ON a.surahnumber = b.surahnumber AND a.ayahnumber = b.ayahnumber WHERE a.surahnumber = ? AND a.ayahnumber >= ? AND a.ayahnumber <= ?";
        Cursor cursor = dbHelper.rawQuery(rawQuery, new String[]{String.valueOf(surahNumber), String.valueOf(from), String.valueOf(to)});
        StringBuilder sb = new StringBuilder();
        try {
            if (cursor.moveToFirst()) {
                do {
                    boolean ruku = cursor.getInt(1) == 1;
                    sb = sb.append(cursor.getString(0)).append(ruku ? "\u06de \u060f " : " \u06de ");
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            cursor.close();
            dbHelper.close();
        }
        return sb.toString().trim();
    }


    /**
     * Makes a new helper on the application context, so it does not keep a reference to the
     * calling Activity. createDataBase must run before openDataBase so that the database exists
     * before it is opened. The caller owns the returned helper and must close it, which every
     * method here does in finally.
     */
    private DatabaseHelper getDatabaseHelper(Context context) throws SQLException {
        DatabaseHelper myDbHelper = new DatabaseHelper(context.getApplicationContext());
        try {
            myDbHelper.createDataBase();
        } catch (IOException ioe) {
            // Error is not an Exception, so the catch (Exception) blocks elsewhere in this class
            // do not stop it and it propagates to the caller.
            throw new Error("Unable to create database");
        }
        myDbHelper.openDataBase();

        return myDbHelper;
    }

    /**
     * Searches ayahs, translations or tafseer for the query object's text. The source string picks
     * table and column, getSelection builds the where text, and rows come back sorted by surah
     * number as DTOs holding surah, ayah and the matched text; an Arabic search also carries the
     * surah name and the text with diacritics.
     */
    public List<AyahSearchDTO> getSearchResult(Context context, AyahQueryDTO ayahQueryDTO) {

        DatabaseHelper dbHelper = getDatabaseHelper(context);

        String searchSource = ayahQueryDTO.getSearchSource();
        String columnToQuery = getSourceColumn(searchSource, Translation.getSelectedTranslation(context));
        String whereClause = getSelection(ayahQueryDTO, columnToQuery);
        // An empty where text would leave the query unfiltered, so the helper is closed and an
        // empty list returned at once; this happens when getSelection cannot build a condition,
        // for example for an unknown match mode.
        if (whereClause.equals("")) {
            dbHelper.close();
            return new ArrayList<>();
        }
        // Only the source "quran", in any case, reads the two extra columns. Any other source that
        // is not "tafseer" or "translation" still reaches the ayah table and ayahtextplain through
        // the default branches, but reads only three columns.
        boolean arabicSelected = "quran".equalsIgnoreCase(searchSource);
        String tableName = getSearchTable(searchSource, Tafseer.getSelectedTafseer(context));
        String[] selectColumns = getSelectColumns(columnToQuery, arabicSelected);

        List<AyahSearchDTO> ayahSearchDTOList = new ArrayList<>();
        // The cursor starts null and the query runs inside try, so the finally block guards
        // against a query that failed before returning a cursor.
        Cursor cursor = null;
        try {

            // Rows are sorted by surah number only; within a surah they come in stored order.
            cursor = dbHelper.query(tableName, selectColumns, whereClause, " surahnumber ASC ");
            if (cursor.moveToFirst()) {
                do {
                    AyahSearchDTO searchResult = new AyahSearchDTO();
                    searchResult.setSurahNumber(cursor.getInt(0));
                    searchResult.setAyahNumber(cursor.getInt(1));
                    searchResult.setText(cursor.getString(2));
                    if (arabicSelected) {
                        searchResult.setSurahName(cursor.getString(3));
                        searchResult.setTextWithAraab(cursor.getString(4));
                    }
                    ayahSearchDTOList.add(searchResult);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
            dbHelper.close();
        }

        return ayahSearchDTOList;
    }

    /**
     * Finds fiqh chapters whose content contains the text, using the partial match mode, so
     * getSelection builds LIKE '%text%' clauses, with & and + splitting into AND and OR terms. All
     * columns are read and mapped as id, chapter and content.
     */
    public List<FiqhChapter> getFiqhChapterSearchResult(Context context, String query) {
        DatabaseHelper dbHelper = getDatabaseHelper(context);
        AyahQueryDTO ayahQueryDTO = new AyahQueryDTO(query, null, "partial match", null);

        String columnToQuery = "content";
        String whereClause = getSelection(ayahQueryDTO, columnToQuery);
        String tableName = "fiqh";

        List<FiqhChapter> list = new ArrayList<>();
        Cursor cursor = null;
        try {

            cursor = dbHelper.query(tableName, null, whereClause, null);
            if (cursor.moveToFirst()) {
                do {
                    FiqhChapter fiqhChapter = new FiqhChapter();
                    fiqhChapter.setId(cursor.getInt(0));
                    fiqhChapter.setChapter(cursor.getString(1));
                    fiqhChapter.setContent(cursor.getString(2));
                    list.add(fiqhChapter);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
            dbHelper.close();
        }

        return list;
    }

    /**
     * Same partial-match search over the text column of seerahcontent; positions 0 to 3 map to id,
     * book, chapter and text.
     */
    public List<BookContent> getSeerahSearchResult(Context context, String query) {

        DatabaseHelper dbHelper = getDatabaseHelper(context);
        AyahQueryDTO ayahQueryDTO = new AyahQueryDTO(query, null, "partial match", null);

        String columnToQuery = "text";
        String whereClause = getSelection(ayahQueryDTO, columnToQuery);
        String tableName = "seerahcontent";

        List<BookContent> list = new ArrayList<>();
        Cursor cursor = null;
        try {

            cursor = dbHelper.query(tableName, null, whereClause, null);
            if (cursor.moveToFirst()) {
                do {
                    BookContent bookContent = new BookContent();
                    bookContent.setId(cursor.getInt(0));
                    bookContent.setBook(cursor.getString(1));
                    bookContent.setChapter(cursor.getString(2));
                    bookContent.setText(cursor.getString(3));
                    list.add(bookContent);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
            dbHelper.close();
        }

        return list;
    }

    /**
     * Same partial-match search over the text column of the book's own table; positions 0 to 3 map
     * to id, chapter, title and text, a different order from the seerah table.
     */
    public List<BookContent> getBookSearchResult(Context context, Book book, String query) {

        DatabaseHelper dbHelper = getDatabaseHelper(context);
        AyahQueryDTO ayahQueryDTO = new AyahQueryDTO(query, null, "partial match", null);

        String columnToQuery = "text";
        String whereClause = getSelection(ayahQueryDTO, columnToQuery);
        String tableName = book.getTable();

        List<BookContent> list = new ArrayList<>();
        Cursor cursor = null;
        try {

            cursor = dbHelper.query(tableName, null, whereClause, null);
            if (cursor.moveToFirst()) {
                do {
                    BookContent bookContent = new BookContent();
                    bookContent.setId(cursor.getInt(0));
                    bookContent.setChapter(cursor.getString(1));
                    bookContent.setTitle(cursor.getString(2));
                    bookContent.setText(cursor.getString(3));
                    list.add(bookContent);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
            dbHelper.close();
        }

        return list;
    }

    /**
     * Partial-match search over the dua translation column. Only id, book, title and the
     * translation at position 5 are copied; intro, Arabic text and virtues at positions 3, 4 and 6
     * are left unset.
     */
    public List<DuaChapter> getDuaSearchResult(Context context, String query) {

        DatabaseHelper dbHelper = getDatabaseHelper(context);
        AyahQueryDTO ayahQueryDTO = new AyahQueryDTO(query, null, "partial match", null);

        String columnToQuery = "translation";
        String whereClause = getSelection(ayahQueryDTO, columnToQuery);
        String tableName = "dua";

        List<DuaChapter> list = new ArrayList<>();
        Cursor cursor = null;
        try {

            cursor = dbHelper.query(tableName, null, whereClause, null);
            if (cursor.moveToFirst()) {
                do {
                    DuaChapter duaChapter = new DuaChapter();
                    duaChapter.setId(cursor.getInt(0));
                    duaChapter.setBook(cursor.getString(1));
                    duaChapter.setTitle(cursor.getString(2));
                    duaChapter.setTranslation(cursor.getString(5));
                    list.add(duaChapter);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
            dbHelper.close();
        }

        return list;
    }

    /**
     * Column order here fixes the positions getSearchResult reads: 0 surah, 1 ayah, 2 matched
     * text, and for Arabic 3 surah name and 4 ayahtextqalam.
     */
    private String[] getSelectColumns(String ayahTextColumn, boolean arabicSelected) {
        if (arabicSelected)
            return new String[]{"surahnumber", "ayahnumber", ayahTextColumn, "surahname", "ayahtextqalam"};
        else
            return new String[]{"surahnumber", "ayahnumber", ayahTextColumn};
    }

    /**
     * Maps the source, in any case, to a table: the selected tafseer's table, the translations
     * table, or ayah for anything else. The switch on a lowercased string would throw on a null
     * source.
     */
    private String getSearchTable(String searchSource, Tafseer selectedTafseer) {
        String tableName;
        switch (searchSource.toLowerCase()) {

            case "tafseer":
                tableName = selectedTafseer.getTable();
                break;

            case "translation":
                tableName = "translations";
                break;

            default: // arabic
                tableName = "ayah";
        }
        return tableName;
    }

    /**
     * Picks the searched column to match getSearchTable: "tafseer" in a tafseer table, the
     * selected translation's column, or ayahtextplain, the unvowelled Arabic, for any other
     * source.
     */
    private String getSourceColumn(String searchSource, Translation selectedTranslation) {
        String selectionColumn;
        switch (searchSource.toLowerCase()) {

            case "tafseer":
                selectionColumn = "tafseer";
                break;

            case "translation":
                selectionColumn = selectedTranslation.getColumn();
                break;

            default: // arabic
                selectionColumn = "ayahtextplain";
        }
        return selectionColumn;
    }

    /**
     * Turns the query text into a SQL where clause over one column. Words split on & are joined
     * with AND, or words split on + with OR; otherwise the whole text is one term. Each term uses
     * the exact or partial pattern set, and a surah number, if present, is added as an outer
     * condition.
     */
    private String getSelection(AyahQueryDTO ayahQueryDTO, String selectionColumn) {

        StringBuilder sb = new StringBuilder();

        String query = ayahQueryDTO.getSearchQuery();
        String match = ayahQueryDTO.getSearchMatch();

        try {

            // quotes are doubled so the search text stays inside the SQL string literals
            query = query.replace("'", "''");

            // & is checked first, so "a&b+c" splits only on &, and "b+c" is searched as one word.
            if (query.contains("&")) {

                // Partial-match example: "mercy & lord" on column t gives "( t LIKE '%mercy%') AND
                // ( t LIKE '%lord%')".
                String[] inputQuery = query.split("&");

                for (int index = 0; index < inputQuery.length; index++) {

                    String word = inputQuery[index].trim();
                    // Empty words are skipped, and the joining keyword goes before every word
                    // but the first.
                    if ("".equals(word)) {
                        continue;
                    }
                    if (sb.length() > 0) {
                        sb.append(" AND ");
                    }
                    // Only "exact match" and "partial match" append anything; any other mode
                    // appends nothing, so the builder stays empty and no separators are added
                    // either.
                    switch (match.toLowerCase()) {

                        case "exact match":

                            // The four tests find the word as a whole word: at the start followed
                            // by a space, at the end after a space, between spaces, or as the
                            // entire value. "lord" matches "the lord is" but not "lords".
                            sb.append("( ").append(selectionColumn).append(" LIKE '" + word + " %' OR ")
                                    .append(selectionColumn).append(" LIKE '% " + word + "' OR ")
                                    .append(selectionColumn).append(" LIKE '% " + word + " %' OR ")
                                    .append(selectionColumn).append(" = '" + word + "') ");
                            break;

                        case "partial match":
                            sb.append("( ").append(selectionColumn).append(" LIKE '%" + word + "%')");
                            break;
                    }
                }

            } else if (query.contains("+")) {

                // split takes a regular expression, and + is a quantifier there, so it must be
                // escaped to split on the literal character.
                String[] inputQuery = query.split("\\+");
                for (int index = 0; index < inputQuery.length; index++) {

                    String word = inputQuery[index].trim();
                    if ("".equals(word)) {
                        continue;
                    }
                    if (sb.length() > 0) {
                        sb.append(" OR ");
                    }
                    switch (match.toLowerCase()) {

                        case "exact match":

                            sb.append("( ").append(selectionColumn).append(" LIKE '" + word + " %' OR ")
                                    .append(selectionColumn).append(" LIKE '% " + word + "' OR ")
                                    .append(selectionColumn).append(" LIKE '% " + word + " %' OR ")
                                    .append(selectionColumn).append(" = '" + word + "') ");
                            break;

                        case "partial match":
                            sb.append("( ").append(selectionColumn).append(" LIKE '%" + word + "%') ");
                            break;
                    }
                }
            } else {

                switch (match.toLowerCase()) {

                    case "exact match":
                        // The single term gets the same four whole-word tests as above, but
                        // without the outer parentheses used in the split branches.
                        sb = new StringBuilder(selectionColumn + " LIKE '" + query + " %' OR " + selectionColumn + " LIKE '% " + query
                                + "' OR " + selectionColumn + " LIKE '% " + query + " %' OR " + selectionColumn + " = '" + query + "'");
                        break;

                    case "partial match":
                        sb = new StringBuilder(selectionColumn + " LIKE '%" + query + "%'");
                        break;
                }
            }

            // Wrapping keeps an OR list from escaping the surah filter: "a + b" with surah 2 gives
            // "surahnumber = 2 AND ( (..a..) OR (..b..) )", not a filter on the first term alone.
            Integer surahNumber = ayahQueryDTO.getSurahNumber();
            if (surahNumber != null)
                sb = new StringBuilder("surahnumber = " + surahNumber + " AND ( " + sb + " )");
        } catch (Exception e) {
        }

        // Any exception, for example a null query text, is swallowed and whatever was built so far
        // is returned; with nothing built this is the empty string, which getSearchResult treats
        // as no results.
        return sb.toString();
    }

    /**
     * Maps the ruku ordinal within a surah, counted from 1, to the ayah number whose ruku flag is
     * 1, in ascending ayah order. If ayahs 7 and 20 end rukus, the result is {1: 7, 2: 20}. A
     * surah without flagged ayahs gives an empty map.
     */
    public Map<Integer, Integer> getRukuInformation(Context context, Integer surahNumber) {

        DatabaseHelper dbHelper = getDatabaseHelper(context);
        String tableName = "ayah";
        String[] dbColumns = {"ayahnumber"};
        String whereClause = "surahnumber = " + surahNumber + " AND ruku = 1";
        String orderBy = "ayahnumber";

        Cursor cursor = dbHelper.query(tableName, dbColumns, whereClause, orderBy);
        Map<Integer, Integer> rukuAyahMap = new HashMap<>();
        try {
            if (cursor.moveToFirst()) {
                int index = 1;
                do {
                    int ayahNumber = cursor.getInt(0);
                    rukuAyahMap.put(index, ayahNumber);
                    index++;
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            cursor.close();
            dbHelper.close();
        }

        return rukuAyahMap;
    }

    /**
     * Reads the introduction sections of a surah from the intro table linked to the selected
     * tafseer, mapping positions 2 and 3 to heading and text. The surah number arrives as a String
     * and is placed in the where text as is.
     */
    public List<SurahIntro> getIntroBySurahNumber(Context context, String surahNumber) {
        DatabaseHelper dbHelper = getDatabaseHelper(context);
        String tableName = Tafseer.getSelectedTafseer(context).getSurahIntroTable();
        String[] dbColumns = null;
        String whereClause = "surahnumber = " + surahNumber;
        String orderBy = null;
        Cursor cursor = dbHelper.query(tableName, dbColumns, whereClause, orderBy);
        List<SurahIntro> surahIntroList = new ArrayList<>();
        try {
            if (cursor.moveToFirst()) {
                do {
                    SurahIntro surahIntro = new SurahIntro();
                    surahIntro.setHeading(cursor.getString(2));
                    surahIntro.setText(cursor.getString(3));
                    surahIntroList.add(surahIntro);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            cursor.close();
            dbHelper.close();
        }
        return surahIntroList;
    }

    /**
     * Builds the word-by-word line for one ayah, ordered by the word column: each word becomes
     * "arabic:english" followed by two spaces and a bar. Commas, full stops, semicolons and
     * hyphens are then removed from the whole string, Arabic included, and runs of spaces become
     * one space.
     */
    public String getWordsForAyah(Context context, Integer surahNumber, Integer ayahNumber) {
        DatabaseHelper dbHelper = getDatabaseHelper(context);
        String tableName = "words";
        String[] dbColumns = {"arabic", "english"};
        String whereClause = "surahnumber = " + surahNumber + " AND ayahnumber = " + ayahNumber;
        String orderBy = "word ASC";
        Cursor cursor = dbHelper.query(tableName, dbColumns, whereClause, orderBy);
        StringBuilder sb = new StringBuilder();
        try {
            if (cursor.moveToFirst()) {
                do {
                    sb.append(cursor.getString(0)).append(":")
                            .append(cursor.getString(1)).append("  |");
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            cursor.close();
            dbHelper.close();
        }
        // Example: rows ("x", "the-book,") and ("y", "in.") build "x:the-book,  |y:in.  |", which
        // becomes "x:thebook |y:in |". An ayah without words gives an empty string.
        return sb.toString()
                .replace(",", "")
                .replace(".", "")
                .replace(";", "")
                .replace("-", "").replaceAll(" +", " ").trim();
    }

    /**
     * Returns the dua chapters of one book in id order with all seven columns mapped. The list is
     * created only when at least one row exists, so an unknown book returns null rather than an
     * empty list.
     */
    public List<DuaChapter> getChaptersByBook(Context context, String book) {
        DatabaseHelper dbHelper = getDatabaseHelper(context);
        String tableName = "dua";
        String[] dbColumns = null;
        String whereClause = "book = '" + book + "'";
        String orderBy = "id ASC";
        Cursor cursor = dbHelper.query(tableName, dbColumns, whereClause, orderBy);
        List<DuaChapter> chapterList = null;
        try {
            if (cursor.moveToFirst()) {
                chapterList = new ArrayList<>();
                do {
                    DuaChapter chapter = new DuaChapter();
                    chapter.setId(cursor.getInt(0));
                    chapter.setBook(cursor.getString(1));
                    chapter.setTitle(cursor.getString(2));
                    chapter.setIntro(cursor.getString(3));
                    chapter.setArabicText(cursor.getString(4));
                    chapter.setTranslation(cursor.getString(5));
                    chapter.setVirtues(cursor.getString(6));
                    chapterList.add(chapter);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            cursor.close();
            dbHelper.close();
        }
        return chapterList;
    }

    /**
     * Lists dua index entries in sortorder, leaving out the row with id 12, and copies only the
     * book name from position 1. Returns null when no rows remain.
     */
    public List<DuaIndex> getDuaIndex(Context context) {
        DatabaseHelper dbHelper = getDatabaseHelper(context);
        String tableName = "duaindex";
        String[] dbColumns = null;
        String whereClause = "id <> 12";
        String orderBy = "sortorder ASC";
        Cursor cursor = dbHelper.query(tableName, dbColumns, whereClause, orderBy);
        List<DuaIndex> duaIndexList = null;
        try {
            if (cursor.moveToFirst()) {
                duaIndexList = new ArrayList<>();
                do {
                    DuaIndex index = new DuaIndex();
                    index.setBook(cursor.getString(1));
                    duaIndexList.add(index);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            cursor.close();
            dbHelper.close();
        }
        return duaIndexList;
    }

    /**
     * Loads one dua chapter by id with all fields; returns null when the id is absent, and the
     * last row wins if several match.
     */
    public DuaChapter getChapter(Context context, Integer chapterId) {
        DatabaseHelper dbHelper = getDatabaseHelper(context);
        String tableName = "dua";
        String[] dbColumns = null;
        String whereClause = "id = " + chapterId;
        String orderBy = null;
        Cursor cursor = dbHelper.query(tableName, dbColumns, whereClause, orderBy);
        DuaChapter duaChapter = null;
        try {
            if (cursor.moveToFirst()) {
                do {
                    duaChapter = new DuaChapter();
                    duaChapter.setId(cursor.getInt(0));
                    duaChapter.setBook(cursor.getString(1));
                    duaChapter.setTitle(cursor.getString(2));
                    duaChapter.setIntro(cursor.getString(3));
                    duaChapter.setArabicText(cursor.getString(4));
                    duaChapter.setTranslation(cursor.getString(5));
                    duaChapter.setVirtues(cursor.getString(6));
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            cursor.close();
            dbHelper.close();
        }
        return duaChapter;
    }

    /**
     * Lists seerah books as id and name in stored order; null when the table is empty.
     */
    public List<SeerahBook> getSeerahBooks(Context context) {

        DatabaseHelper dbHelper = getDatabaseHelper(context);
        String tableName = "seerahbooks";
        String[] tableColumns = null;
        String whereClause = null;
        String orderBy = null;
        Cursor cursor = dbHelper.query(tableName, tableColumns, whereClause, orderBy);
        List<SeerahBook> seerahBooks = null;
        try {

            if (cursor.moveToFirst()) {
                seerahBooks = new ArrayList<>();
                do {
                    SeerahBook book = new SeerahBook();
                    book.setId(cursor.getInt(0));
                    book.setName(cursor.getString(1));
                    seerahBooks.add(book);
                } while (cursor.moveToNext());
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            cursor.close();
            dbHelper.close();
        }
        return seerahBooks;
    }

    /**
     * Lists the chapters of one seerah book as id and chapter name; the book name is copied from
     * the argument, not read from the row. An unknown book gives an empty list.
     */
    public List<BookContent> getSeerahContentList(Context context, String bookName) {
        DatabaseHelper dbHelper = getDatabaseHelper(context);
        String tableName = "seerahcontent";
        String[] dbColumns = {"id", "chapter"};
        String whereClause = "book = '" + bookName + "'";
        String orderBy = null;
        Cursor cursor = dbHelper.query(tableName, dbColumns, whereClause, orderBy);
        List<BookContent> contentList = new ArrayList<>();
        try {
            if (cursor.moveToFirst()) {
                do {
                    BookContent bookContent = new BookContent();
                    bookContent.setId(cursor.getInt(0));
                    bookContent.setBook(bookName);
                    bookContent.setChapter(cursor.getString(1));
                    contentList.add(bookContent);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            cursor.close();
            dbHelper.close();
        }
        return contentList;
    }

    /**
     * Loads one seerah entry by id with book, chapter and text; null when the id is absent.
     */
    public BookContent getSeerahContent(Context context, Integer contentId) {
        DatabaseHelper dbHelper = getDatabaseHelper(context);
        String tableName = "seerahcontent";
        String[] dbColumns = null;
        String whereClause = "id = " + contentId;
        String orderBy = null;
        Cursor cursor = dbHelper.query(tableName, dbColumns, whereClause, orderBy);
        BookContent bookContent = null;
        try {
            if (cursor.moveToFirst()) {
                do {
                    bookContent = new BookContent();
                    bookContent.setId(cursor.getInt(0));
                    bookContent.setBook(cursor.getString(1));
                    bookContent.setChapter(cursor.getString(2));
                    bookContent.setText(cursor.getString(3));
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            cursor.close();
            dbHelper.close();
        }
        return bookContent;
    }

    /**
     * Reads the given translation columns for one ayah from the translations table. With one
     * author the first column is returned as plain text; with several, each column is rendered
     * under its author's header by formatMultipleTranslations. Columns and authors are matched by
     * position, so the two arrays must align.
     */
    public String getMultipleTranslations(Context context, Integer surahNumber, Integer ayahNumber, String[] translationColumn, String[] authors) {
        DatabaseHelper dbHelper = getDatabaseHelper(context);
        String tableName = "translations";
        String[] dbColumns = translationColumn;
        String whereClause = "surahnumber = " + surahNumber + " AND ayahnumber = " + ayahNumber;
        String orderBy = null;

        Cursor cursor = dbHelper.query(tableName, dbColumns, whereClause, orderBy);
        StringBuilder sb = new StringBuilder();
        boolean darkTheme = Theme.isDarkTheme(context);
        // Headers use light yellow on a dark theme and blue otherwise, matching
        // getAyahListBySurah.
        String headerColor = darkTheme ? "#FFFFC0" : "#0000ff";

        int resultSize = authors.length;
        boolean isSingleAuthor = resultSize == 1;

        try {
            if (cursor.moveToFirst()) {
                do {
                    if (isSingleAuthor)
                        sb.append(cursor.getString(0));
                    else {

                        // Author number index starts at 0 here because the query selects only
                        // translation columns, so author i reads column i. With authors A and B
                        // the output is A's header and text, two breaks, then B's header and text
                        // with no trailing breaks.
                        int index = 0, count = authors.length;
                        for (String author : authors) {
                            formatMultipleTranslations(sb, headerColor, cursor, author, index, index != count - 1);
                            index++;
                        }
                    }
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            cursor.close();
            dbHelper.close();
        }
        return sb.toString().trim();
    }

    /**
     * Appends one author section: the author name in braces inside small coloured text, a break,
     * the text at the given cursor column, then two breaks when newline is true. The caller
     * chooses the column offset, 11 and up in the joined surah query or 0 and up in
     * getMultipleTranslations.
     */
    private void formatMultipleTranslations(StringBuilder sb, String headerColor, Cursor cursor, String author, int index, boolean newline) {
        sb
                .append("<small><font color=\"" + headerColor + "\">{" + author + "}</font></small><br/>")
                .append(cursor.getString(index))
                .append(newline ? "<br/><br/>" : "");
    }

    /**
     * Gives the single column the range and parah translation methods read: the selected tafseer's
     * translation column in tafseer mode, otherwise the first entry of the comma-separated
     * selected translations.
     */
    private String getTranslationColumn(Context context) {
        return ViewMode.isViewModeWithTafseer(context) ? Tafseer.getTranslationColumn(context) : PreferenceUtil.getSelectedTranslations(context).split(",")[0];
    }

    /**
     * Lists fiqh chapters as id and name only, in stored order; an empty table gives an empty
     * list.
     */
    public List<FiqhChapter> getFiqhChapters(Context context) {
        DatabaseHelper dbHelper = getDatabaseHelper(context);
        String tableName = "fiqh";
        String[] dbColumns = {"id", "chapter"};
        String whereClause = null;
        String orderBy = null;
        Cursor cursor = dbHelper.query(tableName, dbColumns, whereClause, orderBy);
        List<FiqhChapter> chapterList = new ArrayList<>();
        try {
            if (cursor.moveToFirst()) {
                do {
                    FiqhChapter fiqhChapter = new FiqhChapter();
                    fiqhChapter.setId(cursor.getInt(0));
                    fiqhChapter.setChapter(cursor.getString(1));
                    chapterList.add(fiqhChapter);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            cursor.close();
            dbHelper.close();
        }
        return chapterList;
    }

    /**
     * Loads one fiqh chapter by id, reading only the first matching row; null when the id is
     * absent.
     */
    public FiqhChapter getFiqhChapter(Context context, Integer chapterId) {
        DatabaseHelper dbHelper = getDatabaseHelper(context);
        String tableName = "fiqh";
        String[] dbColumns = null;
        String whereClause = "id = " + chapterId;
        String orderBy = null;
        Cursor cursor = dbHelper.query(tableName, dbColumns, whereClause, orderBy);
        FiqhChapter fiqhChapter = null;
        try {
            if (cursor.moveToFirst()) {
                fiqhChapter = new FiqhChapter();
                fiqhChapter.setId(cursor.getInt(0));
                fiqhChapter.setChapter(cursor.getString(1));
                fiqhChapter.setContent(cursor.getString(2));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            cursor.close();
            dbHelper.close();
        }
        return fiqhChapter;
    }


    /**
     * Lists each chapter name of a book once; DISTINCT removes repeats and ORDER BY id follows the
     * table's id order. Only the chapter field of each BookContent is set.
     */
    public List<BookContent> getBookChapters(Context context, Book book) {
        DatabaseHelper dbHelper = getDatabaseHelper(context);
        String rawQuery = "SELECT distinct chapter FROM " + book.getTable() + " ORDER BY id ASC";
        Cursor cursor = dbHelper.rawQuery(rawQuery, null);
        List<BookContent> contentList = new ArrayList<>();
        try {
            if (cursor.moveToFirst()) {
                do {
                    BookContent bookContent = new BookContent();
                    bookContent.setChapter(cursor.getString(0));
                    contentList.add(bookContent);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            cursor.close();
            dbHelper.close();
        }
        return contentList;
    }

    /**
     * Lists the id and title of every entry in one chapter of a book, in id order, through a raw
     * query; the chapter name is quoted straight into the SQL text.
     */
    public List<BookContent> getBookChaptersContentList(Context context, Book book, String chapter) {
        DatabaseHelper dbHelper = getDatabaseHelper(context);
        String rawQuery = "SELECT id, title FROM " + book.getTable() + " where chapter = '" + chapter + "' ORDER BY id ASC";
        Cursor cursor = dbHelper.rawQuery(rawQuery, null);
        List<BookContent> contentList = new ArrayList<>();
        try {
            if (cursor.moveToFirst()) {
                do {
                    BookContent bookContent = new BookContent();
                    bookContent.setId(cursor.getInt(0));
                    bookContent.setTitle(cursor.getString(1));
                    contentList.add(bookContent);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            cursor.close();
            dbHelper.close();
        }
        return contentList;
    }

    /**
     * Same listing as getBookChaptersContentList but through query with no order, and each entry
     * also carries the chapter name from the argument.
     */
    public List<BookContent> getBookContentList(Context context, Book book, String chapter) {
        DatabaseHelper dbHelper = getDatabaseHelper(context);
        String tableName = book.getTable();
        String[] dbColumns = {"id", "title"};
        String whereClause = "chapter = '" + chapter + "'";
        String orderBy = null;
        Cursor cursor = dbHelper.query(tableName, dbColumns, whereClause, orderBy);
        List<BookContent> contentList = new ArrayList<>();
        try {
            if (cursor.moveToFirst()) {
                do {
                    BookContent bookContent = new BookContent();
                    bookContent.setId(cursor.getInt(0));
                    bookContent.setTitle(cursor.getString(1));
                    bookContent.setChapter(chapter);
                    contentList.add(bookContent);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            cursor.close();
            dbHelper.close();
        }
        return contentList;
    }

    /**
     * Loads one book entry by id, mapping positions 0 to 3 to id, chapter, title and text; null
     * when the id is absent.
     */
    public BookContent getBookContent(Context context, Book book, Integer contentId) {
        DatabaseHelper dbHelper = getDatabaseHelper(context);
        String tableName = book.getTable();
        String[] dbColumns = null;
        String whereClause = "id = " + contentId;
        String orderBy = null;
        Cursor cursor = dbHelper.query(tableName, dbColumns, whereClause, orderBy);
        BookContent bookContent = null;
        try {
            if (cursor.moveToFirst()) {
                do {
                    bookContent = new BookContent();
                    bookContent.setId(cursor.getInt(0));
                    bookContent.setChapter(cursor.getString(1));
                    bookContent.setTitle(cursor.getString(2));
                    bookContent.setText(cursor.getString(3));
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            cursor.close();
            dbHelper.close();
        }
        return bookContent;
    }

    /**
     * Loads one entry's id, chapter and title without the text column, so showing a heading does
     * not load a large text value; null when the id is absent.
     */
    public BookContent getBookContentWithoutText(Context context, Book book, Integer contentId) {
        DatabaseHelper dbHelper = getDatabaseHelper(context);
        String tableName = book.getTable();
        String[] dbColumns = {"id", "chapter", "title"};
        String whereClause = "id = " + contentId;
        String orderBy = null;
        Cursor cursor = dbHelper.query(tableName, dbColumns, whereClause, orderBy);
        BookContent bookContent = null;
        try {
            if (cursor.moveToFirst()) {
                do {
                    bookContent = new BookContent();
                    bookContent.setId(cursor.getInt(0));
                    bookContent.setChapter(cursor.getString(1));
                    bookContent.setTitle(cursor.getString(2));
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            cursor.close();
            dbHelper.close();
        }
        return bookContent;
    }
}
