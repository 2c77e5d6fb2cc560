package com.garvovo.networkingapi.network.http;

import java.io.IOException;
import java.net.URI;
import java.util.List;
import java.util.Map;

/**
 * Handles cookies for an HTTP client. A concrete cookie handler may be
 * {@link CookieHandler#setDefault(CookieHandler) installed} as the
 * system-wide one.
 */
public abstract class CookieHandler {

    /**
     * One handler for the whole process; it is null until setDefault is called.
     */
    private static CookieHandler systemWideCookieHandler;

    /**
     * Returns the system-wide cookie handler. By default this is null.
     */
    public static CookieHandler getDefault() {
        return systemWideCookieHandler;
    }

    /**
     * Sets the system-wide cookie handler to {@code systemWideCookieHandler}. To disable
     * cookies, set the system-wide cookie handler to null.
     */
    public static void setDefault(CookieHandler systemWideCookieHandler) {
        // Replaces any earlier handler. Passing null turns cookie handling off for every caller of
        // getDefault.
        CookieHandler.systemWideCookieHandler = systemWideCookieHandler;
    }

    /**
     * Returns all stored cookies applicable to the HTTP request described by
     * {@code uri} and {@code requestHeaders}.
     *
     * @param uri            the destination of a new HTTP request.
     * @param requestHeaders the request headers. This may be empty but may not be
     *                       null.
     *
     * @return a possibly empty map of header fields to header values.
     *
     * @throws IOException if the cookies cannot be retrieved due to an I/O error.
     */
    public abstract Map<String, List<String>> get(java.net.URI uri, Map<String, List<String>> requestHeaders)
        throws IOException;

    /**
     * Stores an HTTP response's cookies.
     *
     * @param uri             the originating destination of an HTTP request already sent.
     * @param responseHeaders the response headers. This may be empty but may not be null.
     *
     * @throws IOException if the cookies cannot be stored due to an I/O error.
     */
    public abstract void put(URI uri, Map<String, List<String>> responseHeaders)
        throws IOException;
}
