/*
 * Carries no data beyond the inherited timestamp; because the class is not final, subclasses may
 * add fields to it.
 */
package com.jaldaro.mobilebank.events.operations;

import com.jaldaro.mobilebank.events.BaseTimestampEvent;

public class ReloadTimelineEvent extends BaseTimestampEvent {

    public ReloadTimelineEvent() {
        super();
    }

    public ReloadTimelineEvent(long timestampMs) {
        super(timestampMs);
    }
}
