/*
 * Base for table-access classes: it holds a DatabaseHelper and hands out readable or writable
 * SQLiteDatabase handles from it. It also turns a cursor column of JSON strings into a list of
 * JsonModel objects. The static getFirst and getNext helpers pick the first or next element of a
 * result, and fall back to a default when there is none.
 */
package com.jaldaro.mobilebank.database.sqlite;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.garvovo.androidcommons.data.mapper.DataMapper;
import com.garvovo.androidcommons.diagnostics.Guard;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.JsonModel;

import java.util.Iterator;
import java.util.LinkedList;

public abstract class Database {

    ///////////////////////////////////////////////////////////////////////////
    // * Fields
    ///////////////////////////////////////////////////////////////////////////

    private final DatabaseHelper mHelper;


    ///////////////////////////////////////////////////////////////////////////
    // * Constructor
    ///////////////////////////////////////////////////////////////////////////

    protected Database(DatabaseHelper helper) {
        mHelper = helper;
    }


    ///////////////////////////////////////////////////////////////////////////
    // * Methods
    ///////////////////////////////////////////////////////////////////////////

    protected DatabaseHelper getDatabaseHelper() {
        return mHelper;
    }

    protected SQLiteDatabase getReadableDatabase() {
        return mHelper.getReadableDatabase();
    }

    protected SQLiteDatabase getWritableDatabase() {
        return mHelper.getWritableDatabase();
    }

    /**
     * Reads every row of columnName, skips rows whose text is null or empty, and parses the rest
     * as JSON into clazzT. The result is all-or-nothing: one row that fails JsonModel.isValid
     * empties the list and stops the loop, so rows A, B (invalid), C give an empty list. The
     * cursor is closed only when freeCursor is true; otherwise the caller keeps it.
     */
    protected static <T extends JsonModel> LinkedList<T> handleResultSet(Cursor cursor, String columnName, Class<T> clazzT, boolean freeCursor) {

        Guard.notNull(cursor, "cursor == null");

        // Throws if the column is absent, before any row is read.
        final int columnIndex = cursor.getColumnIndexOrThrow(columnName);
        final LinkedList<T> result = new LinkedList<T>();

        while (cursor.moveToNext()) {
            String stringValue = cursor.getString(columnIndex);
            if (TextUtils.isEmpty(stringValue)) {
                continue;
            }

            T value = DataMapper.fromJson(stringValue, clazzT);
            if (!JsonModel.isValid(value)) {
                result.clear();
                break;
            } else {
                result.add(value);
            }
        }

        if (freeCursor) {
            cursor.close();
        }

        return result;
    }

    ///////////////////////////////////////////////////////////////////////////
    // * Static methods
    ///////////////////////////////////////////////////////////////////////////

    public static <T> T getFirst(Iterable<T> iterable, T defaultValue) {
        return getNext(iterable.iterator(), defaultValue);
    }

    /**
     * Advances the iterator by one only when an element exists; an empty iterator yields
     * defaultValue.
     */
    public static <T> T getNext(Iterator<T> iterator, T defaultValue) {
        return (iterator.hasNext()) ? iterator.next() : defaultValue;
    }
}
