/*
 * Carries a request id, a collection of PointOfInterestType filters and a flag read through
 * isFromList, all set in the constructor.
 */
package com.jaldaro.mobilebank.events.operations;

import com.jaldaro.mobilebank.events.BaseTimestampEvent;
import com.garvovo.mobilebank.domainservices.data.model.personalcabinet.geo.PointOfInterestType;

import java.util.Collection;

public final class RequestPoiEvent extends BaseTimestampEvent {


    private final int mRequestId;
    /**
     * Stored by reference, not copied, so getFilters returns the caller's own collection.
     */
    private final Collection<PointOfInterestType> mFilters;
    private boolean mFromList;

    public RequestPoiEvent(int requestId, Collection<PointOfInterestType> filters, boolean mFromList) {
        mRequestId = requestId;
        mFilters = filters;
        // The parameter has the same name as the field, so the this qualifier is what makes the
        // assignment reach the field; without it, the parameter would be assigned to itself.
        this.mFromList = mFromList;
    }

    public RequestPoiEvent(long timestampMs, int requestId, Collection<PointOfInterestType> filters, boolean mFromList) {
        super(timestampMs);
        mRequestId = requestId;
        mFilters = filters;
        this.mFromList = mFromList;
    }

    public int getRequestId() {
        return mRequestId;
    }

    public Collection<PointOfInterestType> getFilters() {
        return mFilters;
    }

    public boolean isFromList() {
        return mFromList;
    }
}
