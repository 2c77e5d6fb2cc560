package com.garvovo.mobilebank.legacy.networkingapi.data.model.timeline;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Maps the summary "type" string to constants. kUndefined covers empty and unrecognised values.
 */
public enum SummaryType {
// ------------------------------------------------------------------------
// Constants
// ------------------------------------------------------------------------
    kUndefined(""),
    kMonth("month"),
    kCategory("category");


// ------------------------------------------------------------------------
// Fields
// ------------------------------------------------------------------------
    private static volatile Map<String, SummaryType> mValuesMap;
    private String mKey;


// ------------------------------------------------------------------------
// Methods
// ------------------------------------------------------------------------
    public static SummaryType fromString(String key) {
        // Lazy init
        if (mValuesMap == null) {
            Map<String, SummaryType> map = new HashMap<>();
            for (SummaryType value : SummaryType.values()) {
                map.put(value.mKey.toLowerCase(Locale.ROOT), value);
            }
            mValuesMap = map;
        }
        // Case is ignored. Null, empty and unknown keys give kUndefined, never null.
        SummaryType result = TextUtils.isEmpty(key) ? SummaryType.kUndefined : mValuesMap.get(key.toLowerCase(Locale.ROOT));
        return (result != null) ? result : SummaryType.kUndefined;
    }

    /**
     * Returns the key, so fromString(x.toString()) round-trips through the parcel.
     */
    @Override
    public String toString() {
        return mKey;
    }


// ------------------------------------------------------------------------
// Constructors
// ------------------------------------------------------------------------
    private SummaryType(String key) {
        mKey = key;
    }
}
