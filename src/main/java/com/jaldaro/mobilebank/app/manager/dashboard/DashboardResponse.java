/*
 * Dashboard response pairing the parsed model with its request timestamp; the protected
 * constructor allows creation only within this package or subclasses.
 */
package com.jaldaro.mobilebank.app.manager.dashboard;

import com.jaldaro.mobilebank.app.manager.base.Response;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.DashboardModel;

public class DashboardResponse extends Response<DashboardModel> {
    // region Constructors

    protected DashboardResponse(DashboardModel data, long timeStamp) {
        super(data, timeStamp);
    }

    // endregion
}
