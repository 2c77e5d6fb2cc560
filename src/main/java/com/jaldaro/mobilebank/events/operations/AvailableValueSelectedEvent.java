/*
 * Carries the value chosen for a pending request: an int request id paired with the selected
 * AvailableValueModel, both handed back unchanged by the getters. One constructor leaves the
 * timestamp to BaseTimestampEvent's no-argument constructor, and the other passes an explicit
 * millisecond value up.
 */
package com.jaldaro.mobilebank.events.operations;

import com.jaldaro.mobilebank.events.BaseTimestampEvent;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.operations.AvailableValueModel;

public final class AvailableValueSelectedEvent extends BaseTimestampEvent {

    private final int mRequestId;
    private AvailableValueModel mAvailableValueModel;

    /**
     * Nothing here checks the model for null, so a reader of getAvailableValueModel must handle a
     * null value itself.
     */
    public AvailableValueSelectedEvent(int requestId, AvailableValueModel availableValueModel) {
        mAvailableValueModel = availableValueModel;
        mRequestId = requestId;
    }


    public AvailableValueSelectedEvent(long timestamp, int requestId, AvailableValueModel availableValueModel) {
        super(timestamp);
        mRequestId = requestId;
        mAvailableValueModel = availableValueModel;
    }

    public int getRequestId() {
        return mRequestId;
    }

    public AvailableValueModel getAvailableValueModel() {
        return mAvailableValueModel;
    }
}
