/*
 * Payload-free event; its only constructor leaves the timestamp to BaseTimestampEvent's
 * no-argument constructor.
 */
package com.jaldaro.mobilebank.events.operations;

import com.jaldaro.mobilebank.events.BaseTimestampEvent;

public final class ShowTimeLineTabEvent extends BaseTimestampEvent {
    public ShowTimeLineTabEvent() {
    }
}
