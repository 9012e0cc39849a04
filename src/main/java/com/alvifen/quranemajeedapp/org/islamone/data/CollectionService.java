/*
 * Stores user-made collections and the items filed under them in a local SQLite database,
 * converting between cursor rows and Collection or CollectionItem objects. Each public method gets
 * a freshly opened CollectionsDatabaseHelper from getCollectionsDatabaseHelper, which copies the
 * packaged database into place on first use and then opens it read-write. WHERE clauses are built
 * by string concatenation, with text passed through escapeSql, and every item read goes through
 * setCollectionItemValues, which depends on the table's column order. Create, delete and by-name
 * lookup of a collection first pass the name through isForbiddenName. Errors while reading rows or
 * writing are caught and reported as false, null or the rows read so far.
 */
package com.alvifen.quranemajeedapp.org.islamone.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;

import com.alvifen.quranemajeedapp.org.islamone.models.Collection;
import com.alvifen.quranemajeedapp.org.islamone.models.CollectionItem;
import com.alvifen.quranemajeedapp.org.islamone.settings.Book;
import com.alvifen.quranemajeedapp.org.islamone.utils.CollectionUtil;
import com.alvifen.quranemajeedapp.org.islamone.utils.TextUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Every public method opens its own helper on the database and closes it again in a finally
 * block.
 */
public class CollectionService {
	private static final String COLLECTIONS_DB_TABLE = "collection";
	private static final String COLLECTION_ITEM_DB_TABLE = "collectionitem";
	
	/**
	 * Returns a helper whose database is already open; the caller owns it and must close it.
	 */
	private CollectionsDatabaseHelper getCollectionsDatabaseHelper(Context ctx)
			throws SQLException {
		// The application context is used so the helper does not hold on to the caller's context.
		CollectionsDatabaseHelper dbHelper = new CollectionsDatabaseHelper(
				ctx.getApplicationContext());

		try {
			// This must run before openDataBase: on first use it copies the packaged database file
			// into the databases folder, so that the open below finds a file.
			dbHelper.createDataBase();
		} catch (IOException ioe) {
			// A failed copy becomes an Error rather than an Exception, so the catch (Exception)
			// blocks in the public methods do not catch it.
			throw new Error("Unable to create database");
		}

		// This opens the underlying SQLiteDatabase that query, insert, update and delete on the
		// helper all use.
		dbHelper.openDataBase();

		return dbHelper;
	}

	/**
	 * Doubles single quotes so the value can be embedded in a quoted SQL literal.
	 */
	private static String escapeSql(String value) {
		// Example: O'Brien becomes O''Brien, which SQLite reads back as O'Brien inside '...'. A
		// null input stays null.
		return value == null ? null : value.replace("'", "''");
	}
	
	public boolean createCollection(Context appContext, String collectionName){
		try {
			
			// Null, blank and forbidden names are rejected before any database work.
			if (isForbiddenName(collectionName)) {
				return false;
			}
			
			//if collection already exists, return
			Collection existing = getCollectionByName(appContext, collectionName.trim());
			if (existing != null) {
				return false;
			}
			
			CollectionsDatabaseHelper helper = getCollectionsDatabaseHelper(appContext);
			
			ContentValues values = new ContentValues();
			values.put("name", collectionName.trim());
			
			long id;
			try {
				// SQLiteDatabase.insert returns the new row id, or -1 on failure, so only a
				// positive id counts as success.
				id = helper.insert(COLLECTIONS_DB_TABLE, values);
			} finally {
				helper.close();
			}
			
			
			if (id > 0) {
				return true;
			}
			
		} catch (Exception e) {
			return false;
		}
		
		return false;
	}
	
	public boolean deleteCollection(Context appContext, String collectionName){
		try {
			if (isForbiddenName(collectionName)) {
				return false;
			}
			CollectionsDatabaseHelper helper = getCollectionsDatabaseHelper(appContext);
			
			long deletedCount;
			try {
				// Items are removed before the collection row so that none are left pointing at a
				// missing collection. This count is discarded; only the collection row decides the
				// result.
				helper.delete(COLLECTION_ITEM_DB_TABLE, "collection = '" + escapeSql(collectionName) + "'", null);
				
				deletedCount = helper.delete(COLLECTIONS_DB_TABLE, "name = '" + escapeSql(collectionName) + "'", null);
			} finally {
				helper.close();
			}
			
			// Example: a collection with 3 items removes 3 item rows here and 1 collection row, so
			// the method returns true. A name with items but no collection row still removes the
			// items and returns false.
			if (deletedCount > 0) {
				return true;
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		
		return false;
	}
	
	/**
	 * Gets the collection items by collection name, or all items when the name is null
	 */
	public List<CollectionItem> getCollectionItems(Context appContext, String collectionName) {
		CollectionsDatabaseHelper helper = getCollectionsDatabaseHelper(appContext);
		
		String selection = null;
		if (collectionName != null) {
			selection = "collection = '" + escapeSql(collectionName) + "'";
		}
		// With no name, selection stays null and every item is returned, grouped by type and then
		// ordered by position. The final id sort breaks ties in insertion order.
		Cursor cursor = helper.query(COLLECTION_ITEM_DB_TABLE, selection, "type, surahnumber, ayahnumber, parahnumber, rukunumber, hadithbookid, hadithnumber, id ASC");
		
		List<CollectionItem> itemList = new ArrayList<CollectionItem>();
		try {
			// An exception partway through leaves the items read so far in the list. No rows gives
			// an empty list, not null.
			if (cursor.moveToFirst()) {
				do {
					CollectionItem item = new CollectionItem();
					setCollectionItemValues(cursor, item);
					
					//generate the display label
					String displayLabel = CollectionUtil.getFormattedCollectionItemName(item);
					
					item.setDisplayLabel(displayLabel);
					
					itemList.add(item);
					
				} while(cursor.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			cursor.close();
			helper.close();
		}
		
		return itemList;
	}
	
	/**
	 * Columns are read by position, so this expects the table's columns in exactly this order. The
	 * query methods use all columns, and getLatestCollectionItem uses SELECT *.
	 */
	private void setCollectionItemValues(Cursor cursor, CollectionItem item){
		try {
			item.setId(cursor.getInt(0));
			item.setCollectionName(cursor.getString(1));
			item.setType(cursor.getShort(2));
			item.setSurahNumber(cursor.getInt(3));
			item.setAyahNumber(cursor.getInt(4));
			item.setParahNumber(cursor.getInt(5));
			item.setParahLocation(cursor.getInt(6));
			item.setSurahLocation(cursor.getInt(7));
			item.setRukuNumber(cursor.getInt(8));
			item.setHadithBookId(cursor.getInt(9));
			item.setHadithBookName(cursor.getString(10));
			item.setHadithNumber(cursor.getInt(11));
			item.setSeerahChapterId(cursor.getInt(12));
			item.setAzkaarChapterId(cursor.getInt(13));
			item.setFiqhChapterId(cursor.getInt(14));
			item.setLabel(cursor.getString(15));
			item.setComments(cursor.getString(16));
			
			// Positions 17 and 18 are read as the tareekh and hayat content ids, which
			// populateCollectionItemContentValues writes to col1 and col2. They are read as
			// strings, and an empty value becomes 0.
			String tareekhContentId = cursor.getString(17);
			item.setTareekhContentId(TextUtil.isEmpty(tareekhContentId)?0:Integer.parseInt(tareekhContentId));
			
			String hayatContentId = cursor.getString(18);
			item.setHayatContentId(!TextUtil.isEmpty(hayatContentId)?Integer.parseInt(hayatContentId):0);
			
		} catch (Exception e) {
		}
	}
	
    /**
     * Gets the collection item by id
     */
    public CollectionItem getCollectionItemById(Context appContext, int id) {
        CollectionsDatabaseHelper helper = getCollectionsDatabaseHelper(appContext);

        // The id is written as a quoted literal. The method returns null when no row matches.
        Cursor cursor = helper.query(COLLECTION_ITEM_DB_TABLE, "id = '" + id + "'", "id ASC");

        CollectionItem item = null;
        try {
            if (cursor.moveToFirst()) {
                	item = new CollectionItem();
                        setCollectionItemValues(cursor, item);
            		}
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            cursor.close();
            helper.close();
        }

        return item;
    }
	
	/**
	 * Gets the ayah collection item by surah and ayah number
	 */
	public CollectionItem getCollectionItemByAyah(Context appContext, int surahNum, int ayahNum) {
		CollectionsDatabaseHelper helper = getCollectionsDatabaseHelper(appContext);
		
		// Example: surah 2, ayah 255 gives "surahnumber = 2 and ayahnumber = 255 and type = "
		// followed by the AYAH type number. The type filter stops a ruku or surah item with the
		// same numbers from matching. If several rows match, the lowest id is returned.
		Cursor cursor = helper.query(COLLECTION_ITEM_DB_TABLE, "surahnumber = " + surahNum + " and ayahnumber = " + ayahNum + " and type = "+ CollectionUtil.CollectionItemType.AYAH.getTypeNumber(), "id ASC");
		
		CollectionItem item = null;
		try {
			if (cursor.moveToFirst()) {
				item = new CollectionItem();
				setCollectionItemValues(cursor, item);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			cursor.close();
			helper.close();
		}
		
		return item;
	}
	
	/**
	 * Gets the parah collection item by parah number and location
	 */
	public CollectionItem getCollectionItemByParah(Context appContext, int parahNum, int parahLocation) {
		CollectionsDatabaseHelper helper = getCollectionsDatabaseHelper(appContext);
		
		// A parah item is identified by its parah number together with its location.
		Cursor cursor = helper.query(COLLECTION_ITEM_DB_TABLE, "parahnumber = " + parahNum + " and parahlocation = " + parahLocation +  " and type = "+ CollectionUtil.CollectionItemType.PARAH.getTypeNumber(), "id ASC");
		
		CollectionItem item = null;
		try {
			if (cursor.moveToFirst()) {
				item = new CollectionItem();
				setCollectionItemValues(cursor, item);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			cursor.close();
			helper.close();
		}
		
		return item;
	}
	

	/**
	 * Gets the surah collection item by surah number and location
	 */
	public CollectionItem getCollectionItemBySurah(Context appContext, int surahNum, int surahLocation) {
		CollectionsDatabaseHelper helper = getCollectionsDatabaseHelper(appContext);
		
		// The location column is what separates several surah items for the same surah number.
		Cursor cursor = helper.query(COLLECTION_ITEM_DB_TABLE, "surahnumber = " + surahNum + " and surahlocation = " + surahLocation +  " and type = "+ CollectionUtil.CollectionItemType.SURAH.getTypeNumber(), "id ASC");
		
		CollectionItem item = null;
		try {
			if (cursor.moveToFirst()) {
				item = new CollectionItem();
				setCollectionItemValues(cursor, item);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			cursor.close();
			helper.close();
		}
		
		return item;
	}
	
	/**
	 * Gets the ruku collection item by surah and ruku number
	 */
	public CollectionItem getCollectionItemByRuku(Context appContext, int surahNum, int rukuNum) {
		CollectionsDatabaseHelper helper = getCollectionsDatabaseHelper(appContext);
		
		// Ruku items are matched on the surah together with the ruku number, because the ruku
		// number is filtered alongside the surah.
		Cursor cursor = helper.query(COLLECTION_ITEM_DB_TABLE, "surahnumber = " + surahNum + " and rukunumber = " + rukuNum +  " and type = "+ CollectionUtil.CollectionItemType.RUKU.getTypeNumber(), "id ASC");
		
		CollectionItem item = null;
		try {
			if (cursor.moveToFirst()) {
				item = new CollectionItem();
				setCollectionItemValues(cursor, item);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			cursor.close();
			helper.close();
		}
		
		return item;
	}

	/**
	 * Gets the seerah collection item by chapter id
	 */
	public CollectionItem getCollectionItemBySeerah(Context appContext, int seerahChapterId) {
		CollectionsDatabaseHelper helper = getCollectionsDatabaseHelper(appContext);
		
		// Only the chapter id and the SEERAH type are compared, so at most one chapter bookmark is
		// found per id.
		Cursor cursor = helper.query(COLLECTION_ITEM_DB_TABLE, "seerahchapterid = " + seerahChapterId +  " and type = "+ CollectionUtil.CollectionItemType.SEERAH.getTypeNumber(), "id ASC");
		
		CollectionItem item = null;
		try {
			if (cursor.moveToFirst()) {
				item = new CollectionItem();
				setCollectionItemValues(cursor, item);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			cursor.close();
			helper.close();
		}
		
		return item;
	}
	
	/**
	 * Gets the tareekh or sahaba collection item by content id, depending on the book
	 */
	public CollectionItem getBookCollectionItem(Context appContext, Book book, int contentId) {
		CollectionsDatabaseHelper helper = getCollectionsDatabaseHelper(appContext);
		
		// The book decides both the column and the type. A tareekh book searches col1 with the
		// TAREEKH type; any other book searches col2 with the SAHABA type.
		boolean isTareekh = Book.isTareekhBook(book);
		
		Cursor cursor = helper
				.query(COLLECTION_ITEM_DB_TABLE, (isTareekh?"col1":"col2") + " = '" + contentId + "' and type = "
						+ (isTareekh ? CollectionUtil.CollectionItemType.TAREEKH : CollectionUtil.CollectionItemType.SAHABA)
								.getTypeNumber(),
				"id ASC");
		
		CollectionItem item = null;
		try {
			if (cursor.moveToFirst()) {
				item = new CollectionItem();
				setCollectionItemValues(cursor, item);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			cursor.close();
			helper.close();
		}
		
		return item;
	}
	/**
	 * Gets the azkaar collection item by chapter id
	 */
	public CollectionItem getCollectionItemByAzkaar(Context appContext, int azkaarChapterId) {
		CollectionsDatabaseHelper helper = getCollectionsDatabaseHelper(appContext);
		
		// Matches on the azkaar chapter id and the AZKAAR type only.
		Cursor cursor = helper.query(COLLECTION_ITEM_DB_TABLE, "azkaarchapterid = " + azkaarChapterId + " and type = "+ CollectionUtil.CollectionItemType.AZKAAR.getTypeNumber(), "id ASC");
		
		CollectionItem item = null;
		try {
			if (cursor.moveToFirst()) {
				item = new CollectionItem();
				setCollectionItemValues(cursor, item);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			cursor.close();
			helper.close();
		}
		
		return item;
	}
	
	/**
	 * Gets the fiqh collection item by chapter id
	 */
	public CollectionItem getCollectionItemByFiqh(Context appContext, int fiqhChapterId) {
		CollectionsDatabaseHelper helper = getCollectionsDatabaseHelper(appContext);
		
		// Matches on the fiqh chapter id and the FIQH type only.
		Cursor cursor = helper.query(COLLECTION_ITEM_DB_TABLE, "fiqhchapterid = " + fiqhChapterId + " and type = "+ CollectionUtil.CollectionItemType.FIQH.getTypeNumber(), "id ASC");
		
		CollectionItem item = null;
		try {
			if (cursor.moveToFirst()) {
				item = new CollectionItem();
				setCollectionItemValues(cursor, item);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			cursor.close();
			helper.close();
		}
		
		return item;
	}
	
	/**
	 * Gets the hadith collection item by hadith book id and hadith number
	 */
	public CollectionItem getCollectionItemByHadith(Context appContext, int hadithBookId, int hadithNum) {
		CollectionsDatabaseHelper helper = getCollectionsDatabaseHelper(appContext);
		
		// The book id and the hadith number are both required, because the same hadith number can
		// appear in different books.
		Cursor cursor = helper.query(COLLECTION_ITEM_DB_TABLE, "hadithbookid = " + hadithBookId + " and hadithnumber = " + hadithNum + " and type = "+ CollectionUtil.CollectionItemType.HADITH.getTypeNumber(), "id ASC");
		
		CollectionItem item = null;
		try {
			if (cursor.moveToFirst()) {
				item = new CollectionItem();
				setCollectionItemValues(cursor, item);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			cursor.close();
			helper.close();
		}
		
		return item;
	}
	
	
	public CollectionItem getLatestCollectionItem(Context appContext) {
		CollectionsDatabaseHelper helper = getCollectionsDatabaseHelper(appContext);
		
		// Descending id with LIMIT 1 picks the most recently inserted item. The result is null
		// when the table is empty.
		Cursor cursor = helper.rawQuery("SELECT * FROM " + COLLECTION_ITEM_DB_TABLE + " ORDER BY id DESC LIMIT 1");
		
		CollectionItem item = null;
		try {
			if (cursor.moveToFirst()) {
				item = new CollectionItem();
				setCollectionItemValues(cursor, item);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			cursor.close();
			helper.close();
		}
		
		return item;
	}
	
    /**
     * Populates the content values to be used for creating or updating collection item.
     * @param item the item to be saved.
     */
    private ContentValues populateCollectionItemContentValues(CollectionItem item) {
        // The id is left out, so an insert gets a new row id and an update keeps the existing one.
        // Every other column, including the collection name, is overwritten on update.
        ContentValues values = new ContentValues();
        values.put("collection", item.getCollectionName());
        // The short type is boxed as an Integer because ContentValues has no short overload.
        values.put("type", Integer.valueOf(item.getType()));
        values.put("surahNumber", item.getSurahNumber());
        values.put("ayahNumber", item.getAyahNumber());
        values.put("parahNumber", item.getParahNumber());
        values.put("parahLocation", item.getParahLocation());
        values.put("surahLocation", item.getSurahLocation());
        values.put("rukuNumber", item.getRukuNumber());
        values.put("hadithBookId", item.getHadithBookId());
        values.put("hadithBookName", item.getHadithBookName());
        values.put("hadithNumber", item.getHadithNumber());
        values.put("seerahChapterId", item.getSeerahChapterId());
        values.put("azkaarChapterId", item.getAzkaarChapterId());
        values.put("fiqhChapterId", item.getFiqhChapterId());
        values.put("label", item.getLabel());
        values.put("col1", item.getTareekhContentId());
        values.put("col2", item.getHayatContentId());
        values.put("comments", item.getComments());
        return values;
    }
    
	/**
	 * Returns null for forbidden names without opening the database, and null when no collection
	 * row has this exact name.
	 */
	public Collection getCollectionByName(Context appContext, String collectionName) {
		if (isForbiddenName(collectionName)) {
			return null;
		}
		
		CollectionsDatabaseHelper helper = getCollectionsDatabaseHelper(appContext);
		
		Cursor cursor = helper.query(COLLECTIONS_DB_TABLE, "name = '" + escapeSql(collectionName) + "'");
		
		try {
			if (cursor.moveToFirst()) {
				// Column 1 is read as the collection name. The finally block still closes the
				// cursor and helper after this return.
				return new Collection(cursor.getString(1));
				
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			cursor.close();
			helper.close();
		}
		
		return null;
	}
	
	public List<Collection> getAllCollections(Context appContext) {
		CollectionsDatabaseHelper helper = getCollectionsDatabaseHelper(appContext);
		
		// Sorted by name. Like getCollectionByName, this reads the name from column 1.
		Cursor cursor = helper.query(COLLECTIONS_DB_TABLE, null, "name ASC");
		
		List<Collection> collections = new ArrayList<Collection>();
		try {
			if (cursor.moveToFirst()) {
				
				do {
					collections.add(new Collection(cursor.getString(1)));
					
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			cursor.close();
			helper.close();
		}
		
		return collections;
	}

	/**
	 * get all the collection names
	 */
	public List<String> getAllCollectionOptions(Context appContext) {
		CollectionsDatabaseHelper helper = getCollectionsDatabaseHelper(appContext);

		// Runs the same query as getAllCollections but returns the bare names, for example to fill
		// a picker.
		Cursor cursor = helper.query(COLLECTIONS_DB_TABLE, null, "name ASC");

		List<String> collections = new ArrayList<String>();
		try {
			if (cursor.moveToFirst()) {

				do {
					collections.add(cursor.getString(1));

				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			cursor.close();
			helper.close();
		}

		return collections;
	}

	public boolean deleteCollectionItem(Context appContext, int id){
		try {
			CollectionsDatabaseHelper helper = getCollectionsDatabaseHelper(appContext);
			
			long deletedCount;
			try {
				// Returns true only if a row with this id existed and was removed.
				deletedCount = helper.delete(COLLECTION_ITEM_DB_TABLE, "id = " + id, null);
			} finally {
				helper.close();
			}
			
			
			if (deletedCount > 0) {
				return true;
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		
		return false;
	}
	
	private boolean isForbiddenName(String collectionName){
		if (collectionName == null) {
			return true;
		}
		// Trimming first means a name of only spaces counts as empty.
		collectionName = collectionName.trim();
		
		// The substring checks are case-sensitive, so "Drop list" passes while "backdrop" is
		// rejected.
		return collectionName.equalsIgnoreCase("") || collectionName.contains("drop") || collectionName.contains("alter") || collectionName.contains("delete");
	}

    public boolean createCollectionItem(Context appContext, CollectionItem item){
        try {
            CollectionsDatabaseHelper helper = getCollectionsDatabaseHelper(appContext);

            long id;
            try {
                // The new row's id is not written back to the item; callers that need it can read
                // it with getLatestCollectionItem.
                id = helper.insert(COLLECTION_ITEM_DB_TABLE, populateCollectionItemContentValues(item));
            } finally {
                helper.close();
            }

            if (id > 0) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return false;
    }

	public boolean updateCollectionItem(Context appContext, CollectionItem item){
		try {
			CollectionsDatabaseHelper helper = getCollectionsDatabaseHelper(appContext);

			long updateCount;
			try {
				// Only the row whose id matches item.getId() is changed. An id with no row gives a
				// count of 0, so the method returns false.
				updateCount = helper.update(COLLECTION_ITEM_DB_TABLE, populateCollectionItemContentValues(item),"id = " + item.getId(), null);
			} finally {
				helper.close();
			}

			if (updateCount > 0) {
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return false;
	}

	private String getSelection(String keyWord){
		// Only quotes are escaped. The % and _ in the keyword still act as LIKE wildcards.
		keyWord = escapeSql(keyWord);
		// Example: the keyword "2" matches surah 2, ayah 12, parah 20, and any label or comment
		// containing "2", because the numeric columns are also compared as text.
		String selection =  "( " +
				  "collection LIKE '%" + keyWord + "%' OR " +
				  "surahnumber LIKE '%" + keyWord + "%' OR " +
				  "ayahnumber LIKE '%" + keyWord + "%' OR " +
				  "parahnumber LIKE '%" + keyWord + "%' OR " +
				  "rukunumber LIKE '%" + keyWord + "%' OR " +
				  "hadithbookname LIKE '%" + keyWord + "%' OR " +
				  "hadithnumber LIKE '%" + keyWord + "%' OR " +
				  "label LIKE " +
				  "'%" + keyWord + "%' OR comments LIKE '%" + keyWord + "%'" +
				  " )";
		return selection;
	}

	public List<CollectionItem> getSearchResult(Context appContext, String keyWord) {
		CollectionsDatabaseHelper helper = getCollectionsDatabaseHelper(appContext);
		List<CollectionItem> items = new ArrayList<>();
		Cursor cursor = null;
		try {
			// No sort order is given, so results come back in whatever order SQLite returns them.
			// The query is inside the try, which is why the cursor is null-checked before closing.
			cursor = helper.query(COLLECTION_ITEM_DB_TABLE, getSelection(keyWord), null);

			if (cursor.moveToFirst()) {

				do {
					CollectionItem item = new CollectionItem();
					setCollectionItemValues(cursor, item);

					//generate the display label
					String displayLabel = CollectionUtil.getFormattedCollectionItemName(item);

					// As in getCollectionItems, each result gets its display label before it is
					// returned.
					item.setDisplayLabel(displayLabel);

					items.add(item);
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			helper.close();
		}
		return items;
	}
}
