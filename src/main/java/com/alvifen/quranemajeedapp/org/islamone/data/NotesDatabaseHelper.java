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
 * Opens a notes database that is copied from the asset named "notes" on first use.
 */
class NotesDatabaseHelper extends SQLiteOpenHelper {

    // The Android's default system path of your application database.
    private final String DB_PATH;

    private static final String DB_NAME = "notes";

    /**
     * onUpgrade does nothing, so raising this number changes no schema.
     */
    private static final int DB_VERSION = 1;

    private SQLiteDatabase myDataBase;

    private final Context myContext;

    /**
     * Constructor
     * Takes and keeps a reference of the passed context in order to access to the application assets and resources.
     * @param context
     */
    NotesDatabaseHelper(Context context) {

        super(context, DB_NAME, null, DB_VERSION);
        this.myContext = context;
        this.DB_PATH = context.getDatabasePath(DB_NAME).getParent() + "/";
    }

    /**
     * Creates a empty database on the system and rewrites it with your own database.
     * */
    void createDataBase() throws IOException {
        boolean dbExist = checkDataBase();
        if (!dbExist) {
            //By calling this method and empty database will be created into the default system path of your application so we are gonna be able to overwrite that database with our database.
            this.getReadableDatabase();
            try {
                copyDataBase();
            } catch (IOException e) {
                // The incomplete file is removed so the copy is tried again on the next start.
                close();
                myContext.deleteDatabase(DB_NAME);
                // IOException becomes an Error here, so the declared IOException is never thrown
                // from this branch.
                throw new Error("Error copying database");
            }
        }
    }

    /**
     * Check if the database already exist to avoid re-copying the file each time you open the application.
     * @return true if it exists, false if it doesn't
     */
    private boolean checkDataBase(){
        SQLiteDatabase checkDB = null;
        try{
            String myPath = DB_PATH + DB_NAME;
            // Any SQLiteException, not only a missing file, is treated as "does not exist", which
            // leads to a fresh copy.
            checkDB = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READONLY);
        } catch (SQLiteException e) {
            //database does't exist yet
        }
        if(checkDB != null){
            checkDB.close();
        }
        return checkDB != null;
    }

    /**
     * Copies your database from your local assets-folder to the just created empty database in the system folder, from where it can be accessed and handled.
     * This is done by transferring bytestream.
     * */
    private void copyDataBase() throws IOException {
        DatabaseHelper.copyAsset(myContext, DB_NAME, getDatabaseFilePath());
    }

    /**
     * The path comes from the open helper, and that handle is closed before the copy writes to the
     * file.
     */
    private String getDatabaseFilePath() {
        SQLiteDatabase db = getReadableDatabase();
        String path = db.getPath();
        db.close();
        return path;
    }

    /**
     * Must be called before query, rawQuery, update, insert or delete. Until then myDataBase is
     * null.
     */
    void openDataBase() throws SQLException {
        String myPath = DB_PATH + DB_NAME;
        myDataBase = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READWRITE);
    }

    @Override
    public synchronized void close() {
        if (myDataBase != null) {
            myDataBase.close();
        }
        super.close();
    }

    Cursor query(String table, String selection) {
        return myDataBase.query(table, null,
                selection, null, null, null, null);
    }

    Cursor query(String table, String selection, String orderBy) {
        return myDataBase.query(table, null,
                selection, null, null, null, orderBy);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    Cursor rawQuery(String sql) {
        return myDataBase.rawQuery(sql, null);
    }

    public int update(String tableName, ContentValues values, String selection, String[] selectionArgs) {
        return myDataBase.update(tableName, values, selection, selectionArgs);
    }

    public long insert(String tableName, ContentValues values) {
        // Returns the new row id, or -1 if the insert fails.
        return myDataBase.insert(tableName, null, values);
    }

    /**
     * Returns the number of rows removed. It is widened from int to long.
     */
    public long delete(String tableName, String selection, String[] selectionArgs) {
        return myDataBase.delete(tableName, selection, selectionArgs);
    }
}
