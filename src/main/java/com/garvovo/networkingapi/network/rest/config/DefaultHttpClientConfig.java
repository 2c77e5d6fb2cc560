/*
 * Supplies fixed client settings: 30000 ms for both connect and read timeouts, and empty
 * application and network interceptor lists, for a subclass to override per method.
 */
package com.garvovo.networkingapi.network.rest.config;

import java.util.Collections;
import java.util.List;

import okhttp3.Interceptor;

/**
 * 30 second timeouts and no interceptors. Subclasses override what they need.
 */
public class DefaultHttpClientConfig implements HttpClientConfig {

    /**
     * 30000 ms, or 30 s, is shared by connectTimeout() and readTimeout(), so changing it changes
     * both.
     */
    private static final int DEFAULT_TIMEOUT = 30000;

    @Override
    public int connectTimeout() {
        return DEFAULT_TIMEOUT;
    }

    @Override
    public int readTimeout() {
        return DEFAULT_TIMEOUT;
    }

    @Override
    public List<Interceptor> interceptors() {
        // Collections.emptyList() is immutable, so a caller that adds to the returned list gets an
        // UnsupportedOperationException.
        return Collections.emptyList();
    }

    @Override
    public List<Interceptor> networkInterceptors() {
        return Collections.emptyList();
    }
}
