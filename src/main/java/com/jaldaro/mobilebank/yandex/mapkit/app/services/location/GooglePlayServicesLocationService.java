/*
 * Fetches a single high-accuracy device location through Google Play services for an Activity and
 * reports each outcome to one optional listener. A run starts with
 * checkGooglePlayServicesAvailability, which builds and connects a GoogleApiClient; onConnected
 * checks the location settings, onResult then calls requestLocationUpdates, and onLocationChanged
 * delivers the fix. When a settings or connection problem has a resolution, a system dialog is
 * started with SETTINGS_REQUEST_ID or GOOGLE_PLAY_SERVICES_REQUEST_ID, so its result reaches the
 * Activity's onActivityResult rather than this class. mInProgress is set at the start of a run and
 * cleared by the success path and by most error paths.
 */
package com.jaldaro.mobilebank.yandex.mapkit.app.services.location;

import android.Manifest;
import android.app.Activity;
import android.content.IntentSender;
import android.location.Location;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.garvovo.androidcommons.concurrent.ThreadUtils;
import com.garvovo.androidcommons.diagnostics.Guard;
import com.garvovo.androidcommons.logging.Logger;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Provides location updates. Use with listener.
 */

public class GooglePlayServicesLocationService
        implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener,
        ResultCallback<LocationSettingsResult>, LocationListener {
    /**
     * Request code for the location-settings dialog; it differs from
     * GOOGLE_PLAY_SERVICES_REQUEST_ID so onActivityResult can tell the two dialogs apart.
     */
    public static final int SETTINGS_REQUEST_ID = 2331;
    public static final int GOOGLE_PLAY_SERVICES_REQUEST_ID = 2330;

    private static final String TAG = GooglePlayServicesLocationService.class.getSimpleName();

    public static final class Permissions {
        /**
         * The only permission checked before requesting updates: fine location, not coarse.
         */
        public static final String ACCESS_LOCATION = Manifest.permission.ACCESS_FINE_LOCATION;
    }

    /**
     * Every callback is invoked only while a listener is set; with none registered, outcomes are
     * silently dropped.
     */
    public interface GooglePlayServicesLocationListener {
        void onUserRecoverableGpsAvailabilityError(int gpsAvailabilityErrorId);

        void onUserUnrecoverableGpsAvailabilityError();

        void onLocationConnectionError();

        void onDeviceSettingsChangeUnavailable();

        void onLocationReceived(Location location);

        void onLocationPermissionRequired();
    }

    /**
     * Used for the availability check, the client builder, the resolution dialogs and the
     * permission check; the constructor guarantees it is non-null.
     */
    private Activity mActivity;
    // Holds the location client
    private GoogleApiClient mGoogleApiClient = null;
    /**
     * Built anew in requestSettings on each successful connection and reused by
     * requestLocationUpdates, so it stays null until the first onConnected.
     */
    private LocationRequest mRequest = null;
    /**
     * Not set by reconnectToGooglePlayServices, so a reconnect started after a run has ended
     * reports false from isInProgress.
     */
    private boolean mInProgress = false;

    /**
     * Single slot: adding a listener replaces the previous one rather than adding a second.
     */
    private GooglePlayServicesLocationListener mGooglePlayServicesLocationListener;


    public GooglePlayServicesLocationService(Activity activity) {
        Guard.notNull(activity, "activity is null");

        mActivity = activity;
    }

    public void addGooglePlayServicesLocationListener(
            GooglePlayServicesLocationListener listener) {
        // Overwrites any earlier listener.
        mGooglePlayServicesLocationListener = listener;
    }

    public void removeGooglePlayServicesLocationListener() {
        mGooglePlayServicesLocationListener = null;
    }

    public void checkGooglePlayServicesAvailability() {
        // Set before the check so isInProgress is already true while the asynchronous connection
        // is pending.
        mInProgress = true;

        int resultCode = GoogleApiAvailability.getInstance()
                .isGooglePlayServicesAvailable(mActivity);

        // If Google Play services is available
        if (ConnectionResult.SUCCESS == resultCode) {
            // Continues asynchronously; the next step is onConnected or onConnectionFailed.
            initGooglePlayServices();
        } else if (GoogleApiAvailability.getInstance().isUserResolvableError(resultCode)) {
            if (isActiveListener()) {
                // The raw status code is handed over so the listener can offer the user a fix.
                mGooglePlayServicesLocationListener.onUserRecoverableGpsAvailabilityError(resultCode);
            }
            mInProgress = false;
        } else {
            // Any other error can't be resolved by the user
            if (isActiveListener()) {
                mGooglePlayServicesLocationListener.onUserUnrecoverableGpsAvailabilityError();
            }
            mInProgress = false;
        }

    }

    /**
     * Reuses an existing client by connecting it again; otherwise builds one as a full run would.
     */
    public void reconnectToGooglePlayServices() {
        if (mGoogleApiClient != null) {
            connectToGooglePlayServices();
        } else {
            initGooglePlayServices();
        }
    }

    // after Google Play Services connection established requesting for settings
    @Override
    public void onConnected(Bundle bundle) {
        // The settings check needs a connected client, so it runs only here.
        requestSettings();
    }

    @Override
    public void onConnectionSuspended(int cause) {
        // A suspended connection is reported as a connection error and ends the run.
        Logger.w(TAG, "onConnectionSuspended() called, whatever that means");
        if (isActiveListener()) {
            mGooglePlayServicesLocationListener.onLocationConnectionError();
        }
        mInProgress = false;
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        // Becomes true only when a resolution dialog was launched, in which case the outcome
        // arrives through the Activity instead of the listener.
        boolean connectionHandled = false;

        if (result.hasResolution()) {
            try {
                result.startResolutionForResult(mActivity, GOOGLE_PLAY_SERVICES_REQUEST_ID);
                connectionHandled = true;
            } catch (IntentSender.SendIntentException e) {
                Logger.e(TAG, "Exception trying to startResolutionForResult()", e);
            }
        }

        if (!connectionHandled && isActiveListener()) {
            mInProgress = false;
            mGooglePlayServicesLocationListener.onLocationConnectionError();
        }
    }

    @Override
    public void onResult(LocationSettingsResult locationSettingsResult) {
        boolean connectionHandled = false;
        // Status codes other than the three listed reach the final check below with
        // connectionHandled still false and are reported as connection errors.
        switch (locationSettingsResult.getStatus().getStatusCode()) {
            case LocationSettingsStatusCodes.SUCCESS:
                connectionHandled = true;
                requestLocationUpdates();
                // All location settings are satisfied. The client can
                // initialize location
                break;
            // Location settings are not satisfied. But could be fixed by showing the user
            // a dialog
            case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                try {
                    // Show the dialog by calling startResolutionForResult(),
                    // and check the result in onActivityResult()
                    locationSettingsResult.getStatus().startResolutionForResult(mActivity, SETTINGS_REQUEST_ID);
                    connectionHandled = true;
                } catch (IntentSender.SendIntentException e) {
                    // If the dialog cannot be launched, the failure is reported as a connection
                    // error.
                    if (isActiveListener()) {
                        mGooglePlayServicesLocationListener.onLocationConnectionError();
                        connectionHandled = true;
                        mInProgress = false;
                    }
                }

                break;
            // Location settings are not satisfied. However, we have no way
            // to fix the settings so we won't show the dialog
            case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                if (isActiveListener()) {
                    mGooglePlayServicesLocationListener.onDeviceSettingsChangeUnavailable();
                    connectionHandled = true;
                    mInProgress = false;
                }
                break;
        }

        if (!connectionHandled && isActiveListener()) {
            mGooglePlayServicesLocationListener.onLocationConnectionError();
            mInProgress = false;
        }
    }

    // with permission granted requests location updates, otherwise asks the listener for the permission
    public void requestLocationUpdates() {
        try {
            // Checked on every call, so the method can be called again after the permission has
            // been granted.
            if (EasyPermissions.hasPermissions(mActivity, Permissions.ACCESS_LOCATION)) {
                // Registers this object as the LocationListener for mRequest; the result callback
                // reports only whether registration succeeded, and the location itself arrives in
                // onLocationChanged.
                LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mRequest, this)
                        .setResultCallback(status -> {
                            if (status.isSuccess()) {
                                Logger.d(TAG, "Location setting enabled");
                            } else {
                                mInProgress = false;
                                if (isActiveListener()) {
                                    mGooglePlayServicesLocationListener.onLocationConnectionError();
                                }
                            }
                        });
            } else {
                // Posted to the UI thread, so the listener runs there whatever thread called this
                // method.
                ThreadUtils.postOnUiThread(() -> {
                    if (isActiveListener()) {
                        mGooglePlayServicesLocationListener.onLocationPermissionRequired();
                    }
                });
            }
        } catch (IllegalStateException | SecurityException e) {
            Logger.e(TAG, e);
            mInProgress = false;
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        // The request asks for one update, so the first location ends the run.
        mInProgress = false;
        if (isActiveListener()) {
            mGooglePlayServicesLocationListener.onLocationReceived(location);
        }
    }

    public boolean isInProgress() {
        return mInProgress;
    }

    // creating Google Play Services Client, registering this service as listener for connection
    private void initGooglePlayServices() {
        // The old client is disconnected before it is replaced, so at most one client stays
        // connected.
        if (mGoogleApiClient != null) {
            mGoogleApiClient.disconnect();
        }
        mGoogleApiClient = new GoogleApiClient.Builder(mActivity)
                .addApi(LocationServices.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();

        connectToGooglePlayServices();
    }

    private void connectToGooglePlayServices() {
        mGoogleApiClient.connect();
    }

    // preps request for Settings client
    private void requestSettings() {
        // One fix at high accuracy: it expires after 60 * 1000 = 60 000 ms, with a 1000 ms
        // interval.
        mRequest = new LocationRequest()
                .setNumUpdates(1)
                .setExpirationDuration(60 * 1000)
                .setInterval(1000)
                .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        LocationSettingsRequest settingsRequest = new LocationSettingsRequest.Builder()
                .addLocationRequest(mRequest)
                .setAlwaysShow(true)
                .build();
        PendingResult<LocationSettingsResult> settingsResult = LocationServices.SettingsApi
                .checkLocationSettings(mGoogleApiClient, settingsRequest);

        // The outcome returns to this object through onResult.
        settingsResult.setResultCallback(this);
    }

    private boolean isActiveListener() {
        return (mGooglePlayServicesLocationListener != null);
    }
}
