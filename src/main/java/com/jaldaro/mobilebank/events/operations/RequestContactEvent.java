/*
 * Wraps a single path string in a timestamped event; the path is kept as given and returned
 * unchanged by getPath.
 */
package com.jaldaro.mobilebank.events.operations;

import com.jaldaro.mobilebank.events.BaseTimestampEvent;

public final class RequestContactEvent extends BaseTimestampEvent {
    private final String mPath;

    public RequestContactEvent(String path) {
        mPath = path;
    }

    public RequestContactEvent(long timestampMs, String path) {
        super(timestampMs);
        mPath = path;
    }

    public String getPath() {
        return mPath;
    }
}
