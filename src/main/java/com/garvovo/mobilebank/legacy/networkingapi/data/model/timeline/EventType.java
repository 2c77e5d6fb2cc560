/*
 * Maps the event type strings found in timeline JSON to enum constants and back, with kUndefined
 * standing for empty or unrecognised input.
 */
package com.garvovo.mobilebank.legacy.networkingapi.data.model.timeline;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public enum EventType {
    kUndefined(""),
    kServiceHistory("contractServiceHistory"),
    kScheduledPayment("scheduledPayment"),
    kPayment("payment"),
    kOperation("operation"),
    kHold("hold"),
    kRepayment("repayment"),
    kFees("fees");

    /**
     * Built lazily on the first fromString call and keyed by each constant's lower-cased key.
     */
    private static Map<String, EventType> mValuesMap;

    /**
     * Synchronized so that the lazy map is filled only once. Lookup ignores case: "HOLD" finds
     * kHold, while null, "" or "transfer" give kUndefined.
     */
    public static synchronized EventType fromString(String value) {
        if ( mValuesMap == null ) {
            mValuesMap = new HashMap<>();
            for (EventType type: values()) {
                mValuesMap.put(type.mKey.toLowerCase(Locale.ROOT), type);
            }
        }

        EventType type;
        if ( TextUtils.isEmpty(value) ) {
            type = kUndefined;
        } else {
            type = mValuesMap.get(value.toLowerCase(Locale.ROOT));
        }
        return type == null ? kUndefined : type;
    }

    private String mKey;

    EventType(String key) {
        mKey = key;
    }

    /**
     * Returns the wire key, which fromString maps back to the same constant.
     */
    public String toString() {
        return mKey;
    }
}
