package com.garvovo.networkingapi.network.rest.config;

import java.util.List;

import okhttp3.Interceptor;

/**
 * Settings of the HTTP client a task sends its request with.
 */
public interface HttpClientConfig {

    /**
     * Connect timeout in milliseconds.
     */
    int connectTimeout();

    /**
     * Read timeout in milliseconds.
     */
    int readTimeout();

    /**
     * Application interceptors: they see each call once, before redirects are followed.
     */
    List<Interceptor> interceptors();

    /**
     * Network interceptors: they see each request that goes out, redirects included.
     */
    List<Interceptor> networkInterceptors();
}
