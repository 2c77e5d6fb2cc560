/*
 * Opens the dashboard cache for one user identity. Data is stored under the identity's endpoint
 * tag, in a group named from the user id and language code.
 */
package com.jaldaro.mobilebank.app.manager.dashboard;

import com.jaldaro.mobilebank.app.context.PersonalCabinetContext;
import com.jaldaro.mobilebank.app.manager.base.ManagerStorage;
import com.jaldaro.mobilebank.app.manager.base.Response;
import com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.DashboardModel;

public final class DashboardStorage extends ManagerStorage<DashboardRequestParameters, Response<DashboardModel>> {
    // region Constants

    private static final String DB_GROUP_NAME = "DASHBOARD_CACHE_GROUP";

    // endregion
    // region Constructors

    public static DashboardStorage instance(PersonalCabinetContext.UserIdentity userIdentity) {
        // Each call builds a new storage object and starts loading it before returning.
        DashboardStorage instance = new DashboardStorage(userIdentity);
        instance.load();
        return instance;
    }

    protected DashboardStorage(PersonalCabinetContext.UserIdentity userIdentity) {
        // The group name joins the constant, the user id and the language code with "#", so
        // switching users or languages uses a separate cache group.
        super(userIdentity.getEndpointTag(), DB_GROUP_NAME + "#" + userIdentity.getUserId()
                + "#" + userIdentity.getLangCode());
    }

    // endregion
}
