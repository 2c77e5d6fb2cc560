/*
 * Supplies an HTTP client configuration whose network interceptor chain places a short-circuit
 * redirect interceptor right after the user agent interceptor, with an optional logging
 * interceptor last. Timeouts and application interceptors are not overridden, so they come from
 * DefaultHttpClientConfig. The interceptor list is built once when the class loads, and every
 * instance shares it and the interceptor objects in it.
 */
package com.garvovo.mobilebank.domainservices.network.rest.v1.config;

import com.garvovo.androidcommons.logging.Logger;
import com.garvovo.mobilebank.domainservices.network.rest.v1.interceptor.VendorShortCircuitRedirectInterceptor;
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
public class ShortCircuitHttpClientConfig extends DefaultHttpClientConfig {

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
        // Returns the same unmodifiable list on every call, so a caller that wants to add
        // interceptors must copy it first.
        return NETWORK_INTERCEPTORS;
    }

    /**
     * The debug check runs only once, during static initialization, so changing the log level
     * later neither adds nor removes the logging interceptor.
     */
    private static List<Interceptor> newNetworkInterceptors() {
        // Fills an anonymous ArrayList subclass in its instance initializer, then wraps it so the
        // shared list cannot be changed.
        return Collections.unmodifiableList(new ArrayList<Interceptor>() {{
            add(new UserAgentRequestInterceptor());
            // Network interceptors run in list order, so this one sees each request after the user
            // agent interceptor has handled it.
            add(new VendorShortCircuitRedirectInterceptor());
            // Interceptors for the debugging
            if (Logger.isLoggable(Logger.LogLevel.Debug)) {
                // Kept last so the log shows the request as the two interceptors above have left
                // it.
                add(Interceptors.newHttpLoggingInterceptor());
            }
        }});
    }
    // ===========================================================
    // Inner classes
    // ===========================================================
}
