package com.jaldaro.mobilebank.app.manager.geo;

import com.jaldaro.mobilebank.app.manager.base.BasePagingQueryManager;
import com.garvovo.mobilebank.domainservices.data.model.personalcabinet.geo.PointOfInterestModel;

import java.util.List;

/**
 * One page of points of interest with its page number, fetch timestamp and last-page flag. The
 * protected constructor limits creation to this package and subclasses.
 */
public class PoiResponsePage extends BasePagingQueryManager.ResponsePage<PointOfInterestModel> {
    // region Constructors

    protected PoiResponsePage(List<PointOfInterestModel> items, int pageNumber, long timeStamp, boolean lastPage) {
        super(items, pageNumber, timeStamp, lastPage);
    }

    // endregion
}
