package com.jaldaro.mobilebank.yandex.mapkit.app.services.location;

/**
 *  This interface has to be implemented in the same activity, where service methods are called. It's needed to handle:
 *  requests start from Permission dialog and Google Play Settings resolution attempts
 *
 */

public interface GooglePlayServicesUserInteractionListener {
    /**
     * The Location methods answer the settings dialog; the Gps methods answer the Play services
     * resolution.
     */
    void userEnabledLocation();

    void userDeclinedLocationSettings();

    void userFixedGpsProblem();

    void userDeclinedGpsProblemResolving();
}
