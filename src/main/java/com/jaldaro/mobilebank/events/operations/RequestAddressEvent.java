/*
 * Bundles an int request id, an address string and a GeoPoint into one event, stored as passed
 * with no checks, so either the address or the point may be null.
 */
package com.jaldaro.mobilebank.events.operations;

import com.jaldaro.mobilebank.events.BaseTimestampEvent;
import com.garvovo.geo.api.model.GeoPoint;

public final class RequestAddressEvent extends BaseTimestampEvent {
    private final int mRequestId;
    private final String mAddress;
    private final GeoPoint mPoint;

    public RequestAddressEvent(int requestId, String address, GeoPoint point) {
        mRequestId = requestId;
        mAddress = address;
        mPoint = point;
    }

    /**
     * Takes the same fields as the other constructor, with the timestamp given in milliseconds
     * instead of set by the base class.
     */
    public RequestAddressEvent(long timestampMs, int requestId, String address, GeoPoint point) {
        super(timestampMs);
        mRequestId = requestId;
        mAddress = address;
        mPoint = point;
    }

    public int getRequestId() {
        return mRequestId;
    }

    public String getAddress() {
        return mAddress;
    }

    public GeoPoint getPoint() {
        return mPoint;
    }
}
