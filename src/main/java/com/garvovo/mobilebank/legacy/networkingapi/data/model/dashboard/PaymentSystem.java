/*
 * Maps payment-network keys to enum constants without regard to case, returning kUndefined for
 * empty or unknown input. toString returns the key, so fromString(x.toString()) gives back x for
 * every constant.
 */
package com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public enum PaymentSystem {

    kUndefined("65ef601d-7160-4869-8da0-636a1b207339"),
    kVisa("visa"),
    kMasterCard("mc"),
    kAmex("amex");

    // ------------------------------------------------------
    // Private Fields

    private String mKey;

    // ------------------------------------------------------
    // Private Static Fields

    private static Map<String, PaymentSystem> mValuesMap;

    // ------------------------------------------------------
    // Public Static Methods

    public static synchronized PaymentSystem fromString(String key) {
        // The lookup map is built lazily on the first call, with keys lowercased using
        // Locale.ROOT. The method is synchronized so that two first calls cannot build the map at
        // the same time.
        if (mValuesMap == null) {
            mValuesMap = new HashMap<>();

            for (PaymentSystem state : PaymentSystem.values()) {
                mValuesMap.put(state.mKey.toLowerCase(Locale.ROOT), state);
            }
        }

        PaymentSystem result;

        if (TextUtils.isEmpty(key)) {
            result = kUndefined;
        } else {
            // For example, "VISA" becomes "visa" and finds kVisa, while "xyz" finds nothing and
            // falls through to kUndefined below.
            result = mValuesMap.get(key.toLowerCase(Locale.ROOT));
        }

        return (result != null) ? result : kUndefined;
    }

    // ------------------------------------------------------
    // Constructors

    PaymentSystem(String key) {
        mKey = key;
    }

    // ------------------------------------------------------
    // Public Methods

    public String toString() {
        return mKey;
    }

}
