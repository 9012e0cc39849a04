/*
 * Reads hadith data from the bundled SQLite database through DatabaseHelper. Each public method
 * opens its own helper, queries one book's hadith or chapter table, maps cursor rows to model
 * objects and closes the cursor and helper before it returns. Helpers obtained from
 * getDatabaseHelper first make sure the database file exists; openDatabaseHelper only opens it, so
 * it depends on an earlier call having created it. For searches, getSourceColumn picks the column
 * and getSelection builds the WHERE clause by string concatenation, and the clause is then run
 * against one book or all books.
 */
package com.alvifen.quranemajeedapp.org.islamone.data;

import android.content.Context;
import android.database.Cursor;

import com.alvifen.quranemajeedapp.org.islamone.models.Hadith;
import com.alvifen.quranemajeedapp.org.islamone.models.HadithChapter;
import com.alvifen.quranemajeedapp.org.islamone.settings.HadithBook;
import com.alvifen.quranemajeedapp.org.islamone.settings.HadithShowOption;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class HadithTextService {

    /**
     * Columns are read by position (0 id, 1 topic, 2 count) from a query with no projection, so
     * the result depends on the column order of the chapters table.
     */
    public List<HadithChapter> getChapters(Context context, Integer bookId) {

        DatabaseHelper myDbHelper = getDatabaseHelper(context);
        HadithBook book = HadithBook.getSelectedHadithBook(bookId);
        String table = book.getChaptersTable();
        Cursor cursor = myDbHelper.query(table, null, null, null);

        // Stays null when the table has no rows or the query fails before the first row, so
        // callers must handle null, not just an empty list.
        List<HadithChapter> chapterList = null;

        try {
            if (cursor.moveToFirst()) {
                chapterList = new ArrayList<>();
                do {
                    HadithChapter chapter = new HadithChapter();
                    chapter.setId(cursor.getInt(0));
                    chapter.setTopic(cursor.getString(1));
                    chapter.setHadithCount(cursor.getInt(2));
                    chapterList.add(chapter);
                } while (cursor.moveToNext());
            }
        } catch (Exception ex) {
            // Errors are printed and swallowed; the rows mapped before the failure are still
            // returned.
            ex.printStackTrace();
        } finally {
            cursor.close();
            myDbHelper.close();
        }

        return chapterList;
    }

    public String getChapterName(Context context, String chapterId, HadithBook book) {
        DatabaseHelper myDbHelper = getDatabaseHelper(context);
        String table = book.getChaptersTable();
        // toNumericId runs before the try block, so a non-numeric id throws NumberFormatException
        // to the caller, and only a parsed number ever reaches the SQL text.
        Cursor cursor = myDbHelper.query(table, null, "id = " + toNumericId(chapterId), null);

        String chapterName = "";
        try {
            if (cursor.moveToFirst()) {
                do {
                    // When several rows match, the last row's topic column wins; with no match the
                    // result stays the empty string.
                    chapterName = cursor.getString(1);
                } while (cursor.moveToNext());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            cursor.close();
            myDbHelper.close();
        }

        return chapterName;
    }

    public List<Hadith> getHadithList(Context context, String chapterId, HadithBook book) {
        // Opens without the create step, unlike getChapters and getChapterName.
        DatabaseHelper myDbHelper = openDatabaseHelper(context);
        String table = book.getTable();
        String selection = "chapterid = " + toNumericId(chapterId);

        // Adds the sahih restriction only when the user setting is on; the returned fragment
        // starts with a space, so it joins the clause directly.
        selection += getSanadCheck(context);

        // The projection order (number, chapter, sanad) matches the index reads below, and rows
        // come back in ascending hadith order.
        Cursor cursor = myDbHelper.query(table, new String[]{"hadithnumber", "chapter", "sanad"}, selection, "hadithnumber ASC");
        List<Hadith> hadithList = new ArrayList<>();

        try {
            if (cursor.moveToFirst()) {
                hadithList = new ArrayList<>();
                do {
                    Hadith hadith = new Hadith();
                    hadith.setHadithNumber(cursor.getInt(0));
                    hadith.setChapter(cursor.getString(1));
                    hadith.setSanad(cursor.getString(2));
                    hadithList.add(hadith);
                } while (cursor.moveToNext());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            cursor.close();
            myDbHelper.close();
        }

        // Never null: an empty list is returned when nothing matches or the query fails.
        return hadithList;
    }

    /**
     * Leading and trailing whitespace is ignored, e.g. " 12 " parses to 12.
     */
    private static long toNumericId(String id) {
        return Long.parseLong(id.trim());
    }

    private static String getSanadCheck(Context context) {
        String sanadCheck = "";
        if (HadithShowOption.showOnlySahihAhadith(context))
            sanadCheck = " AND (sanad == '\u0635\u062d\u06cc\u062d' OR sanad IS NULL)";
        return sanadCheck;
    }

    public Hadith getSahihHadith(Context context, HadithBook book) {
        try (DatabaseHelper myDbHelper = openDatabaseHelper(context)) {
            // Ordering by RANDOM() with a limit of "1" gives one random row whose sanad equals the
            // fixed literal; both resources are closed by try-with-resources.
            try (Cursor cursor = myDbHelper.query(book.getTable(), null, "sanad = '\u0635\u062d\u06cc\u062d'", "RANDOM()", "1")) {
                return getHadithWithPopulatedData(cursor, book.hasEnglishTranslation());
            }
        }
    }

    public Hadith getHadith(Context context, Integer hadithNumber, HadithBook book) {
        try (DatabaseHelper myDbHelper = openDatabaseHelper(context)) {
            // A null hadithNumber produces "hadithnumber = null", which matches no row in SQL, so
            // the method returns null.
            try (Cursor cursor = myDbHelper.query(book.getTable(), null, "hadithnumber = " + hadithNumber, null)) {
                return getHadithWithPopulatedData(cursor, book.hasEnglishTranslation());
            }
        }
    }

    /**
     * Expects a cursor over all table columns and maps positions 1 to 7; position 0 is not read.
     * Returns null when the cursor is empty.
     */
    private Hadith getHadithWithPopulatedData(Cursor cursor, boolean hasEnglish){
        Hadith hadith = null;
        if (cursor.moveToFirst()) {
            hadith = new Hadith();
            hadith.setHadithNumber(cursor.getInt(1));
            hadith.setChapterId(cursor.getInt(2));
            hadith.setChapter(cursor.getString(3));
            hadith.setSanad(cursor.getString(4));
            hadith.setArabic(cursor.getString(5));
            hadith.setUrdu(cursor.getString(6));
            // Column 7 is read only for books that report an English translation, so for other
            // books the English field is left unset.
            if (hasEnglish) {
                hadith.setEnglish(cursor.getString(7));
            }
        }
        return hadith;
    }

    private DatabaseHelper openDatabaseHelper(Context context) {
        DatabaseHelper myDbHelper = new DatabaseHelper(context.getApplicationContext());
        myDbHelper.openDataBase();
        return myDbHelper;
    }

    private DatabaseHelper getDatabaseHelper(Context context) {
        DatabaseHelper myDbHelper = new DatabaseHelper(context.getApplicationContext());
        try {
            // An IOException is turned into an Error, which is unchecked, so the catch (Exception)
            // blocks in callers do not catch it.
            myDbHelper.createDataBase();
        } catch (IOException ioe) {
            throw new Error("Unable to create database");
        }
        myDbHelper.openDataBase();
        return myDbHelper;
    }

    public List<HadithSearchDTO> getSearchResult(Context context, HadithQueryDTO request) {
        DatabaseHelper myDbHelper = getDatabaseHelper(context);

        // Example: a search source of "Topic" selects the chapter column, so topic searches match
        // chapter headings.
        String source = getSourceColumn(request.getSearchSource());
        String selection = getSelection(request, source);

        // An empty selection means no usable terms or an unrecognised match policy; the helper is
        // closed and an empty list is returned without querying.
        if (selection.equals("")) {
            myDbHelper.close();
            return new ArrayList<>();
        }

        List<HadithSearchDTO> searchResult = new ArrayList<>();

        Cursor cursor = null;

        try {

            // A null book id searches every book in enum order, so hits are grouped by book and
            // sorted by hadith number within each book.
            HadithBook[] hadithBooks = request.getBookId() == null
                    ? HadithBook.values()
                    : new HadithBook[]{HadithBook.getSelectedHadithBook(request.getBookId())};

            for (HadithBook hadithBook : hadithBooks) {
                // Each book gets a new cursor, so the previous one is closed first; the last
                // cursor is closed in the finally block.
                if (cursor != null) {
                    cursor.close();
                }
                // The projection puts the chosen source column second, which is why setText reads
                // index 1.
                cursor = myDbHelper.query(hadithBook.getTable(), new String[]{"hadithnumber", source, "chapter", "sanad"}, selection, " hadithnumber ASC ");

                if (cursor.moveToFirst()) {
                    do {
                        HadithSearchDTO searchItem = new HadithSearchDTO();
                        searchItem.setHadithNumber(cursor.getInt(0));
                        searchItem.setText(cursor.getString(1));
                        searchItem.setChapter(cursor.getString(2));
                        searchItem.setSanad(cursor.getString(3));
                        searchItem.setBookId(hadithBook.getBookId());
                        searchResult.add(searchItem);
                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception ex) {
            // A failure partway through keeps the hits already collected from earlier books.
            ex.printStackTrace();
        } finally {
            if(cursor != null) {
                cursor.close();
            }
            myDbHelper.close();
        }

        return searchResult;
    }

    private String getSourceColumn(String searchSource) {
        String source;
        // A null searchSource throws NullPointerException here; this is called outside
        // getSearchResult's try block, so the exception reaches the caller.
        switch (searchSource.toLowerCase()) {
            case "english":
                source = "english";
                break;
            case "topic":
                source = "chapter";
                break;
            default:
                source = "urdu";
                break;
        }
        return source;
    }

    private String getSelection(HadithQueryDTO request, String source) {
        String matchPolicy = request.getSearchMatch();
        String query = request.getSearchQuery();
        StringBuilder selection = new StringBuilder();

        try {
            // escape quotes so the user's text stays inside the SQL string literals
            query = query.replace("'", "''");

            // "&" takes precedence over "+": "a & b+c" splits only on "&" into the terms "a" and
            // "b+c", and every term must match.
            if (query.contains("&")) {
                String[] queryItems = query.split("&");
                for (int i = 0; i < queryItems.length; i++) {
                    String queryItem = queryItems[i].trim();
                    if ("".equals(queryItem)) {
                        continue;
                    }

                    // Empty items are skipped, and a separator goes before every item but the first.
                    if (selection.length() > 0) {
                        selection.append(" AND ");
                    }

                    switch (matchPolicy.toLowerCase()) {
                        // The four alternatives match the term as a whole word at the start, at
                        // the end or in the middle of the text, or as the entire text. For example
                        // "sabr" gives "col LIKE 'sabr %' OR col LIKE '% sabr' OR col LIKE '% sabr
                        // %' OR col = 'sabr'". SQLite's LIKE ignores case only for ASCII letters.
                        case "exact match":
                            selection.append("( ")
                                    .append(source).append(" LIKE '").append(queryItem).append(" %'")
                                    .append(" OR ")
                                    .append(source).append(" LIKE '% ").append(queryItem).append("'")
                                    .append(" OR ")
                                    .append(source).append(" LIKE '% ").append(queryItem).append(" %'")
                                    .append(" OR ")
                                    .append(source).append(" = '").append(queryItem).append("'")
                                    .append(") ");
                            break;
                        case "partial match":
                            // Partial match finds the term anywhere, including inside a longer
                            // word.
                            selection.append("( ")
                                    .append(source).append(" LIKE '%").append(queryItem).append("%')");
                            break;
                    }
                }
            } else if (query.contains("+")) {
                // The "+" is escaped because split takes a regular expression and a bare "+" is a
                // quantifier.
                String[] queryItems = query.split("\\+");
                for (int i = 0; i < queryItems.length; i++) {
                    String queryItem = queryItems[i].trim();
                    if ("".equals(queryItem)) {
                        continue;
                    }

                    if (selection.length() > 0) {
                        // Terms separated by "+" are alternatives, so any one of them can match.
                        selection.append(" OR ");
                    }

                    switch (matchPolicy.toLowerCase()) {
                        case "exact match":
                            selection.append("( ")
                                    .append(source).append(" LIKE '").append(queryItem).append(" %'")
                                    .append(" OR ")
                                    .append(source).append(" LIKE '% ").append(queryItem).append("'")
                                    .append(" OR ")
                                    .append(source).append(" LIKE '% ").append(queryItem).append(" %'")
                                    .append(" OR ")
                                    .append(source).append(" = '").append(queryItem).append("'")
                                    .append(") ");
                            break;
                        case "partial match":
                            selection.append("( ")
                                    .append(source).append(" LIKE '%").append(queryItem).append("%') ");
                            break;
                    }
                }
            } else {
                // With a single term the query is used untrimmed and its OR alternatives are not
                // wrapped in parentheses.
                switch (matchPolicy.toLowerCase()) {
                    case "exact match":
                        selection = new StringBuilder(source + " LIKE '" + query + " %'" + " OR " + source + " LIKE '% " + query + "'" + " OR " + source + " LIKE '% " + query + " %'" + " OR " + source + " = '" + query + "'");
                        break;
                    case "partial match":
                        selection = new StringBuilder(source + " LIKE '%" + query + "%'");
                        break;
                }
            }

            if (request.isSearchOnlySahihHadith()) {
                // Wrapping the whole clause in parentheses keeps its ORs inside the AND, e.g. "x
                // OR y" becomes "sanad = '…' AND ( x OR y )", so every row must also meet the
                // sanad test.
                selection = new StringBuilder("sanad = '\u0635\u062d\u06cc\u062d' AND ( " + selection + " )");
            }

        } catch (Exception ex) {
            // missing query or match policy: keep whatever selection was built so far
        }

        // getSearchResult treats an empty string as "nothing to search".
        return selection.toString();
    }
}
