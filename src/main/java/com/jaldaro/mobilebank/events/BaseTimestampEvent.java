/*
 * Base for events stamped with a time in milliseconds, either the current time or a given one, so
 * receivers can compare ages.
 */
package com.jaldaro.mobilebank.events;

public abstract class BaseTimestampEvent {

    private long mEventTimestamp;

    public BaseTimestampEvent() {
        this.mEventTimestamp = System.currentTimeMillis();
    }

    public BaseTimestampEvent(long timestamp) {
        this.mEventTimestamp = timestamp;
    }

    /**
     * The comparison is strict: an equal timestamp is not newer.
     */
    public boolean isEventNewer(long timestamp) {
        return (this.mEventTimestamp > timestamp);
    }

    public long getEventTimestamp() {
        return mEventTimestamp;
    }
}
