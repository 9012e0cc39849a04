/*
 * Reads and writes hadith notes and their categories in the notes database, through the notes and
 * category tables. Each database access opens its own helper via getNotesDatabaseHelper, which
 * copies the bundled database on first use, and closes it in a finally block, so no connection is
 * kept between calls. Notes are keyed by book id and hadith number; reads turn rows into
 * HadithNote objects by column position, and most failures are printed and turned into null, an
 * empty list or false. Deleting a note can also delete its category, and deleting a category first
 * moves its notes to the default category.
 */
package com.alvifen.quranemajeedapp.org.islamone.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;

import com.alvifen.quranemajeedapp.org.islamone.models.HadithNote;
import com.alvifen.quranemajeedapp.org.islamone.utils.TextUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class HadithNotesTextService {

    private static final String NOTES_DB_TABLE = "notes";
    /**
     * Fallback category stored when a note has none; deleteCategory refuses it and the cleanup
     * after deleteNote skips it.
     */
    public static final String DEFAULT_CATEGORY = "اسلام";
    private static final String CATEGORY_DB_TABLE = "category";

    /**
     * Builds a fresh helper on the application context, makes sure the database file exists,
     * copying it on the first run, and opens it read-write; the caller owns the returned helper
     * and must close it. An IOException is rethrown as an Error, which callers that catch
     * Exception do not catch.
     */
    private HadithNotesDatabaseHelper getNotesDatabaseHelper(Context context) throws SQLException {
        HadithNotesDatabaseHelper databaseHelper = new HadithNotesDatabaseHelper(context.getApplicationContext());
        try {
            databaseHelper.createDataBase();
        } catch (IOException e) {
            throw new Error("Unable to create database");
        }
        databaseHelper.openDataBase();
        return databaseHelper;
    }

    /**
     * Returns the first row for the book and hadith even when its notes column is null, or null
     * when no row matches or reading fails; deleteNote uses it to learn the note's category.
     */
    public HadithNote getCompleteNote(Context context, Integer bookId, Integer hadithNumber) {

        HadithNotesDatabaseHelper notesDatabaseHelper = getNotesDatabaseHelper(context);
        // The ids are concatenated into the condition text; a null Integer becomes the word null,
        // giving bookId = null, which matches no row in SQL.
        Cursor cursor = notesDatabaseHelper.query(NOTES_DB_TABLE, "bookId = " + bookId + " AND hadithnumber = " + hadithNumber);

        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            // Columns are read by position: 1 bookId, 2 hadithnumber, 3 notes, 4 category, 5
            // heading, 6 hadithTitle, 7 bookname, which reach the HadithNote constructor in its
            // declared order. Reordering the table's columns breaks every reader here.
            String notes = cursor.getString(3);
            String heading = cursor.getString(4);
            String hadithTitle = cursor.getString(5);
            String bookName = cursor.getString(6);
            String category = cursor.getString(7);

            return new HadithNote(bookId, hadithNumber, notes, heading, hadithTitle, bookName, category);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            cursor.close();
            notesDatabaseHelper.close();
        }
    }

    /**
     * Same as getCompleteNote but only returns a row whose notes column is not null, so an entry
     * without note text reads as absent.
     */
    public HadithNote getNote(Context context, Integer bookId, Integer hadithNumber) {

        HadithNotesDatabaseHelper notesDatabaseHelper = getNotesDatabaseHelper(context);
        Cursor cursor = notesDatabaseHelper.query(NOTES_DB_TABLE, "notes is not null AND bookId = " + bookId + " AND hadithnumber = " + hadithNumber);

        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            String notes = cursor.getString(3);
            String heading = cursor.getString(4);
            String hadithTitle = cursor.getString(5);
            String bookname = cursor.getString(6);
            String category = cursor.getString(7);

            return new HadithNote(bookId, hadithNumber, notes, heading, hadithTitle, bookname, category);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            cursor.close();
            notesDatabaseHelper.close();
        }
    }

    /**
     * Category-only lookup; passing a null bookId makes the public overload filter by category.
     */
    private List<HadithNote> getNotesByCategoryOrBookId(Context context, String category) {
        return getNotesByCategoryOrBookId(context, category, null);
    }

    /**
     * If bookId is given the category is ignored: for category x and bookId 3 the condition is
     * notes is not null AND bookId = 3 with no arguments; otherwise the category is bound to the ?
     * placeholder. Both null returns an empty list without opening the database. Rows come sorted
     * by book id, then hadith number.
     */
    public List<HadithNote> getNotesByCategoryOrBookId(Context context, String category, Integer bookId) {

        if (category == null && bookId == null) {
            return new ArrayList<>();
        }

        HadithNotesDatabaseHelper notesDatabaseHelper = getNotesDatabaseHelper(context);

        String categorySelectiveQuery = "notes is not null AND category = ?";

        Cursor cursor = notesDatabaseHelper.query(NOTES_DB_TABLE,
                bookId != null ? "notes is not null AND bookId = " + bookId : categorySelectiveQuery,
                bookId != null ? null : new String[]{category}, "bookId, hadithnumber ASC");

        List<HadithNote> hadithNotesList = new ArrayList<HadithNote>();

        try {
            if (cursor.moveToFirst()) {
                do {
                    // The book id is taken from the row, since a category query can return notes
                    // from several books.
                    int bId = cursor.getInt(1);
                    int hadithNumber = cursor.getInt(2);
                    String notes = cursor.getString(3);
                    String heading = cursor.getString(4);
                    String hadithTitle = cursor.getString(5);
                    String bookName = cursor.getString(6);
                    String retrievedCategory = cursor.getString(7);

                    hadithNotesList.add(new HadithNote(bId, hadithNumber, notes, heading, hadithTitle, bookName, retrievedCategory));
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            cursor.close();
            notesDatabaseHelper.close();
        }

        return hadithNotesList;
    }

    /**
     * A null condition selects every row, including rows whose notes column is null, unlike the
     * category and book queries.
     */
    public List<HadithNote> getAllNotes(Context context) {

        HadithNotesDatabaseHelper notesDatabaseHelper = getNotesDatabaseHelper(context);
        Cursor cursor = notesDatabaseHelper.query(NOTES_DB_TABLE, null, "bookId, hadithnumber ASC");

        List<HadithNote> hadithNotesList = new ArrayList<HadithNote>();

        try {
            if (cursor.moveToFirst()) {
                do {
                    int bId = cursor.getInt(1);
                    int hadithNumber = cursor.getInt(2);
                    String notes = cursor.getString(3);
                    String heading = cursor.getString(4);
                    String hadithTitle = cursor.getString(5);
                    String bookname = cursor.getString(6);
                    String category = cursor.getString(7);

                    hadithNotesList.add(new HadithNote(bId, hadithNumber, notes, heading, hadithTitle, bookname, category));
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            cursor.close();
            notesDatabaseHelper.close();
        }

        return hadithNotesList;
    }

    /**
     * Returns true when insert gives a row id above 0; SQLiteDatabase.insert returns -1 when the
     * row cannot be added, and a thrown exception also yields false.
     */
    public boolean createNote(Context context, HadithNote hadithNote) {
        try {
            HadithNotesDatabaseHelper notesDatabaseHelper = getNotesDatabaseHelper(context);
            try {
                return notesDatabaseHelper.insert(NOTES_DB_TABLE, populateNoteContentValues(hadithNote)) > 0;
            } finally {
                notesDatabaseHelper.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Rewrites every column of the row matching the note's book and hadith number; the row count
     * from update is not checked, so it returns true even when no row matched and false only on an
     * exception.
     */
    public boolean updateNote(Context context, HadithNote hadithNote) {

        try {
            HadithNotesDatabaseHelper notesDatabaseHelper = getNotesDatabaseHelper(context);

            try {
                notesDatabaseHelper.update(NOTES_DB_TABLE, populateNoteContentValues(hadithNote), getBookAndHadithCondition(hadithNote.getBookId(), hadithNote.getHadithNumber()), null);
            } finally {
                notesDatabaseHelper.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * SQLite matches column names case-insensitively, so the key hadithNumber writes the column
     * queried elsewhere as hadithnumber. A category that TextUtil.isEmpty reports as empty is
     * stored as DEFAULT_CATEGORY.
     */
    private ContentValues populateNoteContentValues(HadithNote hadithNote) {
        ContentValues vals = new ContentValues();
        vals.put("bookId", hadithNote.getBookId());
        vals.put("hadithNumber", hadithNote.getHadithNumber());
        vals.put("notes", hadithNote.getNote());
        vals.put("heading", hadithNote.getHeading());
        vals.put("hadithTitle", hadithNote.getHadithTitle());
        vals.put("bookname", hadithNote.getBookName());
        vals.put("category", TextUtil.isEmpty(hadithNote.getCategory()) ? DEFAULT_CATEGORY : hadithNote.getCategory());
        return vals;
    }

    /**
     * The insert result is ignored, so a failed insert still returns true unless an exception is
     * thrown.
     */
    public boolean createCategory(Context context, String category) {

        try {
            HadithNotesDatabaseHelper notesDatabaseHelper = getNotesDatabaseHelper(context);

            ContentValues vals = new ContentValues();
            vals.put("name", category);
            try {
                notesDatabaseHelper.insert(CATEGORY_DB_TABLE, vals);
            } finally {
                notesDatabaseHelper.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Loads the stored note first because its category is needed for the cleanup; returns false if
     * no row exists for the book and hadith.
     */
    public boolean deleteNote(Context context, Integer bookId, Integer hadithNumber) {
        try {
            HadithNote hadithNote = getCompleteNote(context, bookId, hadithNumber);
            if (hadithNote == null) return false;

            return deleteNote(context, hadithNote);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * After deleting the row it looks for the category's remaining notes with non-null text; when
     * none remain and the category is not the default, the category is deleted too. Example:
     * deleting the only note in category A removes A, while a second note in A keeps it.
     */
    private boolean deleteNote(Context context, HadithNote hadithNote) {

        try {
            HadithNotesDatabaseHelper notesDatabaseHelper = getNotesDatabaseHelper(context);

            String cat = hadithNote.getCategory();
            try {
                notesDatabaseHelper.delete(NOTES_DB_TABLE, getBookAndHadithCondition(hadithNote.getBookId(), hadithNote.getHadithNumber()), null);
            } finally {
                notesDatabaseHelper.close();
            }
            // Runs after the helper is closed, so this query opens its own connection.
            List<HadithNote> remainingCategoryNotes = getNotesByCategoryOrBookId(context, cat);
            if ((remainingCategoryNotes == null || remainingCategoryNotes.size() == 0) && !DEFAULT_CATEGORY.equals(cat))
                deleteCategory(context, cat);

            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Builds the shared where clause; for book 2 and hadith 15 it yields bookId = 2 AND
     * hadithnumber = 15.
     */
    private String getBookAndHadithCondition(Integer bookId, Integer hadithNumber) {
        return "bookId = " + bookId + " AND hadithnumber = " + hadithNumber;
    }

    /**
     * Reads the second column of each category row as the name, in table order.
     */
    public List<String> getCategoriesList(Context context) {

        HadithNotesDatabaseHelper notesDatabaseHelper = getNotesDatabaseHelper(context);
        Cursor cursor = notesDatabaseHelper.query(CATEGORY_DB_TABLE, null);

        List<String> categoriesList = new ArrayList<String>();

        try {
            if (cursor.moveToFirst()) {
                do {
                    categoriesList.add(cursor.getString(1));
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            cursor.close();
            notesDatabaseHelper.close();
        }

        return categoriesList;
    }

    /**
     * Joins categories to notes of the given book, so a category appears once per matching note:
     * three notes in category A yield A three times. Unlike the note queries, notes with null text
     * also count. A null bookId falls back to all categories.
     */
    public List<String> getCategoriesListByBookId(Context context, Integer bookId) {

        if (bookId == null) {
            return getCategoriesList(context);
        }

        HadithNotesDatabaseHelper notesDatabaseHelper = getNotesDatabaseHelper(context);
        Cursor cursor = notesDatabaseHelper.rawQuery("Select a.* from " + CATEGORY_DB_TABLE + " a INNER JOIN " + NOTES_DB_TABLE + " b ON a.name = b.category AND " +
                "b.bookId = " + bookId);

        List<String> categoriesList = new ArrayList<String>();

        try {
            if (cursor.moveToFirst()) {
                do {
                    categoriesList.add(cursor.getString(1));
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            cursor.close();
            notesDatabaseHelper.close();
        }
        return categoriesList;
    }

    public boolean deleteCategory(Context context, String category) {

        // These cases return false without touching the database: null, the default category, or a
        // name containing the lowercase words drop, alter or delete, so a category named delete me
        // is never removed here.
        if (category == null || category.contains("drop") || category.contains("alter") || category.contains("delete") || DEFAULT_CATEGORY.equals(category))
            return false;

        try {
            HadithNotesDatabaseHelper notesDatabaseHelper = getNotesDatabaseHelper(context);

            try {
                // Each note of the category is moved to the default category first, each update
                // opening its own connection while the outer helper stays open.
                List<HadithNote> notes = getNotesByCategoryOrBookId(context, category);
                for (HadithNote hadithNote : notes) {
                    hadithNote.setCategory(DEFAULT_CATEGORY);
                    updateNote(context, hadithNote);
                }

                // Returns true only if a category row with the trimmed name was deleted.
                return notesDatabaseHelper.delete(CATEGORY_DB_TABLE, "name = ?", new String[]{category.trim()}) > 0;
            } finally {
                notesDatabaseHelper.close();
            }
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
        return false;
    }
}
