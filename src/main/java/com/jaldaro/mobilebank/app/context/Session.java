/*
 * Holds named attributes for a session in an ArrayMap, and every read and write runs under the
 * instance's monitor so one session can be shared across threads. Null or empty names are ignored
 * on write and removal and give null on read. The EXTRA constants are attribute names shared with
 * callers.
 */
package com.jaldaro.mobilebank.app.context;

import android.text.TextUtils;
import android.util.ArrayMap;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

public class Session {

    // --- CONSTANTS --- //

    public static final String EXTRA_ROOT_URL = "urn:garvovo:shared:extra.ROOT_URL";
    public static final String EXTRA_CONTRACT_MANAGER = "urn:garvovo:shared:extra.CONTRACT_MANAGER";
    public static final String EXTRA_LIMIT_MANAGER = "urn:garvovo:shared:extra.LIMIT_MANAGER";
    public static final String EXTRA_OTP_MANAGER = "urn:garvovo:shared:extra.OTP_MANAGER";
    public static final String EXTRA_OPERATION_PERSISTER = "urn:garvovo:shared:extra.OPERATION_PERSISTER";
    public static final String EXTRA_TEMPLATES_MANAGER = "urn:garvovo:shared:extra.TEMPLATES_MANAGER";
    public static final String EXTRA_USER_ACCOUNT = "urn:garvovo:shared:extra.USER_ACCOUNT";
    public static final String EXTRA_EXTENDED_EVENTS_STORAGE = "urn:garvovo:shared:extra.EXTENDED_EVENTS_STORAGE";

    // --- FIELDS --- //

    private final ArrayMap<String, Object> mAttributes = new ArrayMap<>();

    // --- CONSTRUCTORS --- //

    Session() {
    }

    // --- PUBLIC METHODS --- //

    public Collection<String> getAttributeNames() {
        synchronized (this) {
            // A snapshot of the key set is taken under the lock, so iterating it needs no lock
            // and later changes are not reflected.
            return Collections.unmodifiableCollection(new ArrayList<>(mAttributes.keySet()));
        }
    }

    public void setAttribute(String attributeName, Object attributeValue) {
        if (!TextUtils.isEmpty(attributeName)) {
            synchronized (this) {
                // A null value is stored as it is, so getAttribute then returns null, the same as
                // for a missing name.
                mAttributes.put(attributeName, attributeValue);
            }
        }
    }

    public Object getAttribute(String attributeName) {
        synchronized (this) {
            return !TextUtils.isEmpty(attributeName) ? mAttributes.get(attributeName) : null;
        }
    }

    public void removeAttribute(String attributeName) {
        if (!TextUtils.isEmpty(attributeName)) {
            synchronized (this) {
                mAttributes.remove(attributeName);
            }
        }
    }

    /**
     * Empties the map in place, so every holder of this instance sees it empty afterwards.
     */
    public void invalidate() {
        synchronized (this) {
            mAttributes.clear();
        }
    }

    // STRING

    public String getString(final String key) {
        final Object value = getAttribute(key);
        // A value of another type gives null rather than failing: an Integer stored under the key
        // returns null here, and the two-argument form then returns its default.
        return (value instanceof String) ? (String) value : null;
    }

    public String getString(final String key, final String defaultValue) {
        final String value = getString(key);
        return (value != null) ? value : defaultValue;
    }
}
