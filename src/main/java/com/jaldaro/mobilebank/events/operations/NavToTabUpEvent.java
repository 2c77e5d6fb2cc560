/*
 * Carries no data beyond the inherited timestamp, which is either left to the base class or given
 * in milliseconds.
 */
package com.jaldaro.mobilebank.events.operations;

import com.jaldaro.mobilebank.events.BaseTimestampEvent;

public final class NavToTabUpEvent extends BaseTimestampEvent   {

    public NavToTabUpEvent() {
        super();
    }

    public NavToTabUpEvent(long timestampMs) {
        super(timestampMs);
    }
}
