/*
 * Wraps any HttpClientConfig, passing its timeouts and application interceptors through unchanged
 * and appending a short-circuit redirect interceptor to its network interceptors. Unlike
 * ShortCircuitHttpClientConfig, this keeps the delegate's own network interceptor chain and
 * extends it instead of replacing it.
 */
package com.garvovo.mobilebank.domainservices.network.rest.v1.config;

import com.garvovo.mobilebank.domainservices.network.rest.v1.interceptor.VendorShortCircuitRedirectInterceptor;
import com.garvovo.networkingapi.network.rest.config.HttpClientConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Interceptor;

/**
 * Builds Service API HttpClient configuration for use in the HTTP clients.
 */
public class ShortCircuitHttpClientConfigWrapper implements HttpClientConfig {

    // ===========================================================
    // Constants
    // ===========================================================

    // ===========================================================
    // Fields
    // ===========================================================

    private HttpClientConfig mDelegate;

    // ===========================================================
    // Methods
    // ===========================================================

    public ShortCircuitHttpClientConfigWrapper(HttpClientConfig delegate) {
        // Every method reads the delegate, so a null passed here only fails on the first call, not
        // at construction.
        mDelegate = delegate;
    }

    @Override
    public List<Interceptor> networkInterceptors() {
        // Builds a new list and a new redirect interceptor on each call, so repeated calls return
        // distinct instances and the delegate's list is left as it was.
        return addRedirectInterceptor(mDelegate.networkInterceptors());
    }

    /**
     * The pass-through methods are final, so a subclass can change only the network interceptors.
     */
    @Override
    public final int connectTimeout() {
        return mDelegate.connectTimeout();
    }

    @Override
    public final int readTimeout() {
        return mDelegate.readTimeout();
    }

    @Override
    public final List<Interceptor> interceptors() {
        return mDelegate.interceptors();
    }

    private static List<Interceptor> addRedirectInterceptor(List<Interceptor> list) {
        // The copy is needed because the delegate may return an unmodifiable list, as
        // VendorDefaultHttpClientConfig does.
        List<Interceptor> result = new ArrayList<Interceptor>(list);
        // Appending puts the redirect interceptor after all of the delegate's own; for example,
        // [UserAgent, Logging] becomes [UserAgent, Logging, Redirect], so logging runs before the
        // redirect here, the reverse of ShortCircuitHttpClientConfig.
        result.add(new VendorShortCircuitRedirectInterceptor());
        return Collections.unmodifiableList(result);
    }

    // ===========================================================
    // Inner classes
    // ===========================================================
}
