/*
 * Event carrying an address chosen on a map, its GeoPoint, and the id of the request it answers,
 * stamped at creation or at a given time.
 */
package com.jaldaro.mobilebank.events.map;

import com.jaldaro.mobilebank.events.BaseTimestampEvent;
import com.garvovo.geo.api.model.GeoPoint;

public final class AddressSelectedEvent extends BaseTimestampEvent {
    private final String mAddress;
    private final GeoPoint mPoint;
    /**
     * Receivers compare this with the id they used when asking, so that each selection reaches the
     * request that started it.
     */
    private final int mRequestId;

    public AddressSelectedEvent(String address, GeoPoint point, int requestId) {
        this.mAddress = address;
        this.mPoint = point;
        this.mRequestId = requestId;
    }

    public AddressSelectedEvent(long timestamp, String address, GeoPoint point, int requestId) {
        super(timestamp);

        this.mAddress = address;
        this.mPoint = point;
        this.mRequestId = requestId;
    }

    public String getAddress() {
        return mAddress;
    }

    public GeoPoint getPoint() {
        return mPoint;
    }

    public int getRequestId() {
        return mRequestId;
    }
}
