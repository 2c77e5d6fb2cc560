package com.garvovo.networkingapi.network.http;

/**
 * A scheme for indicating the identity of a user to an HTTP server.
 */
public abstract class HttpAuthentication {

    /**
     * Get the value for an <code>Authorization</code> HTTP header.
     *
     * @return A string containing the value.
     */
    public abstract String getHeaderValue();


    /**
     * Get a representation of an <code>Authorization</code> HTTP header.
     *
     * @return A string containing an <tt>Authorization:</tt> header.
     */
    @Override
    public String toString() {
        // If getHeaderValue throws a RuntimeException, this returns null instead of throwing. For
        // token "abc" the result is "Authorization: Bearer abc".
        try {
            return "Authorization: " + getHeaderValue();

        } catch (RuntimeException e) {
            return null;
        }
    }
}
