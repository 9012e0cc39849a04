/*
 * Stores and reads per-ayah notes and note categories in a local SQLite database through
 * NotesDatabaseHelper. Each public method opens its own helper with getNotesDatabaseHelper and
 * closes it in a finally block, so no connection stays open between calls. A note row is keyed by
 * surah and ayah number and holds note text, heading, surah name, category and marked words.
 * Deleting a note or a category chains several of these methods: emptied non-default categories
 * are removed, and notes of a removed category move to DEFAULT_CATEGORY. Most failures are printed
 * and turned into null, an empty result or false.
 */
package com.alvifen.quranemajeedapp.org.islamone.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;

import com.alvifen.quranemajeedapp.org.islamone.models.Note;
import com.alvifen.quranemajeedapp.org.islamone.utils.TextUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NotesTextService {

	private static final String CATEGORY_DB_TABLE = "category";

	private static final String AYAH_MARKED_WORDS_COLUMN = "col1";

	/**
	 * Fallback category for notes saved without one; deleteNote and deleteCategory both refuse to
	 * remove it.
	 */
	public static final String DEFAULT_CATEGORY = "قرآن";

	private static final String NOTES_DB_TABLE = "notes";

	

	/**
	 * Builds the helper on the application context and returns it already opened; the caller owns
	 * it and must close it.
	 */
	private NotesDatabaseHelper getNotesDatabaseHelper(Context context) throws SQLException {
		NotesDatabaseHelper notesDbHelper = new NotesDatabaseHelper(context.getApplicationContext());

		try {
			notesDbHelper.createDataBase();
		} catch (IOException ioe) {
			// An IOException becomes an Error, which the callers' catch (Exception) blocks do not
			// catch.
			throw new Error("Unable to create database");
		}

		notesDbHelper.openDataBase();

		return notesDbHelper;
	}

	/**
	 * Returns the first row for the surah and ayah, or null when no row matches or reading fails.
	 * Unlike getNote, it also returns rows whose note text is null, which lets deleteNote find
	 * rows that only hold marked words.
	 */
	public Note getCompleteNote(Context context, Integer surahnumber, Integer ayahnumber) {
		NotesDatabaseHelper notesDbHelper = getNotesDatabaseHelper(context);
		// Columns are read by position: 1 surah number, 2 ayah number, 3 note text, 4 category, 5
		// heading, 6 surah name, 7 marked words. Reordering the table's columns breaks every read
		// in this class.
		Cursor notesCursor = notesDbHelper.query(NOTES_DB_TABLE, "surahnumber = " + surahnumber + " AND ayahnumber = " + ayahnumber);

		try {
			if (notesCursor.moveToFirst()) {
				String noteString = notesCursor.getString(3);

				// Index 4 is passed as the heading, 5 as the surah name and 6 as the category, in
				// the Note constructor's argument order.
				String heading = notesCursor.getString(4);
				String surahname = notesCursor.getString(5);
				String category = notesCursor.getString(6);
				String markedWords = notesCursor.getString(7);
				
				Note note = new Note(surahnumber, ayahnumber, noteString, heading, surahname, category, markedWords);

				return note;
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			notesCursor.close();
			notesDbHelper.close();
		}

		return null;
	}
	
	/**
	 * Maps ayah number to note for one surah; if two rows share an ayah, the later one replaces
	 * the earlier. No rows gives an empty map, and a failure partway returns the entries read so
	 * far.
	 */
	public Map<Integer, Note> getCompleteNotesBySurah(Context context, Integer surahnumber) {
		NotesDatabaseHelper notesDbHelper = getNotesDatabaseHelper(context);
		Cursor notesCursor = notesDbHelper.query(NOTES_DB_TABLE, "surahnumber = " + surahnumber);
		Map<Integer, Note> notesMap = new HashMap<Integer, Note>();

		try {
			if (notesCursor.moveToFirst()) {
				do {
					String noteString = notesCursor.getString(3);

					String heading = notesCursor.getString(4);
					String surahname = notesCursor.getString(5);
					String category = notesCursor.getString(6);
					String markedWords = notesCursor.getString(7);
					Integer ayahnumber = notesCursor.getInt(2);
					
					Note note = new Note(surahnumber, ayahnumber, noteString, heading, surahname, category, markedWords);

					notesMap.put(ayahnumber, note);
				} while (notesCursor.moveToNext());
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			notesCursor.close();
			notesDbHelper.close();
		}

		return notesMap;
	}

	/**
	 * Skips rows with null note text and uses the six-argument constructor, so marked words are
	 * not loaded.
	 */
	public Note getNote(Context context, Integer surahnumber, Integer ayahnumber) {
		NotesDatabaseHelper notesDbHelper = getNotesDatabaseHelper(context);
		Cursor notesCursor = notesDbHelper.query(NOTES_DB_TABLE, "notes is not null AND surahnumber = " + surahnumber
				+ " AND ayahnumber = " + ayahnumber);

		try {
			if (notesCursor.moveToFirst()) {
				String noteString = notesCursor.getString(3);

				String heading = notesCursor.getString(4);
				String surahname = notesCursor.getString(5);
				String category = notesCursor.getString(6);
				Note note = new Note(surahnumber, ayahnumber, noteString, heading, surahname, category);

				return note;
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			notesCursor.close();
			notesDbHelper.close();
		}

		return null;
	}

	private List<Note> getNotesByCategoryOrSurahNumber(Context context, String category) {
		return getNotesByCategoryOrSurahNumber(context, category, null);
	}
	
	public List<Note> getNotesByCategoryOrSurahNumber(Context context, String category, Integer surahNumber) {
		
		// With neither filter there is nothing to match, so the database is not opened.
		if (category == null && surahNumber == null) {
			return new ArrayList<Note>();
		}
		
		NotesDatabaseHelper notesDbHelper = getNotesDatabaseHelper(context);
		
		// single quotes are doubled so the category can be used inside a SQL string literal
		String selection = "notes is not null AND category = '" + String.valueOf(category).replace("'", "''") + "'";
		
		// A surah number replaces the category filter rather than narrowing it, e.g. category
		// "Duas" with surah 2 returns every noted ayah of surah 2 in any category, ordered by
		// surah then ayah.
		if (surahNumber != null) {
			selection = "notes is not null AND surahnumber = " + surahNumber;
		}
		
		Cursor notesCursor = notesDbHelper.query(NOTES_DB_TABLE, selection, "surahnumber, ayahnumber ASC");

		List<Note> notesList = new ArrayList<Note>();

		try {
			if (notesCursor.moveToFirst()) {
				do {
					int surahnumber = notesCursor.getInt(1);
					int ayahnumber = notesCursor.getInt(2);
					String noteString = notesCursor.getString(3);
					String heading = notesCursor.getString(4);
					String surahname = notesCursor.getString(5);
					String noteCategory = notesCursor.getString(6);
					String markedWords = notesCursor.getString(7);
					Note note = new Note(surahnumber, ayahnumber, noteString, heading, surahname, noteCategory, markedWords);
					notesList.add(note);

				} while (notesCursor.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			notesCursor.close();
			notesDbHelper.close();
		}

		return notesList;
	}

	/**
	 * Unfiltered, so rows with null note text, such as those deleteNote keeps for marked words,
	 * are included.
	 */
	public List<Note> getAllNotes(Context context) {
		NotesDatabaseHelper notesDbHelper = getNotesDatabaseHelper(context);
		Cursor notesCursor = notesDbHelper.query(NOTES_DB_TABLE, null, "surahnumber, ayahnumber ASC");

		List<Note> notesList = new ArrayList<Note>();

		try {
			if (notesCursor.moveToFirst()) {
				do {
					int surahnumber = notesCursor.getInt(1);
					int ayahnumber = notesCursor.getInt(2);
					String noteString = notesCursor.getString(3);
					String heading = notesCursor.getString(4);
					String surahname = notesCursor.getString(5);
					String category = notesCursor.getString(6);
					String markedWords = notesCursor.getString(7);
					Note note = new Note(surahnumber, ayahnumber, noteString, heading, surahname, category, markedWords);
					notesList.add(note);

				} while (notesCursor.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			notesCursor.close();
			notesDbHelper.close();
		}

		return notesList;
	}

	/**
	 * Success means the helper's insert returned a positive value; an exception gives false.
	 */
	public boolean createNote(Context context, Note note) {
		boolean created = false;
		NotesDatabaseHelper notesDbHelper = null;
		try {
			notesDbHelper = getNotesDatabaseHelper(context);
			long result = notesDbHelper.insert(NOTES_DB_TABLE, populateNoteContentValues(note));
			
			if (result > 0) {
				created = true;
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (notesDbHelper != null) {
				notesDbHelper.close();
			}
		}

		return created;
	}

	/**
	 * Overwrites every column of the row matching the note's surah and ayah, and returns true
	 * whenever no exception is thrown, even if no row matched.
	 */
	public boolean updateNote(Context context, Note note) {
		
		NotesDatabaseHelper notesDbHelper = null;
		try {
			
			notesDbHelper = getNotesDatabaseHelper(context);
			notesDbHelper.update(NOTES_DB_TABLE, populateNoteContentValues(note), getSurahAndAyahCondition(note.getSurahNumber(), note.getAyahNumber()), null);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			if (notesDbHelper != null) {
				notesDbHelper.close();
			}
		}
		return true;
		
	}
	
	private ContentValues populateNoteContentValues(Note note) {
		ContentValues noteValues = new ContentValues();
		// Populates a new "row" with a map
		noteValues.put("surahnumber", note.getSurahNumber());
		noteValues.put("ayahnumber", note.getAyahNumber());
		noteValues.put("notes", note.getNote());
		noteValues.put("heading", note.getHeading());
		noteValues.put("surahname", note.getSurahName());
		// An empty category is stored as DEFAULT_CATEGORY, so a note whose category was set to
		// null is saved under it.
		noteValues.put("category", TextUtil.isEmpty(note.getCategory()) ?  DEFAULT_CATEGORY : note.getCategory());
		noteValues.put(AYAH_MARKED_WORDS_COLUMN, note.getMarkedWords());
		return noteValues;
	}

	/**
	 * The insert result is ignored, so true only means no exception was thrown.
	 */
	public boolean createCategory(Context context, String category) {
		NotesDatabaseHelper notesDbHelper = null;
		try {
			notesDbHelper = getNotesDatabaseHelper(context);
			ContentValues noteValues = new ContentValues();
			// Populates a new "row" with a map
			noteValues.put("name", category);
			notesDbHelper.insert(CATEGORY_DB_TABLE, noteValues);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			if (notesDbHelper != null) {
				notesDbHelper.close();
			}
		}

		return true;
	}

	public boolean deleteNote(Context context, Integer surah, Integer ayah) {
		try {
			Note note = getCompleteNote(context, surah, ayah);
			
			if (note == null) {
				return false;
			}
			
			// case where Marked Words are present, so we can not delete Note completely, we just need to update its Notes and other info to null;
			if (!TextUtil.isEmpty(note.getMarkedWords())) {
				note.setNote(null);
				note.setHeading(null);
				note.setCategory(null);
				note.setSurahName(null);
				
				// Because populateNoteContentValues replaces the null category, the kept row ends
				// up in DEFAULT_CATEGORY, and no category pruning happens on this path.
				return updateNote(context, note);
				
			} 
			
			// case where Marked Words are not present, so we just delete row from database
			return deleteNote(context, note);
			
			

		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

	}
	
	/**
	 * The helper is closed before the category lookup, which opens its own. If no note with text
	 * is left in the old category and it is not DEFAULT_CATEGORY, the category is deleted; a null
	 * category yields an empty list, and deleteCategory returns false for it.
	 */
	private boolean deleteNote(Context context, Note note) {
		
		try {
			
			NotesDatabaseHelper notesDbHelper = getNotesDatabaseHelper(context);
			String category = note.getCategory();

			try {
				notesDbHelper.delete(NOTES_DB_TABLE, getSurahAndAyahCondition(note.getSurahNumber(), note.getAyahNumber()), null);
			} finally {
				notesDbHelper.close();
			}

			List<Note> notes = this.getNotesByCategoryOrSurahNumber(context, category);
			
			if ((notes == null || notes.size() == 0) && !DEFAULT_CATEGORY.equals(category)) {
				this.deleteCategory(context, category);
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
	
	/**
	 * e.g. surah 2, ayah 255 gives "surahnumber = 2 AND ayahnumber = 255".
	 */
	private String getSurahAndAyahCondition(Integer surah, Integer ayah) {
		return "surahnumber = " + surah + " AND ayahnumber = " + ayah;
	}

	/**
	 * Reads the second column (index 1) of each category row; an empty table gives an empty list.
	 */
	public List<String> getCategoriesList(Context context) {
		NotesDatabaseHelper notesDbHelper = getNotesDatabaseHelper(context);
		Cursor categoryCursor = notesDbHelper.query(CATEGORY_DB_TABLE, null);

		List<String> categoryList = new ArrayList<String>();

		try {
			if (categoryCursor.moveToFirst()) {
				do {
					String category = categoryCursor.getString(1);
					categoryList.add(category);

				} while (categoryCursor.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			categoryCursor.close();
			notesDbHelper.close();
		}

		return categoryList;
	}
	
	/**
	 * The inner join yields one row per matching note, so a category used by three notes in the
	 * surah appears three times.
	 */
	public List<String> getCategoriesListBySurah(Context context, Integer surahNumber) {
		if (surahNumber == null) {
			return this.getCategoriesList(context);
		}
		NotesDatabaseHelper notesDbHelper = getNotesDatabaseHelper(context);
		
		Cursor categoryCursor = notesDbHelper.rawQuery("Select a.* from " + CATEGORY_DB_TABLE + " a INNER JOIN " + NOTES_DB_TABLE + " b ON a.name = b.category AND b.surahnumber = " + surahNumber);
		
		List<String> categoryList = new ArrayList<String>();

		try {
			if (categoryCursor.moveToFirst()) {
				do {
					String category = categoryCursor.getString(1);
					categoryList.add(category);

				} while (categoryCursor.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			categoryCursor.close();
			notesDbHelper.close();
		}

		return categoryList;
	}

	

	/**
	 * Returns false for null, DEFAULT_CATEGORY, or any name containing the lowercase substrings
	 * "drop", "alter" or "delete". Otherwise it moves the category's notes to DEFAULT_CATEGORY
	 * through updateNote, then deletes the category row. It returns true only when a row was
	 * deleted.
	 */
	public boolean deleteCategory(Context context, String category) {
		try {
			if (category != null && !category.contains("drop") && !category.contains("alter") && !category.contains("delete") && !DEFAULT_CATEGORY.equals(category)) {
				
				// This helper stays open while getNotesByCategoryOrSurahNumber and updateNote each
				// open and close their own.
				NotesDatabaseHelper notesDbHelper = getNotesDatabaseHelper(context);

				try {
					List<Note> notesList = this.getNotesByCategoryOrSurahNumber(context, category);
					// first change category for notes that have this category to DEFAULT_CATEGORY
					for (Note note : notesList) {
						note.setCategory(DEFAULT_CATEGORY);
						this.updateNote(context, note);
					}
					
					// finally delete Category
					long result = notesDbHelper.delete(CATEGORY_DB_TABLE, "name = '" + category.trim().replace("'", "''") + "'", null);
					if (result > 0) {
						return true;
					} else {
						return false;
					}
				} finally {
					notesDbHelper.close();
				}

			} else {
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

	}

}
