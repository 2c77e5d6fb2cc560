/*
 * Stores byte blobs in one SQLite table, local_cache, addressed by a group and key pair, behind a
 * lazily created process-wide instance. The typed put methods turn Parcelable values, arrays and
 * lists into bytes with Parcel.marshall, or Serializable values with Java object streams. They
 * pass the bytes to the private put, which updates an existing row or inserts a new one inside a
 * transaction and stamps it with the current time. The matching getters read the blob back through
 * get and rebuild the value with the caller's Creator or an ObjectInputStream. Passing a null
 * value to a put method deletes the entry instead.
 */
package com.jaldaro.mobilebank.database;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.os.Parcel;
import android.os.Parcelable;

import com.jaldaro.mobilebank.app.Application;
import com.jaldaro.mobilebank.database.sqlite.Database;
import com.jaldaro.mobilebank.database.sqlite.DatabaseHelper;
import com.jaldaro.mobilebank.database.sqlite.DatabaseHelperGZIP;
import com.jaldaro.mobilebank.util.TextMatcher;
import com.garvovo.androidcommons.logging.Logger;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Date;
import java.util.List;

public final class StorageDB extends Database {

    // Tag for logging
    private static final String TAG = StorageDB.class.getSimpleName();

    // DB model
    private static final String DB_NAME = "storage.sqlite";
    private static final int DB_VERSION = 1;


    // Tables
    private static final String TBL_LOCAL_CACHE = "local_cache";

    // Fields
    private static final String FLD_VALUE = "value";
    /**
     * group and key are SQL keywords, which is why every statement built here wraps column names
     * in backticks.
     */
    private static final String FLD_GROUP = "group";
    private static final String FLD_KEY = "key";
    private static final String FLD_TIMESTAMP = "timestamp";
    private static final String FLD_ID = "_id";


    // SQL expressions
    private static final String SQL_IS_CACHE_VALUE_EXISTS = String.format("" +
            "SELECT COUNT(*) " +
            "FROM `%s` " +
            "WHERE `%s` = ?1 AND `%s` = ?2;",
            TBL_LOCAL_CACHE, FLD_GROUP, FLD_KEY);

    /**
     * Parameter numbering: ?1 value, ?2 group, ?3 key, ?4 timestamp.
     */
    private static final String SQL_INSERT_CACHE_VALUE = String.format("" +
            "INSERT INTO `%s` ( `%s`,`%s`,`%s`,`%s` ) VALUES ( ?1, ?2, ?3, ?4 );",
            TBL_LOCAL_CACHE, FLD_VALUE, FLD_GROUP, FLD_KEY, FLD_TIMESTAMP);

    /**
     * Uses the same parameter numbers as the insert, with ?2 and ?3 moved into the WHERE clause,
     * so put binds one list of values and runs either statement.
     */
    private static final String SQL_UPDATE_CACHE_VALUE = String.format("" +
            "UPDATE `%s` SET `%s` = ?1, `%s` = ?4 WHERE `%s` = ?2 AND `%s` = ?3;",
            TBL_LOCAL_CACHE, FLD_VALUE, FLD_TIMESTAMP, FLD_GROUP, FLD_KEY);

    private static final String SQL_DELETE_CACHE_VALUE = String.format("" +
            "DELETE FROM `%s` " +
            "WHERE `%s` = ?1 AND `%s` = ?2;",
            TBL_LOCAL_CACHE, FLD_ID, FLD_KEY);


    // Singleton mechanism
    private static StorageDB mInstance;

    // region Singleton

    public static synchronized StorageDB instance() {
        // If the helper factory throws, the error is logged, mInstance stays null and null is
        // returned. The next call tries again, so callers must handle a null instance.
        if (mInstance == null) {
            Context context = Application.getContext();
            DatabaseHelper dbHelper = null;

            try {
                dbHelper = DatabaseHelperGZIP.factory(context, DB_NAME, DB_VERSION);

            } catch (Exception ex) {
                Logger.w(TAG, ex);
            }
            if (dbHelper != null) {
                mInstance = new StorageDB(dbHelper);
            }
        }
        return mInstance;
    }

    protected StorageDB(DatabaseHelper dbHelper) {
        super(dbHelper);
    }

    // endregion


    public static boolean isDatabaseExists(Context context) {
        // A null context gives false without touching the file system.
        boolean result = false;

        if (context != null) {
            File path = context.getDatabasePath(DB_NAME);
            result = DatabaseHelper.isDatabase(context, path);
        }
        return result;
    }


    public boolean putParcelable(String group, String key, Parcelable value) {

        // Validate
        if (TextMatcher.isEmpty(group, key)) {
            return false;
        }

        // A null value deletes the entry. The result is then true only if a row was actually
        // removed, so clearing a key that was never stored returns false.
        return (value != null) ? put(group, key, marshall(value), null) : remove(group, key);
    }

    public boolean putParcelableArray(String group, String key, Parcelable[] values) {

        // Validate
        if (TextMatcher.isEmpty(group, key)) {
            return false;
        }

        return (values != null) ? put(group, key, marshallArray(values), null) : remove(group, key);
    }

    public boolean putParcelableList(String group, String key, List<? extends Parcelable> values) {

        // Validate
        if (TextMatcher.isEmpty(group, key)) {
            return false;
        }

        return (values != null) ? put(group, key, marshallList(values), null) : remove(group, key);
    }


    /**
     * A missing entry, or an empty group or key, makes get return null, and unmarshal passes that
     * through as null.
     */
    public <T> T getParcelable(String group, String key, Parcelable.Creator<T> creator) {
        byte[] data = get(group, key);
        return unmarshal(data, creator);
    }

    /**
     * The bytes are read back with createTypedArray and the caller's Creator, so they must have
     * been stored by putParcelableArray for the same type.
     */
    public <T> T[] getParcelableArray(String group, String key, Parcelable.Creator<T> creator) {
        byte[] data = get(group, key);
        return unmarshalArray(data, creator);
    }

    public <T> List<T> getParcelableList(String group, String key, Parcelable.Creator<T> creator) {
        byte[] data = get(group, key);
        return unmarshalList(data, creator);
    }


    public boolean putSerializable(String group, String key, Serializable value) {

        // Validate
        if (TextMatcher.isEmpty(group, key)) {
            return false;
        }

        boolean success = false;

        // The whole object graph is written with ObjectOutputStream and stored as one blob. An
        // IOException leaves success false, and nothing is stored.
        if (value != null) {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutput out = null;

            try {
                out = new ObjectOutputStream(bos);
                out.writeObject(value);

                success = put(group, key, bos.toByteArray(), null);

            } catch (IOException ex) {
                Logger.w(TAG, ex);

            } finally {
                // Each stream is closed in its own try, so a failing close is only logged and does
                // not change the result already computed.
                if (out != null) {
                    try {
                        out.close();

                    } catch (IOException ex) {
                        Logger.w(TAG, ex);
                    }
                }
                try {
                    bos.close();

                } catch (IOException ex) {
                    Logger.w(TAG, ex);
                }
            }
        } else {
            success = remove(group, key);
        }
        return success;
    }

    public Serializable getSerializable(String group, String key) {
        Serializable value = null;
        byte[] data = get(group, key);

        // A missing entry, an unknown class or unreadable bytes all end in a logged warning and a
        // null return.
        if (data != null) {
            ByteArrayInputStream bis = new ByteArrayInputStream(data);

            try {
                ObjectInput in = new ObjectInputStream(bis);
                value = (Serializable) in.readObject();

            } catch (ClassNotFoundException | IOException ex) {
                Logger.w(TAG, ex);

            } finally {
                try {
                    bis.close();

                } catch (IOException ex) {
                    Logger.w(TAG, ex);
                }
            }
        }
        return value;
    }


    public boolean remove(String group, String key) {

        // Validate
        if (TextMatcher.isEmpty(group, key)) {
            return false;
        }
        SQLiteDatabase database = getWritableDatabase();

        // SQL expressions
        String where = String.format("`%s` = ?1 AND `%s` = ?2", FLD_GROUP, FLD_KEY);
        // Group and key are bound as parameters rather than pasted into the SQL text.
        String[] args = new String[] { group, key };

        // Delete a value
        return (database.delete(TBL_LOCAL_CACHE, where, args) > 0);
    }

    public boolean removeGroup(String group) {

        // Validate
        if (TextMatcher.isEmpty(group)) {
            return false;
        }
        SQLiteDatabase database = getWritableDatabase();

        // SQL expressions
        String where = String.format("`%s` = ?1", FLD_GROUP);
        // Deletes every key in the group and returns true when at least one row went away.
        String[] args = new String[] { group };

        // Delete a value
        return (database.delete(TBL_LOCAL_CACHE, where, args) > 0);
    }

    private boolean put(String group, String key, byte[] value, Date timestamp) {

        // Validate
        if (TextMatcher.isEmpty(group, key) || (value == null)) {
            return false;
        }

        SQLiteDatabase database = getWritableDatabase();
        SQLiteStatement statement = null;
        // success becomes true only after execute returns, and only then is the transaction marked
        // successful, so a failed write rolls back.
        boolean success = false;

        // Begin transaction
        database.beginTransaction();
        try {

            // Prepare SQL statement
            String sql = (has(group, key) ? SQL_UPDATE_CACHE_VALUE : SQL_INSERT_CACHE_VALUE);
            // has runs while the transaction is open, so the existence check and the UPDATE or
            // INSERT it selects happen in the same transaction.
            statement = database.compileStatement(sql);

            // Set parameters
            statement.bindBlob(1, value);
            statement.bindString(2, group);
            statement.bindString(3, key);
            // Every call in this class passes a null timestamp, so each row carries its write time
            // in milliseconds since the epoch.
            statement.bindLong(4, ((timestamp != null) ? timestamp.getTime() : new Date().getTime()));

            // Only SQLException is caught here. Any other exception still reaches the finally
            // block, which ends the transaction without marking it successful, and then
            // propagates.
            try {
                // Execute an SQL expression
                statement.execute();
                success = true;

            } catch (SQLException ex) {
                Logger.w(TAG, ex);
            }

            if (success) {
                // If transaction is successful be sure to include this line before ending the transaction
                database.setTransactionSuccessful();
            }

        } finally {
            /**
             * If transaction is successful, endTransaction() will commit its changes
             * to a database, otherwise it will roll back to a previous state.
             * */

            if (statement != null) {
                // The statement is closed before the transaction ends, on every path where it was
                // compiled.
                statement.close();
            }

            // End transaction
            database.endTransaction();
        }
        return success;
    }

    public byte[] get(String group, String key) {

        // Validate
        if (TextMatcher.isEmpty(group, key)) {
            return null;
        }
        SQLiteDatabase database = getReadableDatabase();
        byte[] value = null;

        // Table name and Table columns
        String tables = TBL_LOCAL_CACHE;
        String[] columns = new String[] { FLD_VALUE };

        // SQL expressions
        String selection = String.format("`%s` = ?1 AND `%s` = ?2", FLD_GROUP, FLD_KEY);
        String[] args = new String[] { group, key };

        // Execute an SQL expression
        Cursor cursor = database.query(tables, columns, selection, args, null, null, null, "1");

        // Fetch cursor
        int index = cursor.getColumnIndexOrThrow(FLD_VALUE);
        // With a limit of "1" the loop runs at most once, and when no row matches, value stays
        // null.
        while (cursor.moveToNext()) {
            value = cursor.getBlob(index);
        }

        cursor.close();
        return value;
    }

    public boolean has(String group, String key) {

        // Validate
        if (TextMatcher.isEmpty(group, key)) {
            return false;
        }
        SQLiteDatabase database = getReadableDatabase();
        int count = 0;

        // Table name and Table columns
        String tables = TBL_LOCAL_CACHE;
        // COUNT(*) always yields exactly one row, so moveToFirst succeeds and count holds the
        // number of matching rows.
        String[] columns = new String[] { "COUNT(*)" };

        // SQL expressions
        String selection = String.format("`%s` = ?1 AND `%s` = ?2", FLD_GROUP, FLD_KEY);
        String[] args = new String[] { group, key };

        // Execute an SQL expression
        Cursor cursor = database.query(tables, columns, selection, args, null, null, null, null);

        // Fetch cursor
        if (cursor.moveToFirst()) {
            count = cursor.getInt(0);
        }

        cursor.close();
        return (count > 0);
    }


    // region Marshall

    public static byte[] marshall(Parcelable value) {
        byte[] data = null;

        if (value != null) {
            // The Parcel comes from the shared pool and is recycled in finally, even if
            // writeToParcel throws. marshall copies the bytes out before that happens.
            Parcel parcel = Parcel.obtain();
            try {
                value.writeToParcel(parcel, 0);
                data = parcel.marshall();

            } finally {
                parcel.recycle();
            }
        }
        return data;
    }

    public static byte[] marshallArray(Parcelable[] values) {
        byte[] data = null;

        if (values != null) {
            Parcel parcel = Parcel.obtain();
            try {
                // writeTypedArray records only the elements' fields, not their class, which is why
                // reading back through unmarshalArray needs the element type's Creator.
                parcel.writeTypedArray(values, 0);
                data = parcel.marshall();

            } finally {
                parcel.recycle();
            }
        }
        return data;
    }

    public static byte[] marshallList(List<? extends Parcelable> values) {
        byte[] data = null;

        if (values != null) {
            Parcel parcel = Parcel.obtain();
            try {
                // The list is read back through unmarshalList with the same element type's
                // Creator.
                parcel.writeTypedList(values);
                data = parcel.marshall();

            } finally {
                parcel.recycle();
            }
        }
        return data;
    }

    // endregion


    // region Unmarshall

    public static Parcel unmarshal(byte[] data) {
        Parcel parcel = null;

        if (data != null) {
            // The caller owns the returned pooled Parcel and must recycle it, as the unmarshal,
            // unmarshalArray and unmarshalList methods below do.
            parcel = Parcel.obtain();
            // unmarshall leaves the read position at the end of the copied bytes, which is why the
            // next line rewinds it to 0.
            parcel.unmarshall(data, 0, data.length);
            parcel.setDataPosition(0); // Needed for unmarshalling
        }
        return parcel;
    }

    public static <T> T unmarshal(byte[] data, Parcelable.Creator<T> creator) {
        T value = null;

        if ((data != null) && (creator != null)) {
            Parcel parcel = unmarshal(data);
            try {
                // The Creator reads fields in the order its type's writeToParcel wrote them, so
                // bytes must be read with the Creator of the type that stored them.
                value = creator.createFromParcel(parcel);
            } finally {
                parcel.recycle();
            }
        }
        return value;
    }

    public static <T> T[] unmarshalArray(byte[] data, Parcelable.Creator<T> creator) {
        T[] values = null;

        if ((data != null) && (creator != null)) {
            Parcel parcel = unmarshal(data);
            try {
                // createTypedArray reads back the length and elements that writeTypedArray stored.
                values = parcel.createTypedArray(creator);
            } finally {
                parcel.recycle();
            }
        }
        return values;
    }

    public static <T> List<T> unmarshalList(byte[] data, Parcelable.Creator<T> creator) {
        List<T> values = null;

        if ((data != null) && (creator != null)) {
            Parcel parcel = unmarshal(data);
            try {
                // createTypedArrayList builds the list with the caller's Creator. Null data or a
                // null creator skips the Parcel entirely and returns null.
                values = parcel.createTypedArrayList(creator);
            } finally {
                parcel.recycle();
            }
        }
        return values;
    }

    // endregion
}
