// Stand-in for Google Play services (com.google.android.gms.location), which needs the Play services app that no
// machine here has: location updates taken from Android's LocationManager, from the best enabled provider for the
// request's priority, stopped after the request's number of updates or its expiration.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

import java.util.List;

public class FusedLocationProviderApi {

    FusedLocationProviderApi() {
    }

    /**
     * @throws IllegalStateException when the client is not connected or was not built with LocationServices.API
     * @throws SecurityException     when the app may not read the location
     */
    public PendingResult<Status> requestLocationUpdates(GoogleApiClient client, LocationRequest request,
                                                        LocationListener listener) {
        if (client == null || !client.isConnected() || !client.hasApi(LocationServices.API)) {
            throw new IllegalStateException("GoogleApiClient is not connected with LocationServices.API");
        }
        LocationManager manager = (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
        String provider = bestEnabledProvider(manager, request.getPriority());
        if (provider == null) {
            return new PendingResult<>(new Status(LocationSettingsStatusCodes.ERROR));
        }
        Updates updates = new Updates(manager, request, listener);
        manager.requestLocationUpdates(provider, request.getInterval(), 0f, updates, Looper.getMainLooper());
        if (request.getExpirationDuration() != Long.MAX_VALUE) {
            updates.mHandler.postDelayed(updates::stop, request.getExpirationDuration());
        }
        return new PendingResult<>(new Status(Status.SUCCESS));
    }

    /** The providers that can serve a priority, best first. */
    static String[] providersFor(int priority) {
        switch (priority) {
            case LocationRequest.PRIORITY_HIGH_ACCURACY:
                return new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};
            case LocationRequest.PRIORITY_NO_POWER:
                return new String[]{LocationManager.PASSIVE_PROVIDER};
            default:
                return new String[]{LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER};
        }
    }

    private static String bestEnabledProvider(LocationManager manager, int priority) {
        List<String> enabled = manager.getProviders(true);
        for (String provider : providersFor(priority)) {
            if (enabled.contains(provider)) {
                return provider;
            }
        }
        return null;
    }

    /** Passes fixes on until the wanted number has arrived or the request expires. */
    private static final class Updates implements android.location.LocationListener {

        private final LocationManager mManager;
        private final LocationListener mListener;
        private final Handler mHandler = new Handler(Looper.getMainLooper());
        private int mRemaining;
        private boolean mStopped;

        Updates(LocationManager manager, LocationRequest request, LocationListener listener) {
            mManager = manager;
            mListener = listener;
            mRemaining = request.getNumUpdates();
        }

        @Override
        public void onLocationChanged(Location location) {
            if (mStopped) {
                return;
            }
            if (--mRemaining <= 0) {
                stop();
            }
            mListener.onLocationChanged(location);
        }

        void stop() {
            mStopped = true;
            mHandler.removeCallbacksAndMessages(null);
            mManager.removeUpdates(this);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    }
}
