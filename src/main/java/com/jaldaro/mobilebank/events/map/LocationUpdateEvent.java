/*
 * Event wrapping a new Location fix, stamped at creation or with a given time; it stores the
 * Location object exactly as it was passed in.
 */
package com.jaldaro.mobilebank.events.map;

import android.location.Location;

import com.jaldaro.mobilebank.events.BaseTimestampEvent;

public final class LocationUpdateEvent extends BaseTimestampEvent {
    private final Location mLocation;

    public LocationUpdateEvent(Location location) {
        this.mLocation = location;
    }

    public LocationUpdateEvent(long timestamp, Location location) {
        super(timestamp);
        this.mLocation = location;
    }

    public Location getLocation() {
        return mLocation;
    }
}
