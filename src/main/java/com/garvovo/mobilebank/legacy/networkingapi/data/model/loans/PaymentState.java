/*
 * Maps server payment-state strings to enum constants. toString returns each constant's key, and
 * fromString performs the reverse lookup through a map that is built on first use.
 */
package com.garvovo.mobilebank.legacy.networkingapi.data.model.loans;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public enum PaymentState {

    kUndefined  (""),
    kDue        ("due"),
    kPaid       ("paid"),
    kOncoming   ("oncoming"),
    kOverdue    ("overdue"),
    kMissed     ("missed"),
    kExcluded   ("excluded");

    private String mKey;

    PaymentState(String key) {
        this.mKey = key;
    }

    @Override
    public String toString() {
        return mKey;
    }

    private static Map<String, PaymentState> mValuesMap;

    /**
     * Synchronized, so concurrent first calls build the map only once. Null, empty or unknown
     * input yields kUndefined. The lookup is case-sensitive: "paid" gives kPaid, while "PAID"
     * gives kUndefined.
     */
    public static synchronized PaymentState fromString(String val) {
        if (mValuesMap == null) {
            mValuesMap = new HashMap<>();
            for (PaymentState state : values()) {
                mValuesMap.put(state.mKey, state);
            }
        }
        PaymentState result = TextUtils.isEmpty(val) ? kUndefined : mValuesMap.get(val);
        return result != null ? result : kUndefined;
    }
}
