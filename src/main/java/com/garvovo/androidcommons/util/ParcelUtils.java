package com.garvovo.androidcommons.util;

import android.os.Parcel;

/**
 * Parcel helpers.
 */
public final class ParcelUtils {

    private ParcelUtils() {
    }

    /** Writes the flag as one byte (1 or 0). */
    public static void writeBooleanToParcel(Parcel dst, boolean value) {
        dst.writeByte((byte) (value ? 1 : 0));
    }

    /** Reads a flag written by {@link #writeBooleanToParcel(Parcel, boolean)}. */
    public static boolean readBooleanFromParcel(Parcel src) {
        return src.readByte() != 0;
    }
}
