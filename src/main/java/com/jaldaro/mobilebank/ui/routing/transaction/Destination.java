/*
 * Routing targets, each tied to a string key. BaseTransaction uses that key as the parcel form of
 * its destination: toString returns the key, and fromString maps a key back to a constant.
 */
package com.jaldaro.mobilebank.ui.routing.transaction;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public enum Destination {
    kUndefined(""),
    kTimeLineEvent(DestinationConstants.DESTINATION_TIMELINE_EVENT),
    kDashboard(DestinationConstants.DESTINATION_DASHBOARD),
    kPaymentOperation(DestinationConstants.DESTINATION_PAYMENT_OPERATION),
    kAuth(DestinationConstants.DESTINATION_AUTH);

// Private fields

    private static Map<String, Destination> mValuesMap;
    private String mKey;

// Public Methods

    public static synchronized Destination fromString(String value) {

        // The lookup map is built lazily on the first call. The method is synchronized so that
        // concurrent first calls cannot fill or read a half-built map.
        if (mValuesMap == null) {
            mValuesMap = new HashMap<>();
            for (Destination destination : Destination.values()) {
                mValuesMap.put(destination.mKey, destination);
            }
        }

        // Null or empty input, and any key with no matching constant, fall back to kUndefined, so
        // the result is never null.
        Destination destination = TextUtils.isEmpty(value) ? kUndefined : mValuesMap.get(value);
        return destination != null ? destination : kUndefined;
    }

    @Override
    public String toString() {
        return mKey;
    }

// Constructors

    Destination(String key) {
        mKey = key;
    }

// Private constants

    private static final class DestinationConstants {
        private static final String DESTINATION_TIMELINE_EVENT = "DESTINATION_TIMELINE_EVENT";
        private static final String DESTINATION_DASHBOARD = "DESTINATION_DASHBOARD";
        private static final String DESTINATION_PAYMENT_OPERATION = "PAYMENT_OPERATION";
        private static final String DESTINATION_AUTH = "DESTINATION_AUTH";
    }
}
