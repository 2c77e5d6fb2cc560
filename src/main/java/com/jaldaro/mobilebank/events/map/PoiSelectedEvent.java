/*
 * Event carrying a selected point-of-interest model and the id of the request it answers, stamped
 * at creation or at a given time.
 */
package com.jaldaro.mobilebank.events.map;

import com.jaldaro.mobilebank.events.BaseTimestampEvent;
import com.jaldaro.mobilebank.ui.viewmodels.geo.PointOfInterestDecorator;

public final class PoiSelectedEvent extends BaseTimestampEvent {
    private final PointOfInterestDecorator mPoiModel;
    /**
     * Receivers compare this with the id they sent, so that they can ignore selections meant for
     * another request.
     */
    private final int mRequestId;

    public PoiSelectedEvent(PointOfInterestDecorator poiModel, int requestId) {
        this.mPoiModel = poiModel;
        this.mRequestId = requestId;
    }

    public PoiSelectedEvent(long timestamp, PointOfInterestDecorator poiModel, int requestId) {
        super(timestamp);
        this.mPoiModel = poiModel;
        this.mRequestId = requestId;
    }

    public PointOfInterestDecorator getPoiModel() {
        return mPoiModel;
    }

    public int getRequestId() {
        return mRequestId;
    }
}
