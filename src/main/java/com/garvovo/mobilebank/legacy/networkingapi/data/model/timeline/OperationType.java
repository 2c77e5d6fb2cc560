/*
 * Maps the operation type keys found in server JSON to enum constants and back, with kUndefined
 * standing in for any key that is missing or unknown. fromString builds a lookup table keyed by
 * the lower-cased key on its first call, under the class lock. toString returns the key, so a
 * value can be written out and read back.
 */
package com.garvovo.mobilebank.legacy.networkingapi.data.model.timeline;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public enum OperationType {
// ------------------------------------------------------------------------
// Constants
// ------------------------------------------------------------------------
    kUndefined(""),
    kDebit("debit"),
    kCredit("credit"),
    kDebitCredit("debitcredit"),
    kInfo("info");


// ------------------------------------------------------------------------
// Fields
// ------------------------------------------------------------------------
    private static Map<String, OperationType> mValuesMap;
    private String mKey;


// ------------------------------------------------------------------------
// Methods
// ------------------------------------------------------------------------
    public static synchronized OperationType fromString(String key) {
        // Lazy init
        if (mValuesMap == null) {
            // The map is built once under the synchronized lock, so concurrent first calls cannot
            // see a half-filled map.
            mValuesMap = new HashMap<String, OperationType>();
            for (OperationType value : OperationType.values()) {
                mValuesMap.put(value.mKey.toLowerCase(Locale.ROOT), value);
            }
        }
        // Matching ignores case: "DEBIT" is lower-cased to "debit" and gives kDebit. A null or
        // empty key gives kUndefined without a lookup.
        OperationType result = TextUtils.isEmpty(key) ? OperationType.kUndefined : mValuesMap.get(key.toLowerCase(Locale.ROOT));
        // An unknown key such as "transfer" has no map entry and also yields kUndefined, so this
        // method never returns null.
        return (result != null) ? result : OperationType.kUndefined;
    }

    @Override
    public String toString() {
        return mKey;
    }


// ------------------------------------------------------------------------
// Constructors
// ------------------------------------------------------------------------
    private OperationType(String key) {
        mKey = key;
    }
}
