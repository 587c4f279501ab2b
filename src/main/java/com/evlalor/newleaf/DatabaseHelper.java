/*
 * Gives the app a SQLite database named nlData.db, filled by copying the nlData.dat asset over the
 * file, and read-only queries that return rows as org.json objects. copyDatabaseFromAssets first
 * opens and closes an empty database so the file and its folder exist. It then overwrites that
 * file and replaces the shared instance, which getInstance otherwise creates on the first call.
 * isDatabaseValid probes two tables on a read-only connection. Each query method builds its SQL by
 * string concatenation, reads every column as a string, and returns an empty or partial result
 * when it fails.
 */
package com.evlalor.newleaf;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import org.json.JSONArray;
import org.json.JSONObject;

public class DatabaseHelper extends SQLiteOpenHelper {

    private Context context;
    /**
     * The same name is used by the constructor, createEmptyDatabase, getDatabaseFile and
     * isDatabaseValid, so all of them reach one file.
     */
    private static String DATABASE_NAME = "nlData.db";
    /**
     * Set by getInstance on the first call, or replaced by copyDatabaseFromAssets after a
     * successful copy.
     */
    private static DatabaseHelper instance;

    public DatabaseHelper(Context context) {
        // onCreate and onUpgrade are empty for version 6, so opening the file never changes the
        // schema; every table must come from the copied asset.
        super(context, DATABASE_NAME, null, 6);
        this.context = context;
    }

    // Copy the database from assets
    public static boolean copyDatabaseFromAssets(Context context) {
        // A failure here is ignored and the copy still runs; an unusable path then fails inside
        // the next try and returns false.
        try {
            createEmptyDatabase(context);
        } catch (Exception e) {}
        try {
            // Opening the FileOutputStream truncates the existing file, so the asset replaces the
            // whole database rather than merging into it.
            OutputStream output = new FileOutputStream(getDatabaseFile(context));
            InputStream input = context.getAssets().open("nlData.dat");
            byte[] buffer = new byte[1024];
            int length = 0;
            // read returns -1 at end of stream, so the loop copies 1024-byte chunks until the
            // asset is exhausted.
            while ((length = input.read(buffer)) > 0){
                output.write(buffer, 0, length);
            }
            input.close();
            output.flush();
            output.close();
            // A fresh helper is made after the copy, so later getInstance calls get a helper
            // created after the new file was written.
            DatabaseHelper db = new DatabaseHelper(context);
            instance = db;
            Log.d("Database", "Database copied from Assets!");
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    // Initialize empty database so that we can get its path
    private static void createEmptyDatabase(Context context) {
        // The anonymous helper uses the same name and version, so getWritableDatabase creates the
        // file at the path getDatabasePath will report.
        new SQLiteOpenHelper(context, DATABASE_NAME, null, 6) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        }.getWritableDatabase().close();
    }

    // Get the database file
    private static File getDatabaseFile(Context context) {
        File file = null;
        try {
            // On an exception this returns null; new FileOutputStream(null) then throws, and
            // copyDatabaseFromAssets returns false.
            file = context.getDatabasePath(DATABASE_NAME);
        } catch (Exception e) {}
        return file;
    }

    /**
     * synchronized so that concurrent first calls share one helper; once the instance exists, the
     * context argument is ignored.
     */
    public static synchronized DatabaseHelper getInstance(Context context) {
        if (instance == null)
            instance = new DatabaseHelper(context);
        return instance;
    }

    // Checks that the database opens and contains the expected tables
    public static boolean isDatabaseValid(Context context) {
        SQLiteDatabase db = null;
        try {
            File f = context.getDatabasePath(DATABASE_NAME);
            String path = f.getPath();
            // OPEN_READONLY keeps the probe from writing to the file, and NO_LOCALIZED_COLLATORS
            // skips the locale setup on open.
            db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
            // The probe fails only if the query throws, for example on a missing table or column;
            // a query that finds no matching row still counts as valid.
            db.rawQuery("SELECT id FROM fish WHERE name = 'Red Snapper'", null).close();
            db.rawQuery("SELECT id FROM neighbors WHERE name = 'Bluebear'", null).close();
            db.close();
        } catch (Exception e) {
            if (db != null && db.isOpen())
                db.close();
            // The finally block also runs after this return, and its isOpen guard stops a second
            // close.
            return false;
        } finally {
            if (db != null && db.isOpen())
                db.close();
        }
        return true;
    }

    // Required by SQLiteOpenHelper
    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    // Required by SQLiteOpenHelper
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    // Select all rows of a table, sorted
    public JSONArray queryTable(String table) {
        JSONArray jsonArray = new JSONArray();
        SQLiteDatabase db = this.getReadableDatabase();
        try {
            if (db.isOpen()) {
                // Rows are ordered by name unless the table is inGameSorting, which is ordered by
                // type.
                String sort = "ORDER BY name ASC";
                if (table.equals("inGameSorting")) {
                    sort = "ORDER BY type ASC";
                }
                // The table name is inserted unquoted, so it must be a valid SQL identifier.
                Cursor cursor = db.rawQuery("SELECT * FROM " + table + " " + sort + ";", null);
                if (cursor.moveToFirst()) {
                    int numColumns = cursor.getColumnCount();
                    do {
                        JSONObject jsonObject = new JSONObject();
                        for (int i = 0; i < numColumns; i++) {
                            // getString turns every column into text, and JSONObject.put with a
                            // null value removes the key, so NULL columns are left out of the
                            // object.
                            jsonObject.put(cursor.getColumnName(i), cursor.getString(i));
                        }
                        jsonArray.put(jsonObject);
                    } while (cursor.moveToNext());
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // An exception partway through the rows leaves the rows already added, so callers can
        // receive a partial array.
        return jsonArray;
    }

    // Count the amount of rows
    public int countRows(String table) {
        int numRows = 0;
        SQLiteDatabase db = this.getReadableDatabase();
        try {
            if (db.isOpen()) {
                // Every row is fetched just to count them, and both an empty table and an error
                // give 0.
                Cursor cursor = db.rawQuery("SELECT * FROM " + table + ";", null);
                numRows = cursor.getCount();
                cursor.close();
            }
        } catch (Exception e) {}
        return numRows;
    }

    // Select rows from a table with a WHERE argument
    public JSONArray queryTableWhere(String table, String where) {
        JSONArray jsonArray = new JSONArray();
        SQLiteDatabase db = this.getReadableDatabase();
        try {
            if (db.isOpen()) {
                // where is pasted verbatim: queryTableWhere("t", "id > 3") runs SELECT * FROM t
                // WHERE id > 3 ORDER BY name ASC;, so the table needs a name column.
                Cursor cursor = db.rawQuery("SELECT * FROM " + table + " WHERE " + where + " ORDER BY name ASC;", null);
                if (cursor.moveToFirst()) {
                    int numColumns = cursor.getColumnCount();
                    do {
                        JSONObject jsonObject = new JSONObject();
                        for (int i = 0; i < numColumns; i++) {
                            jsonObject.put(cursor.getColumnName(i), cursor.getString(i));
                        }
                        jsonArray.put(jsonObject);
                    } while (cursor.moveToNext());
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonArray;
    }

    // Run a raw query and return all resulting rows
    public JSONArray rawQuery(String query) {
        JSONArray jsonArray = new JSONArray();
        SQLiteDatabase db = this.getReadableDatabase();
        try {
            if (db.isOpen()) {
                // The query runs unchanged, with no ordering added, unlike queryTable and
                // queryTableWhere.
                Cursor cursor = db.rawQuery(query, null);
                if (cursor.moveToFirst()) {
                    int numColumns = cursor.getColumnCount();
                    do {
                        JSONObject jsonObject = new JSONObject();
                        for (int i = 0; i < numColumns; i++) {
                            jsonObject.put(cursor.getColumnName(i), cursor.getString(i));
                        }
                        jsonArray.put(jsonObject);
                    } while (cursor.moveToNext());
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonArray;
    }

    // Identify a row by the ID
    public JSONObject getRowById(String table, String id) {
        JSONObject jsonObject = new JSONObject();
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            if (db.isOpen()) {
                // id goes in without quotes: "12" gives WHERE id = 12, while a text id must carry
                // its own quotes.
                Cursor cursor = db.rawQuery("SELECT * FROM " + table + " WHERE id = " + id + ";", null);
                if (cursor.moveToFirst()) {
                    int numColumns = cursor.getColumnCount();
                    // Every matching row writes into the same object, so later rows overwrite
                    // earlier keys and the last row wins; no match gives an empty object.
                    do {
                        for (int i = 0; i < numColumns; i++) {
                            jsonObject.put(cursor.getColumnName(i), cursor.getString(i));
                        }
                    } while (cursor.moveToNext());
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }
}
