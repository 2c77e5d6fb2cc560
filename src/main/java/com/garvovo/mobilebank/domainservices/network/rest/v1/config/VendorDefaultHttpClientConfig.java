/*
 * Gives the vendor API clients a network chain of a user agent interceptor plus debug logging, and
 * replaces the base class timeouts with the values in VendorNetworkConfig.Timeout. The interceptor
 * list is built once when the class loads and is shared by every instance. No redirect interceptor
 * is added; ShortCircuitHttpClientConfigWrapper can add one by wrapping this config.
 */
package com.garvovo.mobilebank.domainservices.network.rest.v1.config;

import com.garvovo.androidcommons.logging.Logger;
import com.garvovo.networkingapi.network.rest.config.DefaultHttpClientConfig;
import com.garvovo.networkingapi.network.rest.interceptor.Interceptors;
import com.garvovo.networkingapi.network.rest.interceptor.UserAgentRequestInterceptor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Interceptor;

/**
 * Builds Service API HttpClient configuration for use in the OkHttpClient.
 */
public class VendorDefaultHttpClientConfig extends DefaultHttpClientConfig {

    // ===========================================================
    // Constants
    // ===========================================================

    // ===========================================================
    // Fields
    // ===========================================================

    // List of network interceptors
    private static final List<Interceptor> NETWORK_INTERCEPTORS = newNetworkInterceptors();

    // ===========================================================
    // Methods
    // ===========================================================

    @Override
    public List<Interceptor> networkInterceptors() {
        // The same unmodifiable list is returned on every call; wrappers must copy it before
        // adding to it.
        return NETWORK_INTERCEPTORS;
    }

    @Override
    public int connectTimeout() {
        // Gives VendorNetworkConfig.Timeout.CONNECTION, 60000, instead of the
        // DefaultHttpClientConfig value.
        return VendorNetworkConfig.Timeout.CONNECTION;
    }

    @Override
    public int readTimeout() {
        // Gives VendorNetworkConfig.Timeout.READ, also 60000.
        return VendorNetworkConfig.Timeout.READ;
    }

    /**
     * The debug level is checked only once, at class initialization, so later log level changes
     * have no effect on the chain.
     */
    private static List<Interceptor> newNetworkInterceptors() {
        return Collections.unmodifiableList(new ArrayList<Interceptor>() {{
            add(new UserAgentRequestInterceptor());
            // Interceptors for the debugging
            if (Logger.isLoggable(Logger.LogLevel.Debug)) {
                // Last in the list, so it logs requests after the user agent interceptor has
                // handled them.
                add(Interceptors.newHttpLoggingInterceptor());
            }
        }});
    }
    // ===========================================================
    // Inner classes
    // ===========================================================
}
