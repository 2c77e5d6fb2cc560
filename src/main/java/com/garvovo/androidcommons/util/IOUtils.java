/*
 * Reads an app asset fully into memory and decodes it with the given charset. On a read failure it
 * logs a warning and returns null.
 */
package com.garvovo.androidcommons.util;

import android.content.Context;

import com.garvovo.androidcommons.logging.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;

/**
 * I/O helpers.
 */
public final class IOUtils {

    private static final String TAG = IOUtils.class.getSimpleName();

    private IOUtils() {
    }

    /** Reads a whole asset as text; null when it cannot be read. */
    public static String loadAssetAsString(Context context, String path, Charset charset) {
        // try-with-resources closes the asset stream on both the normal path and the failing one.
        try (InputStream in = context.getAssets().open(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            // Decoding runs once, after all bytes are read, so a multi-byte character split across
            // two 8192-byte reads still decodes whole.
            return new String(out.toByteArray(), charset);
        } catch (IOException e) {
            Logger.w(TAG, "Failed to read asset " + path, e);
            return null;
        }
    }
}
