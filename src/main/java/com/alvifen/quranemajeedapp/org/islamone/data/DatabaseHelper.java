package com.alvifen.quranemajeedapp.org.islamone.data;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Serves the prebuilt "islamone" SQLite database shipped in assets. On first use it is copied into
 * the app's databases folder.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade, which copies the asset over the
     * installed file again.
     */
    private static final int DB_VERSION = 13;
    private static final String DB_NAME = "islamone";

    private SQLiteDatabase myDataBase;

    private final Context myContext;

    private final String DB_PATH;

	/**
	 * Constructor
	 * Takes and keeps a reference of the passed context in order to access to the application assets and resources.
	 * @param context
	 */
	DatabaseHelper(Context context) {
		super(context, "islamone", null, DB_VERSION);
        this.myContext = context;
		// checkDataBase and openDataBase build their paths from DB_PATH. copyDataBase writes to
		// the path reported by getReadableDatabase. Both must name the same file.
		DB_PATH = context.getDatabasePath(DB_NAME).getParent() + "/";
	}
 
    /**
     * Creates a empty database on the system and rewrites it with your own database.
     * */
    void createDataBase() throws IOException {
        boolean dbExist = checkDataBase();

        // The asset is copied only when checkDataBase cannot open the file, so an existing copy is
        // left as is.
        if (!dbExist) {
            //By calling this method an empty database will be created into the default system path
            //of the application so we are going to be able to overwrite that database with our database
            this.getReadableDatabase();

            try {
                // getReadableDatabase runs first so the databases folder and file exist before the
                // copy overwrites them.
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
        // The file counts as present only if it opens read-only as a database. Any SQLiteException
        // is treated as absent.
        if (checkDB != null)
            checkDB.close();
        return (checkDB != null);
    }
 
    /**
     * Copies your own database
     * */
    private void copyDataBase() throws IOException {
        copyAsset(myContext, DB_NAME, getDatabaseFilePath());
    }

    /**
     * Copies a bundled asset to outFileName in 8 KB chunks. Both streams are closed, also when
     * the copy fails. The four database helpers copy their databases through this.
     */
    static void copyAsset(Context context, String assetName, String outFileName) throws IOException {
        try (InputStream input = context.getAssets().open(assetName);
             OutputStream output = new FileOutputStream(outFileName)) {
            byte[] buffer = new byte[8192];
            int length;
            // read returns -1 at end of stream, which ends the loop. Each write copies only the
            // bytes just read.
            while ((length = input.read(buffer)) > 0) {
                output.write(buffer, 0, length);
            }
            output.flush();
        }
    }

    /**
     * Opens the helper's database only to learn its file path, then closes it again.
     */
    private String getDatabaseFilePath() {
        SQLiteDatabase db  = getReadableDatabase();
        String path = db.getPath();
        db.close();
        return path;
    }

    void openDataBase() throws SQLException {
        //Open the database
        String myPath = DB_PATH + "islamone";
        // Must run after createDataBase. All query methods go through myDataBase and need it open.
        myDataBase = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READWRITE);
    }

	@Override
	public synchronized void close() {
        // Closes this class's own handle as well as the one SQLiteOpenHelper manages.
        if(myDataBase != null) myDataBase.close();
        super.close();
	}

	/**
	 * Method is called during creation of the database
	 */
	@Override
	public void onCreate(SQLiteDatabase database) {

	}

	@Override
	public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        if(newVersion > oldVersion){
            try {
                copyDataBase();
            } catch (IOException e) {
                // A failed re-copy is only logged, and the installed file stays in place.
                e.printStackTrace();
            }
        }
	}

	Cursor query(String tableName, String[] columns, String whereClause, String orderBy) {
        // whereClause is used verbatim with no bound arguments.
        return myDataBase.query(tableName, columns, whereClause, null, null, null, orderBy);
	}

	Cursor query(String tableName, String[] columns, String whereClause, String orderBy, String limitCount) {
        return myDataBase.query(tableName, columns, whereClause, null, null, null, orderBy, limitCount);
	}

    Cursor rawQuery(String sql, String[] columns) {
        // The array is bound to the "?" placeholders in sql.
        return myDataBase.rawQuery(sql, columns);
    }

	/**
	 * Removes the file by name, so the next createDataBase copies the asset again.
	 */
	public static void deleteDatabase(Context context) {
		context.deleteDatabase(DB_NAME);
	}
}
