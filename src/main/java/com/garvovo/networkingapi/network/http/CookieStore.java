package com.garvovo.networkingapi.network.http;

import java.util.List;

/**
 * A set of cookies that travels with a request or came back with a response.
 */
public interface CookieStore {

    /**
     * All cookies in the store that have not expired. The list is a copy.
     */
    List<HttpCookie> getCookies();
}
