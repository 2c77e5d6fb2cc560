/*
 * Payload-free event: its only state is the inherited timestamp, which is either left to the base
 * class or given in milliseconds.
 */
package com.jaldaro.mobilebank.events.operations;

import com.jaldaro.mobilebank.events.BaseTimestampEvent;

public final class NewTemplateAddedEvent extends BaseTimestampEvent {

    public NewTemplateAddedEvent() {
        super();
    }

    public NewTemplateAddedEvent(long timestampMs) {
        super(timestampMs);
    }
}
