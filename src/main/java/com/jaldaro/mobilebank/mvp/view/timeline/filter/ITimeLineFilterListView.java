/*
 * Declares the timeline filter list screen. Every method takes the same whole filter model,
 * whether it is showing the filters, changing the category, contract or period, or saving.
 */
package com.jaldaro.mobilebank.mvp.view.timeline.filter;

import com.jaldaro.mobilebank.mvp.view.IBlockingProgressView;
import com.jaldaro.mobilebank.mvp.view.IErrorAlertView;
import com.garvovo.mobilebank.domainservices.data.model.timeline.TimeLineFilterModel;

public interface ITimeLineFilterListView extends IBlockingProgressView, IErrorAlertView {
    void showFilters(TimeLineFilterModel data);
    void changeFilterCategory(TimeLineFilterModel data);
    void changeFilterContract(TimeLineFilterModel data);
    void changeFilterPeriod(TimeLineFilterModel data);
    void saveFilters(TimeLineFilterModel data);
}
