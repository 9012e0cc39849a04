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
 * Copies the "hadithnotes" database from assets like DatabaseHelper does. User notes and
 * categories are then written to that copy.
 */
class HadithNotesDatabaseHelper extends SQLiteOpenHelper {

    /**
     * onUpgrade is empty and createDataBase copies only when the file is absent. An installed
     * copy, with the user's notes, is therefore never replaced by the asset.
     */
    private static final int DB_VERSION = 1;
    private static final String DB_NAME = "hadithnotes";

    private SQLiteDatabase myDataBase;

    private final Context myContext;

    private final String DB_PATH;

    /**
     * Constructor
     * Takes and keeps a reference of the passed context in order to access to the application assets and resources.
     * @param context
     */
    HadithNotesDatabaseHelper(Context context) {
        super(context, "hadithnotes", null, DB_VERSION);
        this.myContext = context;
        DB_PATH = context.getDatabasePath(DB_NAME).getParent() + "/";
    }

    /**
     * Creates a empty database on the system and rewrites it with your own database.
     * */
    void createDataBase() throws IOException {
        boolean dbExist = checkDataBase();

        // Copies only when the file cannot be opened read-only.
        if (!dbExist) {
            //By calling this method an empty database will be created into the default system path
            //of the application so we are going to be able to overwrite that database with our database
            this.getReadableDatabase();

            try {
                copyDataBase();
            } catch (IOException e) {
                // The incomplete file is removed so the copy is tried again on the next start.
                close();
                myContext.deleteDatabase(DB_NAME);
                // A copy failure surfaces as an Error, not an IOException.
                throw new Error("Error copying database");
            }
        }
    }

    /**
     * Check if the database already exist to avoid re-copying the file each time you open the application
     * @return true if it exists, false if it doesn't
     */
    private boolean checkDataBase() {
        SQLiteDatabase checkDB = null;
        try {
            checkDB = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null, SQLiteDatabase.OPEN_READONLY);
        } catch (SQLiteException e){
            //database does't exist yet.
        }
        if (checkDB != null)
            checkDB.close();
        return (checkDB != null);
    }

    /**
     * Copies your own database
     * */
    private void copyDataBase() throws IOException {
        DatabaseHelper.copyAsset(myContext, DB_NAME, getDatabaseFilePath());
    }

    private String getDatabaseFilePath() {
        SQLiteDatabase db  = getReadableDatabase();
        String path = db.getPath();
        db.close();
        return path;
    }

    void openDataBase() throws SQLException {
        //Open the database
        String myPath = DB_PATH + "hadithnotes";
        // Opened read-write because notes and categories are inserted, updated and deleted.
        myDataBase = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READWRITE);
    }

    @Override
    public synchronized void close() {

        // Closes this class's own handle as well as the one SQLiteOpenHelper manages.
        if(myDataBase != null)
            myDataBase.close();

        super.close();

    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * condition is inserted verbatim. A null condition returns every row.
     */
    Cursor query(String tableName, String condition) {
        return myDataBase.query(tableName, null, condition, null, null, null, null);
    }

    Cursor query(String tableName, String condition, String ordering) {
        return myDataBase.query(tableName, null, condition, null, null, null, ordering);
    }

    // Condition with bound "?" arguments
    Cursor query(String tableName, String condition, String[] args, String ordering) {
        return myDataBase.query(tableName, null, condition, args, null, null, ordering);
    }

    Cursor rawQuery(String sql) {
        return myDataBase.rawQuery(sql, null);
    }

    /**
     * Returns the number of rows changed.
     */
    public int update(String tableName, ContentValues contentValues, String condition, String[] args) {
        return myDataBase.update(tableName, contentValues, condition, args);
    }

    /**
     * Returns the new row id, or -1 if the insert failed.
     */
    public long insert(String tableName, ContentValues contentValues) {
        return myDataBase.insert(tableName, null, contentValues);
    }

    /**
     * Returns the number of rows removed.
     */
    public long delete(String tableName, String condition, String[] values) {
        return myDataBase.delete(tableName, condition, values);
    }
}
