/*
 * Builds the Authorization header value from a bearer token fixed at construction: the token "abc"
 * gives "Bearer abc", and the inherited toString gives "Authorization: Bearer abc".
 */
package com.garvovo.networkingapi.network.http;

import com.garvovo.androidcommons.diagnostics.Guard;

public class HttpBearerAuthentication extends HttpAuthentication {

    public HttpBearerAuthentication(String token) {
        Guard.notEmpty(token, "token is empty");
        mToken = token;
    }


    // region HttpAuthentication

    @Override
    public String getHeaderValue() {
        return "Bearer " + mToken;
    }

    // endregion
    // region Private fields

    private final String mToken;

    // endregion
}
