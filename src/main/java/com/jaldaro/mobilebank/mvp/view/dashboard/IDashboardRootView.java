/*
 * Root dashboard view with a single callback that displays available funds as a money model.
 */
package com.jaldaro.mobilebank.mvp.view.dashboard;

import com.garvovo.mobilebank.legacy.networkingapi.data.model.dashboard.MoneyModel;

public interface IDashboardRootView {

    void showAvailableFunds(MoneyModel availableFunds);
}
