/*
 * Holds the connect and read timeout constants that VendorDefaultHttpClientConfig returns from
 * connectTimeout and readTimeout.
 */
package com.garvovo.mobilebank.domainservices.network.rest.v1.config;

/**
 * Network config.
 */
public interface VendorNetworkConfig {

    // ===========================================================
    // Constants
    // ===========================================================
    /**
     * Timeout.
     */
    interface Timeout {
        /**
         * The unit is whatever the consumers of HttpClientConfig.connectTimeout expect; this
         * constant carries none of its own.
         */
        int CONNECTION = 60000;
        /**
         * Equal to CONNECTION, so connecting and reading share one limit.
         */
        int READ = 60000;
    }

    // ===========================================================
    // Fields
    // ===========================================================

    // ===========================================================
    // Methods
    // ===========================================================

    // ===========================================================
    // Inner classes
    // ===========================================================
}
