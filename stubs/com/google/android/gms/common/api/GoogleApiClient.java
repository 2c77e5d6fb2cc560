// Stand-in for Google Play services (com.google.android.gms.common.api), which needs the Play services app that no
// machine here has: a client of the services; connecting asks GoogleApiAvailability and answers on the main thread.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import java.util.ArrayList;
import java.util.List;

public class GoogleApiClient {

    public interface ConnectionCallbacks {

        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {

        void onConnectionFailed(ConnectionResult result);
    }

    public static final class Builder {

        private final Context mContext;
        private final List<Api> mApis = new ArrayList<>();
        private final List<ConnectionCallbacks> mCallbacks = new ArrayList<>();
        private final List<OnConnectionFailedListener> mFailedListeners = new ArrayList<>();

        public Builder(Context context) {
            mContext = context;
        }

        public Builder addApi(Api api) {
            mApis.add(api);
            return this;
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
            mCallbacks.add(callbacks);
            return this;
        }

        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            mFailedListeners.add(listener);
            return this;
        }

        /**
         * Builds even when no API was added, where the Play services builder throws
         * IllegalArgumentException.
         */
        public GoogleApiClient build() {
            return new GoogleApiClient(this);
        }
    }

    private final Context mContext;
    private final List<Api> mApis;
    private final List<ConnectionCallbacks> mCallbacks;
    private final List<OnConnectionFailedListener> mFailedListeners;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean mConnected;
    private boolean mDisconnected;

    private GoogleApiClient(Builder builder) {
        mContext = builder.mContext;
        mApis = new ArrayList<>(builder.mApis);
        mCallbacks = new ArrayList<>(builder.mCallbacks);
        mFailedListeners = new ArrayList<>(builder.mFailedListeners);
    }

    public Context getContext() {
        return mContext;
    }

    public boolean hasApi(Api api) {
        return mApis.contains(api);
    }

    public boolean isConnected() {
        return mConnected;
    }

    /**
     * Connecting only asks whether Play services is available and answers on the main thread.
     * onConnectionSuspended is never called here, unlike Play services, which calls it when the
     * connection to the service is lost.
     */
    public void connect() {
        mDisconnected = false;
        mHandler.post(() -> {
            if (mDisconnected) {
                return;
            }
            int code = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(mContext);
            if (code == ConnectionResult.SUCCESS) {
                mConnected = true;
                for (ConnectionCallbacks callbacks : mCallbacks) {
                    callbacks.onConnected(null);
                }
            } else {
                for (OnConnectionFailedListener listener : mFailedListeners) {
                    listener.onConnectionFailed(new ConnectionResult(code));
                }
            }
        });
    }

    public void disconnect() {
        mDisconnected = true;
        mConnected = false;
    }
}
