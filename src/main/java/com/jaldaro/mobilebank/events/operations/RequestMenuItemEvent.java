/*
 * Carries a request id, a collection of filter strings and a screen title, all stored as passed
 * with no copying or checks.
 */
package com.jaldaro.mobilebank.events.operations;

import com.jaldaro.mobilebank.events.BaseTimestampEvent;

import java.util.Collection;

public final class RequestMenuItemEvent extends BaseTimestampEvent {

    /**
     * Held by reference, so getFilters returns the caller's own collection, and later changes to
     * it show through.
     */
    private final Collection<String> mFilters;
    private final String mScreenTitle;
    private int mRequestId;

    public RequestMenuItemEvent(int requestId, Collection<String> filters, String screenTitle) {
        mRequestId = requestId;
        mFilters = filters;
        mScreenTitle = screenTitle;
    }

    public RequestMenuItemEvent(long timestampMs, int requestId,
                                Collection<String> filters, String screenTitle)
    {
        super(timestampMs);
        mRequestId = requestId;
        mFilters = filters;
        mScreenTitle = screenTitle;
    }

    public Collection<String> getFilters() {
        return mFilters;
    }

    public String getScreenTitle() {
        return mScreenTitle;
    }

    public int getRequestId() {
        return mRequestId;
    }
}
