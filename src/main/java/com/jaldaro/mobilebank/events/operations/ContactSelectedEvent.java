/*
 * Reports a contact choice as two strings, a path and a number, stored without null or format
 * checks; the timestamp comes either from the base class or from the caller in milliseconds.
 */
package com.jaldaro.mobilebank.events.operations;

import com.jaldaro.mobilebank.events.BaseTimestampEvent;

public final class ContactSelectedEvent extends BaseTimestampEvent {
    private final String mPath;
    private final String mNumber;

    public ContactSelectedEvent(String path, String number) {
        mPath = path;
        mNumber = number;
    }

    public ContactSelectedEvent(long timestampMs, String path, String number) {
        super(timestampMs);
        mPath = path;
        mNumber = number;
    }

    public String getPath() {
        return mPath;
    }

    public String getNumber() {
        return mNumber;
    }
}
