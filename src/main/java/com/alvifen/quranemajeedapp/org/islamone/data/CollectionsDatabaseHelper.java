package com.alvifen.quranemajeedapp.org.islamone.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.IOException;

/**
 * Database helper class to support the collections functionality
 */
class CollectionsDatabaseHelper extends SQLiteOpenHelper {

	private final Context myContext;

	/**
	 * openDataBase and checkDataBase use this folder, the same one SQLiteOpenHelper reports and
	 * copyDataBase writes to.
	 */
	private final String DB_PATH;
	private static final String DB_NAME = "collections";

	private SQLiteDatabase myDataBase;

	private static final int DB_VERSION = 1;

	CollectionsDatabaseHelper(Context context) {

		super(context, DB_NAME, null, DB_VERSION);
		this.myContext = context;
		DB_PATH = context.getDatabasePath(DB_NAME).getParent() + "/";
	}

	/**
	 * Creates a empty database on the system and rewrites it with your own
	 * database.
	 * */
	void createDataBase() throws IOException {
		boolean dbExist = checkDataBase();

		// An existing file is never overwritten, so user data survives restarts.
		if (dbExist) {
			// do nothing - database already exist
		} else {
			// By calling this method and empty database will be created into
			// the default system path
			// of your application so we are gonna be able to overwrite that
			// database with our database.
			this.getReadableDatabase();

			try {
				copyDataBase();
			} catch (IOException e) {
				// The incomplete file is removed so the copy is tried again on the next start.
				close();
				myContext.deleteDatabase(DB_NAME);
				// A copy failure becomes an Error, not an IOException.
				throw new Error("Error copying database");
			}
		}
	}

    /**
     * Check if the database already exist to avoid re-copying the file each
     * time you open the application.
     * 
     * @return true if it exists, false if it doesn't
     */
    private boolean checkDataBase() {
        SQLiteDatabase checkDB = null;
        try {
            // An open failure is taken to mean the file does not exist yet. A successful probe is
            // closed immediately.
            checkDB = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null, SQLiteDatabase.OPEN_READONLY);
        } catch (SQLiteException e) {
            // database doesn't exist yet.
        }
        if (checkDB != null) {
            checkDB.close();
        }
        return checkDB != null;
    }

	/**
	 * Copies your database from your local assets-folder to the just created
	 * empty database in the system folder, from where it can be accessed and
	 * handled. This is done by transferring byte stream.
	 * */
	private void copyDataBase() throws IOException {
		DatabaseHelper.copyAsset(myContext, DB_NAME, getDatabaseFilePath());
	}

	private String getDatabaseFilePath() {
		// Opening through the helper gives the path SQLiteOpenHelper manages. It is closed again
		// so it does not stay open during the copy.
		SQLiteDatabase db = this.getReadableDatabase();
		String dbPath = db.getPath();
		db.close();
		return dbPath;
	}

	void openDataBase() throws SQLException {

		// Open the database
		String myPath = DB_PATH + DB_NAME;
		myDataBase = SQLiteDatabase.openDatabase(myPath, null,
				SQLiteDatabase.OPEN_READWRITE);
	}

	@Override
	public synchronized void close() {

		// myDataBase is a separate handle from the one SQLiteOpenHelper manages, so both are
		// closed.
		if (myDataBase != null)
			myDataBase.close();

		super.close();

	}

	/**
	 * This is empty because the schema and data come from the copied asset. Raising DB_VERSION
	 * would call onUpgrade, which changes nothing.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}
	
	/**
	 * The selection is used verbatim with no bind arguments, so callers must escape values
	 * themselves. A null selection returns every row.
	 */
	Cursor query(String table, String selection){
		Cursor cursor = myDataBase.query(table,
	            null, // columns
	            selection, // selection
	            null, // selection args
	            null, // group by
	            null, // having
	            null);
		
		return cursor;
	}
	/**
	 * A null orderBy leaves row order up to SQLite.
	 */
	Cursor query(String table, String selection, String orderBy){
		Cursor cursor = myDataBase.query(table,
                null, // columns
                selection, // selection
                null, // selection args
                null, // group by
                null, // having
                orderBy); // orderBy
		
		return cursor;
	}
	
	/**
	 * Executes a raw sql statement
	 */
	Cursor rawQuery(String sql){
		Cursor cursor = myDataBase.rawQuery(sql, null);
		
		return cursor;
	}

    public int update(String table, ContentValues values, String whereClause, String[] whereArgs){
        return myDataBase.update(table, values, whereClause, whereArgs);
    }

	public long insert(String table, ContentValues values){
		return myDataBase.insert(table, null, values);
	}

	public long delete(String table, String whereClause, String[] whereArgs){
		return myDataBase.delete(table, whereClause, whereArgs);
	}
}
