/*
 * Runs the same prebuilt-database flow as DatabaseHelper, but the bundled asset is gzip-compressed
 * and has a ".jet" suffix. factory reuses the inherited isDatabase check, then calls this class's
 * own static copyDatabase. That method decompresses the asset while writing the local file and
 * stamps the result with dbVersion. The returned helper behaves like DatabaseHelper when opened.
 */
package com.jaldaro.mobilebank.database.sqlite;

import android.content.Context;

import com.garvovo.androidcommons.logging.Logger;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.GZIPInputStream;

/**
 * Класс, реализующий вспомогательные методы для взаимодействия с базой данных
 */
public class DatabaseHelperGZIP extends DatabaseHelper {

    ///////////////////////////////////////////////////////////////////////////
    // * Constants
    ///////////////////////////////////////////////////////////////////////////

    private static final String TAG = DatabaseHelperGZIP.class.getSimpleName();
    /**
     * Appended to the asset path: dbName "accounts.db" is read from "database/accounts.db.jet".
     */
    private static final String DB_GZIP_EXT = ".jet";


    ///////////////////////////////////////////////////////////////////////////
    // * Constructor
    ///////////////////////////////////////////////////////////////////////////

    public static DatabaseHelper factory(Context context, String dbName, int dbVersion) {
        File dbPath = context.getDatabasePath(dbName);

        if (!isDatabase(context, dbPath)) {
            try {
                // copyDatabase is static, so the call resolves by the class it appears in and
                // reaches the gunzipping version below, not DatabaseHelper's plain copy.
                copyDatabase(context, String.format(FORMAT_DB_PATH, dbName) + DB_GZIP_EXT, dbPath.getPath(), dbVersion);
            }
            catch (IOException eIOException) {
                Logger.w(TAG, eIOException);
            }
        }

        return new DatabaseHelperGZIP(context, dbName, dbVersion);
    }

    protected DatabaseHelperGZIP(Context context, String dbName, int dbVersion) {
        super(context, dbName, dbVersion);
    }

    ///////////////////////////////////////////////////////////////////////////
    // * Methods
    ///////////////////////////////////////////////////////////////////////////

    /**
     * Копирование файла БД из bin в locale с распаковкой
     */
    protected static boolean copyDatabase(Context context, String binPath, String localePath, int dbVersion) throws IOException {
        InputStream input = null;
        OutputStream output = null;

        try {
            // Открываем входной поток
            input = context.getAssets().open(binPath);

            // Открываем выходной поток
            output = new FileOutputStream(localePath);

            // Распаковываем данные
            GZIPInputStream gzip = new GZIPInputStream(new BufferedInputStream(input));
            // Pointing input at the gzip wrapper makes the finally block close the whole stream
            // chain; if the constructor throws on a bad header, input still holds the raw asset
            // stream and that is closed instead.
            input = gzip;
            // Транспортируем данные
            byte[] buffer = new byte[1024];
            int dataLength;
            // Reads decompressed bytes, so the local file is usually larger than the asset.
            while ((dataLength = gzip.read(buffer)) > 0) {
                output.write(buffer, 0, dataLength);
            }
        }
        finally {
            // Закрываем потоки
            if (output != null) {
                try {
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
        // As in the plain copy, a result that cannot be opened and stamped is deleted.
        if (!setDatabaseVersion(localePath, dbVersion)) {
            fileDatabase.delete();
        }

        return fileDatabase.exists();
    }
}
