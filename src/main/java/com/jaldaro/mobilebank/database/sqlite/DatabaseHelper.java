/*
 * Provides an SQLiteOpenHelper for a database that ships prebuilt in the app assets. factory first
 * checks whether the local file is an SQLite database with a nonzero version that passes an
 * integrity check. If it does not, factory copies the asset at database/<dbName> over the local
 * path, stamps the copy with dbVersion, and then builds the helper. The schema comes from the
 * copied file, so onCreate and onUpgrade do nothing, and onOpen only turns on foreign key
 * enforcement. Copy failures are logged rather than thrown, so a helper is returned either way.
 */
package com.jaldaro.mobilebank.database.sqlite;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.garvovo.androidcommons.logging.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Класс, реализующий вспомогательные методы для взаимодействия с базой данных
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    ///////////////////////////////////////////////////////////////////////////
    // * Constants
    ///////////////////////////////////////////////////////////////////////////

    private static final String TAG = DatabaseHelper.class.getSimpleName();

    /**
     * Asset path pattern: dbName "accounts.db" gives "database/accounts.db" inside the assets.
     */
    protected static final String FORMAT_DB_PATH = "database/%s";

    ///////////////////////////////////////////////////////////////////////////
    // * Constructor
    ///////////////////////////////////////////////////////////////////////////

    public static DatabaseHelper factory(Context context, String dbName, int dbVersion) {
        File dbPath = context.getDatabasePath(dbName);

        // A missing, empty or damaged local file fails this check, so the asset copy runs on first
        // launch and whenever the file is broken.
        if (!isDatabase(context, dbPath)) {
            try {
                copyDatabase(context, String.format(FORMAT_DB_PATH, dbName), dbPath.getPath(), dbVersion);
            }
            catch (IOException eIOException) {
                Logger.w(TAG, eIOException);
            }
        }

        return new DatabaseHelper(context, dbName, dbVersion);
    }

    protected DatabaseHelper(Context context, String dbName, int dbVersion) {
        super(context, dbName, null, dbVersion);
    }

    ///////////////////////////////////////////////////////////////////////////
    // * Methods
    ///////////////////////////////////////////////////////////////////////////

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Nothing
    }

    /**
     * The schema and data come from the copied asset, which copyDatabase stamps with dbVersion, so
     * this helper adds no schema steps of its own.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Nothing
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);

        // Enable foreign key constraints
        if (!db.isReadOnly()) {
            // SQLite keeps foreign keys off per connection unless told otherwise, so this runs on
            // every open; read-only handles skip it.
            db.execSQL("PRAGMA foreign_keys = ON;");
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // * Static methods
    ///////////////////////////////////////////////////////////////////////////

    /**
     * Проверка файла. Файл является БД SQLite
     */
    public static boolean isDatabase(Context context, File dbPath) {
        // Stays false unless every step below succeeds.
        boolean isValid = false;

        if ((context != null) && (dbPath != null)) {
            Cursor cursor = null;
            SQLiteDatabase db = null;

            try {
                // Opening also creates an empty file when none exists; its version is 0, so the
                // check below fails and the caller copies the asset.
                db = context.openOrCreateDatabase(dbPath.getPath(), Context.MODE_PRIVATE, null);

                // A version of 0 marks a file never stamped by setDatabaseVersion, so it counts as
                // invalid without running the check; this means dbVersion must be above 0 for a
                // copied file to pass later.
                if ((db.getVersion() > 0)) {
                    cursor = db.rawQuery("PRAGMA integrity_check;", null);
                    if (cursor.moveToFirst()) {
                        String s = cursor.getString(0);
                        // integrity_check returns the single row "ok" for a sound file; any other
                        // first row, such as a list of errors, leaves the result false.
                        isValid = ((s != null) && (s.compareToIgnoreCase("ok") == 0));
                    }
                }
            }
            catch (SQLiteException eSQLiteException) {
                // Not a valid database
            }
            finally {
                // Both handles are closed on every path, so the helper built afterwards can open
                // the file afresh.
                if (cursor != null) {
                    cursor.close();
                }
                if (db != null) {
                    db.close();
                }
            }
        }

        return isValid;
    }

    /**
     * Копирование файла БД из bin в locale
     */
    protected static boolean copyDatabase(Context context, String binPath, String localePath, int dbVersion) throws IOException {
        InputStream input = null;
        OutputStream output = null;

        try {
            // Открываем входной поток
            input = context.getAssets().open(binPath);

            // Открываем выходной поток
            output = new FileOutputStream(localePath);

            // Транспортируем данные
            byte[] buffer = new byte[1024];
            int dataLength;
            // Copies in 1 KB chunks until read reports end of stream; a 2500-byte asset takes
            // reads of 1024, 1024 and 452 bytes.
            while ((dataLength = input.read(buffer)) > 0) {
                output.write(buffer, 0, dataLength);
            }
        }
        finally {
            // Закрываем потоки
            if (output != null) {
                try {
                    // Close errors are only logged, so a failure here does not replace an
                    // exception thrown by the copy itself.
                    output.flush();
                    output.close();
                }
                catch (IOException eIOException) {
                    Logger.w(TAG, eIOException);
                }
            }
            if (input != null) {
                try {
                    input.close();
                }
                catch (IOException eIOException) {
                    Logger.w(TAG, eIOException);
                }
            }
        }

        File fileDatabase = new File(localePath);
        // A copy that cannot be opened as SQLite, or whose version cannot be set, is deleted so it
        // does not remain as an unstamped file; the method then returns false.
        if (!setDatabaseVersion(localePath, dbVersion)) {
            fileDatabase.delete();
        }

        // True only when the stamped file is still present.
        return fileDatabase.exists();
    }

    /**
     * Установка версии БД SQLite
     */
    protected static boolean setDatabaseVersion(String dbPath, int version) {
        boolean isCompete = false;
        SQLiteDatabase db = null;

        try {
            db = SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.OPEN_READWRITE);
            // Stores the version in the file header as SQLite's user_version, which isDatabase and
            // SQLiteOpenHelper read later.
            db.setVersion(version);
            isCompete = true;
        }
        catch (SQLiteException eSQLiteException) {
            Logger.w(TAG, eSQLiteException);
        }
        finally {
            // Закрываем БД
            if (db != null) {
                db.close();
            }
        }

        return isCompete;
    }
}
