/*
 * Declares what the point screen must render: besides the IProgressView contract that receives
 * showProgress, there is one display method per part of a point, and
 * SinglePointOfInterestPresenter feeds each from its own stream on the main thread.
 */
package com.jaldaro.mobilebank.yandex.mapkit.ui.fragment.screen.public_service.geo.point_description.presenter;

import com.jaldaro.mobilebank.mvp.view.IProgressView;
import com.garvovo.android.managers.callback.IErrorAlertParamsHolder;
import com.garvovo.mobilebank.domainservices.data.model.personalcabinet.geo.PoiServiceModel;
import com.garvovo.mobilebank.domainservices.data.model.personalcabinet.geo.PointOfInterestType;

public interface ISinglePointOfInterestView
    extends IProgressView
{
    /**
     * Receives null at the start of every request, which lets an implementation clear an earlier
     * error.
     */
    void showRequestError(IErrorAlertParamsHolder errorParamsHolder);
    void showPointImportantInfo(String importantInfo);
    void showWorkingTime(String workingTime);
    void showAddress(String city, String address);
    /**
     * stationViewModel is null when the point has no subway station.
     */
    void showSubway(SinglePointOfInterestPresenter.SubwayStationViewModel stationViewModel);
    void showAdditionalInfo(String additionalInfo);
    void showPointType(PointOfInterestType poiType);
    void showPartnerBlock(boolean show);
    void showServices(PoiServiceModel model);
}
